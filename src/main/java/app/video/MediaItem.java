/*
 * Plain holder for a title, a subtitle and a Uri. The constructor's Boolean argument is not
 * stored.
 */
package app.video;

import android.net.Uri;

public class MediaItem {
    public String title;
    public String subtitle;
    public Uri uri;

    public MediaItem(String title, String subtitle, Uri uri, Boolean flag) {
        this.title = title;
        this.subtitle = subtitle;
        this.uri = uri;
    }
}
