/*
 * Builds a confirmation alert from an ExamInfo each time show is called, and keeps no state beyond
 * the context and listener. The same ExamInfo object is handed back to the listener.
 */
package com.belrerix.mcq.view.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;

/**
 * Shows a test's questions, time and marking before it starts; Start calls Listener.launchModelTest.
 */
public class ExamInfoDialog {

    public interface Listener {
        void launchModelTest(ExamInfo info);
    }

    private final Context context;
    private final Listener listener;

    public ExamInfoDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(final ExamInfo info) {
        // When negative marking is off, a fixed string fills this slot instead of the mark, so the
        // message format always receives a string in this position.
        String negative = info.isNegativeMarkEnabled()
                ? String.valueOf(info.getNegativeMark())
                : context.getString(R.string.exam_info_no_negative);
        new AlertDialog.Builder(context)
                .setTitle(info.getName())
                .setMessage(context.getString(R.string.exam_info_message, info.getTotalQuestions(),
                        info.getTotalTime() / 60, info.getTotalTime() % 60,
                        String.valueOf(info.getMarkPerQuestion()), negative))
                .setPositiveButton(R.string.exam_info_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The parameter is final so that the click handler passes back the exact
                        // object the dialog displayed.
                        listener.launchModelTest(info);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
