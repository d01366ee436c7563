/*
 * Form completeness check over a list of TextViews that stops at the first blank one.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.widget.TextView;

import java.util.List;

/**
 * 表单是否填写完整。
 */
public final class TextViewNotEmptyUtil {

    /**
     * 每个 TextView 的文字去掉首尾空白后都不为空时返回 true。
     */
    public static boolean allNotEmpty(List<TextView> textViews) {
        for (TextView textView : textViews) {
            // Text made only of whitespace counts as empty, and an empty list returns true.
            if (textView.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
