/*
 * Searches notices on one ListView that switches between two adapters. It starts with saved search
 * history of type 1. Typing looks notices up locally through NotificationHelper and asks the
 * presenter only when nothing matches. Enter saves the trimmed query to history, requests matches
 * and clears the box. The item click handler checks which adapter is attached to decide whether to
 * open a notice or rerun a logged search. Every presenter success switches the list to the notice
 * adapter.
 */
package com.dordetra.newteacherproject.ui.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.SchoolNotificationAdapter;
import com.dordetra.newteacherproject.adapter.SearchLogAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.modle.NotificationHelper;
import com.dordetra.newteacherproject.modle.SearchLog;
import com.dordetra.newteacherproject.modle.SearchLogHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetSchoolMsgPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetSchoolMsgContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.StringUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeSearchActivity extends BaseActivity<GetSchoolMsgPresenter> implements View.OnClickListener, View.OnKeyListener, TextWatcher, GetSchoolMsgContract.View {


    private ListView listView;

    /**
     * Backs noticeAdapter; it is cleared and refilled in place so the adapter keeps seeing the
     * same list.
     */
    private List<Notification> notices = new ArrayList<>();

    /**
     * Reassigned whenever the box empties, and a new SearchLogAdapter is built over the fresh list
     * each time.
     */
    private List<SearchLog> logs = new ArrayList<>();

    private SearchLogAdapter logAdapter;

    private SchoolNotificationAdapter noticeAdapter;


    private EditText editText;
    private ImageView imgsearch;
    private ImageView imgCal;
    private TextView textCancle;

    private LinearLayout layout;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, NoticeSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_notice_search;
    }

    @Override
    protected void initDate() {
        setTitleVisible(View.GONE);
        initTitle();

    }

    private void initTitle() {

        layout = findViewById(R.id.layout_base_search_title_parent);
        // On API 19 and later the title bar gets 48 pixels of top padding; older versions get
        // none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layout.setPadding(0, 0, 0, 0);
        } else {
            layout.setPadding(0, 48, 0, 0);
        }

        textCancle = findViewById(R.id.edit_title_notice_cancle);
        editText = findViewById(R.id.edit_title_notice_search);
        imgsearch = findViewById(R.id.image_title_notice_search);
        editText.setOnClickListener(this);
        // The key listener handles Enter as the submit action; text changes drive the live lookup.
        editText.setOnKeyListener(this);
        editText.addTextChangedListener(this);
        textCancle.setOnClickListener(this);

        listView = findViewById(R.id.list_activity_notice_search);
        // Type 1 matches the type given to the SearchLog saved in onKey, so this screen lists only
        // its own entries.
        logs = SearchLogHelper.getSearchLogByType(1);
        logAdapter = new SearchLogAdapter(this, R.layout.item_layout_search_logs, logs);
        noticeAdapter = new SchoolNotificationAdapter(this, R.layout.item_layout_school_notice, notices);
        listView.setAdapter(logAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position means a notice or a history entry, depending on which adapter
                // is currently attached.
                if (parent.getAdapter() instanceof SchoolNotificationAdapter) {
                    NotificationDetailActivity.jumpTo(NoticeSearchActivity.this, notices.get(position));
                } else if (parent.getAdapter() instanceof SearchLogAdapter) {
                    // setText first runs afterTextChanged with the logged content, and then the
                    // explicit request below is made.
                    editText.setText(logs.get(position).getContent());
                    editText.setCursorVisible(true);
                    imgsearch.setVisibility(View.GONE);
                    setEditTextDrawable();
                    // The query goes in the second argument; the other three are empty strings, as
                    // in every call in this class.
                    mPresenter.getSchoolMsgByUserInoId("",logs.get(position).getContent(),"","");
                }
            }
        });

    }

    @Override
    protected GetSchoolMsgPresenter onInitLogicImpl() {
        return new GetSchoolMsgPresenter(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_title_notice_cancle:
                finish();
                break;
            case R.id.edit_title_notice_search:
                //展开EditText
                editText.setCursorVisible(true);
                imgsearch.setVisibility(View.GONE);
                //搜索图标左居中
                setEditTextDrawable();
                break;
        }
    }

    private void setEditTextDrawable() {
        Drawable drawable = ResUtils.getDrawable(R.drawable.icon_search_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // handle Enter once, on key down only
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // trim makes a box of only spaces count as empty here.
            String con = editText.getText().toString().trim();
            if (TextUtils.isEmpty(con)) {
                // Clearing the box runs afterTextChanged with empty text, which puts the history
                // list back.
                editText.setText("");
                showToast("请输入要搜索的内容");
            } else {
                // Each saved entry records the stored phone, type 1, the current time and the
                // query.
                String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
                SearchLog log = new SearchLog(phone, null, 1, TimeUtils.getCureentTime(), con);
                SearchLogHelper.insertOrReplace(log);
                mPresenter.getSchoolMsgByUserInoId("", con,"","");
                // Clearing the box shows the history first, and the presenter's later success
                // switches to the notices. For example, typing "exam" and pressing Enter saves the
                // log, sends the request, shows history, and then shows the results.
                editText.setText("");
            }
        }
        // Returning false leaves the event to the EditText's default handling as well.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        String con = s.toString();
        con = StringUtils.replaceBlank(con);
        if (!TextUtils.isEmpty(con)) {
            // Local matches are shown straight away with no network call; only an empty local
            // result goes to the presenter.
            List<Notification> list = NotificationHelper.getNotificationByContent(con);
            if (list.size() > 0) {
                listView.setAdapter(noticeAdapter);
                notices.clear();
                notices.addAll(list);
                noticeAdapter.notifyDataSetChanged();
            } else {
                mPresenter.getSchoolMsgByUserInoId("", con,"","");
            }
        } else {
            // notices is emptied without notifying noticeAdapter, because the history adapter is
            // attached in its place.
            notices.clear();
            // Reloading picks up entries saved by Enter since the last load.
            logs = SearchLogHelper.getSearchLogByType(1);
            logAdapter = new SearchLogAdapter(this, R.layout.item_layout_search_logs, logs);
            listView.setAdapter(logAdapter);
            logAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showSchoolMsgSucess(List<Notification> notices) {
        // The adapter is switched before the data, so results appear even when the history list
        // was showing.
        listView.setAdapter(noticeAdapter);
        // this.notices is the field; the parameter of the same name holds the new results.
        this.notices.clear();
        this.notices.addAll(notices);
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the soft keyboard whenever the screen is paused.
        KeyBoardUtils.closeKeybord(editText, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
