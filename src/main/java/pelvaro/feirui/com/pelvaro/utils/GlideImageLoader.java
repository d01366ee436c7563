/*
 * Banner image loader that passes each item, whatever its type, straight to Glide.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载：用 Glide 把地址加载进每一页的 ImageView。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide.with(context) ties the load to the lifecycle of that context.
        Glide.with(context).load(path).into(imageView);
    }
}
