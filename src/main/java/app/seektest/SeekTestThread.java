/*
 * Runs on its own thread to find out whether MediaPlayer can seek quickly inside an MP3 file, then
 * sets up the activity's player for the song. The answer is cached in the activity's preferences
 * along with the test time and reused for seven days. Otherwise the test writes 80 copies of
 * SeekTestState.silenceFrame to a temporary file, plays 10 of them starting 70 frames in, and
 * times start and completion through the static SeekTestState fields. The result goes to
 * activity.canSeekAccurately, and a failure to read the song is posted to activity.handler as a
 * ReadErrorTask.
 */
package app.seektest;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

import app.state.PlaybackCompleteListener;
import app.state.SeekTestState;
import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;
import cylavan.birthdayphoto.videomaker.R;

public class SeekTestThread extends Thread {

    public final SongEditBirthday activity;

    public SeekTestThread(SongEditBirthday activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        SongEditBirthday activity = this.activity;
        // These preferences belong to this activity only.
        final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // Every offset and length below is a multiple of this array's length.
        final byte[] main_byte = SeekTestState.silenceFrame;
        SharedPreferences.Editor editor;
        boolean result;

        Log.i("Ringdroid", "Running CanSeekAccurately");

        // See if we cached the result in the previous 7 days
        long current = new Date().getTime();
        long last_test_time = prefs.getLong("seek_test_date", 0);
        // The defaults of 0 and false make a first run go to the test, since current minus 0 is
        // far more than a week.
        result = prefs.getBoolean("seek_test_result", false);

        // 7*24*3600*1000 is 604,800,000 ms, small enough for int arithmetic. For example, a result
        // stored three days ago is reused, and one stored eight days ago is tested again.
        if (current - last_test_time < 7*24*3600*1000) {
            Log.i("Ringdroid", "Fast MP3 seek result cached: " + result);
        }else {
            // A test that fails or ends early answers false, whatever was cached before.
            result = false;
            // A random long goes into the name, so nextLong returning -123 gives
            // "silence-123.mp3", and repeated runs seldom pick the same name.
            String s = Environment.getExternalStorageDirectory() + "/silence";
            Random rand = new Random();
            s += rand.nextLong();
            s += ".mp3";
            File f = new File(s);
            boolean couldNotFindFilename = false;
            try {
                // A file that can already be opened means the name is taken
                new RandomAccessFile(f, "r");
                couldNotFindFilename = true;
            } catch (Exception e) {
            }
            if (couldNotFindFilename) {
                Log.i("Ringdroid", "Couldn't find temporary filename");
                result = false;
            } else {
                Log.i("Ringdroid", "Writing " + s);
                boolean couldNotOutputForWriting = false;
                try {
                    f.createNewFile();
                } catch (Exception e) {
                    couldNotOutputForWriting = true;
                }
                if (couldNotOutputForWriting) {
                    Log.i("Ringdroid", "Couldn't output for writing");
                    result = false;
                } else {
                    boolean couldNotWriteTempSilenceFile = false;
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        // 80 frames are written so the player can be pointed at a range well
                        // inside the file.
                        for (int i = 0; i < 80; i++)
                            out.write(main_byte, 0, main_byte.length);
                        out.close();
                        Log.i("Ringdroid", "File written, starting to play");

                        MediaPlayer player = new MediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream fis = new FileInputStream(s);
                        // An offset of 70 frames and a length of 10 frames make playback start at
                        // a point inside the file and cover frames 70 to 79, the last of the 80
                        // written.
                        player.setDataSource(fis.getFD(), 70*main_byte.length, 10*main_byte.length);
                        // The player holds its own copy of the descriptor.
                        fis.close();
                        Log.i("Ringdroid", "Preparing");
                        player.prepare();
                        // Both times are cleared before start so the loops below see only values
                        // from this playback.
                        SeekTestState.startTime = 0;
                        SeekTestState.endTime = 0;
                        player.setOnCompletionListener(new PlaybackCompleteListener());
                        Log.i("Ringdroid", "Starting");
                        player.start();
                        boolean couldNotPlay = false;
                        // Polls every 10 ms for up to 200 rounds, about 2 s, and records the
                        // wall-clock time once the position moves past 0.
                        for (int i = 0; i < 200 && SeekTestState.startTime == 0; i++) {
                            try {
                                if (player.getCurrentPosition() > 0) {
                                    Log.i("Ringdroid", "Started playing after " + i * 10 + " ms");
                                    SeekTestState.startTime = System.currentTimeMillis();
                                }
                                Thread.sleep(10);
                            }catch(Exception e) {
                                e.printStackTrace();
                                Log.i("Ringdroid", "Couldn't play: " + e.toString());
                                couldNotPlay = true;
                                break;
                            }
                        }
                        // Even on failure the date is stored with result false, so the test is not
                        // run again for a week.
                        if (couldNotPlay) {
                            Log.i("Ringdroid", "Fast MP3 seek disabled by default");

                            f.delete();

                            editor = prefs.edit();
                            editor.putLong("seek_test_date", current);
                            editor.putBoolean("seek_test_result", result);
                            editor.commit();
                            result = false;
                        } else {
                            if (SeekTestState.startTime != 0) {
                                Log.i("Ringdroid", "Sleeping");
                                // Waits up to 300 rounds of 10 ms, about 3 s, for
                                // SeekTestState.endTime to become nonzero.
                                for (int i = 0; i < 300 && SeekTestState.endTime == 0; i++) {
                                    Log.i("Ringdroid", "Pos: " + player.getCurrentPosition());
                                    Thread.sleep(10);
                                }
                                Log.i("Ringdroid", "Result: " + SeekTestState.startTime + ", " + SeekTestState.endTime);
                                // Passes only when completion comes after the start and within
                                // 2000 ms of it. For example, start 1000 and end 1500 pass, while
                                // end 3500 or an end still at 0 fails.
                                if (SeekTestState.endTime > SeekTestState.startTime &&
                                        SeekTestState.endTime < SeekTestState.startTime + 2000) {
                                    Log.i("Ringdroid",
                                            "Fast MP3 seek enabled: " +
                                                    (SeekTestState.endTime > SeekTestState.startTime ?
                                                            (SeekTestState.endTime - SeekTestState.startTime) : -1));

                                    result = true;

                                    editor = prefs.edit();
                                    editor.putLong("seek_test_date", current);
                                    editor.putBoolean("seek_test_result", result);
                                    editor.commit();

                                    f.delete();
                                } else {

                                    Log.i("Ringdroid", "Fast MP3 seek disabled");

                                    editor = prefs.edit();
                                    editor.putLong("seek_test_date", current);
                                    editor.putBoolean("seek_test_result", result);
                                    editor.commit();

                                    f.delete();
                                }
                            } else {
                                // The playback position never moved past 0 during the 2 s poll.
                                Log.i("Ringdroid", "Never started playing.");
                                Log.i("Ringdroid", "Fast MP3 seek disabled by default");

                                f.delete();

                                editor = prefs.edit();
                                editor.putLong("seek_test_date", current);
                                editor.putBoolean("seek_test_result", result);
                                editor.commit();
                                result = false;
                            }
                        }
                        player.release();
                    } catch (Exception e) {
                        // Any exception in the block above, playback included, is logged as a
                        // write failure and deletes the file.
                        couldNotWriteTempSilenceFile = true;
                    }
                    if (couldNotWriteTempSilenceFile) {
                        Log.i("Ringdroid", "Couldn't write temp silence file");
                        result = false;
                        f.delete();
                    }
                }
            }
        }
        // Holds the cached or freshly tested answer before the song's player is built.
        activity.canSeekAccurately = result;
        System.out.println("Seek test done, creating media player.");
        try {
            // Release any existing player before the field is replaced with a new one.
            if (activity.mediaPlayer != null)
                activity.mediaPlayer.release();
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setDataSource(activity.sourceFile.getAbsolutePath());
            activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once, so this thread ends without waiting for preparation.
            activity.mediaPlayer.prepareAsync();
        } catch (final java.io.IOException e) {
            // The error is handed to activity.handler so handleReadError runs on that handler's
            // thread rather than on this one.
            activity.handler.post(new ReadErrorTask(e));
        }
    }

    /**
     * Carries the song's read error to the handler's thread and calls activity.handleReadError
     * there.
     */
    public class ReadErrorTask implements Runnable {

        public final IOException error;

        public ReadErrorTask(final IOException error) {
            this.error = error;
        }

        public void run() {
            SongEditBirthday activity = SeekTestThread.this.activity;
            activity.getResources().getText(R.string.read_error);
            activity.handleReadError();
        }
    }
}
