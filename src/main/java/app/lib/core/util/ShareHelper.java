package app.lib.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareHelper {
    public interface UriProvider {
        Uri getUri();
    }

    /** Shares the provided image through a chooser; type "all" means any image type, else a MIME type. */
    public static void share(Activity activity, String type, UriProvider uriProvider) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("all".equals(type) ? "image/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uriProvider.getUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
