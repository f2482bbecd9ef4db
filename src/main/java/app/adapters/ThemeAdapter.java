/*
 * Lists every ThemeStyle in a RecyclerView for the birthday editor, showing each theme's drawable
 * and checking the box of the one equal to app.selectedTheme. Clicks are handed to
 * ThemeClickListener, which reads this adapter's themes, app, editor and handler to perform the
 * switch. ThemeDirThread is the background step that clears a theme's folder under
 * FileUtils.tempDir.
 */
package app.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ffmpeg.FileUtils;
import app.theme.ThemeStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class ThemeAdapter extends RecyclerView.Adapter {
    public MyApplication app = MyApplication.instance;
    public ArrayList<ThemeStyle> themes;
    public LayoutInflater inflater;
    /**
     * Created with the Looper of the thread that constructs the adapter; ThemeClickListener posts
     * its delayed theme switch through it.
     */
    public Handler handler = new Handler();
    public Birthday_Editor editor;

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public View clickableView;
        public View rootView;
        public ImageView thumbnail;

        public ThemeViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            this.thumbnail = (ImageView) view.findViewById(R.id.ivThumb);
            this.clickableView = view.findViewById(R.id.clickableView);
            this.rootView = view;
        }
    }

    public class ThemeDirThread extends Thread {
        public final String themeName;

        @Override
        public void run() {
            // The directory is created first if missing and then handed to
            // FileUtils.deleteRecursive, all off the calling thread.
            File file = new File(FileUtils.tempDir, this.themeName);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileUtils.deleteRecursive(file);
        }

        public ThemeDirThread(String themeName) {
            this.themeName = themeName;
        }
    }

    public ThemeAdapter(Birthday_Editor editor) {
        this.editor = editor;
        this.themes = new ArrayList<>(Arrays.asList(ThemeStyle.values()));
        this.inflater = LayoutInflater.from(editor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) viewHolder;
        ThemeStyle themeStyle = this.themes.get(i);
        // Loaded with the application context, so the request is not tied to the editor's
        // lifecycle.
        Glide.with(this.app).load(themeStyle.getThemeDrawable()).into(themeViewHolder.thumbnail);
        themeViewHolder.checkBox.setChecked(themeStyle == this.app.selectedTheme);
        // A new listener per bind captures the current position; ThemeClickListener looks up the
        // theme by that index when its delayed work runs.
        themeViewHolder.clickableView.setOnClickListener(new ThemeClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(this.inflater.inflate(R.layout._birthdaymovie_theme_items, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }
}
