package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the white progressview library's circle: a disc in the normal colour, filled
 * clockwise from the top in the reach colour up to the progress (0-100).
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int reachBarColor, normalBarColor, progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReachBarColor(int color) {
        reachBarColor = color;
        invalidate();
    }

    public void setNormalBarColor(int color) {
        normalBarColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        oval.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        paint.setColor(normalBarColor);
        canvas.drawOval(oval, paint);
        paint.setColor(reachBarColor);
        canvas.drawArc(oval, -90, 360f * progress / 100, true, paint);
    }
}
