/*
 * Checks what logging in stores and starts: the user, the user's classes, the school logo,
 * teachers, parents and the IM connection. It also checks that the "my" tab shows MyFragment, and
 * how the login screen refuses bad input. One test edits the server's stored teacher to drop the
 * logo and restores it in finally.
 */
package com.dordetra.newteacherproject;

import android.support.v4.app.Fragment;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.fragment.MyFragment;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, save the user and classes, the school logo, the contacts, connect IM, open the tabs. */
public class LoginTest extends AppTestCase {

    @Test
    public void loginSavesTheUserAndOpensTheMainTabs() {
        MainActivity main = login(PHONE);
        UserInfo user = UserInfoHelper.getUserInfo();
        assertEquals("王老师", user.getName());
        assertFalse(user.getSign().isEmpty());
        assertEquals(2, ClassInfoHelper.getAllClassesByPhone(PHONE).size());
        // These are filled by follow-up calls made after login, so they are polled together and
        // not checked once.
        waitFor(() -> !SharedPreferencesUtils.getString(SharePreTag.SchoolLOGO).isEmpty()
                && !TeacherInfoHelper.getAllTeacher(PHONE).isEmpty()
                && !InfoParentHelper.getAllParentByClassid("11").isEmpty()
                && RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

        showTab(main, R.id.home_radio_button_bottom_my);
        Fragment shown = null;
        // Of the fragments in the content container, the last one that is not hidden wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.layout_fragment_content && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        assertTrue(shown instanceof MyFragment);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is reported before the phone is checked, and an empty phone next. Both
        // checks are local, so the toast can be read at once.
        typeLogin(login, PHONE, "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.InputPassword), latestToast());
        typeLogin(login, "", PASSWORD);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.InputPhone), latestToast());
        typeLogin(login, PHONE, "wrong");
        // A wrong password is refused by the server, so its toast arrives asynchronously.
        waitFor(() -> "密码错误".equals(latestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTeacherWithoutHeadLogsInWithTheDefaultHead() {
        JsonObject me = server.store().find("teachers", "phone", PHONE);
        // The teacher object returned by find is edited in place, and finally puts the logo back
        // whatever the outcome, so other tests see the same data.
        JsonElement logo = me.remove("logo");
        try {
            login(PHONE);
            assertEquals(AppConfig.defaultHead, UserInfoHelper.getUserInfo().getLogo());
        } finally {
            me.add("logo", logo);
        }
    }

    @Test
    public void withoutAStoredUserThereIsNoIdOrSign() {
        // No login has run in this test, so every getter reports null.
        assertNull(UserInfoHelper.getUserInfo());
        assertNull(UserInfoHelper.getUserId());
        assertNull(UserInfoHelper.getUserSign());
    }
}
