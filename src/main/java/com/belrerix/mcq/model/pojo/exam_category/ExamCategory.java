package com.belrerix.mcq.model.pojo.exam_category;

/**
 * The kind of a test: EXAM for practice tests, DAILY for the model tests of a category.
 */
public enum ExamCategory {
    EXAM,
    DAILY
}
