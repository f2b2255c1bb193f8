/*
 * Stand-in for the RongCloud IM SDK's io.rong.imkit.RongIM. The RongCloud SDK is served by no
 * package registry and its IM servers can't be reached here, so this class keeps in memory what the
 * kit would: the user and group info providers with their caches, the current user, and (through
 * RongIMClient) the connection and the conversations. Instead of the kit's own chat screen, a chat
 * opens the app's ConversationActivity through the conversation URI
 * rong://<package>/conversation/<type in lower case>?targetId=<id>&title=<title>, which the app's
 * manifest routes to it.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Entry point of the IM kit: set-up, connection, who is who, and opening a chat.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static GroupUserInfoProvider groupUserInfoProvider;
    private static boolean cacheGroupUserInfo;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, Group> groupInfoCache = new HashMap<>();
    /**
     * Keyed by group id and user id joined with a line break.
     */
    private final Map<String, GroupUserInfo> groupUserInfoCache = new HashMap<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /**
     * The provider is asked for a user that is not cached, or for every lookup when isCacheUserInfo
     * is false.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider,
            boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        cacheGroupUserInfo = isCacheGroupUserInfo;
    }

    /**
     * The signed-in user, also cached under its id.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
        synchronized (this) {
            currentUserInfo = userInfo;
        }
        refreshUserInfoCache(userInfo);
    }

    /**
     * Whether outgoing messages carry the current user's info.
     */
    public synchronized void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /**
     * Signs out of IM; the signed-in user is forgotten.
     */
    public void logout() {
        synchronized (this) {
            currentUserInfo = null;
        }
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public int getUnreadCount(Conversation.ConversationType type) {
        return RongIMClient.getInstance().getUnreadCount(type);
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            groupInfoCache.put(group.getId(), group);
        }
    }

    public synchronized void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        if (groupUserInfo != null) {
            groupUserInfoCache.put(groupUserInfo.getGroupId() + "\n" + groupUserInfo.getUserId(),
                    groupUserInfo);
        }
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        RongIMClient.getInstance().getNotificationQuietHours(callback);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes,
            RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(callback);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /**
     * Opens the chat with targetId in the app's conversation screen. The conversation joins the
     * list (or moves to its top) with its unread messages read; a missing title or portrait is
     * taken from the user or group info.
     *
     * @throws IllegalArgumentException when context or type is null or targetId is empty
     */
    public void startConversation(Context context, Conversation.ConversationType type,
            String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException("context, type and targetId are required");
        }
        String name = null;
        Uri portrait = null;
        if (type == Conversation.ConversationType.GROUP) {
            Group group = findGroup(targetId);
            if (group != null) {
                name = group.getName();
                portrait = group.getPortraitUri();
            }
        } else {
            UserInfo userInfo = findUserInfo(targetId);
            if (userInfo != null) {
                name = userInfo.getName();
                portrait = userInfo.getPortraitUri();
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = name == null ? "" : name;
        }
        RongIMClient.getInstance().openConversation(type, targetId, title,
                portrait == null ? null : portrait.toString());

        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From the cache, else from the provider (whose answer is cached when caching is on).
     */
    private UserInfo findUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null && (cacheUserInfo || userInfoProvider == null)) {
                return cached;
            }
            provider = userInfoProvider;
        }
        if (provider == null) {
            return null;
        }
        UserInfo userInfo = provider.getUserInfo(userId);
        synchronized (this) {
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
            return userInfo != null ? userInfo : userInfoCache.get(userId);
        }
    }

    private Group findGroup(String groupId) {
        GroupInfoProvider provider;
        synchronized (this) {
            Group cached = groupInfoCache.get(groupId);
            if (cached != null && (cacheGroupInfo || groupInfoProvider == null)) {
                return cached;
            }
            provider = groupInfoProvider;
        }
        if (provider == null) {
            return null;
        }
        Group group = provider.getGroupInfo(groupId);
        synchronized (this) {
            if (group != null && cacheGroupInfo) {
                groupInfoCache.put(groupId, group);
            }
            return group != null ? group : groupInfoCache.get(groupId);
        }
    }

    /**
     * Answers who a user id is.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * Answers what a group id is.
     */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /**
     * Answers what a member is called inside a group.
     */
    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }
}
