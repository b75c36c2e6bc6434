/*
 * The top-level shape of the question bank: a date string, the exam settings, and the lists of
 * categories, tags and questions. The class has only private fields and getters, with no setters
 * or filling constructor, so a reflection-based parser must fill it by field name.
 */
package com.belrerix.mcq.model.pojo.v_generalize;

import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.TagEntity;

import java.util.List;

/**
 * The shape of the question bank asset.
 */
public class JsonEntity {
    /**
     * Kept as raw text, with no conversion to a date type.
     */
    private String date;
    private ApplicationSettings applicationSettings;
    private List<CategoryEntity> categories;
    private List<TagEntity> tags;
    private List<QuestionEntity> questions;

    public String getDate() {
        return date;
    }

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }
}
