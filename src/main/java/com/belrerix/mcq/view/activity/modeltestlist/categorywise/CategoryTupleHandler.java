package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.content.Context;
import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;

/**
 * Re-reads one tuple of the list, e.g. after its test was submitted.
 */
public class CategoryTupleHandler extends ObservableBaseModelHandler<CategoryTupleHandler.CategoryTupleListener> {

    private final AppDatabase mAppDatabase;
    private final Handler mHandler;

    public CategoryTupleHandler(Context context, AppDatabase appDatabase, Handler handler) {
        mAppDatabase = appDatabase;
        mHandler = handler;
    }

    public interface CategoryTupleListener {
        void onTupleNamed(ModelTestTuple tuple);
    }

    /**
     * The tuple comes named "Test #n" by its place among the tests of its category (categoryId) and kind (type).
     */
    public void reloadTuple(final long id, int categoryId, ExamCategory type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ModelTestTuple tuple = mAppDatabase.modelTestEntityDao().getTuple(id);
                for (final CategoryTupleListener listener : getListeners()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTupleNamed(tuple);
                        }
                    });
                }
            }
        }).start();
    }
}
