// Stand-in for MarqueeView (com.marquee.dingrui.marqueeviewlib): one line of text scrolling
// sideways in a loop, with TextView's marquee.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void stopRoll() {
        setSelected(false);
    }

    public void continueRoll() {
        setSelected(true);
    }
}
