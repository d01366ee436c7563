// Stand-in for the Hyphenate EaseUI kit's chat screen: one-to-one chat with the peer named by the
// EXTRA_USER_ID argument, on the in-process chat service. Views are built in code: the messages,
// a text field and a send button.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.List;

public class EaseChatFragment extends Fragment {
    private String peer;
    private ArrayAdapter<String> adapter;

    private final EMMessageListener listener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        peer = requireArguments().getString(EaseConstant.EXTRA_USER_ID);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout bar = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            EMClient client = EMClient.getInstance();
            client.chatManager().sendMessage(new EMMessage(client.getCurrentUser(), peer, text));
            input.setText("");
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(listener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(listener);
    }

    private void refresh() {
        requireActivity().runOnUiThread(() -> {
            adapter.clear();
            String me = EMClient.getInstance().getCurrentUser();
            for (EMMessage message : EMClient.getInstance().chatManager().getConversation(peer).getAllMessages()) {
                // Each message becomes one plain text row, with the signed-in account's own shown
                // as 我, whereas EaseUI's chat screen draws bubbles with avatars and also shows
                // pictures, voice and other message types.
                adapter.add((TextUtils.equals(message.getFrom(), me) ? "我" : message.getFrom()) + "：" + message.getText());
            }
        });
    }
}
