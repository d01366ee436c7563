/*
 * Builds themed dialogs from a stored layout plus per-view text, click listener and visibility
 * settings. Builder records everything in an AlertController.AlertParams; create constructs the
 * dialog, lets the params apply themselves to the dialog's AlertController, and then sets cancel
 * behaviour and listeners on the dialog. After creation the dialog's own setText,
 * setOnclickListener, setVisible and getView reach the views through the same controller, so they
 * change the shown dialog directly instead of the stored params.
 */
package pelvaro.feirui.com.pelvaro.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import pelvaro.feirui.com.pelvaro.R;

/**
 * Dialog 处理类, 使用 Builder 模式来创建 Dialog 对象
 *
 * @see AlertController
 * @see CommonDialog
 */

public class CommonDialog extends Dialog {

    /**
     * Created in the constructor from this dialog and its window; Builder.create reaches it
     * directly to apply the stored params.
     */
    private AlertController alertController;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // getWindow is usable here because the Dialog super constructor has already created the
        // window.
        alertController = new AlertController(this, getWindow());
    }

    public CommonDialog setText(@IdRes int id, CharSequence text) {
        alertController.setText(id, text);
        return this;
    }

    /**
     * The string resource is resolved with the dialog's context.
     */
    public CommonDialog setText(@IdRes int id, @StringRes int resId) {
        alertController.setText(id, getContext().getString(resId));
        return this;
    }

    public CommonDialog setOnclickListener(@IdRes int id, View.OnClickListener listener) {
        alertController.setOnclickListener(id, listener);
        return this;
    }

    public <T extends View> T getView(@IdRes int id) {
        return alertController.getView(id);
    }

    public CommonDialog setVisible(@IdRes int viewId, int visibility) {
        alertController.setVisibility(viewId, visibility);
        return this;
    }

    /**
     * Setters only record values; nothing touches a view until create or show runs.
     */
    public static class Builder {

        private AlertController.AlertParams params;
        private Context context;

        public static Builder with(Context context, int themeResId) {
            return new Builder(context, themeResId);
        }

        /**
         * Uses the default R.style.dialog theme.
         */
        public static Builder with(Context context) {
            return new Builder(context, R.style.dialog);
        }

        private Builder(Context context, int themeResId) {
            this.context = context;
            params = new AlertController.AlertParams(context, themeResId);
        }

        /**
         * The two content setters clear each other, so only the last one called decides the
         * content.
         */
        public Builder setContentView(View view) {
            params.mView = view;
            params.mViewLayoutResId = 0;
            return this;
        }

        public Builder setContentView(@LayoutRes int layoutResId) {
            params.mViewLayoutResId = layoutResId;
            params.mView = null;
            return this;
        }

        public Builder setText(@IdRes int viewId, CharSequence text) {
            params.mTextArray.put(viewId, text);
            return this;
        }

        /**
         * The text is resolved now, with the builder's context, rather than at create time.
         */
        public Builder setText(@IdRes int viewId, @StringRes int textId) {
            params.mTextArray.put(viewId, context.getString(textId));
            return this;
        }

        public Builder setOnClickListener(@IdRes int viewId,
                                          View.OnClickListener listener) {
            params.mClickArray.put(viewId, listener);
            return this;
        }

        public Builder setVisibility(@IdRes int viewId, int visibility) {
            params.mVisibility.put(viewId, visibility);
            return this;
        }

        public Builder fullWidth() {
            params.mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder fullHeight() {
            params.mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /**
         * Always pins the dialog to the bottom; the slide-in animation style is set only when
         * isAnimation is true, otherwise any earlier animation stays.
         */
        public Builder formBottom(boolean isAnimation) {
            if (isAnimation) {
                params.mAnimations = R.style.dialog_from_bottom_anim;
            }
            params.mGravity = Gravity.BOTTOM;
            return this;
        }

        /**
         * Replaces any gravity set by formBottom, and formBottom replaces this one, depending on
         * call order.
         */
        public Builder forGravity(int gravity) {
            params.mGravity = gravity;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            params.mWidth = width;
            params.mHeight = height;
            return this;
        }

        public Builder addDefaultAnimation() {
            params.mAnimations = R.style.dialog_scale_anim;
            return this;
        }

        public Builder setAnimations(int styleAnimation) {
            params.mAnimations = styleAnimation;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.mCancelable = cancelable;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            params.mOnKeyListener = keyListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            params.mOnCancelListener = cancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            params.mOnDismissListener = dismissListener;
            return this;
        }

        /**
         * Every call makes a new dialog from the same params, so one builder can produce several
         * dialogs.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(params.mContext, params.mThemeResId);
            params.apply(dialog.alertController);
            dialog.setCancelable(params.mCancelable);
            // 设置触摸外部取消需要 Cancelable
            dialog.setCanceledOnTouchOutside(params.mCancelable);
            // set listener
            dialog.setOnCancelListener(params.mOnCancelListener);
            // Cancel and dismiss listeners are set even when null, while the key listener is set
            // only when one was given.
            dialog.setOnDismissListener(params.mOnDismissListener);
            if (params.mOnKeyListener != null) {
                dialog.setOnKeyListener(params.mOnKeyListener);
            }
            return dialog;
        }

        /**
         * Shortcut for create followed by show; the returned dialog is already showing.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
