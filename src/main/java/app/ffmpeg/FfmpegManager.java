package app.ffmpeg;

import android.content.Context;
import android.text.TextUtils;

import app.errors.MessageException;

import java.io.File;

/**
 * Entry point for installing the ffmpeg binary. Singleton based. The workflow is
 * getInstance(getApp().getApplicationContext) -> installFfmpeg
 */

public class FfmpegManager {
    public static FfmpegManager instance = null;
    public final Context appContext;
    public FfmpegInstallTask installTask;

    /**
     * Keeps only the application context, so the singleton holds no Activity.
     */
    public FfmpegManager(Context context) {
        this.appContext = context.getApplicationContext();
        // loading StoragePaths creates its folders
        final File tempDir = StoragePaths.rootDir;
    }

    /**
     * Install ffmpeg binary on the device. If there is an unknown binary in the unpacking location, that file is deleted and new one is installed
     * @throws MessageException If device does not support it.
     */
    public void installFfmpeg(FfmpegInstallCallback callback) throws MessageException {

        String asset = null;

        switch (CpuArchHelper.getCpuArch()) {
            case x86:
                asset = "x86";
                break;
            case ARMv7:
                asset = "armeabi-v7a";
                break;
            // NONE throws here. The check below also rejects any value the switch leaves unmapped,
            // because asset is then still null.
            case NONE:
                throw new MessageException("Device not supported");
        }
        if (TextUtils.isEmpty(asset)) {
            throw new MessageException("Device not supported");
        }

        // The install runs on a background task, so this returns before the binary exists. Each
        // call replaces installTask.
        installTask = new FfmpegInstallTask(this.appContext, asset, callback);
        installTask.execute();
    }

    /**
     * Singleton pattern.
     *
     * @param context is an Android Context
     * @return an instance of {@link FfmpegManager}
     */
    public static FfmpegManager getInstance (Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (FfmpegManager.instance == null) {
            FfmpegManager.instance = new FfmpegManager(context);
        }

        return FfmpegManager.instance;
    }
}
