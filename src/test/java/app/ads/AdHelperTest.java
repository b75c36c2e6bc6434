/*
 * Exercises AdHelper in three ways. In the running app, the category list's ad holder falls back
 * to the launcher icon. showDialog builds an alert with a title, a message and an OK button.
 * getFacebookPageIntent chooses between web and app links, and between the resource page id and
 * one stored in SettingsStore.
 */
package app.ads;

import static com.belrerix.mcq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.libwork.libcommon.SettingsStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        resetDatabase();
    }

    @Test
    public void categoryListFallsBackFromEmptyPromoToLogo() {
        HomeActivity home = startHome();
        home.findViewById(R.id.btnStudy).performClick();
        ViewGroup holder = next(home, CategoryListActivity.class).findViewById(R.id.adFrameLayoutHolder);
        ImageView image = (ImageView) holder.getChildAt(0);
        // 15dp is converted with the screen density and rounded. For example, a density of 1.5
        // gives 22.5, which rounds to 23 pixels.
        assertEquals(Math.round(15 * context.getResources().getDisplayMetrics().density), image.getPaddingTop());
        // The shadow records which resource the drawable was created from, so the icon can be
        // compared by id.
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showDialogShowsTitleMessageAndOk() {
        AdHelper.showDialog(startHome(), "Title", "Message");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("Message", text(dialog.findViewById(android.R.id.message)));
        // The alert is expected to carry its OK label on the neutral button, not the positive one.
        assertEquals("OK", text(dialog.getButton(DialogInterface.BUTTON_NEUTRAL)));
    }

    @Test
    public void facebookIntentPicksAppOrWebLinkAndStoredPageId() {
        String web = context.getString(R.string.fbweb_pagelink);
        assertLink(web + context.getString(R.string.fb_page_id));
        // A stored FB_PAGEID replaces the page id from resources in the web link.
        SettingsStore.getInstance(context).put("FB_PAGEID", "42");
        assertLink(web + "42");
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        // Installing a package with the Facebook app's name switches the link to the app form, and
        // the stored id is still used.
        shadowOf(context.getPackageManager()).installPackage(fb);
        assertLink(context.getString(R.string.fbapp_pagelink) + "42");
    }

    private void assertLink(String link) {
        // Only the intent's data string is compared, not its action or target.
        assertEquals(link, AdHelper.getFacebookPageIntent(context).getDataString());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
