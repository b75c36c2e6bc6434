/*
 * getInstance builds a snapshot: the test's id and name from the tuple, plus exam settings read
 * from SettingsStore at that moment. A later change to the settings does not alter an instance
 * that already exists.
 */
package com.belrerix.mcq.model.pojo.v_generalize;

import com.libwork.libcommon.CommonProvider;
import com.libwork.libcommon.SettingsStore;

/**
 * What the exam dialogs show of a test: its id and name with the exam settings of the question bank.
 */
public class ExamInfo {
    private long primaryId;
    private String name;
    private int totalQuestions;
    private long totalTime;
    private float markPerQuestion;
    private float negativeMark;
    private boolean negativeMarkEnabled;

    public static ExamInfo getInstance(ModelTestTuple tuple, CommonProvider provider) {
        SettingsStore settings = provider.getSettings();
        ExamInfo info = new ExamInfo();
        info.primaryId = tuple.getPrimaryId();
        info.name = tuple.getName();
        // The default of 0 questions also makes totalTime 0.
        info.totalQuestions = settings.getInt("_key_ques_per_exam_", 0);
        // The time is derived from the configured count, not from how many questions the test
        // really holds: 20 questions × 30 seconds gives 600. The int is widened to long before
        // multiplying.
        info.totalTime = info.totalQuestions * settings.getLong("_key_time_per_ques_", 0);
        // With nothing stored, each question is worth 1 mark, the negative mark is 0 and negative
        // marking is off.
        info.markPerQuestion = settings.getFloat("key_mark_per_ques_", 1);
        info.negativeMark = settings.getFloat("_key_negative_mark_per_ques_", 0);
        info.negativeMarkEnabled = settings.getBoolean("_key_negative_mark_enabled_", false);
        return info;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public String getName() {
        return name;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    /**
     * Seconds for the whole test.
     */
    public long getTotalTime() {
        return totalTime;
    }

    public float getMarkPerQuestion() {
        return markPerQuestion;
    }

    public float getNegativeMark() {
        return negativeMark;
    }

    public boolean isNegativeMarkEnabled() {
        return negativeMarkEnabled;
    }
}
