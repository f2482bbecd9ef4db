/*
 * Letterboxes a bitmap into a fixed-size transparent bitmap, so any photo comes out at the same
 * output size.
 */
package app.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageScaler {
    /**
     * Returns a new width x height bitmap holding the source scaled to fit and centred; the rest
     * stays transparent. The source is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The smaller ratio keeps the whole source inside; for example 2000x1000 into 720x720
        // gives min(0.36, 0.72) = 0.36, an image of 720x360.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Canvas canvas = new Canvas(scaled);
        // The translate comes before the scale so the offset is in output pixels; in the example
        // it is (0, 180).
        canvas.translate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
