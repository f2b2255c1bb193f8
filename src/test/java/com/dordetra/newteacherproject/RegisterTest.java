/*
 * Drives registration from the login screen. It covers phone and SMS code, the account form, and
 * the school-joining screen, whose school and class pickers hand results back to it. It also
 * covers applying to bring in a new school, rebuilding the school step, and a double confirm in
 * the class picker. type, smsCode, pressWithCode and pressDialog are static because PasswordTest
 * uses them too. A picker's result is delivered by hand with receiveResult, using the intent
 * peeked when the picker started. Each registering test uses its own phone number, and assertions
 * read the stub server's tables directly.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.jsondata.request.RegisterRequest;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.register.ChooseClassActivity;
import com.dordetra.newteacherproject.ui.activity.register.ChooseSchoolActivity;
import com.dordetra.newteacherproject.ui.activity.register.FinishRegisterSchoolActivity;
import com.dordetra.newteacherproject.ui.activity.register.RegisterActivity;
import com.dordetra.newteacherproject.ui.activity.register.RegisterSchoolActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a teacher (SMS code, account, school and classes); apply to bring a school in. */
public class RegisterTest extends AppTestCase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code and returns the one the server sent to the phone. */
    static String smsCode(View getCode, String phone) {
        getCode.performClick();
        // Waits for the first sms row, then takes the last one for the phone, so the newest code
        // is used when the number has received several.
        waitFor(() -> server.store().find("sms", "phone", phone) != null);
        List<JsonObject> sent = server.store().where("sms", "phone", phone);
        return Store.str(sent.get(sent.size() - 1), "msg");
    }

    /** Presses the button until the screen has the code's reply (before that it says 验证码错误). */
    static void pressWithCode(View button) {
        waitFor(() -> {
            // Clears the toast record before each press. A press that shows no toast then ends the
            // loop, rather than leaving an older wrong-code toast in place.
            ShadowToast.reset();
            button.performClick();
            return !"验证码错误".equals(latestToast());
        });
    }

    /** Presses the sure button of the dialog on screen, checking its message. */
    static void pressDialog(String message) {
        // Waits for the newest dialog to be showing with a sure button, so a dialog without that
        // button is not taken.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked before pressing, so a different dialog fails the test instead of
        // being dismissed.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.text_dialog_base_content)).getText().toString());
        dialog.findViewById(R.id.text_dialog_base_sure).performClick();
    }

    /** Registers a new teacher from the login screen up to the screen that joins a school. */
    private FinishRegisterSchoolActivity register(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_login_register_acount).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.edit_register_input_phone, phone);
        type(register, R.id.edit_register_input_code, smsCode(register.findViewById(R.id.text_register_get_code), phone));
        type(register, R.id.edit_register_input_password, "654321");
        type(register, R.id.edit_register_input_name, "赵老师");
        // The code is retried until accepted, and the success dialog is confirmed before the
        // joining screen opens.
        pressWithCode(register.findViewById(R.id.btn_register_next));
        pressDialog("注册成功");
        return next(FinishRegisterSchoolActivity.class);
    }

    @Test
    public void registerATeacherAndJoinASchoolAndClasses() {
        String phone = "13711110001";
        FinishRegisterSchoolActivity finish = register(phone);
        JsonObject teacher = server.store().find("teachers", "phone", phone);
        assertEquals("赵老师", Store.str(teacher, "name"));
        assertEquals("654321", Store.str(teacher, "password"));

        // Classes can be chosen only after a school, so pressing the classes entry first gives a
        // toast.
        finish.findViewById(R.id.text_activity_register_choose_classes).performClick();
        assertEquals("请先选择学校", latestToast());
        finish.findViewById(R.id.text_activity_register_choose_school).performClick();
        // The intent is peeked rather than taken, so next can still open the picker, and the same
        // request can later be handed back with its result.
        Intent request = shadowOf(finish).peekNextStartedActivityForResult().intent;
        ChooseSchoolActivity school = next(ChooseSchoolActivity.class);
        RecyclerView schools = school.findViewById(R.id.recyclerView_register_choose_school_list);
        waitFor(() -> schools.getChildCount() > 0);
        // The last school: joining it leaves the seeded school's contacts as other tests expect.
        schools.getChildAt(schools.getChildCount() - 1).performClick();
        assertTrue(school.isFinishing());
        // The picker's result code and intent are delivered to the joining screen, as
        // onActivityResult would receive them.
        shadowOf(finish).receiveResult(request, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());

        // Confirming before any class is chosen is refused with this toast.
        finish.findViewById(R.id.button_activity_register_sure).performClick();
        assertEquals("请选择学校", latestToast());
        finish.findViewById(R.id.text_activity_register_choose_classes).performClick();
        request = shadowOf(finish).peekNextStartedActivityForResult().intent;
        ChooseClassActivity classes = next(ChooseClassActivity.class);
        RecyclerView rows = classes.findViewById(R.id.recyclerView_register_choose_class_list);
        waitFor(() -> rows.getChildCount() > 0);
        // Confirming the picker with no box ticked is refused; the expected toast starts with a
        // space.
        classes.findViewById(R.id.text_base_title_right).performClick();
        assertEquals(" 请选择班级", latestToast());
        // Ticks the first class row.
        rows.getChildAt(0).findViewById(R.id.box_item_choose_class_name).performClick();
        classes.findViewById(R.id.text_base_title_right).performClick();
        shadowOf(finish).receiveResult(request, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());

        finish.findViewById(R.id.button_activity_register_sure).performClick();
        pressDialog("申请已经提交，请等待校长审核");
        next(MainActivity.class);
        // The joined school is the last row of "schools", matching the last row clicked in the
        // list.
        List<JsonObject> seededSchools = server.store().table("schools");
        String schoolId = Store.str(seededSchools.get(seededSchools.size() - 1), "id");
        assertEquals(schoolId, Store.str(teacher, "schoolid"));
        // classid_str must hold the id of that school's first class, the one ticked.
        String classId = Store.str(server.store().where("classes", "schoolid", schoolId).get(0), "id");
        assertEquals(classId, Store.str(teacher, "classid_str"));
    }

    @Test
    public void registerRefusesAMissingOrWrongCodeAShortPasswordAndAKnownPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_login_register_acount).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        View button = register.findViewById(R.id.btn_register_next);
        type(register, R.id.edit_register_input_name, "赵老师");
        type(register, R.id.edit_register_input_password, "654321");
        button.performClick();
        assertEquals("请输入验证码", latestToast());
        type(register, R.id.edit_register_input_phone, PHONE);
        String code = smsCode(register.findViewById(R.id.text_register_get_code), PHONE);
        // The same sure-to-be-wrong code trick as in the reset test.
        type(register, R.id.edit_register_input_code, code.equals("0000") ? "1111" : "0000");
        button.performClick();
        assertEquals("验证码错误", latestToast());
        type(register, R.id.edit_register_input_code, code);
        type(register, R.id.edit_register_input_password, "123");
        // The short password is checked only after the code is accepted, so the press is retried
        // until the code passes.
        pressWithCode(button);
        assertEquals("密码不能小于6位", latestToast());
        type(register, R.id.edit_register_input_password, "654321");
        // PHONE already has an account, so the server refuses it and the toast is polled for.
        button.performClick();
        waitFor(() -> "该手机号已注册".equals(latestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void applyToBringASchoolIn() {
        String phone = "13711110002";
        FinishRegisterSchoolActivity finish = register(phone);
        // The school field of the joining screen opens the application screen.
        finish.findViewById(R.id.edit_title_choose_school_register).performClick();
        RegisterSchoolActivity apply = next(RegisterSchoolActivity.class);
        type(apply, R.id.edit_register_school_input_phone, phone);
        type(apply, R.id.edit_register_school_input_person_name, "赵老师");
        // Phone and name are filled but the school name is not, so the empty-name check fires.
        apply.findViewById(R.id.btn_register_school).performClick();
        assertEquals("学校名字不能为空", latestToast());
        type(apply, R.id.edit_register_school_input_school_name, "新城实验小学");
        apply.findViewById(R.id.btn_register_school).performClick();
        pressDialog("申请成功,客服将会与您取得联系");
        // The application is stored under the applicant's phone, with the typed school name and
        // person name.
        JsonObject application = server.store().find("school_applications", "phone", phone);
        assertEquals("新城实验小学", Store.str(application, "schoolname"));
        assertEquals("赵老师", Store.str(application, "name"));
        next(MainActivity.class);
    }

    @Test
    public void theSchoolStepKeepsTheRegistrationAfterTheProcessIsKilled() throws ReflectiveOperationException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the school step directly with a registration and teacher id "999", skipping the
        // account form.
        FinishRegisterSchoolActivity.jumpTo(login, new RegisterRequest("13711110003", "654321", "游客", "游客", "赵老师", "男"), "999");
        // Rebuilt as after process death, with the fields registerRequest and teacherId handed to
        // recreated.
        FinishRegisterSchoolActivity finish = recreated(FinishRegisterSchoolActivity.class, "registerRequest", "teacherId").get();
        // teacherId is a static field, so after the rebuild it must again hold the id passed to
        // jumpTo.
        assertEquals("999", ReflectionHelpers.getStaticField(FinishRegisterSchoolActivity.class, "teacherId"));
        finish.findViewById(R.id.button_activity_register_sure).performClick();
        assertEquals("请选择学校", latestToast());
    }

    @Test
    public void confirmingTheClassesTwiceHandsBackEachTickedClassOnce() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Two classes, ids 11 and 12, are parsed from JSON and handed to the picker through
        // jumpTo.
        List<SchoolList.DataBean.ClassArrBean> beans = new Gson().fromJson(
                "[{\"id\":\"11\",\"name\":\"一年级1班\"},{\"id\":\"12\",\"name\":\"一年级2班\"}]",
                new TypeToken<List<SchoolList.DataBean.ClassArrBean>>() {}.getType());
        ChooseClassActivity.jumpTo(caller, 1, beans);
        ChooseClassActivity classes = next(ChooseClassActivity.class);
        RecyclerView rows = classes.findViewById(R.id.recyclerView_register_choose_class_list);
        // Only the second row, id 12, is ticked.
        row(rows, 1).findViewById(R.id.box_item_choose_class_name).performClick();
        // A double tap on 确认, before the screen has gone.
        classes.findViewById(R.id.text_base_title_right).performClick();
        classes.findViewById(R.id.text_base_title_right).performClick();
        // The ticked classes come back as a parcelable list under "classes" inside the
        // "classBundle" extra.
        Bundle bundle = shadowOf(classes).getResultIntent().getBundleExtra("classBundle");
        List<SchoolList.DataBean.ClassArrBean> chosen = bundle.getParcelableArrayList("classes");
        // Exactly one entry, 12, means the second confirm neither repeated the ticked class nor
        // added the unticked one.
        assertEquals(1, chosen.size());
        assertEquals("12", chosen.get(0).getId());
    }
}
