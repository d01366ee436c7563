// Stand-in for the Hyphenate (EaseMob) IM SDK's EMClient: a chat service inside the app's process.
// Accounts, conversations and messages live in memory; login answers on a worker thread, code 204
// for an account that was never created.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static final int USER_NOT_FOUND = 204;
    private static final int INVALID_PASSWORD = 202;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    /** owner account -> peer account -> conversation */
    private final Map<String, Map<String, EMConversation>> boxes = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ChatManager chatManager = new ChatManager();
    private final GroupManager groupManager = new GroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccount(String user, String pwd) throws HyphenateException {
        if (accounts.containsKey(user)) {
            throw new HyphenateException("用户已存在：" + user);
        }
        accounts.put(user, pwd);
    }

    public void login(String user, String pwd, EMCallBack callBack) {
        worker.execute(() -> {
            String password;
            synchronized (this) {
                password = accounts.get(user);
            }
            if (password == null) {
                callBack.onError(USER_NOT_FOUND, "用户不存在");
            } else if (!password.equals(pwd)) {
                callBack.onError(INVALID_PASSWORD, "密码错误");
            } else {
                currentUser = user;
                callBack.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    private synchronized EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> box = boxes.get(owner);
        if (box == null) {
            box = new LinkedHashMap<>();
            boxes.put(owner, box);
        }
        EMConversation conversation = box.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            box.put(peer, conversation);
        }
        return conversation;
    }

    public class ChatManager {
        private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

        public void addMessageListener(EMMessageListener listener) {
            listeners.add(listener);
        }

        public void removeMessageListener(EMMessageListener listener) {
            listeners.remove(listener);
        }

        /** Conversations are kept in memory, so there is nothing to load. */
        public void loadAllConversations() {
        }

        /** The signed-in account's conversations with the peer; created when first asked for. */
        public EMConversation getConversation(String peer) {
            return conversation(currentUser, peer);
        }

        /** The signed-in account's conversations, oldest first. */
        public List<EMConversation> getAllConversations() {
            synchronized (EMClient.this) {
                Map<String, EMConversation> box = boxes.get(currentUser);
                return box == null ? Collections.emptyList() : new ArrayList<>(box.values());
            }
        }

        /**
         * Puts the message into the sender's conversation with the peer and into the peer's
         * conversation with the sender; the listeners hear of it as delivered.
         */
        public void sendMessage(EMMessage message) {
            conversation(message.getFrom(), message.getTo()).add(message);
            if (!message.getTo().equals(message.getFrom())) {
                conversation(message.getTo(), message.getFrom()).add(message);
            }
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageDelivered(list);
            }
        }
    }

    public static class GroupManager {
        /** The app has no groups and the service keeps everything in memory: nothing to load. */
        public void loadAllGroups() {
        }
    }
}
