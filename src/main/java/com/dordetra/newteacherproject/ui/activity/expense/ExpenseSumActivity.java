/*
 * First step of the expense flow: it collects the claimed amount and, in parallel, asks the
 * presenter for the approvers of the expense type. getExpensePersonSucess stores the approvers
 * into the person object created with the activity. The title's right button passes a new
 * OARequest holding the amount, together with that person object, to ExpensecontentActivity.
 */
package com.dordetra.newteacherproject.ui.activity.expense;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetExpensePersonPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetExpensePersonContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

/**
 * Function: 费用报销 第一步 填写金额
 */

public class ExpenseSumActivity extends BaseActivity<GetExpensePersonPresenter> implements GetExpensePersonContract.View{

    private EditText editTextSum;
    /**
     * Created with the activity, so the next button can always pass a non-null object, even before
     * getExpensePersonSucess has filled in any approvers.
     */
    private ExpensePerson person=new ExpensePerson();

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ExpenseSumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expense_sum;
    }

    @Override
    protected void initDate() {
        // The title is set up before initView binds the amount field. The field is read only
        // later, from the next button's click.
        initTilte();
        initView();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.expense));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText(ResUtils.getString(R.string.next));
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty. The amount moves on as the
                // typed string and is never parsed into a number here.
                String sum = editTextSum.getText().toString().trim();
                if(TextUtils.isEmpty(sum)){
                    showToast("请输入报销金额");
                }else{
                    OARequest expense=new OARequest();
                    expense.setMoney(sum);
                    ExpensecontentActivity.jumpTo(ExpenseSumActivity.this,expense,person);
                    // Finishing removes this screen from the back stack, so pressing back on step
                    // two does not return here.
                    finish();
                }

            }
        });
    }

    private void initView() {
        editTextSum = findViewById(R.id.edit_activity_expense_sum);
        // Sent once the field is bound. The list comes back through getExpensePersonSucess, and
        // errors reach showErrorMessage.
        mPresenter.getExamineLeader(OAType.expense);
    }

    @Override
    protected GetExpensePersonPresenter onInitLogicImpl() {
        return new GetExpensePersonPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getExpensePersonSucess(List<ExpensePerson.DataBean> data) {
       person.setData(data);
    }

    @Override
    public void submitExpenseSucess() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the soft keyboard tied to the amount field whenever the screen loses focus.
        KeyBoardUtils.closeKeybord(editTextSum,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
