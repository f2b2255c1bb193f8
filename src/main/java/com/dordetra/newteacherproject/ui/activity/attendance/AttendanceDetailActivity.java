/*
 * Lists the attendance punches stored locally for one day, as saved earlier by AttendanceActivity,
 * under a title bar with a back button. jumpTo runs the greenDAO query before the screen starts,
 * and initDate only puts the date and the rows found into the views. A day whose month was never
 * loaded has no stored rows and shows an empty list.
 */
package com.dordetra.newteacherproject.ui.activity.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.AttendanceListAdapter;
import com.dordetra.newteacherproject.greendao.AttendanceListDao;
import com.dordetra.newteacherproject.modle.AttendanceList;
import com.dordetra.newteacherproject.modle.GreenDaoManager;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤详情
 *
 */
public class AttendanceDetailActivity extends BaseActivity {
    /**
     * Static fields carry the date and records from jumpTo to the new instance; the Intent carries
     * them too, for an instance the system recreates after the process was killed.
     */
    private static Date date;
    private static List<AttendanceList> listBeen = new ArrayList<AttendanceList>();
    private ListView listView;
    private TextView textDate;
    private AttendanceListAdapter listAdapter;

    /**
     * mDate must not be null, because its time is read to build the query key.
     */
    public static void jumpTo(Context context, Date mDate) {
        Intent intent = new Intent(context, AttendanceDetailActivity.class);
        date = mDate;
        AttendanceListDao attendanceListDao = GreenDaoManager.getInstance()
                .getmDaoSession().getAttendanceListDao();
        // Rows are matched on the formatted day string that AttendanceActivity wrote, and sorted
        // by Index from low to high, which reverses the order of that day's punches in the server
        // reply.
        listBeen = attendanceListDao
                .queryBuilder()
                .where(AttendanceListDao.Properties.Time
                        .eq(TimeUtils.getDateYYMMDD(date.getTime())))
                .orderAsc(AttendanceListDao.Properties.Index).list();
        intent.putExtra("date", date);
        // Intent extras need a Serializable value, and ArrayList is one; the rows are copied into
        // it whatever list type the query returned.
        intent.putExtra("listBeen", new ArrayList<>(listBeen));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_atten_detail;
    }

    @Override
    protected void initDate() {
        // The static date stays set after the first jumpTo in the same process, so the Intent is
        // read only when the process is new and the statics are empty. jumpTo sets both statics
        // before each start, so they always hold the latest day.
        if (date == null) {
            date = (Date) getIntent().getSerializableExtra("date");
            listBeen = (List<AttendanceList>) getIntent().getSerializableExtra("listBeen");
        }
        initTilte();
        listView = findViewById(R.id.list_activity_atten_detail);
        textDate = findViewById(R.id.text_activity_atten_detail_date);
        // The heading shows the same day string that was used as the query key.
        textDate.setText(TimeUtils.getDateYYMMDD(date.getTime()));
        listAdapter = new AttendanceListAdapter(this, listBeen);
        listView.setAdapter(listAdapter);

    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("我的考勤");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // This screen has no presenter. All data comes from the local query in jumpTo, kept in the
        // static fields and the Intent.
        return null;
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
