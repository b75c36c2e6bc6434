package com.belrerix.mcq.model.pojo;

import com.google.gson.annotations.Expose;

/**
 * Exam settings of the question bank; the result screen parses them back with expose-only Gson.
 */
public class ApplicationSettings {
    @Expose
    private float markPerQuestion;
    @Expose
    private float negativeMarking;
    @Expose
    private boolean negativeMarkEnabled;
    @Expose
    private int questionPerExam;
    /**
     * Minutes for a whole exam of questionPerExam questions.
     */
    @Expose
    private int examTimeDuration;

    public float getMarkPerQuestion() {
        return markPerQuestion;
    }

    public float getNegativeMarking() {
        return negativeMarking;
    }

    public boolean getNegativeMarkEnabled() {
        return negativeMarkEnabled;
    }

    public int getQuestionPerExam() {
        return questionPerExam;
    }

    public int getExamTimeDuration() {
        return examTimeDuration;
    }
}
