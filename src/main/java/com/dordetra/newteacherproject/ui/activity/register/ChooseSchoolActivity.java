/*
 * Lets the user search for a school and return the chosen one to the calling activity, or go on to
 * register a new school. initDate wires a vertical RecyclerView over schoolBeans, requests schools
 * with an empty keyword, and hooks up search, row taps and the register link. RegisterPresenter
 * answers through getSchoolListSucess, which refills schoolBeans or shows a message. The
 * RegisterRequest given to jumpTo is held only to be passed on to RegisterSchoolActivity.
 */
package com.dordetra.newteacherproject.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ChooseSchoolAdapter;
import com.dordetra.newteacherproject.jsondata.request.RegisterRequest;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.RegisterPresenter;
import com.dordetra.newteacherproject.presenter.contract.RegisterContract;
import com.dordetra.newteacherproject.ui.view.cicle.RefreshItemDecoration;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择学校界面
 */
public class ChooseSchoolActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View {

    private List<SchoolList.DataBean> schoolBeans = new ArrayList<>();
    /**
     * Static and set after startActivityForResult queues the launch, so it is in place before any
     * click handler runs.
     */
    private static RegisterRequest registerRequest;
    /**
     * Given to setResult in place of RESULT_OK, so the caller's onActivityResult sees 1001.
     */
    private static int resultSchoolCode = 1001;
    private EditText editText;
    private ImageView imgSearch;
    private TextView textRegisterSchool;
    private RecyclerView recyclerViewSchool;
    private ChooseSchoolAdapter schoolAdapter;

    public static void jumpTo(Context context, int code, RegisterRequest request) {
        Intent intent = new Intent(context, ChooseSchoolActivity.class);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, code);
        ChooseSchoolActivity.registerRequest = request;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_choose_school;
    }

    @Override
    protected void initDate() {
        initTilte();

        //找到控件
        editText = findViewById(R.id.edit_title_choose_school_search);
        imgSearch = findViewById(R.id.image_title_choose_school_search);
        textRegisterSchool = findViewById(R.id.edit_title_choose_school_register);

        //recyclerview初始化布局
        LinearLayoutManager schoolLayoutManager = new LinearLayoutManager(ChooseSchoolActivity.this, LinearLayoutManager.VERTICAL, false);
        //找到控件
        recyclerViewSchool = findViewById(R.id.recyclerView_register_choose_school_list);
        recyclerViewSchool.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        recyclerViewSchool.addItemDecoration(new RefreshItemDecoration(ChooseSchoolActivity.this, 1));//设置分隔线
        recyclerViewSchool.setLayoutManager(schoolLayoutManager);//设置布局

        //初始化适配器
        schoolAdapter = new ChooseSchoolAdapter(ChooseSchoolActivity.this, schoolBeans);
        recyclerViewSchool.setAdapter(schoolAdapter);

        //获取学校列表
        mPresenter.getSchool("");

        //点击事件
        //搜索
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a keyword of only spaces is sent as an empty string, which is the
                // same request initDate makes.
                String keyword = editText.getText().toString().trim();
                mPresenter.getSchool(keyword);
            }
        });

        //点击条目事件
        schoolAdapter.setmOnItemClickListener(new ChooseSchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes schoolBeans, the list the adapter was built from, so the tapped
                // row maps to the same object.
                SchoolList.DataBean dataBean = schoolBeans.get(position);
                Intent intent = new Intent();
                // DataBean must be Serializable or Parcelable to go into the Intent, and the
                // caller reads it from the "school" extra.
                intent.putExtra("school", dataBean);
                setResult(resultSchoolCode, intent);
                finish();
            }
        });

        //注册学校
        textRegisterSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens without finishing this screen, so it stays underneath. The
                // forwarded request is whatever jumpTo stored last.
                RegisterSchoolActivity.jumpTo(ChooseSchoolActivity.this, registerRequest);
            }
        });
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("选择学校");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected RegisterPresenter onInitLogicImpl() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getCodeSucess(String codeKey) {

    }

    @Override
    public void getSchoolListSucess(List<SchoolList.DataBean> dataBeans) {
        // An empty result leaves the previous list on screen and only shows a message suggesting
        // the school be registered. A non-empty result replaces the list.
        if (dataBeans.size() > 0) {
            schoolBeans.clear();
            schoolBeans.addAll(dataBeans);
            schoolAdapter.notifyDataSetChanged();
        } else {
            showErrorMessage("没有搜到学校,立即申请开通此学校吧");
        }
    }

    @Override
    public void registerTeacherSucess(String teacherId) {

    }

    @Override
    public void registerSchoolSucess(String schoolId) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard for the search field whenever the screen leaves the foreground,
        // including when a row tap finishes it.
        KeyBoardUtils.closeKeybord(editText, this);
    }
}
