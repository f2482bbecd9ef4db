package stubs;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the device's media decoding: Robolectric's MediaPlayer and VideoView decode
 * nothing, so this registers each media file's real duration (read with ffprobe) with
 * ShadowMediaPlayer, which then prepares, reports that duration and completes after it. Robolectric
 * forgets the registrations after each test, so the tests register what they play.
 */
public class MediaInfoProvider {
    /** Registers the file's real duration under its path, as setDataSource(path) looks it up. */
    public static void register(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) MediaStoreProvider.durationMs(new File(path)), 0));
    }

    /**
     * Robolectric's VideoView opens no player: this registers its video (set by setVideoPath), gives
     * the view the real duration and calls its prepared listener with a prepared MediaPlayer of the
     * video, which it returns.
     */
    public static MediaPlayer prepare(VideoView view) throws IOException {
        ShadowVideoView shadow = Shadow.extract(view);
        String path = shadow.getVideoPath();
        register(path);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadow.setDuration(player.getDuration());
        shadow.getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** Ends the VideoView's video: calls its completion listener with the player. */
    public static void complete(VideoView view, MediaPlayer player) {
        ((ShadowVideoView) Shadow.extract(view)).getOnCompletionListener().onCompletion(player);
    }
}
