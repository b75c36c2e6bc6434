package com.belrerix.mcq.model;

import android.content.Context;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.apache.commons.lang3.tuple.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

/**
 * Keeps the running test, answers and time left included, in one JSON file per test in the cache
 * directory. Listeners are called on the caller's thread.
 */
public class ModelTestCacheHandler extends ObservableBaseModelHandler<ModelTestCacheHandler.Listener> {

    private File mFile;
    private Gson mGson;

    public ModelTestCacheHandler(Context context, long primaryId) {
        mFile = new File(context.getCacheDir(), "model_test_" + primaryId + ".json");
        // Dates as epoch milliseconds: Gson's default text form drops the milliseconds.
        mGson = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
            @Override
            public void write(JsonWriter out, Date value) throws IOException {
                out.value(value.getTime());
            }

            @Override
            public Date read(JsonReader in) throws IOException {
                return new Date(in.nextLong());
            }
        }.nullSafe()).create();
    }

    public interface Listener {
        void onError(Exception e);

        void onLoaded(ModelTestEntity modelTestEntity,
                      List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> answerColorCode,
                      CategoryEntity entity);

        void stateSaved();
    }

    /**
     * Reads the cached test; reports onError when there is no cache file or it cannot be read. Runs on
     * a worker thread (it queries the database).
     */
    public void loadModelTest(AppDatabase appDatabase) {
        ModelTestEntity entity;
        // One lock for every instance: a screen recreated while its predecessor still saves reads the
        // whole file.
        synchronized (ModelTestCacheHandler.class) {
            try (Reader reader = new InputStreamReader(new FileInputStream(mFile), StandardCharsets.UTF_8)) {
                entity = mGson.fromJson(reader, ModelTestEntity.class);
                if (entity == null) {
                    throw new IOException("empty cache file " + mFile);
                }
            } catch (Exception e) {
                for (Listener listener : getListeners()) {
                    listener.onError(e);
                }
                return;
            }
        }
        CategoryEntity category = appDatabase.categoryEntityDAO().getCategory(entity.getCategoryEntityId());
        for (Listener listener : getListeners()) {
            listener.onLoaded(entity, null, category);
        }
    }

    public void saveModelTestState(ModelTestEntity modelTestEntity) {
        synchronized (ModelTestCacheHandler.class) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(mFile), StandardCharsets.UTF_8)) {
                mGson.toJson(modelTestEntity, writer);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        for (Listener listener : getListeners()) {
            listener.stateSaved();
        }
    }
}
