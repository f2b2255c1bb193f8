/*
 * Stand-in for a push service's device registration (the Umeng push SDK behind the app's
 * umengpush.UmengPushAgent). That SDK is served by no package registry and its push servers can't
 * be reached here, so instead of registering with them this class hands out a device token of its
 * own: a random UUID made on the first registration and kept in the app's SharedPreferences, so the
 * device keeps the same token from one start to the next. The result is delivered on the main
 * looper, after register returns, as the SDK's is.
 */
package standin.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registers this device for push and hands back its device token.
 */
public final class PushRegistration {
    private static final String PREFS = "push_registration";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private PushRegistration() {
    }

    /**
     * The token is made once and kept; callback.onFailure is called when it can't be kept.
     */
    public static void register(Context context, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String token = prefs.getString(KEY_DEVICE_TOKEN, null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    if (!prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit()) {
                        callback.onFailure("the device token could not be stored");
                        return;
                    }
                }
                callback.onSuccess(token);
            }
        });
    }

    /**
     * The outcome of register.
     */
    public interface Callback {

        void onSuccess(String deviceToken);

        void onFailure(String message);
    }
}
