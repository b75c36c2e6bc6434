/*
 * Displays one test result and offers sharing, the solutions list and a jump home. The summary
 * comes from the "summary" intent extra, or from saved state after recreation, and is rendered in
 * every onStart. When ads are enabled, onCreate prepares and shows an interstitial. The lifecycle
 * calls are passed on to the view, and the listener is registered only between onStart and onStop.
 * For a share, the view's bitmap is saved as a JPEG and handed to the share sheet through a
 * FileProvider URI.
 */
package com.belrerix.mcq.view.activity.modeltestresult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import app.activity.BaseAdActivity;
import app.lib.core.util.BitmapCapture;
import app.lib.core.util.ImageFiles;
import app.lib.core.util.ShareHelper;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.solutionlist.SolutionListActivity;
import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.AdStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class TestResultActivity extends BaseAdActivity implements ResultView.ResultListener {
    private ResultSummaryEntity summary;
    private ResultView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "category" key works the same way in MoreTupleActivity: a fresh launch reads the
        // extra, and recreation reads the copy saved by onSaveInstanceState.
        if (savedInstanceState == null) {
            this.summary = getIntent().getParcelableExtra("summary");
        } else {
            this.summary = savedInstanceState.getParcelable("summary");
        }
        this.resultView = getAdManager().getViewFactory().newResultView(null);
        setContentView(this.resultView.getRootView());
        setSupportActionBar(this.resultView.getToolbar());
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setTitle(getResources().getString(R.string.label_exam_result));
        // Any exception while preparing or showing the interstitial is caught, and the ad helper's
        // recover is called instead.
        if (AdStatus.getInstance(this).isAdEnabled()) {
            try {
                MyApplication.getInstance().getInterstitialHelper().prepare();
                MyApplication.getInstance().getInterstitialHelper().show();
            } catch (Exception ignored) {
                MyApplication.getInstance().getAdHelper().recover();
            }
        }
        setPosterAdListener(findViewById(R.id.posterAdView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result_screen, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the lifecycle on to the view; onPause and onResume do the same.
        this.resultView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id != R.id.menuHome) {
            return super.onOptionsItemSelected(item);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so the
            // home screen starts fresh with no back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resultView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resultView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("summary", this.summary);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The summary is rendered again on each start, so the screen is rebuilt from the stored
        // object when the user returns.
        this.resultView.showSummary(this.summary);
        this.resultView.registerListener(this);
        // When ads are disabled, the banner container is emptied.
        if (!AdStatus.getInstance(this).isAdEnabled()) {
            ((LinearLayout) findViewById(R.id.adView)).removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.resultView.unregisterListener(this);
    }

    @Override
    public void openSolutions() {
        Intent intent = new Intent(this, SolutionListActivity.class);
        // The solutions screen is opened by the summary's test id.
        intent.putExtra("primaryId", this.summary.getTestId());
        startActivity(intent);
    }

    @Override
    public void shareResult(View view) {
        // Draws the given view into a bitmap.
        Bitmap resultImage = BitmapCapture.capture(view);
        try {
            // The file name includes the current time in milliseconds, so each share writes a new
            // file.
            File file = ImageFiles.createFile(MyApplication.getAppContext(), "shareImage" + Calendar.getInstance().getTimeInMillis() + ".jpg");
            // The stream is flushed and closed by try-with-resources before sharing starts, so the
            // JPEG, saved at quality 100, is complete on disk.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                resultImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            }
            ShareHelper.share(this, "all", new ShareHelper.UriProvider() {
                @Override
                public Uri getUri() {
                    // FileProvider needs this authority to match a provider declared by the app,
                    // or getUriForFile throws.
                    return FileProvider.getUriForFile(TestResultActivity.this, "com.astapp.hsc_psychology_book.fileprovider", file);
                }
            });
        } catch (Exception e) {
            // Any failure in creating, writing or sharing the file ends here and shows a
            // share-failed message.
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
        }
    }
}
