/*
 * Searches approval history while the user types. Each edit of the search box sends a query for
 * page "1" through OAHistoryPresenter, and each reply replaces the whole shown list. An empty
 * query clears the list without sending a request. Tapping a result opens OAHisDetailActivity. The
 * cancel text closes the screen, and tapping the box shows the cursor and moves the search icon
 * into the box.
 */
package com.dordetra.newteacherproject.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.OAHistoryAdapter;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.OAHistoryPresenter;
import com.dordetra.newteacherproject.presenter.contract.OAHistoryContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批搜索
 */

public class OAHistorySearchActivity extends BaseActivity<OAHistoryPresenter>
        implements OAHistoryContract.View, View.OnClickListener, TextWatcher {
    private OAHistoryAdapter historyAdapter;

    private EditText editText;
    private TextView textCancle;
    private ImageView imgsearch;
    private LinearLayout layout;
    private ListView listView;
    private List<OAHistory.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Never changed, so every search asks for the first page only.
     */
    private String page = "1";

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, OAHistorySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the notice search layout, whose ids are looked up in initTitle.
        return R.layout.activity_school_notice_search;
    }

    @Override
    protected void initDate() {
        setTitleVisible(View.GONE);
        initTitle();
    }

    private void initTitle() {
        layout = findViewById(R.id.layout_base_search_title_parent);
        // Below KitKat the header gets no top padding; from KitKat on it gets 48 pixels, since
        // setPadding takes pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layout.setPadding(0, 0, 0, 0);
        } else {
            layout.setPadding(0, 48, 0, 0);
        }
        textCancle = findViewById(R.id.edit_title_notice_cancle);
        editText = findViewById(R.id.edit_title_notice_search);
        imgsearch = findViewById(R.id.image_title_notice_search);
        // The click handler for the box swaps the separate search icon for one drawn inside the
        // field.
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        textCancle.setOnClickListener(this);
        listView = findViewById(R.id.list_activity_notice_search);
        historyAdapter = new OAHistoryAdapter(this, R.layout.item_layout_oa_history, list);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView with no header, so the position indexes the list directly,
                // unlike the history screen.
                OAHistory.DataBean.ListBean listBean = list.get(position);
                if (listBean != null) {
                    OAHisDetailActivity.jumpTo(OAHistorySearchActivity.this, listBean);
                }
            }
        });

    }

    @Override
    protected OAHistoryPresenter onInitLogicImpl() {
        return new OAHistoryPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // Shows a fixed message whatever error text arrives.
        showToast("没有相关内容");
    }

    @Override
    public void getOAHistorySuccess(List<OAHistory.DataBean.ListBean> list) {
        // Replaces the rows rather than appending, since each reply answers the whole current
        // query.
        this.list.clear();
        this.list.addAll(list);
        historyAdapter.notifyDataSetChanged();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 最后的输入搜索内容,去掉换行空格
     */
    @Override
    public void afterTextChanged(Editable s) {
        String con = s.toString();
        con = StringUtils.replaceBlank(con);
        // Only a query that is still non-empty after blanks are removed reaches the server.
        if (!TextUtils.isEmpty(con)) {
            String userId = UserInfoHelper.getUserId();
            // Every edit sends its own request; because each reply clears the list first, the
            // reply that arrives last decides what is shown.
            mPresenter.getOAHistory(OAType.all, userId, page, con);
        } else {
            // Clearing the box empties the results at once, without a request.
            list.clear();
            historyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_title_notice_cancle:
                finish();
                break;
            case R.id.edit_title_notice_search://获取焦点
                editText.setCursorVisible(true);// 显示光标
                imgsearch.setVisibility(View.GONE);//隐藏搜索
                setEditTextDrawable();
                break;
        }
    }

    /**
     * 设置EditText的搜索图标
     */
    private void setEditTextDrawable() {
        Drawable drawable = ResUtils.getDrawable(R.drawable.icon_search_black);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyBoardUtils.closeKeybord(editText, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
