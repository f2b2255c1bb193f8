/*
 * Lets the user pick classes from a list handed in by jumpTo and returns the picks to the calling
 * activity. jumpTo starts this screen for a result and then stores the list in a static field.
 * initDate gives that list to ChooseClassesAdapter inside a vertical RecyclerView. The title bar's
 * confirm button reads the adapter's selection and, when it is non-empty, returns it as the
 * activity result.
 */
package com.dordetra.newteacherproject.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ChooseClassesAdapter;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.view.cicle.RefreshItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择班级界面
 */
public class ChooseClassActivity extends BaseActivity<BasePresneter>{

    /**
     * Static, filled by jumpTo after the launch is queued, and read once in initDate, where the
     * same list object goes to the adapter.
     */
    private static List<SchoolList.DataBean.ClassArrBean> classBeans = new ArrayList<>();
    private RecyclerView recyclerViewClass;
    /**
     * Used as the resultCode in setResult in place of RESULT_OK, so the caller's onActivityResult
     * receives 1002 and must test for that value. The request code passed to jumpTo is separate
     * from it.
     */
    private static int resultClassCode = 1002;
    private ChooseClassesAdapter classAdapter;

    public static void jumpTo(Context context, int code, List<SchoolList.DataBean.ClassArrBean> classBeans) {
        Intent intent = new Intent(context, ChooseClassActivity.class);
        // The context must be an Activity, because startActivityForResult exists only there. Any
        // other Context throws ClassCastException here.
        Activity activity = (Activity)context;
        activity.startActivityForResult(intent, code);
        ChooseClassActivity.classBeans = classBeans;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_choose_class;
    }

    @Override
    protected void initDate() {
        initTilte();
        //recyclerview初始化布局
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(ChooseClassActivity.this, LinearLayoutManager.VERTICAL, false);
        //找到控件
        recyclerViewClass = findViewById(R.id.recyclerView_register_choose_class_list);

        recyclerViewClass.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        recyclerViewClass.addItemDecoration(new RefreshItemDecoration(ChooseClassActivity.this, 1));//设置分隔线
        recyclerViewClass.setLayoutManager(classLayoutManager);//设置布局
        //初始化适配器
        classAdapter = new ChooseClassesAdapter(ChooseClassActivity.this, classBeans);
        recyclerViewClass.setAdapter(classAdapter);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("选择班级");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("确认");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SchoolList.DataBean.ClassArrBean> classBeans = classAdapter.getSelectList();
                // An empty selection keeps the screen open with a prompt and sets no result.
                if (classBeans.size() == 0) {
                    showToast(" 请选择班级");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The picks travel as a Parcelable list under "classes", inside a Bundle
                    // stored as the "classBundle" extra, so the reader must unwrap both keys.
                    bundle.putParcelableArrayList("classes", classBeans);
                    intent.putExtra("classBundle", bundle);
                    setResult(resultClassCode, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is created for this screen, and the code here never uses mPresenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
