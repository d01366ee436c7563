// Stand-in for the Hyphenate (EaseMob) IM SDK: the messages one account exchanged with one peer.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String peer;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String peer) {
        this.peer = peer;
    }

    /** The peer's account id. */
    public String conversationId() {
        return peer;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }
}
