package app.video;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only onLoadingComplete() acts: it shows the loaded bitmap center-cropped in the holder's thumbnail. The other
 * callbacks do nothing and leave the previous image.
 */
public class ImageLoadListener implements ImageLoadingListener {
    public final VideoAdapter.VideoHolder imageHolder;

    /**
     * The adapter argument is not stored.
     */
    public ImageLoadListener(VideoAdapter videoAdapter, VideoAdapter.VideoHolder imageHolder) {
        this.imageHolder = imageHolder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageHolder.thumbnail.setImageBitmap(loadedImage);
        imageHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
