/*
 * Lets the user pick images from three lists: albums in a vertical list, the current album's
 * images in a three-column grid, and the picked images in a strip inside a sliding panel. Three
 * adapters fill these lists and report through listener classes that each get this activity. The
 * count labels read app.selectedImages from the shared application object. Expanding the panel
 * turns the picked strip into a three-column grid, and collapsing turns it back. onPause marks the
 * screen stale so that the next onResume redraws the counts and both image lists.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.seektest.ImageSelectBackListener;
import app.seektest.ImageSelectClearListener;
import app.seektest.ImageSelectCountAdapterListener;
import app.seektest.ImageSelectCountListener;
import app.seektest.ImageSelectNextListener;
import app.seektest.ImageSelectRefreshListener;
import app.adapters.FolderAdapter;
import app.adapters.ItemsByFolderAdapter;
import app.adapters.SelectedImageAdapter;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.FolderGallery.view.ExpandIconView;
import cylavan.birthdayphoto.videomaker.FolderGallery.view.VerticalSlidingPanel;
import cylavan.birthdayphoto.videomaker.R;


/**
 * Registered in onCreate as the sliding panel's listener, so it receives the panel's expand and
 * collapse callbacks.
 */
public class ImageSelection_1 extends AppCompatActivity implements VerticalSlidingPanel.SlidePanelListener {

    public FolderAdapter albumAdapter;
    public ItemsByFolderAdapter imageGridAdapter;
    public SelectedImageAdapter selectedAdapter;

    // Sliding panel
    public View homeScreenPanel;
    public VerticalSlidingPanel slidingPanel;
    public ExpandIconView dragArrow;

    // Views
    public RecyclerView albumRecycler;
    public RecyclerView imageRecycler;
    public RecyclerView selectedRecycler;

    /**
     * True when the launching intent carries the "extra_from_preview" extra; it decides what
     * leaving the screen does to the selection.
     */
    public boolean fromPreview = false;
    public TextView countText;
    public MyApplication app;
    public TextView titleText;
    public ImageView backButton;
    public TextView nextText;

    /**
     * Set by onPause and consumed by onResume, so the first resume after onCreate skips the
     * refresh and each later return runs it.
     */
    public boolean resumeRefresh = false;
    /**
     * Static handle to the latest instance, set in onCreate and not cleared in this class.
     */
    public static Activity currentActivity;
    /**
     * Overwritten only when the launching intent has extras; otherwise the value from an earlier
     * launch stays.
     */
    public static String launchType;
    public Button clearButton;

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel and stays on this screen; only a press with the
        // panel not expanded leaves.
        boolean panelExpanded = slidingPanel.state == VerticalSlidingPanel.SlidePanelState.EXPANDED;
        if (panelExpanded) {
            slidingPanel.collapse(0);
        } else {
            // Coming from the preview, the selection is kept and RESULT_OK is returned. Otherwise
            // tempItems and the selection are wiped before closing, so backing out discards every
            // pick.
            if (fromPreview) {
                setResult(RESULT_OK);
            } else {
                app.tempItems.clear();
                app.resetSelection();
            }
            finish();
            // The transition is set right after finish so that it applies to this exit.
            if (!fromPreview)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout._birthday_image_selection_birthday);

        if (getIntent().getExtras() != null) {
            launchType = getIntent().getStringExtra("type");
        }

        currentActivity = this;
        app = MyApplication.instance;
        fromPreview = getIntent().hasExtra("extra_from_preview");

        // Bind views
        countText = (TextView) findViewById(R.id.tvImageCount);
        dragArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow);
        albumRecycler = (RecyclerView) findViewById(R.id.rvAlbum);
        imageRecycler = (RecyclerView) findViewById(R.id.rvImageAlbum);
        selectedRecycler = (RecyclerView) findViewById(R.id.rvSelectedImagesList);

        // Setup sliding panel
        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.overview_panel);
        // The header view becomes the panel's drag handle, and this activity receives the panel's
        // state callbacks.
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header));
        slidingPanel.setPanelSlideListener(this);

        homeScreenPanel = findViewById(R.id.default_home_screen_panel);
        clearButton = (Button) findViewById(R.id.btnClear);
        titleText = (TextView) findViewById(R.id.toolabr_title);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        nextText = (TextView) findViewById(R.id.toolbar_next);
        titleText.setText("Select Photos");

        // Toolbar: Back button
        backButton.setOnClickListener(new ImageSelectBackListener(this));

        // Init adapters
        albumAdapter = new FolderAdapter(this);
        imageGridAdapter = new ItemsByFolderAdapter(this);
        selectedAdapter = new SelectedImageAdapter(this);

        // Album list
        albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        albumRecycler.setAdapter(albumAdapter);

        // Image grid
        imageRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageGridAdapter);

        // Selected thumbnails
        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is off because the strip's contents change as images are picked and removed.
        selectedRecycler.setHasFixedSize(false);
        selectedRecycler.setAdapter(selectedAdapter);

        // Update counts
        countText.setText("(" + app.selectedImages.size() + ")");

        // Next button action
        nextText.setOnClickListener(new ImageSelectNextListener(this));

        // Clear selection
        clearButton.setOnClickListener(new ImageSelectClearListener(this));

        // Adapter listeners
        albumAdapter.listener = new ImageSelectRefreshListener(this);
        // Each adapter reports through a listener object that holds this activity, so the handling
        // of album taps, grid picks and strip changes lives in those classes.
        imageGridAdapter.listener = new ImageSelectCountListener(this);
        selectedAdapter.listener = new ImageSelectCountAdapterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            resumeRefresh = false;
            // Counts are shown in parentheses. With four images picked, the label reads "(4)" and
            // the next text reads the R.string.next string followed by "(4)".
            countText.setText("(" + app.selectedImages.size() + ")");
            nextText.setText(getResources().getString(R.string.next) +
                                     "(" + app.selectedImages.size() + ")");
            // Both image adapters rebind fully, since picks may have changed while the screen was
            // paused.
            imageGridAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    // --- SlidingPanel callbacks ---
    @Override
    public void onPanelShown(View panelView) {}

    @Override
    public void onPanelExpanded(View panelView) {
        if (homeScreenPanel != null) {
            // The home panel is hidden while the panel is expanded and shown again on collapse;
            // the null check allows a layout without that view.
            homeScreenPanel.setVisibility(View.GONE);
        }
        // Switch grid
        selectedRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // A new layout manager is built on every switch, and its measurement cache is turned off
        // each time.
        selectedRecycler.getLayoutManager().setMeasurementCacheEnabled(false);
        // addButtonEnabled is true only while the panel is expanded; the full rebind applies both
        // the flag and the new layout.
        selectedAdapter.addButtonEnabled = true;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelCollapsed(View panelView) {
        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.VISIBLE);
        }
        // Switch horizontal
        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.getLayoutManager().setMeasurementCacheEnabled(false);
        selectedAdapter.addButtonEnabled = false;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View panelView) {}

    @Override
    public void onPause() {
        super.onPause();
        resumeRefresh = true;
    }
}
