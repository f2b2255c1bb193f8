/*
 * Stand-in for the RongCloud IM SDK's io.rong.imkit.model.GroupUserInfo. The RongCloud SDK is
 * served by no package registry and its IM servers can't be reached here, so this plain class holds
 * the values the app passes: a member's nickname inside one group.
 */
package io.rong.imkit.model;

/**
 * The name one user goes by inside one group.
 */
public class GroupUserInfo {
    private String groupId;
    private String userId;
    private String nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
