/*
 * Each constant pairs a thumbnail drawable with one transition style. drawTransition draws a
 * single in-between frame: it paints black, then either moves both photos (the slides) or draws
 * the outgoing photo in full and the incoming one through an alpha, scale or clip that grows with
 * t. The second group is wrapped in save and restore so that its scale or clip does not carry over
 * to later drawing on the same canvas.
 */
package app.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import cylavan.birthdayphoto.videomaker.R;

/**
 * The video themes: each has a thumbnail and the transition drawn from one photo to the next.
 * The name is what is saved as the current theme and names the theme's temp folder.
 */
public enum ThemeStyle {
    FADE(R.drawable.theme_1),
    SLIDE_LEFT(R.drawable.theme_2),
    SLIDE_UP(R.drawable.theme_3),
    ZOOM(R.drawable.theme_4),
    WIPE(R.drawable.theme_5),
    CIRCLE(R.drawable.theme_6);

    private final int themeDrawable;

    ThemeStyle(int themeDrawable) {
        this.themeDrawable = themeDrawable;
    }

    public int getThemeDrawable() {
        return themeDrawable;
    }

    /**
     * Draws the transition at progress t (0 shows only from, 1 only to) onto the canvas. Both
     * bitmaps have the canvas's size.
     */
    public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float t) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Black shows wherever neither photo covers the canvas, for example around the small
        // incoming image while ZOOM is at a low t.
        canvas.drawColor(Color.BLACK);
        // The sliding themes move both photos; the others draw the next photo over the first.
        switch (this) {
            case SLIDE_LEFT:
                canvas.drawBitmap(from, -w * t, 0, paint);
                // For example w 720 and t 0.25 put from at x -180 and to at x 540, so the seam
                // moves left as t grows.
                canvas.drawBitmap(to, w * (1 - t), 0, paint);
                // The slide cases return before save, so every save below is matched by the
                // restore at the end.
                return;
            case SLIDE_UP:
                canvas.drawBitmap(from, 0, -h * t, paint);
                canvas.drawBitmap(to, 0, h * (1 - t), paint);
                return;
        }
        canvas.drawBitmap(from, 0, 0, paint);
        canvas.save();
        switch (this) {
            case FADE:
                // t 0.5 gives alpha 127; from was drawn opaque underneath, so it shows through.
                paint.setAlpha((int) (255 * t));
                break;
            case ZOOM:
                // Scaling about the centre grows the incoming photo from a point at t 0 to full
                // size at t 1.
                canvas.scale(t, t, w / 2f, h / 2f);
                break;
            case WIPE:
                // Reveals the incoming photo from the left edge; at t 0.5 its left half shows.
                canvas.clipRect(0, 0, w * t, h);
                break;
            case CIRCLE:
                Path circle = new Path();
                // Half the diagonal is the distance from the centre to a corner, so at t 1 the
                // circle covers the whole canvas.
                circle.addCircle(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2 * t, Path.Direction.CW);
                canvas.clipPath(circle);
                break;
        }
        canvas.drawBitmap(to, 0, 0, paint);
        // Undoes the scale or clip so the canvas's state is as it was on entry.
        canvas.restore();
    }
}
