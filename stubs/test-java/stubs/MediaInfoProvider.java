package stubs;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media decoding: Robolectric's MediaPlayer and VideoView decode
 * nothing, so this registers each media file's real duration (read with ffprobe) with
 * ShadowMediaPlayer, which then prepares, reports that duration and completes after it. Robolectric
 * forgets the registrations after each test, so the start and the tests register in their set-up.
 */
public class MediaInfoProvider {
    private static final List<String> EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mp3", "m4a", "aac",
            "wav", "ogg", "amr");

    /** Registers every audio and video file under dir, by path (see register(String)). */
    public static void registerAll(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) {
                String name = f.getName();
                if (f.isDirectory()) {
                    registerAll(f);
                } else if (EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                    register(f.getAbsolutePath());
                }
            }
        }
    }

    /** Registers the file's real duration under its path and under its file:// uri. */
    public static ShadowMediaPlayer.MediaInfo register(String path) {
        ShadowMediaPlayer.MediaInfo info = info(path);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(new File(path)).toString()), info);
        return info;
    }

    /**
     * Registers the real duration of the file behind the uri (a file:// uri, or a content uri whose
     * _data the resolver gives) under that uri, as setDataSource(context, uri) looks it up.
     */
    public static ShadowMediaPlayer.MediaInfo register(Context context, Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                cursor.moveToFirst();
                path = cursor.getString(0);
            }
        }
        ShadowMediaPlayer.MediaInfo info = info(path);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
        return info;
    }

    /**
     * Robolectric's VideoView opens no player: this registers its video (set by setVideoPath or
     * setVideoURI with a path), gives the view the real duration and calls its prepared listener with
     * a prepared MediaPlayer of the video, which it returns.
     */
    public static MediaPlayer prepare(VideoView view) throws IOException {
        ShadowVideoView shadow = Shadow.extract(view);
        String path = shadow.getVideoPath() != null ? shadow.getVideoPath() : Uri.parse(shadow.getVideoURIString()).getPath();
        register(path);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadow.setDuration(player.getDuration());
        if (shadow.getOnPreparedListener() != null) {
            shadow.getOnPreparedListener().onPrepared(player);
        }
        return player;
    }

    /** Ends the VideoView's video: calls its completion listener with the player. */
    public static void complete(VideoView view, MediaPlayer player) {
        ShadowVideoView shadow = Shadow.extract(view);
        if (shadow.getOnCompletionListener() != null) {
            shadow.getOnCompletionListener().onCompletion(player);
        }
    }

    private static ShadowMediaPlayer.MediaInfo info(String path) {
        return new ShadowMediaPlayer.MediaInfo((int) MediaStoreProvider.durationMs(new File(path)), 0);
    }
}
