/*
 * A DialogFragment that shows a bottom input bar and passes the trimmed text back through
 * SendBackListener. The caller supplies the hint and the listener through the two-argument
 * constructor. onCreateDialog builds a full-width dialog with no dimming behind it, wires the
 * field and the send button, and gives the field focus. An Enter key-down in the field triggers
 * the same send click, and text that is empty after trimming only shows a toast. Sending never
 * dismisses the fragment, so closing it is up to the listener or an outside tap.
 */
package pelvaro.feirui.com.pelvaro.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

public class KeyMapDialog extends DialogFragment {
    private String hint;
    private EditText inputDlg;
    private SendBackListener sendBackListener;

    public interface SendBackListener {
        void sendBack(String msg);
    }

    /**
     * The system uses this constructor when it recreates the fragment; on that path hint and
     * sendBackListener stay unset, so onCreate closes the bar.
     */
    public KeyMapDialog() {

    }

    @SuppressLint("ValidFragment")
    public KeyMapDialog(String tips, SendBackListener sendBackListener) {
        hint = tips;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the listener went with the old screen, so nothing could be sent.
        if (sendBackListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity when the dialog is
        // built.
        Dialog dlg = new Dialog(Objects.requireNonNull(getActivity()), R.style.inputDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dlgView = View.inflate(getActivity(), R.layout.comment_dialog_layout, null);
        dlg.setContentView(dlgView);
        dlg.setCanceledOnTouchOutside(true);
        Window win = dlg.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha =1.0f;
        // A dim amount of 0 leaves the screen behind the bar fully visible, and alpha 1.0 keeps
        // the bar itself opaque.
        lp.dimAmount = 0.0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        inputDlg = dlgView.findViewById(R.id.dialog_comment_content);
        inputDlg.setHint(hint);
        TextView send = dlgView.findViewById(R.id.dialog_comment_send);

        inputDlg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = inputDlg.getText().toString();
                // This only warns once the text reaches 200 characters or more. It does not
                // shorten or block the input, so longer text can still be sent.
                if (str.length() >= 200) {
                    ToastUtil.showNonRedundantShortToast(getActivity(), "评论字数不得超过200字");
                }
            }
        });

        inputDlg.setOnKeyListener((v, keyCode, event) -> {
            // With no event there is no action to check, so returning false lets other handlers
            // process the key.
            if (event == null)
                return false;
            // Acting on key-down only means one Enter press sends once instead of twice (down and
            // up). Returning true consumes the key, so no newline is inserted.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                send.performClick();
                return  true;
            } else {
                return false;
            }
        });

        send.setOnClickListener(v -> {
            // The same trim is used for the check and for the sent value. For example, "   " shows
            // the empty-input toast, and "  hi " sends "hi".
            if (TextUtils.isEmpty(inputDlg.getText().toString().trim()))
                Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_LONG).show();
            else
                sendBackListener.sendBack(inputDlg.getText().toString().trim());
        });

        // Making the field focusable in touch mode before requestFocus lets the field take focus
        // while the dialog opens.
        inputDlg.setFocusable(true);
        inputDlg.setFocusableInTouchMode(true);
        inputDlg.requestFocus();

        win.setWindowAnimations(R.style.CustomDialog);
        return dlg;
    }
}
