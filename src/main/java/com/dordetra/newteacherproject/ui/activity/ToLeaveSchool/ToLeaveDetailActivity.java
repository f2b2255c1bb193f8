/*
 * Lists a class's arrival or departure entries from data handed over by jumpTo, using the
 * readStatus string to pick the title and adapter mode. jumpTo stores status, class id, name and
 * entries in static fields before initDate builds the list. With status "1" rows open the
 * student's in/out detail for the current time. The presenter query at the end reports to two
 * callbacks that both do nothing.
 */
package com.dordetra.newteacherproject.ui.activity.ToLeaveSchool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ToLeaveDetailAdapter;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InoutCurrent;
import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.ToLeaveSchoolPresenter;
import com.dordetra.newteacherproject.presenter.contract.ToLeaveSchoolContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 到离校详情
 */

public class ToLeaveDetailActivity extends BaseActivity<ToLeaveSchoolPresenter>
        implements ToLeaveSchoolContract.View {

    /**
     * Statics shared across instances; a later jumpTo overwrites them for the next screen built.
     */
    private static List<InoutCurrent> inouts = new ArrayList<>();
    private static ListView listView;
    private static String status;
    private static String classname;
    private static String classId;
    private ToLeaveDetailAdapter detailAdapter;

    /**
     * readStatus is compared only with "0" and "1"; any other value leaves the middle title unset
     * and the rows not clickable.
     */
    public static void jumpTo(Context context, String readStatus, String id,
                              String name, List<InoutCurrent> inoutSchool) {
        Intent intent = new Intent(context, ToLeaveDetailActivity.class);
        context.startActivity(intent);
        status = readStatus;
        classId = id;
        classname = name;
        inouts = inoutSchool;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_read;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.list_activity_notice_reader);
        // The adapter also gets the class name and status; the click handler reads rows back
        // through detailAdapter.getItem.
        detailAdapter = new ToLeaveDetailAdapter(this, R.layout.item_notice_reader,
                inouts, classname, status);
        listView.setAdapter(detailAdapter);
        if (TextUtils.equals(status, "1")) {
            // Only status "1" entries are clickable.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    InoutCurrent inout = detailAdapter.getItem(position);
                    // Builds a minimal InfoStudent with just name and id, which is what
                    // InOutDetailActivity reads: getId for its query and getName for its title.
                    InfoStudent student = new InfoStudent();
                    student.setName(inout.getName());
                    student.setId(inout.getId());
                    InOutDetailActivity.jumpTo(ToLeaveDetailActivity.this, student,
                            TimeUtils.getCureentTime());
                }
            });
        }
        // Uses the current time, so the query asks about today whatever day the entries came from.
        mPresenter.searchToffMsg(classId, TimeUtils.getCureentTime());
    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToLeaveDetailActivity.this.finish();
            }
        });
        // "0" selects the leave_school title and "1" the to_school title.
        if (TextUtils.equals(status, "0")) {
            setTitleRightDrawableGone();
            setTitleMiddleText(ResUtils.getString(R.string.leave_school));
        } else if (TextUtils.equals(status, "1")) {
            setTitleRightDrawableGone();
            setTitleMiddleText(ResUtils.getString(R.string.to_school));
        }
    }

    @Override
    protected ToLeaveSchoolPresenter onInitLogicImpl() {
        return new ToLeaveSchoolPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void showToffSchoolList(List<LeaveSchool> list) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
