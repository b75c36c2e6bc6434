package app.lib.core.util;

import android.content.Context;

import java.io.File;

public class ImageFiles {
    /** A file in the cache folder "images", which res/xml/file_paths.xml shares through the FileProvider. */
    public static File createFile(Context context, String name) {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        return new File(folder, name);
    }
}
