// Stand-in for the Hyphenate EaseUI kit's conversation list: the signed-in account's conversations
// on the in-process chat service, each with its last message; a click hands the conversation on.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);

        void saveId(String id);
    }

    private EaseConversationListItemClickListener itemClickListener;
    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onListItemClicked(conversations.get(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the conversations from the chat service. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        // Rows keep the order getAllConversations gives; EaseUI sorts them by last message time,
        // newest first.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations());
        adapter.clear();
        for (EMConversation conversation : conversations) {
            EMMessage last = conversation.getLastMessage();
            // A row is just the id and the last message's text; EaseUI also shows avatar, time and
            // unread count.
            adapter.add(conversation.conversationId() + (last == null ? "" : "\n" + last.getText()));
        }
    }
}
