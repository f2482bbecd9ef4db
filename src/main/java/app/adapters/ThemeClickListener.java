/*
 * Switches the editor's theme after a spinner dialog and a delay scaled by how many images are
 * selected. When the delayed runnable fires on the adapter's handler, it dismisses the dialog.
 * Only if the clicked theme differs from app.selectedTheme does it clear the old theme's temp
 * folder and cached frames, save the new theme name in preferences, reset the editor's player and
 * image caches, and start ImageCreatorServicevBirthday. Otherwise it just resumes playback.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bumptech.glide.Glide;

import app.ffmpeg.FileUtils;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.Services.ImageCreatorServicevBirthday;

public class ThemeClickListener implements View.OnClickListener {
    public final int position;

    public ThemeClickListener(ThemeAdapter themeAdapter, int i) {
        this.adapter = themeAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The more images are selected, the longer the theme change waits
        long delay;
        int imageCount = this.adapter.app.selectedImages.size();
        if (imageCount <= 10) {
            delay = 3000;
        } else if (imageCount <= 20) {
            delay = 5000;
        } else if (imageCount <= 30) {
            delay = 9000;
        } else {
            // Counts from 31 to 40 wait 10000 ms, and anything above 40 waits 2000 ms. For
            // example, 15 images gives 5000 and 45 gives 2000.
            delay = imageCount <= 40 ? 10000 : 2000;
        }
        Birthday_Editor editor = this.adapter.editor;
        // Playback is paused during the wait; the delayed runnable resumes it directly when the
        // theme is unchanged or the editor is editing.
        editor.playerRunnable.pause();
        // The dialog is stored on the editor and made non-cancelable, so it stays up until the
        // runnable dismisses it.
        editor.progressDialog = new ProgressDialog(editor);
        editor.progressDialog.setCancelable(false);
        editor.progressDialog.setMessage("Applying Theme ...");
        editor.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        editor.progressDialog.setProgress(0);
        editor.progressDialog.setMax(100);
        editor.progressDialog.show();
        this.adapter.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialog progressDialog = ThemeClickListener.this.adapter.editor.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Clicking the current theme still shows the dialog and waits, then only resumes
                // the preview.
                if (ThemeClickListener.this.adapter.themes.get(ThemeClickListener.this.position) != ThemeClickListener.this.adapter.app.selectedTheme) {
                    // Must run before selectedTheme is reassigned below, since it names the folder
                    // of the theme being left.
                    ThemeClickListener.this.adapter.new ThemeDirThread(ThemeClickListener.this.adapter.app.selectedTheme.toString()).start();
                    ThemeClickListener.this.adapter.app.videoImages.clear();
                    ThemeClickListener.this.adapter.app.selectedTheme = ThemeClickListener.this.adapter.themes.get(ThemeClickListener.this.position);
                    MyApplication application = ThemeClickListener.this.adapter.app;
                    String themeName = application.selectedTheme.toString();
                    // apply() writes asynchronously, so the name is saved
                    // without blocking.
                    SharedPreferences.Editor editPrefs = application.getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
                    editPrefs.putString("current_theme", themeName);
                    editPrefs.apply();
                    Birthday_Editor editor = ThemeClickListener.this.adapter.editor;
                    // imagesReady is reset and queued player callbacks are removed before the
                    // caches are cleared and loading restarts.
                    MyApplication.imagesReady = false;
                    editor.application.videoImages.clear();
                    editor.handler.removeCallbacks(editor.playerRunnable);
                    editor.playerRunnable.pause();
                    // Clears the image loader's memory cache and bitmap pool
                    Glide.get(editor).clearMemory();
                    editor.new CacheClearThread().start();
                    FileUtils.deleteTempFilesAsync();
                    editor.requestManager = Glide.with(editor);
                    editor.loadingView.setVisibility(View.VISIBLE);
                    MyApplication myApplication = editor.application;
                    // While editing, the existing player is simply resumed; otherwise
                    // ImageLoadThread reloads the images.
                    if (myApplication.isEditing) {
                        editor.playerRunnable.play();
                    } else {
                        editor.new ImageLoadThread().start();
                    }
                    Intent intent = new Intent(application, ImageCreatorServicevBirthday.class);
                    // The service is started with getCurrentTheme() read after the assignment
                    // above.
                    intent.putExtra("selected_theme", application.getCurrentTheme());
                    application.startService(intent);
                    // Rebinding moves the checked box to the new theme.
                    ThemeClickListener.this.adapter.notifyDataSetChanged();
                } else {
                    ThemeClickListener.this.adapter.editor.playerRunnable.play();
                }
            }
        }, delay);
    }

    public final ThemeAdapter adapter;
}
