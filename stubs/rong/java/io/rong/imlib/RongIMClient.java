/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.RongIMClient. The RongCloud SDK is served by no
 * package registry and its IM servers can't be reached here, so this class keeps the IM state in
 * memory instead: the connection status and its listener, the conversation list with its unread
 * counts, and the notification quiet hours. A connect succeeds for any non-empty token. Callbacks
 * run on the main looper, as the SDK's do.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * The IM connection and the state held for the signed-in user.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;

    /**
     * Newest first: a conversation moves to the top each time it is opened.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /**
     * Raised by each connect and disconnect, so that a pending connect that has been overtaken
     * does not report.
     */
    private int connectAttempt;
    /**
     * Start time ("HH:mm:ss") of the quiet hours, or null when none are set.
     */
    private String quietStartTime;
    private int quietSpanMinutes;
    private Handler mainHandler;
    private boolean initialised;

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Must run once, at the app's start, before connect.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        synchronized (instance) {
            instance.initialised = true;
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * Connects with the user's IM token. The status goes to CONNECTING, then to CONNECTED with
     * onSuccess, or to TOKEN_INCORRECT with onTokenIncorrect when the token is empty; before init
     * onError is called with IPC_DISCONNECT. There is no server to turn the token into a user id,
     * so onSuccess is given the token itself.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        instance.connectWith(token, callback);
    }

    private void connectWith(final String token, final ConnectCallback callback) {
        final int attempt;
        synchronized (this) {
            attempt = ++connectAttempt;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(attempt)) {
                    return;
                }
                if (!isInitialised()) {
                    if (callback != null) {
                        callback.onError(ErrorCode.IPC_DISCONNECT);
                    }
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCurrent(attempt)) {
                            return;
                        }
                        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                        if (callback != null) {
                            callback.onSuccess(token);
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends the connection at the app's own request. The listener hears SIGN_OUT, not DISCONNECTED,
     * which is kept for a connection that is lost.
     */
    public void disconnect() {
        synchronized (this) {
            connectAttempt++;
        }
        post(new Runnable() {
            @Override
            public void run() {
                changeStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
            }
        });
    }

    /**
     * Signs out: the connection ends as with disconnect and the quiet hours, which belong to the
     * signed-in user, are dropped.
     */
    public void logout() {
        synchronized (this) {
            quietStartTime = null;
            quietSpanMinutes = 0;
        }
        disconnect();
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Removes every conversation of the given type, with its unread count.
     */
    public synchronized boolean clearConversations(Conversation.ConversationType type) {
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getConversationType() == type) {
                iterator.remove();
            }
        }
        return true;
    }

    /**
     * A copy of the conversations, newest first.
     */
    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /**
     * The sum of the unread counts of the conversations of the given type.
     */
    public synchronized int getUnreadCount(Conversation.ConversationType type) {
        int count = 0;
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type) {
                count += conversation.getUnreadMessageCount();
            }
        }
        return count;
    }

    /**
     * Records that a conversation is being opened: it is created when new, moved to the top, given
     * the title and portrait when they are known, and its messages count as read.
     */
    public synchronized Conversation openConversation(Conversation.ConversationType type,
            String targetId, String title, String portraitUrl) {
        Conversation found = null;
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getConversationType() == type
                    && TextUtils.equals(conversation.getTargetId(), targetId)) {
                found = conversation;
                iterator.remove();
                break;
            }
        }
        if (found == null) {
            found = new Conversation(type, targetId);
        }
        if (!TextUtils.isEmpty(title)) {
            found.setConversationTitle(title);
        }
        if (!TextUtils.isEmpty(portraitUrl)) {
            found.setPortraitUrl(portraitUrl);
        }
        found.setUnreadMessageCount(0);
        conversations.add(0, found);
        return found;
    }

    /**
     * Silences notifications for spanMinutes (1 to 1439) from startTime ("HH:mm:ss") each day. The
     * setting lives with the IM connection, so it fails while not connected.
     */
    public void setNotificationQuietHours(final String startTime, final int spanMinutes,
            final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = null;
                synchronized (RongIMClient.this) {
                    if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        error = ErrorCode.RC_NET_CHANNEL_INVALID;
                    } else if (!isTimeOfDay(startTime) || spanMinutes <= 0 || spanMinutes >= 1440) {
                        error = ErrorCode.PARAMETER_ERROR;
                    } else {
                        quietStartTime = startTime;
                        quietSpanMinutes = spanMinutes;
                    }
                }
                if (callback != null) {
                    if (error == null) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    /**
     * Ends the quiet hours. Fails while not connected.
     */
    public void removeNotificationQuietHours(final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                synchronized (RongIMClient.this) {
                    connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    if (connected) {
                        quietStartTime = null;
                        quietSpanMinutes = 0;
                    }
                }
                if (callback != null) {
                    if (connected) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                }
            }
        });
    }

    /**
     * Gives the start time and span of the quiet hours, or "" and 0 when none are set. Fails while
     * not connected.
     */
    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                String startTime;
                int spanMinutes;
                synchronized (RongIMClient.this) {
                    connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    startTime = quietStartTime == null ? "" : quietStartTime;
                    spanMinutes = quietStartTime == null ? 0 : quietSpanMinutes;
                }
                if (callback != null) {
                    if (connected) {
                        callback.onSuccess(startTime, spanMinutes);
                    } else {
                        callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                }
            }
        });
    }

    private static boolean isTimeOfDay(String time) {
        if (time == null || !time.matches("\\d{2}:\\d{2}:\\d{2}")) {
            return false;
        }
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) < 24 && Integer.parseInt(parts[1]) < 60
                && Integer.parseInt(parts[2]) < 60;
    }

    private synchronized boolean isInitialised() {
        return initialised;
    }

    private synchronized boolean isCurrent(int attempt) {
        return attempt == connectAttempt;
    }

    /**
     * Sets the status and tells the listener, only when the status really changes.
     */
    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
        }
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    private void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * Hears every change of the connection status.
     */
    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1),
            CONNECTED(0),
            CONNECTING(1),
            DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4),
            SIGN_OUT(12);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            /**
             * 0 means connected.
             */
            public int getValue() {
                return value;
            }
        }
    }

    /**
     * Why an IM call failed.
     */
    public enum ErrorCode {
        /**
         * The IM service was never started with init.
         */
        IPC_DISCONNECT,
        /**
         * There is no IM connection to carry the call.
         */
        RC_NET_CHANNEL_INVALID,
        /**
         * A value passed in is out of range or malformed.
         */
        PARAMETER_ERROR
    }

    /**
     * The outcome of connect.
     */
    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        /**
         * @param userId the IM user id the token stands for
         */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * The outcome of a call that returns nothing.
     */
    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * The outcome of getNotificationQuietHours.
     */
    public abstract static class GetNotificationQuietHoursCallback {

        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }
}
