package app.video;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import d.i.a.b.m.b;
import d.i.a.b.r.a;

/**
 * Only a() acts: it shows the loaded bitmap center-cropped in the holder's thumbnail. The other
 * callbacks do nothing and leave the previous image.
 */
public class ImageLoadListener implements a {
    public final VideoAdapter.VideoHolder imageHolder;

    /**
     * The adapter argument is not stored.
     */
    public ImageLoadListener(VideoAdapter videoAdapter, VideoAdapter.VideoHolder imageHolder) {
        this.imageHolder = imageHolder;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        imageHolder.thumbnail.setImageBitmap(loadedImage);
        imageHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void b(String imageUri, View view, b reason) {
    }

    @Override
    public void c(String imageUri, View view) {
    }
}
