/*
 * Static helpers for the ad area and related UI. showLogoInLayout runs a CrossPromo grid inside a
 * layout. When the callback reports the grid was not shown, it falls back to showLogo, which fills
 * the holder layout with the app's launcher icon. showDialog shows a one-button alert.
 * getFacebookPageIntent builds a view intent that opens the configured page in the Facebook app
 * when that app is installed, and in the browser otherwise.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.CrossPromo;
import com.libwork.libcommon.SettingsStore;
import com.libwork.libcommon.ResultCallback;
import com.libwork.libcommon.Utils;

public class AdHelper {
   public static boolean enabled;

   /**
    * The view must contain a LinearLayout with id adFrameLayoutHolder. n is the padding in dp
    * around the icon.
    */
   public static void showLogo(final Context context, final View view, final int n){
      LinearLayout adLayout = view.findViewById(R.id.adFrameLayoutHolder);
      fillLogoLayout(context, adLayout, n);

   }


   // Shows the cross promotion inside the given layout.
   public static void showLogoInLayout(Context context, LinearLayout linearLayout, int n){
         // The promo goes into the adFrameLayout child of linearLayout. On fallback, the icon
         // fills its adFrameLayoutHolder with 15 dp of padding.
         showCrossPromo(context, linearLayout);
   }

   public static void fillLogoLayout(final Context context, LinearLayout adFrame, int n) {
      // Existing children are removed first, so repeated calls leave one icon instead of stacking
      // several.
      adFrame.removeAllViews();
      ImageView image = new ImageView(context);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      image.setLayoutParams(layoutParams);
      image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      // The padding is given in dp and converted to pixels for the screen; for example, n = 15
      // gives 15 dp on every side.
      int padValue = Utils.dpToPx(context, n);
      image.setPadding(padValue, padValue, padValue, padValue);
      // The launcher icon is requested at the xxxhigh density bucket, so FIT_CENTER mostly scales
      // a large bitmap down rather than a small one up.
      image.setImageDrawable(ResourcesCompat.getDrawableForDensity(context.getResources(), R.mipmap.ic_launcher, DisplayMetrics.DENSITY_XXXHIGH, context.getTheme()));
      adFrame.addView(image);
      // Centering keeps the icon in the middle of the holder when it is smaller than the frame.
      adFrame.setGravity(Gravity.CENTER);
   }



   public static void showDialog(final Context context, final String title, final String message) {
         final AlertDialog dialog = new AlertDialog.Builder(context).create();
         dialog.setTitle(title);
         dialog.setMessage(message);
         // The neutral button only dismisses the dialog and takes no other action.
         dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         });
         dialog.show();

   }

   private static void showCrossPromo(final Context context, final View view) {
      try {
            CrossPromo dialog = new CrossPromo();
            // The promo gets the list from Utils.getPromoApps for a count of 12, laid out in two
            // columns starting at position 0.
            dialog.setApps(Utils.getPromoApps(context, 12, true));
            dialog.setColumns(2);
            dialog.setContainer(view.findViewById(R.id.adFrameLayout));
            dialog.setStartPosition(0);

         dialog.setCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean shown) {
               // Only an explicit false falls back to the logo. Null or true leaves the container
               // as CrossPromo left it.
               if (shown != null && !shown) {
                  showLogo(context, view, 15);
               }
            }
         });
         dialog.prepare();
         dialog.show(context);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

    public static Intent getFacebookPageIntent(Context context) {
        // The page id stored under FB_PAGEID in SettingsStore wins. The fb_page_id string resource
        // is the default.
        String pageID = SettingsStore.getInstance(context).getString("FB_PAGEID",context.getString(R.string.fb_page_id));
        Intent facebookAppIntent;
        try {
            // getPackageInfo throws when the Facebook app package is not installed, which sends
            // control to the catch branch and the web link. The returned info itself is ignored.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // The link prefix and page id are joined as plain text, so the fbapp_pagelink resource
            // must end exactly where the id begins.
            facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fbapp_pagelink) + pageID));
            return facebookAppIntent;
        } catch (Exception e) {
            facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fbweb_pagelink) + pageID));
            return facebookAppIntent;
        }
    }
}
