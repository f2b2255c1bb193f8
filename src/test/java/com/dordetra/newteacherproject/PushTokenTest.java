/*
 * Checks that a device token from push registration reaches the app's preferences, UmengPushAgent
 * and the signed-in teacher's stored "device_tokens". It also checks that re-registering the same
 * token does not send it again, and that the token presenter reports success once. Because the
 * tests write to the teacher record, remember and restore save and put back its token field around
 * each test.
 */
package com.dordetra.newteacherproject;

import android.content.Context;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.presenter.ResetUmengTokenPresenter;
import com.dordetra.newteacherproject.presenter.contract.ResetUmengTokenContrat;
import com.dordetra.newteacherproject.umengpush.UmengPushAgent;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A device token from push registration is kept and sent to the server for the signed-in user. */
public class PushTokenTest extends AppTestCase {

    private JsonObject me;
    private String before;

    @Before
    public void remember() {
        me = server.store().find("teachers", "phone", PHONE);
        // null marks an absent field, so restore removes the field rather than storing a value.
        before = me.has("device_tokens") ? me.get("device_tokens").getAsString() : null;
    }

    @After
    public void restore() {
        // Removing rather than writing keeps the record's shape as it was before the test.
        if (before == null) {
            me.remove("device_tokens");
        } else {
            me.addProperty("device_tokens", before);
        }
    }

    @Test
    public void aNewDeviceTokenIsKeptAndSent() {
        login(PHONE);
        // System.nanoTime makes the token differ from any token kept by an earlier run.
        String token = registerWith("token" + System.nanoTime());
        waitFor(() -> me.has("device_tokens") && token.equals(me.get("device_tokens").getAsString()));
        assertEquals(token, SharedPreferencesUtils.getString(SharePreTag.UMENGTOKEN));
        assertEquals(token, UmengPushAgent.getUmengToken());
    }

    @Test
    public void theKeptTokenIsNotSentAgain() throws InterruptedException {
        login(PHONE);
        String token = registerWith("token" + System.nanoTime());
        waitFor(() -> token.equals(me.get("device_tokens").getAsString()));
        // The server copy is changed behind the app's back. If the same token were sent again,
        // this value would be overwritten.
        me.addProperty("device_tokens", "changed elsewhere");
        registerWith(token);
        // The wait, sleep and second wait give any send time to finish before the stored value is
        // checked.
        waitFor(() -> true);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("changed elsewhere", me.get("device_tokens").getAsString());
    }

    /** The push service hands this device the given token as the app starts it (BaseApplication). */
    private static String registerWith(String token) {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the token that the push service hands over under "push_registration", starts the
        // agent, then waits until the app has copied the token to its own preference.
        app.getSharedPreferences("push_registration", Context.MODE_PRIVATE).edit().putString("device_token", token).commit();
        new UmengPushAgent().initPush(app);
        waitFor(() -> token.equals(SharedPreferencesUtils.getString(SharePreTag.UMENGTOKEN)));
        return token;
    }

    /** A view of the given contract that records each call as "name" or "name:first argument". */
    static <T> T recorder(Class<T> view, List<String> calls) {
        return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
            // Proxy passes null args for a method with no parameters, so such a call is recorded
            // by its name alone, as in "showResetSucess".
            calls.add(args == null ? method.getName() : method.getName() + ":" + args[0]);
            // null is returned for every call, so only methods returning void or an object can be
            // recorded.
            return null;
        }));
    }

    @Test
    public void aSentTokenIsReportedOnce() {
        login(PHONE);
        List<String> calls = new ArrayList<>();
        new ResetUmengTokenPresenter(recorder(ResetUmengTokenContrat.View.class, calls))
                .resetUmengToken(RuntimeEnvironment.getApplication(), "token" + System.nanoTime());
        waitFor(() -> calls.contains("showResetSucess"));
        settle(300);
        // The settle lets any second report arrive, so the list must hold exactly the one success
        // call.
        assertEquals(Collections.singletonList("showResetSucess"), calls);
    }
}
