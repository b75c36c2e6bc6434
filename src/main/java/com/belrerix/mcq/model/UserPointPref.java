/*
 * Reads and lowers the user's point total stored in SettingsStore.
 */
package com.belrerix.mcq.model;

import com.libwork.libcommon.SettingsStore;

/**
 * The user's points, kept under the key JsonParserHandler seeds with default_points.
 */
public class UserPointPref {
    private static final String KEY_TOTAL_POINTS = "_key_total_points_earned_";

    private final SettingsStore mSettings;

    public UserPointPref(SettingsStore settings) {
        mSettings = settings;
    }

    public int getTotalPoint() {
        return mSettings.getInt(KEY_TOTAL_POINTS);
    }

    public void deductPoint(int points) {
        // Nothing stops the total from going below zero. ModelTestTupleHandler.unlockModelTest
        // compares the total with the cost before calling this.
        mSettings.put(KEY_TOTAL_POINTS, getTotalPoint() - points);
    }
}
