/*
 * Start screen that imports the question data through JsonParserHandler and enables the four
 * buttons once that finishes. Study, Practice and Previous exam open CategoryListActivity with
 * different flag pairs. Model test loads the root categories on a worker thread and lets the user
 * pick one in a dialog, then opens MoreTupleActivity for it.
 */
package com.belrerix.mcq.view.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.activity.BaseAdActivity;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.JsonParserHandler;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleActivity;
import com.google.gson.Gson;

import java.util.List;

/**
 * Start screen: imports the question bank, then offers study, practice, previous exams and model tests.
 */
public class HomeActivity extends BaseAdActivity implements JsonParserHandler.Listener, View.OnClickListener {

    /**
     * onCreate and onJsonParsed both loop over these ids. A button left out of this array would
     * get no click listener and would never be enabled.
     */
    private static final int[] BUTTONS = {R.id.btnStudy, R.id.btnPractice, R.id.btnPreviousExam, R.id.btnModelTest};

    private JsonParserHandler jsonParserHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar(findViewById(R.id.toolbar));
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        // The listener is registered before parseJson starts, so the result can reach
        // onJsonParsed; onDestroy removes it.
        jsonParserHandler = new JsonParserHandler(this, AppDatabase.getInstance(this), new Gson());
        jsonParserHandler.registerListener(this);
        jsonParserHandler.parseJson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jsonParserHandler.unregisterListener(this);
    }

    /**
     * This is the only place the buttons are enabled, and the status label is hidden at the same
     * time. jsonChanged does not change what happens.
     */
    @Override
    public void onJsonParsed(boolean jsonChanged) {
        findViewById(R.id.labelStatus).setVisibility(View.GONE);
        for (int id : BUTTONS) {
            findViewById(id).setEnabled(true);
        }
    }

    /**
     * On failure the status label shows the error text and the buttons are not enabled here.
     */
    @Override
    public void onError(Exception e) {
        ((TextView) findViewById(R.id.labelStatus)).setText(R.string.data_load_failed);
    }

    /**
     * The flag pairs are (false, false) for Study, (true, false) for Practice and (false, true)
     * for Previous exam.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnStudy) {
            CategoryListActivity.start(this, false, false);
        } else if (id == R.id.btnPractice) {
            CategoryListActivity.start(this, true, false);
        } else if (id == R.id.btnPreviousExam) {
            CategoryListActivity.start(this, false, true);
        } else {
            chooseModelTestCategory();
        }
    }

    /**
     * The query runs off the main thread because Room rejects main-thread queries by default, and
     * the dialog is shown on the UI thread. Parent id 0 selects the root categories.
     */
    private void chooseModelTestCategory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CategoryEntity> categories = AppDatabase.getInstance(HomeActivity.this)
                        .categoryEntityDAO().getChildren(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCategoryChooser(categories);
                    }
                });
            }
        }).start();
    }

    /**
     * names[i] matches categories.get(i), so the clicked position which picks the same
     * CategoryEntity for the "category" extra. An empty list gives a dialog with a title and no
     * items.
     */
    private void showCategoryChooser(final List<CategoryEntity> categories) {
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_choose_category)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeActivity.this, MoreTupleActivity.class);
                        intent.putExtra("category", categories.get(which));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
