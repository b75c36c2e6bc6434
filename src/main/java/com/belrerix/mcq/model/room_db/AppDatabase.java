/*
 * The Room database in mcq.db, with one table per listed entity and one generated DAO accessor per
 * table group. Only one instance is built per process, guarded by double-checked locking, and
 * every handler shares it. Room refuses queries on the main thread by default, which is why the
 * handlers run their queries on worker threads or executors.
 */
package com.belrerix.mcq.model.room_db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.room_db.dao.CategoryEntityDAO;
import com.belrerix.mcq.model.room_db.dao.ModelTestEntityDao;
import com.belrerix.mcq.model.room_db.dao.QAEntityDAO;
import com.belrerix.mcq.model.room_db.dao.QuestionEntityDAO;
import com.belrerix.mcq.model.room_db.dao.QuizEntityDAO;
import com.belrerix.mcq.model.room_db.dao.TagEntityDAO;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QAEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.QuizQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;
import com.belrerix.mcq.model.room_db.entity.TagEntity;

/**
 * Converters is applied database-wide, so Date fields and the list columns of every entity are
 * stored as Long and JSON text.
 */
@Database(entities = {CategoryEntity.class, QuestionEntity.class, TagEntity.class, ModelTestEntity.class,
        QuizQuestionEntity.class, QAEntity.class, ScoreEntity.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // volatile lets a thread that skips the lock still see a fully built instance.
    private static volatile AppDatabase sInstance;

    public static AppDatabase getInstance(Context context) {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each building a database.
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton does not hold on to an
                    // Activity.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "mcq.db")
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract CategoryEntityDAO categoryEntityDAO();

    public abstract QuestionEntityDAO questionEntityDAO();

    public abstract TagEntityDAO tagEntityDAO();

    public abstract ModelTestEntityDao modelTestEntityDao();

    public abstract QuizEntityDAO quizEntityDAO();

    public abstract QAEntityDAO qaEntityDAO();
}
