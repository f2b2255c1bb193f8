/*
 * Shows the timetable of one class in an eight-column grid. jumpTo passes the ClassInfo both as an
 * intent extra and through a static field, and initDate prefers the static field, falling back to
 * the extra. Once the grid and adapter are set up, the presenter is asked for the timetable by
 * class id, and getTimeTableSuccess refills the adapter's list in place and redraws it.
 */
package com.dordetra.newteacherproject.ui.activity.timetable;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.TimeTableAdapter;
import com.dordetra.newteacherproject.jsondata.responce.TimeTable;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.TimetablePresenter;
import com.dordetra.newteacherproject.presenter.contract.TimeTableContract;
import com.dordetra.newteacherproject.ui.view.DividerGridView;

import java.util.ArrayList;
import java.util.List;

public class TimeTableActivity extends BaseActivity<TimetablePresenter> implements TimeTableContract.View{
    /**
     * Static, so it outlives the activity; because initDate reads the extra only when this is
     * null, the value from the latest jumpTo wins.
     */
    private static ClassInfo classBean;
    private RecyclerView recyclerView;
    private TimeTableAdapter adapter;
    /**
     * The adapter holds this same list object, so updates must change it in place rather than
     * assign a new list.
     */
    private List<TimeTable> timeTables = new ArrayList<>();


    public static void jumpTo(Context context,ClassInfo bean){
        Intent intent = new Intent(context, TimeTableActivity.class);
        intent.putExtra("classBean", bean);
        context.startActivity(intent);
        // startActivity only queues the launch, so this assignment happens before the new screen's
        // initDate reads the field.
        classBean = bean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    @Override
    protected void initDate() {
        if (classBean == null) classBean = (ClassInfo) getIntent().getSerializableExtra("classBean");
        initTilte();
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new TimeTableAdapter(this,timeTables);
        // Eight cells per row; the check in getTimeTableSuccess uses the same number.
        GridLayoutManager layoutManager = new GridLayoutManager(this,8);
        recyclerView.addItemDecoration(new DividerGridView(R.dimen.pad0dp,R.color.translate));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // classBean must be non-null here and in initTilte; if neither the static field nor the
        // extra holds a ClassInfo, getId and getName throw NullPointerException.
        mPresenter.getTimeTable(this,classBean.getId());
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(classBean.getName() + "课程表");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected TimetablePresenter onInitLogicImpl() {
        return new TimetablePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void showErrorMessage(String error) {

    }

    @Override
    public void getTimeTableSuccess(List<TimeTable> list) {
        // Clear plus addAll keeps the list instance the adapter was built with.
        timeTables.clear();
        timeTables.addAll(list);
        // A result of 8 or fewer entries fills at most one row of the grid and is reported as "no
        // courses"; the entries are still shown.
        if (timeTables.size() <= 8){
            showToast("暂无课程");
        }
        adapter.notifyDataSetChanged();
    }
}
