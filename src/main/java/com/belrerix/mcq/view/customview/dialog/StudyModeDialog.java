/*
 * Shows a single alert whose title switches between the previous-exam and study labels. The dialog
 * keeps no state between calls, and only its positive button does anything beyond closing.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.common.base.ui.activity.ModeDialog;

import com.astapp.hsc_psychology_book.R;

/**
 * Asks before opening a large category's question list: says it holds more than n questions and
 * offers to study them, which calls Listener.openQuestionList().
 */
public class StudyModeDialog implements ModeDialog {

    public interface Listener {
        void openQuestionList();
    }

    private final Context context;
    private final Listener listener;

    public StudyModeDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * n is only formatted into the message and is never checked here, so the caller decides which
     * categories get this prompt.
     */
    public void show(boolean isPreviousExam, int n) {
        new AlertDialog.Builder(context)
                .setTitle(isPreviousExam ? R.string.label_previous_exam : R.string.label_study)
                .setMessage(context.getString(R.string.study_mode_message, n))
                .setPositiveButton(R.string.study_mode_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel has no handler, so this button is the only path to the listener.
                        listener.openQuestionList();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
