// Stand-in for uCrop (com.yalantis.ucrop): crops the centre of the source image to the aspect
// ratio (scaled down to at most 1440 px), writes it as JPEG to the destination and returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No crop screen appears: the centre is cut at once, whereas uCrop lets the user move,
        // zoom and rotate first.
        super.onCreate(savedInstanceState);
        Uri destination = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1440);
            options.inJustDecodeBounds = false;
            Bitmap source = decode(options);
            if (source != null) {
                float ratio = getIntent().getFloatExtra(UCrop.EXTRA_RATIO, (float) source.getWidth() / source.getHeight());
                int width = Math.min(source.getWidth(), Math.round(source.getHeight() * ratio));
                int height = Math.min(source.getHeight(), Math.round(width / ratio));
                Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                        (source.getHeight() - height) / 2, width, height);
                try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
            }
        } catch (IOException e) {
            // Failure ends with RESULT_CANCELED and no error extra, where uCrop returns
            // UCrop.RESULT_ERROR carrying the error.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
