/*
 * Shows one student's in/out school records for one day, read locally by InoutSchoolHelper from
 * the student id and day that jumpTo leaves in static fields. initDate loads the records once,
 * styles the date tip by whether any exist, and binds them to an XListView. Pull-to-refresh only
 * stops the list's indicators, since no reload is done.
 */
package com.dordetra.newteacherproject.ui.activity.ToLeaveSchool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ToffHisAdapter;
import com.dordetra.newteacherproject.modle.InOutSchool;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InoutSchoolHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.view.XListView;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进出校详情
 */

public class InOutDetailActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * Static and shared, set by jumpTo from HisStudentListActivity or ToLeaveDetailActivity before
     * this screen is built.
     */
    private static InfoStudent myStudent;
    private static long mytime;
    private XListView listView;
    private List<InOutSchool> list = new ArrayList<>();
    private ToffHisAdapter adapter;
    private TextView timeTip;
    private ImageView imagTip;

    public static void jumpTo(Context context, InfoStudent student, long time) {
        Intent intent = new Intent(context, InOutDetailActivity.class);
        context.startActivity(intent);
        myStudent = student;
        mytime = time;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toffhis;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.list_toff_msg_his);
        // Load-more is turned off since all records for the day are loaded at once.
        listView.setPullLoadEnable(false);
        list = InoutSchoolHelper.getAllByStudentIdMillis(myStudent.getId(), mytime);
        timeTip = findViewById(R.id.text_activity_toffschool_timetip);
        imagTip = findViewById(R.id.img_activity_toffschool_timetip);
        timeTip.setText(TimeUtils.getDateYYMMDD(mytime));
        // With at least one record the date tip gets icon_round_to and the first colour; with none
        // it gets icon_round_off, the second colour and a toast, and the empty list is still bound
        // below.
        if (list.size() > 0) {
            imagTip.setImageResource(R.drawable.icon_round_to);
            timeTip.setTextColor(Color.parseColor("#608f9f"));
        } else {
            imagTip.setImageResource(R.drawable.icon_round_off);
            timeTip.setTextColor(Color.parseColor("#d1d1d1"));
            showToast("无到离校记录");
        }
        adapter = new ToffHisAdapter(InOutDetailActivity.this,
                R.layout.item_layout_toff_school, list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(myStudent.getName());
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InOutDetailActivity.this.finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    /**
     * Refresh and load more share onLoad, which only ends the pull animations.
     */
    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
        onLoad();

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Sets the refresh-time label to a fixed string rather than a clock time.
        listView.setRefreshTime("刚刚");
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
