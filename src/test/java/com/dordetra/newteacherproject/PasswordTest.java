/*
 * Covers password reset through the forgotten-password screens, and password change from the
 * account screen while logged in, against the stub server. Stored passwords are read straight from
 * the "teachers" table. Reset tests start at openForgotten, enter a phone and the SMS code fetched
 * with RegisterTest.smsCode, press next with pressWithCode, then set the new password. Some tests
 * write new passwords to the store, so restorePasswords puts PASSWORD back for both phones after
 * every test, letting later tests log in.
 */
package com.dordetra.newteacherproject;

import android.view.View;

import com.dordetra.newteacherproject.ui.activity.AccountActivity;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.password.ResetPassActivity;
import com.dordetra.newteacherproject.ui.activity.password.ResetPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static com.dordetra.newteacherproject.RegisterTest.pressDialog;
import static com.dordetra.newteacherproject.RegisterTest.pressWithCode;
import static com.dordetra.newteacherproject.RegisterTest.smsCode;
import static com.dordetra.newteacherproject.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password with an SMS code and a new password; change of password while logged in. */
public class PasswordTest extends AppTestCase {

    /**
     * A second teacher in the store, used by the reset tests, so the PHONE account is changed only
     * by the logged-in tests.
     */
    private static final String OTHER = "13800000002";

    @After
    public void restorePasswords() {
        // JUnit runs this even after a failed test, so a changed password does not carry into
        // later tests. addProperty replaces the stored value.
        server.store().find("teachers", "phone", PHONE).addProperty("password", PASSWORD);
        server.store().find("teachers", "phone", OTHER).addProperty("password", PASSWORD);
    }

    private static String password(String phone) {
        // Reads what the server saved rather than what was typed.
        return Store.str(server.store().find("teachers", "phone", phone), "password");
    }

    private static ResetPasswordActivity openForgotten() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_login_forget_password).performClick();
        return next(ResetPasswordActivity.class);
    }

    private static AccountActivity openAccount() {
        // Logs in as PHONE and opens the account screen from the my tab's account-safety entry.
        return fromMyTab(login(PHONE), R.id.text_fragment_my_account_safety, AccountActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ResetPasswordActivity reset = openForgotten();
        type(reset, R.id.edit_reset_password_input_phone, OTHER);
        // The code is requested for OTHER and read back from the server's sms table before it is
        // typed.
        type(reset, R.id.edit_reset_password_input_code, smsCode(reset.findViewById(R.id.text_reset_password_get_code), OTHER));
        // Retries until the reply is no longer the wrong-code toast, then moves on to the
        // new-password screen.
        pressWithCode(reset.findViewById(R.id.btn_reset_password_next));
        ResetPassActivity pass = next(ResetPassActivity.class);
        type(pass, R.id.edit_reset_password_input_pass, "abcdef");
        type(pass, R.id.edit_reset_password_input_repass, "abcdef");
        pass.findViewById(R.id.btn_reset_password_finish).performClick();
        // The success dialog must be confirmed before the login screen opens.
        pressDialog("密码修改成功，请重新登录");
        assertEquals("abcdef", password(OTHER));
        LoginActivity login = next(LoginActivity.class);
        // Reaching the main screen with the new password proves the server accepted it.
        typeLogin(login, OTHER, "abcdef");
        next(MainActivity.class);
    }

    @Test
    public void forgottenPasswordRefusesAWrongCodeOrPhoneAndABadNewPassword() {
        ResetPasswordActivity reset = openForgotten();
        View next = reset.findViewById(R.id.btn_reset_password_next);
        // With nothing filled in, the missing-code check comes first.
        next.performClick();
        assertEquals("请输入验证码", latestToast());
        type(reset, R.id.edit_reset_password_input_phone, "12345");
        // A five-digit phone is refused before any code is requested.
        reset.findViewById(R.id.text_reset_password_get_code).performClick();
        assertEquals("手机号码不合法", latestToast());
        type(reset, R.id.edit_reset_password_input_phone, "13899999999");
        String code = smsCode(reset.findViewById(R.id.text_reset_password_get_code), "13899999999");
        // Types a code certain to be wrong: 1111 when the real code is 0000, otherwise 0000.
        type(reset, R.id.edit_reset_password_input_code, code.equals("0000") ? "1111" : "0000");
        next.performClick();
        assertEquals("验证码错误", latestToast());
        // The code was sent to 13899999999, so the right code typed with a different phone is
        // refused as a wrong phone.
        type(reset, R.id.edit_reset_password_input_code, code);
        type(reset, R.id.edit_reset_password_input_phone, OTHER);
        pressWithCode(next);
        assertEquals("手机号码错误", latestToast());
        // Back on the phone the code was sent to, next goes through even though that phone has no
        // account. The unregistered phone is reported only when the new password is submitted.
        type(reset, R.id.edit_reset_password_input_phone, "13899999999");
        next.performClick();

        ResetPassActivity pass = next(ResetPassActivity.class);
        View finish = pass.findViewById(R.id.btn_reset_password_finish);
        type(pass, R.id.edit_reset_password_input_pass, "abcdef");
        // The repeat differs in its last letter, so the mismatch check fires.
        type(pass, R.id.edit_reset_password_input_repass, "abcdeg");
        finish.performClick();
        assertEquals("两次输入的密码不一致", latestToast());
        // Matching but three characters long, so the six-character minimum fires.
        type(pass, R.id.edit_reset_password_input_pass, "abc");
        type(pass, R.id.edit_reset_password_input_repass, "abc");
        finish.performClick();
        assertEquals("密码至少6位", latestToast());
        type(pass, R.id.edit_reset_password_input_pass, "abcdef");
        type(pass, R.id.edit_reset_password_input_repass, "abcdef");
        finish.performClick();
        // This refusal comes from the server, so the toast is polled for.
        waitFor(() -> "该手机号未注册".equals(latestToast()));
        // No further screen may start after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void passwordIsChangedWhileLoggedIn() {
        AccountActivity account = openAccount();
        type(account, R.id.edit_account_safe_oldpass, PASSWORD);
        type(account, R.id.edit_account_safe_newpass, "abcdef");
        type(account, R.id.edit_account_safe_repass, "abcdef");
        // The title bar's right-hand text saves the change.
        account.findViewById(R.id.text_base_title_right).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertEquals("abcdef", password(PHONE));
        // After a change the account screen closes and login opens, so the test logs in again with
        // the new password.
        assertTrue(account.isFinishing());
        typeLogin(login, PHONE, "abcdef");
        next(MainActivity.class);
    }

    @Test
    public void passwordChangeRefusesEmptySameOrMismatchedFields() {
        AccountActivity account = openAccount();
        View save = account.findViewById(R.id.text_base_title_right);
        // Fields are filled one at a time so each press trips the next check: empty old password,
        // then old equal to new, then a mismatched repeat.
        type(account, R.id.edit_account_safe_newpass, "abcdef");
        type(account, R.id.edit_account_safe_repass, "abcdef");
        save.performClick();
        assertEquals("旧密码不能为空", latestToast());
        type(account, R.id.edit_account_safe_oldpass, "abcdef");
        save.performClick();
        assertEquals("新旧密码不能相同", latestToast());
        type(account, R.id.edit_account_safe_oldpass, PASSWORD);
        type(account, R.id.edit_account_safe_repass, "abcdeg");
        save.performClick();
        assertEquals("两次输入的密码不一致", latestToast());
        // After all three refusals, the stored password is unchanged and no screen has started.
        assertEquals(PASSWORD, password(PHONE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedCodeRequestLetsTheCodeBeAskedForAgain() {
        ResetPasswordActivity reset = openForgotten();
        View getCode = reset.findViewById(R.id.text_reset_password_get_code);
        type(reset, R.id.edit_reset_password_input_phone, "12345");
        getCode.performClick();
        assertEquals("手机号码不合法", latestToast());
        // A locally refused request leaves the get-code view enabled, so the code can be asked for
        // again.
        assertTrue(getCode.isEnabled());
    }
}
