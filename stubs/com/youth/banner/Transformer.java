// Stand-in for com.youth.banner 1.x: page animations for Banner.setBannerAnimation.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The page leaving to the right fades out and shrinks behind the next one. */
    public static final ViewPager.PageTransformer DepthPage = (page, position) -> {
        boolean leaving = position > 0 && position <= 1;
        float scale = leaving ? 0.75f + 0.25f * (1 - position) : 1;
        page.setAlpha(leaving ? 1 - position : 1);
        page.setTranslationX(leaving ? page.getWidth() * -position : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    };
}
