/*
 * Shows a searchable contact list and sends an SMS invitation to a chosen contact after the user
 * confirms. InviteContactsActivityViewModel owns the data: its LiveData refills contactsList,
 * which the adapter was given, and the search box asks the view model to search or reload. A
 * confirmed send posts the phone number, then asks the view model to filter contacts and shows
 * either a reward dialog with the returned amount or the server message.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ContactsAdapter;
import pelvaro.feirui.com.pelvaro.bean.MountOfTRDBean;
import pelvaro.feirui.com.pelvaro.entity.Contacts;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.view.ShareSuccessDialog;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import pelvaro.feirui.com.pelvaro.viewModel.InviteContactsActivityViewModel;

public class InviteContactsActivity extends BaseActivity {
    private View vBack;
    private EditText edtSearch;
    /**
     * The same list instance is handed to the adapter, and the observer clears and refills it in
     * place rather than assigning a new list.
     */
    private List<Contacts> contactsList = new ArrayList<>();
    private ContactsAdapter adapter;
    private WarmPromptDialog dialog;
    InviteContactsActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contacts);
        initViews();
        setListeners();
        // initData runs after setListeners, so mViewModel is still null while the listeners are
        // attached; they read it only later, on user input.
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        edtSearch = findViewById(R.id.edt_search);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, LinearLayout.VERTICAL,
                R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(manager);
        adapter = new ContactsAdapter(this, contactsList);
        rv.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());
        adapter.setOnSendClickListener(phone -> {
            // dialog is a field so the confirm callback can close the dialog created for this tap;
            // a new one is built on every send tap, and the SMS is sent only after confirm.
            dialog = new WarmPromptDialog(InviteContactsActivity.this, R.style.BottomDialog,
                    getString(R.string.warm_prompt), "确定发送短信给当前联系人", () -> {
                dialog.dismiss();
                sendInvitation(phone);
            });
            dialog.show();
        });
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Runs the search with the trimmed text and consumes the key on an Enter key-down, or
            // when the key code equals the search or done action value; other keys pass through.
            if (keyCode == EditorInfo.IME_ACTION_SEARCH ||
                    keyCode == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                mViewModel.searchContacts(edtSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reacts at once: clearing the box reloads the full list with a null
                // argument, and any other text is searched untrimmed, so typing "an" runs two
                // searches, for "a" then "an".
                if (TextUtils.isEmpty(s)) {
                    mViewModel.loadContacts(InviteContactsActivity.this, null);
                } else {
                    mViewModel.searchContacts(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(InviteContactsActivityViewModel.class);
        mViewModel.getContacts(this).observe(this, contacts -> {
            // A null emission empties the list rather than keeping the old rows, and
            // notifyDataSetChanged redraws every row after each update.
            contactsList.clear();
            if (contacts != null) {
                contactsList.addAll(contacts);
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void sendInvitation(String phone) {
        FormBody body = new FormBody.Builder().add("contacts_phone", phone).build();
        OkHttpUtil.doPost(UrlUtil.SEND_INVITATION, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    MountOfTRDBean mountOfTRDBean = new Gson().fromJson(response.body().string(), MountOfTRDBean.class);
                    // The body is parsed in the callback, but filtering and dialogs run on the
                    // main thread; the list is filtered whether or not the server reports code
                    // 200.
                    runOnUiThread(() -> {
                        mViewModel.filterContacts();
                        if (mountOfTRDBean.getCode() == 200) {
                            new ShareSuccessDialog(InviteContactsActivity.this, R.style.BottomDialog, mountOfTRDBean.getInfor().getAmount()).show();
                        } else {
                            ToastUtil.showNonRedundantShortToast(InviteContactsActivity.this, mountOfTRDBean.getMsg());
                        }
                    });
                }
            }
        });
    }
}
