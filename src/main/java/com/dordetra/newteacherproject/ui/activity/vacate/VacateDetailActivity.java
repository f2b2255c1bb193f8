/*
 * Detail screen for one leave request. jumpTo puts the request in the intent and also stores it
 * and the launching activity in static fields. initDate fills the text views from the request,
 * then branches on the launching activity: from VacateHisActivity it shows a read-only status
 * label with a colored background, from VacateActivity it shows agree and reject buttons. Those
 * buttons call VacatePresenter.submitVacateByTeacher, and submitVacateSucess closes the screen.
 */
package com.dordetra.newteacherproject.ui.activity.vacate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.VacatePresenter;
import com.dordetra.newteacherproject.presenter.contract.VacateContract;

import java.util.List;

public class VacateDetailActivity extends BaseActivity<VacatePresenter> implements View.OnClickListener, VacateContract.View {
    private  Button buttonStatus,buttonUngree;
    private static Vacate.Bean vacateBean;
    /**
     * Only its type is checked, to pick history mode or approval mode in initDate.
     */
    private static Activity lastActivity;

    public static void jumpTo(Context context, Vacate.Bean bean){
        Intent intent = new Intent(context,VacateDetailActivity.class);
        intent.putExtra("vacateBean",bean);
        context.startActivity(intent);
        vacateBean = bean;
        // The cast requires an Activity; any other Context throws ClassCastException.
        lastActivity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vacate_detail;
    }

    @Override
    protected void initDate() {
        // Only the bean falls back to the intent; lastActivity has none, so when it is null
        // neither branch below runs and both buttons keep their layout defaults.
        if (vacateBean == null) vacateBean = (Vacate.Bean) getIntent().getSerializableExtra("vacateBean");
        initTilte();
        setText(R.id.text_vacate_detail_name,vacateBean.getStudentname());
        setText(R.id.text_vacate_detail_time_start,vacateBean.getStarttime());
        setText(R.id.text_vacate_detail_time_end,vacateBean.getLasttime());
        setText(R.id.text_vacate_detail_time_num,vacateBean.getLeaveday());
        setText(R.id.text_vacate_detail_reason,vacateBean.getContent());
        buttonStatus = findViewById(R.id.text_vacate_detail_status);
        buttonUngree = findViewById(R.id.text_vacate_detail_status_un);

        if (lastActivity instanceof VacateHisActivity){

            buttonUngree.setVisibility(View.GONE);

            String res;
            int drawableId;
            // Status "0" and any unknown value show "under review" in blue; "1" (agreed) and "2"
            // (rejected) use gray, the same codes submitVacateByTeacher sends. A null status makes
            // the String switch throw NullPointerException.
            switch (vacateBean.getStatusid()){
                case "0":
                    res = "审核中";
                    drawableId = R.drawable.shape_oahis_rectangle_color_blue;
                    break;
                case "1":
                    res = "已同意";
                    drawableId = R.drawable.shape_oahis_rectangle_color_gray;
                    break;
                case "2":
                    res = "已拒绝";
                    drawableId = R.drawable.shape_oahis_rectangle_color_gray;
                    break;
                default:
                    res = "审核中";
                    drawableId = R.drawable.shape_oahis_rectangle_color_blue;
                    break;
            }
            buttonStatus.setText(res);
            buttonStatus.setBackgroundResource(drawableId);


        }else if (lastActivity instanceof VacateActivity){

            buttonStatus.setText("同意");
            buttonUngree.setText("拒绝");
            buttonUngree.setVisibility(View.VISIBLE);

            buttonStatus.setOnClickListener(this);
            buttonUngree.setOnClickListener(this);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Same codes and remarks as VacateActivity: "1" accepts, "2" rejects.
            case R.id.text_vacate_detail_status://同意
                mPresenter.submitVacateByTeacher(this,"1",vacateBean.getId(), UserInfoHelper.getUserSign(),"同意请假");

                break;

            case R.id.text_vacate_detail_status_un://拒绝
                mPresenter.submitVacateByTeacher(this,"2",vacateBean.getId(), UserInfoHelper.getUserSign(),"请假不通过");


                break;

        }
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("学生请假");
        setTitleLeftLister((v) -> finish());
        setTitleRightDrawableGone();
    }

    @Override
    protected VacatePresenter onInitLogicImpl() {
        return new VacatePresenter(this);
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
     * The view with this id must be an AppCompatTextView; another type fails with
     * ClassCastException at this assignment.
     */
    private void setText(int id,String str){
        AppCompatTextView textView = findViewById(id);
        textView.setText(str);
    }

    @Override
    public void showErrorMessage(String error) {

    }

    @Override
    public void vacateSucess(List<Vacate.Bean> beans) {

    }

    @Override
    public void vacateHisSucess() {

    }



    @Override
    public void submitVacateSucess() {

        // Closing returns to the previous screen; when that is VacateActivity, its onResume
        // reloads the requests.
        finish();
    }
}
