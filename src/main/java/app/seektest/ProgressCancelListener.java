/*
 * Click handler on ProgressBirthday that asks the user to confirm cancelling the process. On API
 * 21 and later the dialog uses the Material alert theme; older versions use the default builder.
 * Confirming sends a broadcast, stops the shared MyApplication.player on a new thread and finishes
 * the screen. Declining leaves the process running.
 */
package app.seektest;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;

public class ProgressCancelListener implements View.OnClickListener {
    public final ProgressBirthday activity;

    public ProgressCancelListener(ProgressBirthday activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void onClick(View view) {
        (Build.VERSION.SDK_INT >= 21 ? new AlertDialog.Builder(this.activity, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(this.activity)).setTitle("Cancel Process").setMessage("Are you sure you want to cancel this process?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Broadcasts "action.MAIN" so listeners for that action learn the process was
                // cancelled, stops the song's player, then closes this screen.
                ProgressCancelListener.this.activity.sendBroadcast(new Intent("action.MAIN").putExtra("some_msg", "I will be sent!"));
                // The stop runs off the UI thread, so the finish call below does not wait for the
                // player to stop.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // No player when no song was chosen.
                        if (MyApplication.player != null)
                            MyApplication.player.stop();
                    }
                }).start();
                // Finish is called right after the thread starts, whether or not the player has
                // stopped yet.
                ProgressCancelListener.this.activity.finish();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            // "No" does nothing more; the dialog closes on the button press and the work keeps
            // going.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}
