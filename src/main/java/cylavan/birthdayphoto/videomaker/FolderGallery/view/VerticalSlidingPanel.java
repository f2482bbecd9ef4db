/*
 * Lays out child 0 above a sliding child 1 whose top comes from slideOffset on each layout pass.
 * Touches on the registered drag view turn finger movement into a new offset. A release settles
 * the panel at one end through expand or collapse, and those two notify the listener. onMeasure
 * and onLayout index children 0 and 1 directly, so the view needs both.
 */
package cylavan.birthdayphoto.videomaker.FolderGallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds two children: the main content, and a panel that slides up over it. Collapsed, the panel
 * shows its top peekHeight pixels under the content; expanded, it covers the whole view. The drag
 * view moves the panel; a tap on it toggles the panel.
 */
public class VerticalSlidingPanel extends ViewGroup {

    public interface SlidePanelListener {
        void onPanelShown(View panel);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);
    }

    public enum SlidePanelState {
        EXPANDED, COLLAPSED
    }

    public SlidePanelState state = SlidePanelState.COLLAPSED;
    public SlidePanelListener listener;
    public boolean dragEnabled;
    /**
     * Visible height of the collapsed panel: its header and the strip of selected photos.
     */
    public int peekHeight;
    /**
     * 0 collapsed, 1 expanded.
     */
    public float slideOffset;
    public float downY;
    public float downOffset;
    public boolean moved;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 160 dp in pixels; at density 2 this is 320 px.
        peekHeight = (int) (160 * getResources().getDisplayMetrics().density);
    }

    public void setPanelSlideListener(SlidePanelListener listener) {
        this.listener = listener;
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Dragging this view moves the panel; a tap on it expands or collapses the panel.
     */
    public void setDragView(View dragView) {
        // Movement smaller than the touch slop counts as a tap, not a drag.
        final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        dragView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!dragEnabled) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the drag view moves with the
                        // panel, which would shift view-relative Y values during the drag.
                        downY = event.getRawY();
                        downOffset = slideOffset;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - downY;
                        moved = moved || Math.abs(dy) > slop;
                        if (moved) {
                            // Dividing by the travel range turns pixels into offset. On an 1800 px
                            // view with a 320 px peek, dragging up 740 px from collapsed gives
                            // offset 0.5. Upward dy is negative, hence the subtraction, and
                            // Math.max avoids dividing by zero when the view is no taller than the
                            // peek.
                            setSlideOffset(downOffset - dy / Math.max(1, getHeight() - peekHeight));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // After a drag the panel snaps to the nearer end. After a tap it flips: it
                        // expands unless it is already expanded.
                        if (moved ? slideOffset > 0.5f : state != SlidePanelState.EXPANDED) {
                            expand();
                        } else {
                            collapse(0);
                        }
                        break;
                }
                // Consuming every event while enabled keeps the drag view's own touch handling
                // from running.
                return true;
            }
        });
    }

    public void setSlideOffset(float offset) {
        // The offset is clamped to 0..1, and requestLayout reruns onLayout, which moves the panel.
        slideOffset = Math.max(0, Math.min(1, offset));
        requestLayout();
    }

    public void expand() {
        setSlideOffset(1);
        state = SlidePanelState.EXPANDED;
        if (listener != null) {
            // Only expand and collapse notify. Offsets set during a drag send nothing, and
            // onPanelShown and onPanelAnchored are never called from this class.
            listener.onPanelExpanded(getChildAt(1));
        }
    }

    /**
     * Collapses the panel at once; the velocity is not used.
     */
    public void collapse(float velocity) {
        setSlideOffset(0);
        state = SlidePanelState.COLLAPSED;
        if (listener != null) {
            listener.onPanelCollapsed(getChildAt(1));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The content's height leaves room for the peek strip. The panel gets the full height so
        // it covers everything when expanded.
        getChildAt(0).measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - peekHeight), MeasureSpec.EXACTLY));
        getChildAt(1).measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int range = Math.max(0, (b - t) - peekHeight);
        getChildAt(0).layout(0, 0, width, range);
        // Offset 0 puts the panel's top at range, leaving peekHeight visible, and offset 1 puts it
        // at 0. With range 1480 and offset 0.5, top is 740.
        int top = (int) (range * (1 - slideOffset));
        getChildAt(1).layout(0, top, width, top + (b - t));
    }
}
