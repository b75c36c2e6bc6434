/*
 * Shows a finished test's result: the score, the total and the correct, wrong and skipped counts,
 * plus the topic and date. The scoring settings are read once, as JSON from SettingsStore, when
 * the view is built. computeScore uses them to apply negative marking, and falls back to the plain
 * correct count when they are missing. The share and solutions buttons pass their clicks to every
 * registered listener.
 */
package com.belrerix.mcq.view.activity.modeltestresult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.lib.core.ui.mvc.BaseView;

import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.customview.TagView;
import com.astapp.hsc_psychology_book.R;
import com.google.gson.GsonBuilder;
import com.libwork.libcommon.AdStatus;
import com.libwork.libcommon.SettingsStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResultViewImpl extends BaseView<ResultView.ResultListener> implements ResultView {
    private TextView gotScoreLabel;
    private TextView totalScoreLabel;
    private TagView correctTag;
    private TagView wrongTag;
    private TagView skippedTag;
    /**
     * Stays null when the stored JSON is missing or cannot be parsed; computeScore then counts
     * only correct answers.
     */
    private ApplicationSettings applicationSettings = null;
    private TextView topicLabel;

    public ResultViewImpl(LayoutInflater inflater, ViewGroup container) {
        setRootView(inflater.inflate(R.layout.activity_test_result_2, container, false));
        this.gotScoreLabel = (TextView) findViewById(R.id.labelGotScore);
        this.totalScoreLabel = (TextView) findViewById(R.id.labelTotalScore);
        this.topicLabel = (TextView) findViewById(R.id.labelTopic);
        this.correctTag = (TagView) findViewById(R.id.tagCA);
        this.wrongTag = (TagView) findViewById(R.id.tagWA);
        this.skippedTag = (TagView) findViewById(R.id.tagUA);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ResultView.ResultListener listener : ResultViewImpl.this.getListeners()) {
                    // Only the resultView area is passed, so a share captures just the result
                    // panel.
                    listener.shareResult(ResultViewImpl.this.findViewById(R.id.resultView));
                }
            }
        });
        findViewById(R.id.btnSolutions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ResultView.ResultListener listener : ResultViewImpl.this.getListeners()) {
                    listener.openSolutions();
                }
            }
        });
        try {
            // Gson reads only fields marked with @Expose. Any parse exception is swallowed, which
            // leaves the settings null.
            this.applicationSettings = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(SettingsStore.getInstance(getContext()).getString("_key_settings_format_"), ApplicationSettings.class);
        } catch (Exception ignored) {
        }
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Refreshes the ad status each time the screen resumes.
        AdStatus.getInstance(getContext()).refresh();
        AdStatus.getInstance(getContext()).isAdEnabled();
    }

    @Override
    public void showSummary(ResultSummaryEntity summaryEntity) {
        // The float is turned into text by string concatenation, so 5.25 shows as "5.25" and a
        // whole score of 6 shows as "6.0".
        this.gotScoreLabel.setText("" + computeScore(summaryEntity.getCa(), summaryEntity.getWa(), this.applicationSettings));
        // The total is the sum of correct, wrong and skipped answers; for example, 6 + 3 + 1 gives
        // "out of 10".
        this.totalScoreLabel.setText("out of " + (summaryEntity.getCa() + summaryEntity.getWa() + summaryEntity.getUnattempted()));
        this.correctTag.setTagText(String.format("correct(%d)", summaryEntity.getCa()));
        this.wrongTag.setTagText(String.format("wrong(%d)", summaryEntity.getWa()));
        this.skippedTag.setTagText(String.format("skipped(%d)", summaryEntity.getUnattempted()));
        // The summary date is used as epoch milliseconds and printed as day.month.year, after the
        // topic.
        this.topicLabel.setText(summaryEntity.getTopic() + " || " + new SimpleDateFormat("dd.MM.yyyy").format(new Date(summaryEntity.getDate())));
    }

    // rounds to two decimals; negative marking never pulls the score below zero
    private float computeScore(int ca, int wa, ApplicationSettings settings) {
        // Without settings, or with negative marking turned off, the score is just the correct
        // count passed through the same two-decimal format.
        if (settings == null || !settings.getNegativeMarkEnabled()) {
            return Float.parseFloat(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(ca));
        }
        // Example: 1 mark per question and 0.25 off per wrong answer, with 6 correct and 3 wrong,
        // gives 6 − 0.75 = 5.25; with 1 correct and 5 wrong the result is −0.25, which is clamped
        // to 0.
        double score = (double) (settings.getMarkPerQuestion() * ca) - settings.getNegativeMarking() * wa;
        if (score < 0.0d) {
            score = 0.0d;
        }
        // Locale.US keeps '.' as the decimal separator, so Float.parseFloat can parse the text. For
        // example, 6.666 becomes "6.67" and then 6.67.
        return Float.parseFloat(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(score));
    }
}
