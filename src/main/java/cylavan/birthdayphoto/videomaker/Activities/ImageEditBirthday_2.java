/*
 * Lets the user drag the chosen items around a two-column grid to put them in a new order. A
 * SelectedItemsAdapter draws the list and an ItemTouchHelper drives the drags. The helper asks
 * onMove whether a move is allowed. Then onMoved swaps the two entries in the list held by the
 * shared application object and records the lowest position touched in app.minPosition, and
 * releasing a drag rebinds the whole grid. Pressing back may first show an ad, polling static
 * flags on AdWaitingActivity from a timer before the screen closes.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.ads.setup.helpers.AdsHelper;

import app.seektest.ImageEditBackListener;
import app.seektest.ImageEditDoneListener;
import app.seektest.ImageEditNextListener;
import app.adapters.SelectedItemsAdapter;
import app.state.AppFlags;
import app.ui.AdWaitingActivity;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.MainActivity;
import cylavan.birthdayphoto.videomaker.R;


/**
 * Screen for reordering the chosen items in a two-column grid by drag and drop. Each move writes
 * straight into app.selectedImages, so the new order is visible to every screen that reads that
 * list.
 */
public class ImageEditBirthday_2 extends AppCompatActivity {

    public RecyclerView recyclerView;
    public SelectedItemsAdapter editAdapter;
    public FloatingActionButton addImageButton;
    public MyApplication app;

    // Header UI elements
    public TextView titleText, nextText;
    public ImageView backButton;

    /**
     * True when the launching intent carries the "extra_from_preview" extra, whatever value it
     * holds.
     */
    public boolean fromPreview = false;
    /**
     * Static handle to the most recently created instance; it is set in onCreate and not cleared
     * anywhere in this class.
     */
    public static Activity currentActivity;
    /**
     * Static, so it outlives any one instance; it is overwritten only when the launching intent
     * has extras, otherwise the earlier value stays.
     */
    public static String launchType;

    // Touch callback for drag-and-drop sorting
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        // ItemTouchHelper calls this after onMove returns true, which here is every time, so each
        // step of a drag lands here. The holders' adapter positions drive the swap, while the
        // fromPos and toPos arguments feed the minimum tracking.
        @Override
        public void onMoved(RecyclerView rv, RecyclerView.ViewHolder src, int fromPos, RecyclerView.ViewHolder tgt,
                int toPos, int x, int y) {
            // Swap item positions in adapter
            SelectedItemsAdapter adapter = editAdapter;
            int fromIndex = src.getAdapterPosition();
            int toIndex = tgt.getAdapterPosition();
            // The swap and the notification run under the adapter's lock, so other code
            // synchronizing on the same adapter never sees the list changed without the view being
            // told.
            synchronized (adapter) {
                Collections.swap(adapter.app.selectedImages, fromIndex, toIndex);
                adapter.notifyItemMoved(fromIndex, toIndex);
            }

            // Remember the lowest position touched by a move
            app.minPosition = Math.min(app.minPosition, Math.min(fromPos, toPos));
            // Raised on every move and never lowered in this class.
            MyApplication.selectionChanged = true;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, RecyclerView.ViewHolder src, RecyclerView.ViewHolder tgt) {
            // Accepting every target lets any item be dropped on any other; the reordering itself
            // is done in onMoved.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder vh, int dir) {}

        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
            // Dragging is allowed in all four directions and no swipe flags are passed, so
            // onSwiped is never reached.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder vh, int state) {
            Log.e("action", "actoinState " + state);
            // IDLE arrives when the dragged item is released; notifyItemMoved only moves views, so
            // rebinding every cell then redraws each one for its new position.
            if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
                editAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout._birthdayy_image_edit_birthday);

        currentActivity = this;
        if (getIntent().getExtras() != null) {
            launchType = getIntent().getStringExtra("type");
        }

        MainActivity.adFlag = 1;
        fromPreview = getIntent().hasExtra("extra_from_preview");
        app = MyApplication.instance;
        // Puts the shared application state in edit mode; nothing in this class resets it.
        app.isEditing = true;

        // Bind views
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        titleText = (TextView) findViewById(R.id.toolabr_title);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        nextText = (TextView) findViewById(R.id.toolbar_next);
        titleText.setText("Rearrange Photos");

        // Setup toolbar
        backButton.setOnClickListener(new ImageEditBackListener(this));

        // Setup grid recycler with adapter
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        editAdapter = new SelectedItemsAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(editAdapter);

        // Attach drag-and-drop to recycler
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);

        // Allow adding more images
        addImageButton = (FloatingActionButton) findViewById(R.id.add_new_image);
        addImageButton.setOnClickListener(new ImageEditNextListener(this));

        // Next button
        nextText.setOnClickListener(new ImageEditDoneListener(this));

        AdsHelper.init(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh grid if needed
        if (editAdapter != null) {
            // Rebinds the whole grid on each return, picking up list changes made while another
            // screen was in front.
            editAdapter.notifyDataSetChanged();
        }
        // If AppFlags.enabled is set, this clears it and resets AppFlags.counter to -1.
        if (AppFlags.enabled) {
            AppFlags.enabled = false;
            AppFlags.counter = -1;
        }
    }

    @Override
    public void onBackPressed() {
        // backPressCount is static on MyApplication, so it carries across screens and instances.
        // Trace from 0 with backLimit 3: the first press makes it 1 and takes the ad path. A later
        // press makes it 2 and just finishes. The next makes it 3, finishes and resets it to 0.
        MyApplication.backPressCount++;

        if (MyApplication.backPressCount == 1) {
            // An ad is tried only while adShowCount is at most adThreshold: starting from 0 with
            // threshold 3, counts 0 to 3 each show one, and from then on this branch finishes
            // directly.
            if (MyApplication.adShowCount <= MyApplication.adThreshold) {
                MyApplication.adShowCount++;
                AdWaitingActivity.showWaitingAndAd(this);
                final Timer timer = new Timer();
                // The task starts at once and repeats every 5 ms on the timer's own background
                // thread.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // While an ad is shown but not finished, the tick returns and polling goes
                        // on. On finish, or on any tick where no ad is shown, both flags are
                        // reset, the timer is cancelled and the screen closes. So if adShown is
                        // still false on the first tick, the screen closes straight away.
                        if (AdWaitingActivity.adShown) {
                            if (!AdWaitingActivity.adFinished) {
                                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                                return;
                            }
                            Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                        }
                        AdWaitingActivity.adFinished = false;
                        AdWaitingActivity.adShown = false;
                        timer.cancel();
                        ImageEditBirthday_2.this.finish();
                    }
                }, 0, 5);
                MyApplication.backPressCount = 1;
            } else {
                finish();
            }
        } else if (MyApplication.backPressCount == MyApplication.backLimit) {
            finish();
            MyApplication.backPressCount = 0;
        } else {
            finish();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop sets the same flag, so it is already 1 as soon as the screen leaves view, not
        // only once it is destroyed.
        MainActivity.backFlag = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.backFlag = 1;
    }
}
