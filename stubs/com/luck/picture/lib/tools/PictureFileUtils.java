// Stand-in for PictureSelector (com.luck.picture.lib): picked pictures are copied as plain files
// into the app's cache folder; this deletes those files (subfolders, e.g. Glide's, stay).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
        File[] files = context.getCacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }
}
