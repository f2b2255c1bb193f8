package com.dordetra.newteacherproject.umengpush;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.presenter.ResetUmengTokenPresenter;
import com.dordetra.newteacherproject.presenter.contract.ResetUmengTokenContrat;
import com.dordetra.newteacherproject.utils.LogUtil;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import standin.push.PushRegistration;

/**
 * Push set-up. Registers the device for push and hands its device token to the app: the token is
 * kept under SharePreTag.UMENGTOKEN, given to the listener, and sent to the server when it differs
 * from the kept one while a user is stored (a later login sends it anyway).
 */
public class UmengPushAgent implements ResetUmengTokenContrat.View {
    private static final String TAG = "UmengPushAgent";

    /**
     * Null until registration has handed a token.
     */
    private static String umengToken;
    private static OnGetUmengDeviceTokenLister umengTokenLister;

    public void initPush(final Context context) {
        PushRegistration.register(context, new PushRegistration.Callback() {
            @Override
            public void onSuccess(String deviceToken) {
                umengToken = deviceToken;
                String keptToken = SharedPreferencesUtils.getString(SharePreTag.UMENGTOKEN);
                SharedPreferencesUtils.putString(SharePreTag.UMENGTOKEN, deviceToken);
                if (!TextUtils.equals(keptToken, deviceToken)
                        && UserInfoHelper.getUserInfo() != null) {
                    new ResetUmengTokenPresenter(UmengPushAgent.this)
                            .resetUmengToken(context, deviceToken);
                }
                if (umengTokenLister != null) {
                    umengTokenLister.getUmengSuccess(deviceToken);
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtil.d(TAG, message);
                if (umengTokenLister != null) {
                    umengTokenLister.getUmengFailure(message);
                }
            }
        });
    }

    /**
     * The device token, or null while registration has not handed one yet.
     */
    public static String getUmengToken() {
        return umengToken;
    }

    /**
     * A listener set after the token has arrived hears it at once.
     */
    public static void setUmengTokenlister(OnGetUmengDeviceTokenLister lister) {
        umengTokenLister = lister;
        if (lister != null && umengToken != null) {
            lister.getUmengSuccess(umengToken);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        LogUtil.d(TAG, "token not sent: " + message);
    }

    @Override
    public void showResetSucess() {
        LogUtil.d(TAG, "token sent");
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void tokenErro() {
    }

    /**
     * Hears the outcome of push registration.
     */
    public interface OnGetUmengDeviceTokenLister {

        void getUmengSuccess(String deviceToken);

        void getUmengFailure(String message);
    }
}
