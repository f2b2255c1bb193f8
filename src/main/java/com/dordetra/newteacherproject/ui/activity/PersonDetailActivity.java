/*
 * Shows the profile of one parent or one teacher: avatar, name, sex icon, role and phone, plus a
 * child-info link for a parent or a class list for a teacher. The person arrives through jumpTo,
 * which keeps both objects and the launching context in static fields; initDate reads these and
 * onDestroy clears them. For a teacher, TeacherPresenter fetches details that come back through
 * showOneTeacherInfo. When the screen is opened from GroupDetailActivity, a button starts a RongIM
 * private chat with the person.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ClassesAdapter;
import com.dordetra.newteacherproject.jsondata.responce.Ateacher;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.TeacherPresenter;
import com.dordetra.newteacherproject.presenter.contract.TeacherContract;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupDetailActivity;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class PersonDetailActivity extends BaseActivity<TeacherPresenter> implements View.OnClickListener, TeacherContract.View {

    /**
     * Static, so it is shared by all instances and keeps its reference until the next jumpTo;
     * initView only checks its class.
     */
    private static Context mContext;
    private TextView name;
    private ImageView sex;
    private TextView type;
    private TextView phone;
    private ImageView head;
    private TextView child;
    private Button btnSendMsg;
    private TextView textClass;
    private ListView classes;
    /**
     * Static copies of the person, set by jumpTo. Wherever both are checked, a parent takes
     * priority over a teacher.
     */
    private static InfoParent infoParent;
    private static TeacherInfo infoTeacher;
    private PreviewDialog previewDialog;
    /**
     * Resolved avatar URL, reused by the preview dialog opened from the avatar.
     */
    private String headUrl;

    public static void jumpTo(Context context, InfoParent item, TeacherInfo teacher) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        // Also in the Intent, for a screen the system recreates after the process was killed.
        intent.putExtra("infoParent", item);
        intent.putExtra("infoTeacher", teacher);
        context.startActivity(intent);
        // A null argument leaves the previous static value in place rather than clearing it.
        // startActivity returns before the new screen is created, so these assignments are already
        // in place when its initDate reads them.
        if (item != null) {
            infoParent = item;
        }
        if (teacher != null) {
            infoTeacher = teacher;
        }
        mContext = context;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_detail;
    }

    @Override
    protected void initDate() {
        // The Intent extras are read only when both statics are null, for example after an earlier
        // instance's onDestroy cleared them.
        if (infoParent == null && infoTeacher == null) {
            infoParent = (InfoParent) getIntent().getSerializableExtra("infoParent");
            infoTeacher = (TeacherInfo) getIntent().getSerializableExtra("infoTeacher");
        }
        initTilte();
        initView();
        setViewData();

    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        if (infoParent != null) {
            setTitleMiddleText("家长详情");
        } else if (infoTeacher != null) {
            setTitleMiddleText("教师详情");
        } else {
            setTitleMiddleText("详情信息");
        }

        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    private void initView() {

        head = findViewById(R.id.img_activity_parent_user_head);
        name = findViewById(R.id.text_activity_parent_user_name);
        sex = findViewById(R.id.img_activity_parent_user_sex);
        type = findViewById(R.id.text_activity_parent_user_type);
        phone = findViewById(R.id.text_activity_parent_user_phone);
        child = findViewById(R.id.text_activity_parent_child_info);
        child.setOnClickListener(this);
        textClass = findViewById(R.id.text_activity_parent_class_info);
        classes = findViewById(R.id.list_classes);
        btnSendMsg = findViewById(R.id.btn_person_detail_sendmsg);
        btnSendMsg.setOnClickListener(this);
        // The send button appears only when the launching context was a GroupDetailActivity; from
        // any other screen it stays hidden.
        if (mContext instanceof GroupDetailActivity) {
            btnSendMsg.setVisibility(View.VISIBLE);
        } else {
            btnSendMsg.setVisibility(View.GONE);
        }
    }

    private void setViewData() {
        if (infoParent != null) {
            headUrl = infoParent.getLogo();
            // Relative logo paths get the file server prefix: "/upload/a.jpg" becomes
            // ApiConfig.FILE_URL + "/upload/a.jpg". Any value not starting with "/" is left
            // unchanged.
            if (headUrl.startsWith("/")) {
                headUrl = ApiConfig.FILE_URL + headUrl;
            }
            // Glide shows the default logo while loading and also when the load fails.
            Glide.with(this).load(headUrl).centerCrop().placeholder(R.drawable.icon_default_logo).
                    error(R.drawable.icon_default_logo).into(head);
            name.setText(infoParent.getName());
            // Sex is accepted as text or as a code: "男" or "0" shows the male icon, and "女" or "1"
            // shows the female icon. Any other value, including null, hides the icon, since
            // TextUtils.equals handles null.
            if (TextUtils.equals(infoParent.getSex(), "男") || TextUtils.equals(infoParent.getSex(), "0")) {
                sex.setImageResource(R.drawable.male);
                sex.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(infoParent.getSex(), "女") || TextUtils.equals(infoParent.getSex(), "1")) {
                sex.setImageResource(R.drawable.female);
                sex.setVisibility(View.VISIBLE);
            } else {
                sex.setVisibility(View.GONE);
            }
            type.setText("家长");
            phone.setText(infoParent.getPhone());
            child.setVisibility(View.VISIBLE);
            textClass.setVisibility(View.GONE);
            classes.setVisibility(View.GONE);
        } else if (infoTeacher != null) {
            headUrl = infoTeacher.getLogo();
            if (headUrl.startsWith("/")) {
                headUrl = ApiConfig.FILE_URL + headUrl;
            }
            Glide.with(this).load(headUrl).centerCrop().placeholder(R.drawable.icon_default_logo).
                    error(R.drawable.icon_default_logo).into(head);
            name.setText(infoTeacher.getName());
            if (TextUtils.equals(infoTeacher.getSex(), "男") || TextUtils.equals(infoTeacher.getSex(), "0")) {
                sex.setImageResource(R.drawable.male);
                sex.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(infoTeacher.getSex(), "女") || TextUtils.equals(infoTeacher.getSex(), "1")) {
                sex.setImageResource(R.drawable.female);
                sex.setVisibility(View.VISIBLE);
            } else {
                sex.setVisibility(View.GONE);
            }
            phone.setText(infoTeacher.getPhone());
            type.setText("教师");
            textClass.setVisibility(View.VISIBLE);
            child.setVisibility(View.GONE);
            classes.setVisibility(View.VISIBLE);
            // Only teachers trigger a request. The role text set above is a fallback that
            // showOneTeacherInfo may replace with the subject.
            mPresenter.getTeacherInfoByTeacherId(infoTeacher.getId());
        }
        // The listener is bound in both cases and reads headUrl when clicked.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewDialog = new PreviewDialog(PersonDetailActivity.this, R.style.AppVerDialog,headUrl);
                previewDialog.showDialog();
            }
        });

    }

    @Override
    protected TeacherPresenter onInitLogicImpl() {
        return new TeacherPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_person_detail_sendmsg:
                // Ids are prefixed by role, so parent 12 chats as "parent_12" and teacher 12 as
                // "teacher_12".
                String chatId = "";
                String chatName = "";
                String chatLogo="";
                if (infoParent != null) {
                    chatId = "parent_" + infoParent.getId();
                    chatName = infoParent.getName();
                    chatLogo = infoParent.getLogo();
                } else if (infoTeacher != null) {
                    chatId = "teacher_" + infoTeacher.getId();
                    chatName = infoTeacher.getName();
                    chatLogo = infoTeacher.getLogo();
                }
                // Uri.parse gets the logo as stored, without the FILE_URL prefix that was applied
                // to headUrl.
                final UserInfo userInfo = new UserInfo(chatId, chatName,Uri.parse(chatLogo));

                // The provider answers only for this chat partner's id, refreshing RongIM's cache
                // with the same info before returning it; for any other id it returns null.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String s) {
                        if (!TextUtils.equals(s, userInfo.getUserId())) {
                            return null;
                        }
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        return userInfo;
                    }
                }, true);
                RongIM.getInstance().startPrivateChat(this, chatId, chatName);
                break;
            case R.id.text_activity_parent_child_info:
                // setViewData makes this link visible only in the parent branch and hides it for a
                // teacher.
                ChildInfoActivity.jumpTo(this, infoParent.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared person fields so that a later jumpTo with null arguments, or a screen
        // read back from its Intent, does not reuse this person; mContext is left as it is.
        infoTeacher = null;
        infoParent = null;
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getTeacherSucess(List<TeacherInfo> listModles) {

    }

    @Override
    public void showOneTeacherInfo(Ateacher.DataBean teacher) {
        // Fills the class list from class_arr, one base_textview row per class. The subject is
        // then shown as the role, falling back to "教师" when it is empty or null, since
        // TextUtils.isEmpty covers null.
        List<Ateacher.DataBean.ClassArrBean> classArrBeen = teacher.getClass_arr();
        ClassesAdapter classesAdapter = new ClassesAdapter(this, R.layout.base_textview, classArrBeen);
        classes.setAdapter(classesAdapter);
        String subject = teacher.getDetails().getSubject();
        if (!TextUtils.isEmpty(subject)) {
            type.setText(subject);
        } else {
            type.setText("教师");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng page session, which onPause ends.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
