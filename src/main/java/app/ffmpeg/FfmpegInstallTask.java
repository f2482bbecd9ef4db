package app.ffmpeg;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Async task for installing ffmpeg to device.
 */

public class FfmpegInstallTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final String abi;
    public final FfmpegInstallCallback callback;

    public FfmpegInstallTask(final Context context, final String abi, FfmpegInstallCallback callback) {
        this.context = context;
        this.abi = abi;
        this.callback = callback;
    }

    /**
     * Returns true only when a binary exists at getFfmpegPath and is executable.
     */
    @Override
    public Boolean doInBackground(Void... params) {

        final File ffmpeg = new File(FileUtils.getFfmpegPath(context));
        try {
            // A file whose checksum matches no known binary is deleted so it gets extracted again;
            // if the delete fails, the task reports false.
            if (ffmpeg.exists() && isChecksumInvalid()) {
                if (!ffmpeg.delete()) {
                    return false;
                }
            }

        } catch (Throwable th) {
            // Catch exception in case the checksum check throws.
            th.printStackTrace();
        }

        // Also reached when the checksum check threw; the existing file is then kept as it is.
        if (!ffmpeg.exists()) {
            // For example "armeabi-v7a/ffmpeg" for ARMv7.
            final String asset = this.abi + File.separator + "ffmpeg";
            // copy the binary out of the assets into the files dir
            boolean extracted = false;
            // Same path that getFfmpegPath builds, so the ffmpeg File above refers to this
            // output. Both streams are closed even when the copy fails.
            try (InputStream in = this.context.getAssets().open(asset);
                 FileOutputStream out = new FileOutputStream(new File(this.context.getFilesDir(), "ffmpeg"))) {
                byte[] buf = new byte[4096];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    /* ignore */
                }
                try {
                    in.close();
                } catch (IOException e) {
                    /* ignore */
                }
                // Set only when the whole copy loop finished. An IOException leaves it false and
                // falls through to the final check.
                extracted = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // canExecute is checked first, so setExecutable runs only when the execute bit is
            // missing.
            if (extracted && (ffmpeg.canExecute() || ffmpeg.setExecutable(true))) {
                return true;
            }
        }

        // Covers a binary that was already present and passed the checksum check.
        return ffmpeg.exists() && ffmpeg.canExecute();
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The callback only gates logging; none of its methods are called here.
        if (this.callback != null) {
            if (result) {
                Log.e("ffmpeggggg","onSuccess---"+abi);
            } else {
                Log.e("ffmpeggggg","onFailure---"+abi);
            }
        }
    }

    /**
     * Check whether installed ffmpeg differs from the ones in asset.
     * @return True if its checksum matches none of the known binaries. Otherwise false.
     */
    public final boolean isChecksumInvalid() {

        // Starts at NONE, so an unreadable file or an unmatched checksum reports invalid.
        FfmpegArch fileArch = FfmpegArch.NONE;
        String assetChecksum = null;
        final String filePath = FileUtils.getFfmpegPath(this.context);

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            // computeSha1 closes the stream itself and returns null on failure.
            assetChecksum = FileUtils.computeSha1(bis);
        } catch (IOException ioe) {
        } finally {
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException ioe) {
                /* ignore */
            }
        }

        // A null or empty checksum skips the loop and leaves NONE.
        if (!TextUtils.isEmpty(assetChecksum)) {
            for (FfmpegArch arch : FfmpegArch.values()) {
                if (assetChecksum.equalsIgnoreCase(arch.mChecksum)) {
                    fileArch = arch;
                    break;
                }
            }
        }

        return fileArch.equals(FfmpegArch.NONE);
    }

}
