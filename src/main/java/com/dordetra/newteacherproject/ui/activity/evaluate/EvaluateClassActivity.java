/*
 * Lists the teacher's classes for quick rating. Each onResume asks EvaluatePresenter for the
 * classes of the stored teacher id, and getEvaluateClassSuccess refills the list the adapter
 * shows. Tapping a class opens EvaluateChildActivity for rating each student. The title's right
 * text toggles a check on every class. The rapid button collects the checked classes and opens
 * EvaluateDialog; confirming submits them with the dialog text, and the screen closes on success.
 */
package com.dordetra.newteacherproject.ui.activity.evaluate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.EvaluateClassAdapter;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateClass;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateStudent;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.EvaluatePresenter;
import com.dordetra.newteacherproject.presenter.contract.EvaluateContract;
import com.dordetra.newteacherproject.ui.view.cicle.RefreshItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EvaluateClassActivity extends BaseActivity<EvaluatePresenter>
        implements EvaluateClassAdapter.OnEvaluateClassClickLister, EvaluateContract.View, View.OnClickListener
        , EvaluateDialog.DialogItemClickListener {

    private RecyclerView recyclerView;
    private EvaluateClassAdapter adapter;
    /**
     * State of the select-all toggle on the title's right text; it starts false, so the first
     * press checks every class.
     */
    private boolean selectAll = false;
    private List<EvaluateClass.DataBean> classList = new ArrayList<>();
    /**
     * Snapshot of the checked classes, taken when the rapid button opens the dialog and read later
     * by sureDown.
     */
    private List<EvaluateClass.DataBean> selectClass = new ArrayList<>();
    private AppCompatTextView textSubmit;
    private EvaluateDialog dialog;
    private String teacherId;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EvaluateClassActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_class;
    }

    @Override
    protected void initDate() {
        initTilte();

        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RefreshItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EvaluateClassAdapter(this, classList);

        recyclerView.setAdapter(adapter);

        adapter.setClickLister(this);

        dialog = new EvaluateDialog(this, R.style.AppVerDialog);
        dialog.setAppClickLister(this);

        textSubmit = findViewById(R.id.text_evaluate_rapid);

        textSubmit.setOnClickListener(this);

        // Read once here and reused for the class query in onResume and for the rapid submission.
        teacherId = UserInfoHelper.getUserId();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("学生点评");
        setTitleLeftLister(this);
        setTitleRightText("全选");
        setTitleRightLister(this);
    }

    @Override
    protected EvaluatePresenter onInitLogicImpl() {
        return new EvaluatePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the class list on every resume, including after coming back from
        // EvaluateChildActivity.
        mPresenter.getEvaluateClassByteacherId(this, teacherId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void evaluateClassClick(EvaluateClass.DataBean dataBean) {
        // Passes the tapped class on; EvaluateChildActivity keeps it in a static field and in the
        // Intent.
        EvaluateChildActivity.jumpTo(this, dataBean);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);

    }

    @Override
    public void getEvaluateClassSuccess(List<EvaluateClass.DataBean> evaluateClass) {
        // Cleared and refilled in place because the adapter was built on this list object.
        classList.clear();
        classList.addAll(evaluateClass);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void submitEvaluateSuccess() {
        // Closes the screen once the rapid rating is saved, while the per-student screen reloads
        // its list instead.
        finish();
    }

    /**
     * Student results do not apply to this screen, so both student callbacks do nothing.
     */
    @Override
    public void getEvaluateStudentSuccess(List<EvaluateStudent.DataBean> evaluateStudent) {

    }

    @Override
    public void getEvaluateStudentFailed(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_base_title_left:

                finish();

                break;
            case R.id.text_base_title_right:

                // Sets every class to the same state rather than inverting each one, so classes
                // checked by hand all follow the toggle.
                if (selectAll) {
                    selectAll = false;
                    for (EvaluateClass.DataBean classInfo : classList) {
                        classInfo.setSelect(false);
                    }
                } else {
                    selectAll = true;
                    for (EvaluateClass.DataBean classInfo : classList) {
                        classInfo.setSelect(true);
                    }
                }

                adapter.notifyDataSetChanged();

                break;
            case R.id.text_evaluate_rapid:

                // Cleared before collecting so repeated presses do not pile up duplicates. The
                // selection is fixed here, when the dialog opens, not when the user confirms.
                selectClass.clear();
                for (EvaluateClass.DataBean bean : classList) {
                    if(bean.isSelect()) selectClass.add(bean);
                }

                dialog.showDialog();

                break;
        }
    }


    @Override
    public void sureDown(String content) {
        dialog.dismiss();

        mPresenter.submitEvaluateRapid(this, selectClass, teacherId,content);
    }

    @Override
    public void cancleDown() {
        dialog.dismiss();
    }
}
