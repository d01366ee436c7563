// Stand-in for ExpandTextView (com.hymane.expandtextview): text folded to a few lines, a tap
// unfolds or folds it.
package com.hymane.expandtextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandTextView extends TextView {
    private static final int FOLDED_LINES = 4;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> setMaxLines(getMaxLines() == FOLDED_LINES ? Integer.MAX_VALUE : FOLDED_LINES));
    }

    public void setContent(String content) {
        setText(content);
    }
}
