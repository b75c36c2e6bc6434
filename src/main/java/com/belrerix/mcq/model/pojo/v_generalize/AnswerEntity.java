package com.belrerix.mcq.model.pojo.v_generalize;

/**
 * One option of a question; c marks a correct option.
 */
public class AnswerEntity {
    private String text;
    private boolean c;

    public String getText() {
        return text;
    }

    public boolean isC() {
        return c;
    }
}
