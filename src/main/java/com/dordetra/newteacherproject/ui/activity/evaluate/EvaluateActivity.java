/*
 * Shows the logged-in teacher's classes as groups of an expandable list. initDate sets up the
 * title bar and the list view, then posts a message to handler. The handler runs on the main
 * thread 100 ms later. It looks up the classes by the phone number kept in shared preferences and
 * builds the adapter only if at least one class came back. The students list handed to the adapter
 * starts empty and nothing in this class fills it.
 */
package com.dordetra.newteacherproject.ui.activity.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ExpandStudentAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生考评
 */
@Deprecated
public class EvaluateActivity extends BaseActivity<BasePresneter> {

    private ExpandableListView expandListView;

    /**
     * Replaced by the handler with the list looked up for the stored phone number; the initial
     * empty list only holds the place until then.
     */
    private List<ClassInfo> classes = new ArrayList<>();
    private List<InfoStudent> students = new ArrayList<>();

    private ExpandStudentAdapter studentAdapter;

    private TextView textRapid;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initDate() {
        initTilte();

        expandListView = findViewById(R.id.expand_list_view_evaluate);

        // Runs the class lookup and adapter setup 100 ms later instead of inside initDate;
        // handleMessage does not check the what value 0.
        handler.sendEmptyMessageDelayed(0, 100);


        textRapid = findViewById(R.id.text_evaluate_rapid);

    }

    /**
     * 初始化标题栏
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("学生考评");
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
        return new BasePresneter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * getAllClassesByPhone 得到班级名字及id
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
            classes = ClassInfoHelper.getAllClassesByPhone(phone);
            // With no classes the adapter is never set, so the list stays blank; the guard also
            // keeps expandGroup(0) from pointing at a group that does not exist.
            if (classes.size() > 0) {

                studentAdapter = new ExpandStudentAdapter(EvaluateActivity.this, classes, students);

                expandListView.setAdapter(studentAdapter);

                // Opens the first class so its rows show without a tap.
                expandListView.expandGroup(0);
            }
        }
    };
}
