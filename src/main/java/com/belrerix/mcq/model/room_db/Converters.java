/*
 * Room type converters, applied across the whole database. Dates go to and from Long epoch
 * milliseconds, and integer lists and answer lists go to and from JSON text through one shared
 * Gson.
 */
package com.belrerix.mcq.model.room_db;

import androidx.room.TypeConverter;

import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * Stores dates as epoch milliseconds and lists as JSON text.
 */
public class Converters {
    /**
     * Gson instances are thread-safe, so one shared instance serves every query thread.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static Long fromDate(Date date) {
        // A null passes through in both directions, so a null column and a null field map to each
        // other.
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static String fromIntegers(List<Integer> list) {
        // The list [0, 2] is stored as "[0,2]". A null list is written as the text null, which
        // reads back as null.
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> toIntegers(String json) {
        // The TypeToken keeps the element type after erasure. Without it, Gson would return
        // numbers as Double rather than Integer.
        return GSON.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromAnswers(List<AnswerEntity> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<AnswerEntity> toAnswers(String json) {
        return GSON.fromJson(json, new TypeToken<List<AnswerEntity>>() {
        }.getType());
    }
}
