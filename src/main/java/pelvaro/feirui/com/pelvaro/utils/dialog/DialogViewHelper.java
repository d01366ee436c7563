/*
 * Inflates or takes a dialog's content view and looks up child views by id, caching each hit in a
 * SparseArray of weak references so repeated lookups skip findViewById while the view stays alive.
 * The setters quietly do nothing when an id is not found.
 */
package pelvaro.feirui.com.pelvaro.utils.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;

/**
 * 对话框辅助类, 进行 ViewTree 实例化和设置相关属性
 */

public class DialogViewHelper {

    private View contentView;
    private SparseArray<WeakReference<View>> mViews;

    public DialogViewHelper() {
        mViews = new SparseArray<>();
    }

    public DialogViewHelper(Context context, @LayoutRes int layoutId) {
        this();
        // Inflates with no parent, so the layout_ attributes of the layout's root are not applied
        // here.
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * contentView must be set first, by the inflating constructor or setContentView. A missing id
     * is not cached, so it is searched again on each call; the cast is unchecked, so a wrong
     * target type fails at the caller.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        WeakReference<View> viewWeak = mViews.get(viewId);
        View view = null;
        if (viewWeak != null) {
            view = viewWeak.get();
        }
        if (view == null) {
            view = contentView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, new WeakReference<>(view));
            }
        }
        return (T) view;
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setOnclickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
