// Stand-in for uCrop (com.yalantis.ucrop): starts UCropActivity, which crops the source image to
// the aspect ratio into the destination Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_RATIO = "com.yalantis.ucrop.AspectRatio";
    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.setData(source).putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        // Stores the single quotient x / y, whereas uCrop keeps x and y as two extras.
        intent.putExtra(EXTRA_RATIO, x / y);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
