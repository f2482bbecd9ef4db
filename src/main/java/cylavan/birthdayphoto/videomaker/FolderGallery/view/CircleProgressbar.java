/*
 * Draws a circular progress indicator: a full faint ring, then an arc on the same ring sweeping
 * clockwise from the top in proportion to progress. Each setter changes a paint or the value and
 * calls invalidate, so the next onDraw shows the change.
 */
package cylavan.birthdayphoto.videomaker.FolderGallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc drawn over it, clockwise from the top.
 */
public class CircleProgressbar extends View {
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    /**
     * 0 to 100.
     */
    public float progress;
    public boolean roundedCornerEnabled;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // The defaults are a translucent black track and an opaque black arc. The setters replace
        // the arc colour and both stroke widths.
        backgroundPaint.setColor(0x33000000);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setColor(0xFF000000);
    }

    public void setForegroundProgressColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressWidth(int width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setForegroundProgressWidth(int width) {
        foregroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRoundedCorner(boolean rounded) {
        roundedCornerEnabled = rounded;
        foregroundPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Strokes straddle their path, so insetting by half the wider stroke keeps both rings
        // inside the view.
        float inset = Math.max(backgroundPaint.getStrokeWidth(), foregroundPaint.getStrokeWidth()) / 2;
        // The ring fits the shorter side and is centred along the longer one. For a 200x100 view
        // with stroke 10, inset is 5 and bounds become (5,5,95,95), shifted 50 right to span
        // 55..145 by 5..95.
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(bounds, backgroundPaint);
        // Minus 90 degrees is the top. Progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, foregroundPaint);
    }
}
