/*
 * Merges a test's question count and time with a point cost from an integer resource into one
 * alert. The caller-supplied canAfford flag shapes both the message text and what the Unlock
 * button does.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;

/**
 * Asks whether to spend need_points_per_exam points on a model test. Unlock calls requestUnlock only when
 * the points suffice; otherwise it says there are not enough.
 */
public class UnlockDialog {

    public interface UnlockDialogListener {
        void requestUnlock(ExamInfo examInfo);
    }

    private final Activity activity;
    private final UnlockDialogListener listener;

    public UnlockDialog(Activity activity, UnlockDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(final ExamInfo info, final boolean canAfford) {
        // The cost is read from resources on every call to show, not cached in the dialog.
        int cost = activity.getResources().getInteger(R.integer.need_points_per_exam);
        String message = activity.getString(R.string.unlock_message, info.getTotalQuestions(),
                info.getTotalTime() / 60, info.getTotalTime() % 60, cost);
        // The shortfall note goes after a blank line only when the user can't afford the test. The
        // same flag is checked again when the button is clicked.
        if (!canAfford) {
            message = message + "\n\n" + activity.getString(R.string.unlock_not_enough_points);
        }
        new AlertDialog.Builder(activity)
                .setTitle(info.getName())
                .setMessage(message)
                .setPositiveButton(R.string.unlock_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // canAfford is captured when show runs, so a change in points while the
                        // dialog is open is not seen here.
                        if (canAfford) {
                            listener.requestUnlock(info);
                        } else {
                            // Shows a short toast instead of calling the listener. The alert still
                            // closes, as the positive button of an AlertDialog does.
                            Toast.makeText(activity, R.string.unlock_not_enough_points, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
