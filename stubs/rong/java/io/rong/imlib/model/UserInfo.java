/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.UserInfo. The RongCloud SDK is served by
 * no package registry and its IM servers can't be reached here, so this plain class holds the same
 * three values the app passes: the IM user id, the display name and the portrait.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * One IM user as the chat screens show it: id, name and portrait.
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
