/*
 * Bitmap helpers for upload and sharing: JPEG encoding, Base64 text built from that JPEG,
 * flattening transparency onto white, and turning an image file into a Uri. bitmapToBase64 calls
 * bitmapToByteArray, so both give the same JPEG bytes.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class BitmapUtil {

    /**
     * JPEG 压缩后的字节。
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80 out of 100, and the whole image is re-encoded on every call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * 上传给服务器的 Base64 文字（不换行）。
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return Base64.encodeToString(bitmapToByteArray(bitmap), Base64.NO_WRAP);
    }

    /**
     * 把透明的部分填成白色：微信把透明缩略图显示成黑色。
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        // A new ARGB_8888 bitmap of the same size. Drawing the original over a white fill blends
        // each transparent or semi-transparent pixel toward white, and the input bitmap is left
        // unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * 媒体库里的图片给出它的 content Uri，不在媒体库里的文件给出 file Uri，两者都能用
     * ContentResolver.openInputStream 打开。
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        // Looks for the media store row whose DATA column equals the absolute path.
        // try-with-resources closes the cursor, and a null cursor or an empty result falls through
        // to the file Uri.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(cursor.getLong(0)));
            }
        }
        return Uri.fromFile(imageFile);
    }
}
