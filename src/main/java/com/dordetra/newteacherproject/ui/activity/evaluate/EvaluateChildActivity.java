/*
 * Lets a teacher rate the students of one class. jumpTo stores the chosen class, and initDate
 * wires up the student list, the select-all row and the three rating buttons. Each onResume asks
 * EvaluatePresenter for that class's students, and the answer arrives in getEvaluateStudentSuccess
 * or getEvaluateStudentFailed. A rating button records a type code and opens EvaluateDialog.
 * Confirming calls sureDown, which gathers the checked students and submits them with the code,
 * the class's school id, the teacher id and the dialog text; a successful submit reloads the list.
 */
package com.dordetra.newteacherproject.ui.activity.evaluate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.EvaluateChildAdapter;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateClass;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateStudent;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.EvaluatePresenter;
import com.dordetra.newteacherproject.presenter.contract.EvaluateContract;
import com.dordetra.newteacherproject.ui.view.cicle.RefreshItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EvaluateChildActivity extends BaseActivity<EvaluatePresenter>
        implements EvaluateChildAdapter.OnEvaluateItemClickLister, View.OnClickListener,
        EvaluateDialog.DialogItemClickListener, EvaluateContract.View {

    /**
     * Static, so jumpTo can hand the chosen class to the new instance; the Intent carries it too,
     * for a screen recreated after its process was killed. All instances share it, so the most
     * recent jumpTo wins.
     */
    private static EvaluateClass.DataBean classBean;

    private LinearLayout layoutParent;
    private AppCompatImageView imageBox;
    private RecyclerView recyclerView;
    private EvaluateChildAdapter adapter;
    /**
     * This is the same list object given to the adapter, so the load callbacks change it in place
     * and then notify the adapter instead of replacing the reference.
     */
    private List<EvaluateStudent.DataBean> students = new ArrayList<>();
    private AppCompatTextView textGood, textBetter, textBest;
    private EvaluateDialog dialog;
    /**
     * Rebuilt from scratch on every confirm and holds only the students checked at that moment.
     */
    private List<EvaluateStudent.DataBean> selectStudents = new ArrayList<>();
    /**
     * Rating code set by the button that opened the dialog. The dialog is shown only from those
     * three buttons, and each of them sets a code, so the code is filled in before the user can
     * confirm.
     */
    private String selectType = "";
    private String teacherId = "";
    /**
     * State of the select-all row; it starts false, so the first tap checks every student.
     */
    private boolean selectAll = false;

    public static void jumpTo(Context context, EvaluateClass.DataBean classInfo) {
        Intent intent = new Intent(context, EvaluateChildActivity.class);
        intent.putExtra("classBean", classInfo);
        context.startActivity(intent);
        classBean = classInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_child;
    }

    @Override
    protected void initDate() {
        // Reads the Intent extra only when the static field is empty. initTilte, onResume and
        // sureDown all dereference classBean, so a null here would throw there.
        if (classBean == null) classBean = (EvaluateClass.DataBean) getIntent().getSerializableExtra("classBean");
        initTilte();

        imageBox = findViewById(R.id.image_item_evaluate_child_all);
        layoutParent = findViewById(R.id.layout_item_evaluate_child_all);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new EvaluateChildAdapter(this, students);
        recyclerView.setAdapter(adapter);
        adapter.setClickLister(this);

        textGood = findViewById(R.id.text_evaluate_child_good);
        textBetter = findViewById(R.id.text_evaluate_child_better);
        textBest = findViewById(R.id.text_evaluate_child_best);

        textGood.setOnClickListener(this);
        textBetter.setOnClickListener(this);
        textBest.setOnClickListener(this);

        dialog = new EvaluateDialog(this, R.style.AppVerDialog);
        dialog.setAppClickLister(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RefreshItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);


        layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll) {
                    selectAll = false;
                    imageBox.setImageResource(R.drawable.icon_box_unselect);

                    for (EvaluateStudent.DataBean student : students) {
                        student.setSelect(false);
                    }

                } else {
                    selectAll = true;
                    imageBox.setImageResource(R.drawable.icon_box_select);

                    for (EvaluateStudent.DataBean student : students) {
                        student.setSelect(true);
                    }
                }

                // One refresh after every student's flag is flipped, so the adapter redraws all
                // rows from their new states.
                adapter.notifyDataSetChanged();

            }
        });

        teacherId = UserInfoHelper.getUserId();

    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(classBean.getName() + "学生");
        setTitleLeftLister(this);
        setTitleRightDrawableGone();
    }

    @Override
    protected EvaluatePresenter onInitLogicImpl() {
        return new EvaluatePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so returning to this screen shows the current student data.
        mPresenter.getEvaluateStudentByclassId(this, EvaluateChildActivity.classBean.getClassid());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void evaluateItemClick(EvaluateStudent.DataBean student) {

        // Recomputes the select-all box from the whole list, not from the clicked student. The
        // first unchecked student sets the empty box and stops the scan. If every student is
        // checked, the box ends up checked. With no students the icon is left as it was.
        for (EvaluateStudent.DataBean infoStudent : students) {
            if (!infoStudent.isSelect()) {
                imageBox.setImageResource(R.drawable.icon_box_unselect);

                break;
            }

            imageBox.setImageResource(R.drawable.icon_box_select);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_base_title_left:

                finish();

                break;
            case R.id.text_evaluate_child_best:

                dialog.showDialog();

                //  1表示更棒
                selectType = "1";

                break;
            case R.id.text_evaluate_child_better:

                dialog.showDialog();

                //  2表示更好
                selectType = "2";

                break;
            case R.id.text_evaluate_child_good:

                dialog.showDialog();

                //  3表示很好
                selectType = "3";

                break;

            default:
                break;
        }
    }


    @Override
    public void sureDown(String content) {
        // Cleared first so students from an earlier submission are not sent again.
        selectStudents.clear();

        dialog.dismiss();

        // If no student is checked, an empty list goes to the presenter.
        for (EvaluateStudent.DataBean student : students) {
            if (student.isSelect()) {
                selectStudents.add(student);
            }
        }

        mPresenter.submitEvaluateDetail(this, selectStudents, selectType, EvaluateChildActivity.classBean.getSchoolid(), teacherId, content);
    }

    @Override
    public void cancleDown() {
        dialog.dismiss();
    }

    @Override
    public void showErrorMessage(String message) {

        showToast(message);
    }

    /**
     * Not used here; this screen only loads students.
     */
    @Override
    public void getEvaluateClassSuccess(List<EvaluateClass.DataBean> evaluateClass) {

    }

    @Override
    public void submitEvaluateSuccess() {

        showToast("点评成功");
        // 点评成功刷新数据
        mPresenter.getEvaluateStudentByclassId(this, EvaluateChildActivity.classBean.getClassid());
    }

    @Override
    public void getEvaluateStudentSuccess(List<EvaluateStudent.DataBean> evaluateStudent) {
        students.clear();
        students.addAll(evaluateStudent);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getEvaluateStudentFailed(String message) {
        // Empties the list on failure so rows from an earlier load are not left on screen.
        students.clear();
        adapter.notifyDataSetChanged();
    }
}
