/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.Conversation. The RongCloud SDK is served
 * by no package registry and its IM servers can't be reached here, so this plain class holds one
 * conversation of the stand-in's in-memory list: its type, target, title, portrait and unread count.
 */
package io.rong.imlib.model;

/**
 * One chat with a person or a group, as the message tab lists it.
 */
public class Conversation {

    /**
     * The kinds of chat the app opens. The conversation URI carries the name in lower case.
     */
    public enum ConversationType {
        PRIVATE,
        GROUP
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    /**
     * The portrait address of the person or group, or null when none is known.
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
