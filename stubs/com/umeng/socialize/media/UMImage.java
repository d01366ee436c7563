// Stand-in for the Umeng share SDK: a share thumbnail, given as a bitmap or as an image address.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }
}
