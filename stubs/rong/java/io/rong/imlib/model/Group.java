/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.Group. The RongCloud SDK is served by no
 * package registry and its IM servers can't be reached here, so this plain class holds the values
 * the app passes: the group id, its name and its portrait.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * One IM group as the chat screens show it: id, name and portrait.
 */
public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
