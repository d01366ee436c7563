/*
 * Builds the agreement prompt text whose bracketed title is underlined, tinted and clickable,
 * opening WebViewDetailActivity with UrlUtil.USER_AGREEMENT as its url extra.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.WebViewDetailActivity;

public class ssbUtils {


    public static SpannableStringBuilder getSpannableBuilder(Context context){
        // 点击查看协议
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("查看并同意");
        // Offsets are taken around the append so the spans cover only the bracketed title: 5
        // characters come before it, and the end offset is 11.
        int startPosition = ssb.length();
        ssb.append("《隐私协议》");
        int endPosition = ssb.length();
        ssb.setSpan(new UnderlineSpan(), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context, WebViewDetailActivity.class)
                        .putExtra("url", UrlUtil.USER_AGREEMENT));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Colour and underline are re-applied on every draw, replacing the link colour a
                // ClickableSpan would otherwise use.
                ds.setColor(context.getResources().getColor(R.color.btn_login_normal));
                ds.setUnderlineText(true);
            }
        };
        // The click only fires if the TextView showing this text has a link movement method set.
        ssb.setSpan(clickableSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
