/*
 * Wraps the RongIM chat SDK behind one lazily created instance. initRongIM must run before
 * connect. connect reads the stored user's token and opens the connection. On success it sets a
 * global flag and registers the user as the current chat identity. loginOut logs out, disconnects,
 * and clears private and group conversations.
 */
package com.dordetra.newteacherproject.rongyun;

import android.net.Uri;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongManager {
    private static RongManager instance;

    public static RongManager getInstance() {
        if (instance == null) {
            synchronized (RongManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new RongManager();
                }
            }
        }
        return instance;
    }

    public void initRongIM() {
        RongIM.init(BaseApplication.getContext());
    }

    //连接服务器，
    public void connect() {
        // The token comes from the locally stored user, so connect is only meaningful after that
        // user has been saved.
        final UserInfo user = UserInfoHelper.getUserInfo();
        String imToken = user.getToken();
        RongIM.connect(imToken, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                LogUtil.d("","");
            }

            @Override
            public void onSuccess(String userId) {
                // A global flag that other code can read to tell that the chat connection
                // succeeded.
                AppConfig.RONGTAG = true;
                if(RongIM.getInstance() != null){
                    // The chat identity is "teacher_" plus the user id, for example id 42 becomes
                    // "teacher_42"; name and logo URI are shown to other participants.
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo("teacher_"+user.getId(),
                            user.getName(), Uri.parse(user.getLogo())));
                }

                // Attaches the current user info set above to outgoing messages, so receivers can
                // show sender name and avatar.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d("","");
            }
        });
    }

    public void loginOut(){
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // Clearing both conversation types removes private and group chat history left by the
        // logged-out user.
        RongIMClient.getInstance().clearConversations(Conversation.ConversationType.PRIVATE);
        RongIMClient.getInstance().clearConversations(Conversation.ConversationType.GROUP);

    }
}
