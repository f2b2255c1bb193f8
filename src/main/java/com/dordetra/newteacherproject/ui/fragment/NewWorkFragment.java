/*
 * Homework hub screen with no presenter: it maps five text rows and two course images to homework
 * screens. Views are looked up in onInitView, but click listeners are only attached in
 * onLoadData2Remote, so taps do nothing until the base class has called it. Publish and list go to
 * native activities, while the score entries and both courses open HomeWorkH5Activity with a title
 * and one of its page constants.
 */
package com.dordetra.newteacherproject.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseFragment;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.activity.homework.HomeWorkH5Activity;
import com.dordetra.newteacherproject.ui.activity.homework.HomeWorkListActivity;
import com.dordetra.newteacherproject.ui.activity.homework.PublishHomeWorkActivity;
import com.dordetra.newteacherproject.ui.view.CircleImageView;

public class NewWorkFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Entry views, mapped one to one to destinations in onClick.
     */
    private TextView working;
    private TextView worked;
    private TextView addscore;
    private TextView scorerecord;
    private TextView scoreanalysis;
    private CircleImageView course1;
    private CircleImageView course2;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_work;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        working = rootView.findViewById(R.id.text_fragment_homework_working);
        worked = rootView.findViewById(R.id.text_fragment_homework_finished);
        addscore = rootView.findViewById(R.id.text_fragment_homework_addscore);
        scorerecord = rootView.findViewById(R.id.text_fragment_homework_scorerecord);
        scoreanalysis = rootView.findViewById(R.id.text_fragment_homework_scoreanalysis);
        course1 = rootView.findViewById(R.id.text_fragment_homework_course1);
        course2 = rootView.findViewById(R.id.text_fragment_homework_course2);
    }

    @Override
    protected void onLoadData2Remote() {
        // Listeners are attached here rather than in onInitView, so they depend on the base class
        // calling this after the views exist.
        working.setOnClickListener(this);
        worked.setOnClickListener(this);
        addscore.setOnClickListener(this);
        scorerecord.setOnClickListener(this);
        scoreanalysis.setOnClickListener(this);
        course1.setOnClickListener(this);
        course2.setOnClickListener(this);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter: this screen only navigates.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_fragment_homework_working:
                PublishHomeWorkActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_homework_finished:
                HomeWorkListActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_homework_addscore:
                // The three score entries use the tapped row's own visible text as the H5 page
                // title, so changing the layout string changes that title.
                HomeWorkH5Activity.jumpTo(mContext,addscore.getText().toString(),HomeWorkH5Activity.addscore);
                break;
            case R.id.text_fragment_homework_scorerecord:
                HomeWorkH5Activity.jumpTo(mContext,scorerecord.getText().toString(),HomeWorkH5Activity.scorerecord);
                break;
            case R.id.text_fragment_homework_scoreanalysis:
                HomeWorkH5Activity.jumpTo(mContext,scoreanalysis.getText().toString(),HomeWorkH5Activity.scoreanalysis);
                break;
            case R.id.text_fragment_homework_course1:
                // Both course images share the fixed title "课程" and differ only in the page
                // constant passed.
                HomeWorkH5Activity.jumpTo(mContext,"课程",HomeWorkH5Activity.course1);
                break;
            case R.id.text_fragment_homework_course2:
                HomeWorkH5Activity.jumpTo(mContext,"课程",HomeWorkH5Activity.course2);
                break;
        }
    }
}
