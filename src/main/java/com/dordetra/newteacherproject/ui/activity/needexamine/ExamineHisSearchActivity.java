/*
 * Searches items through the presenter's getNeedExamineHis as the user types. Each text change,
 * after StringUtils.replaceBlank, sends a request for all OA types with the signed-in user's id,
 * page 1 and size 10. The presenter's success callback then replaces the rows shown by the
 * adapter. Clearing the box empties the list locally, with no request. Tapping the field moves the
 * search icon inside it, and the cancel text closes the screen.
 */
package com.dordetra.newteacherproject.ui.activity.needexamine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ExamineHisAdapter;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.NeedMyExaminePresenter;
import com.dordetra.newteacherproject.presenter.contract.NeedMyExamineContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamineHisSearchActivity extends BaseActivity<NeedMyExaminePresenter> implements NeedMyExamineContract.View ,View.OnClickListener,TextWatcher{


    private LinearLayout layout;private TextView textCancle;
    private EditText editText;
    private ImageView imgsearch;
    private ListView listView;

    /**
     * The adapter is built over this list, so callbacks clear and refill it in place and then
     * notify the adapter, rather than assigning a new list.
     */
    private List<NeedMyExamine.DataBean.ListBean> listBeen = new ArrayList<>();
    private ExamineHisAdapter adapter;
    /**
     * Both values are sent as strings. With page fixed at 1 and size "10", each query asks for the
     * first ten matches.
     */
    private int page = 1;
    private String page_size = "10";
    /**
     * Starts the screen with no extras; the query comes only from what the user types.
     */
    public static void jumpTo(Context context){
        Intent intent = new Intent(context,ExamineHisSearchActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int  getLayoutId() {
        return R.layout.activity_school_notice_search;
    }

    @Override
    protected void initDate() {
        setTitleVisible(View.GONE);

        layout = findViewById(R.id.layout_base_search_title_parent);
        // On API 19 and later the title bar gets 48 pixels of top padding; older versions get
        // none.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            layout.setPadding(0,0,0,0);
        }else{
            layout.setPadding(0,48,0,0);
        }

        textCancle = findViewById(R.id.edit_title_notice_cancle);
        editText = findViewById(R.id.edit_title_notice_search);
        imgsearch = findViewById(R.id.image_title_notice_search);
        // A tap on the field goes to onClick, which expands it.
        editText.setOnClickListener(this);

        editText.addTextChangedListener(this);
        textCancle.setOnClickListener(this);

        listView = findViewById(R.id.list_activity_notice_search);
        adapter = new ExamineHisAdapter(this,R.layout.item_layout_examine_his,listBeen);
        listView.setAdapter(adapter);
        listView.setDividerHeight(10);
        listView.setDivider(null);
    }

    @Override
    protected NeedMyExaminePresenter onInitLogicImpl() {
        return new NeedMyExaminePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // The presenter's message is ignored, and a fixed "no related content" toast is shown
        // instead.
        showToast("没有相关内容");
    }

    @Override
    public void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list) {
        // Each result replaces the previous rows rather than adding to them.
        listBeen.clear();
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void submitExamineResultSuccess() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String con = s.toString();
        // StringUtils.replaceBlank runs before the emptiness check, so whatever it strips never
        // counts as a query.
        con = StringUtils.replaceBlank(con);
        if(!TextUtils.isEmpty(con)){
            String userId = UserInfoHelper.getUserId();
            // Without a user id no request is sent and the current rows stay.
            if (!TextUtils.isEmpty(userId)) {
                // Every edit sends its own request, and each success replaces the whole list, so
                // the response that arrives last is what stays on screen.
                mPresenter.getNeedExamineHis(OAType.all,userId,""+page,page_size,con);
            }
        }else{
            // An emptied box clears the results locally, without asking the presenter.
            listBeen.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_title_notice_cancle:
                finish();
                break;
            case R.id.edit_title_notice_search:
                //展开EditText
                editText.setCursorVisible(true);
                imgsearch.setVisibility(View.GONE);
                //搜索图标左居中
                setEditTextDrawable();
                break;
        }
    }

    private void setEditTextDrawable() {
        Drawable drawable = ResUtils.getDrawable(R.drawable.icon_search_black);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight() );
        editText.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the soft keyboard whenever the screen is paused.
        KeyBoardUtils.closeKeybord(editText, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
