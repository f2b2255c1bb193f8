/*
 * Base screen for the MVP layer. onCreate sets a shared frame layout that has a title bar,
 * inflates the subclass's layout into its content container, creates the presenter and then calls
 * initDate. Subclasses supply the layout id, the presenter factory and the data setup, and the
 * title helpers change the shared bar afterwards. The presenter is detached in onDestroy, and
 * startActivity and finish both use the same zoom animation pair. An expired login is handled by
 * logging out through ActivityManager.
 */
package com.dordetra.newteacherproject.mvplib.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.ui.view.titleview.ImmersionBar;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.ToastUtils;

public abstract class BaseActivity<P extends BasePresneter> extends AppCompatActivity implements BaseView{

    protected P mPresenter;
    private View baseTitle;
    private TextView titleLeft;
    private TextView titleMiddle;
    private TextView titleRight;
    private ImageView imgRight;
    private ImageView imgRightSen;

    private FrameLayout parentLayout;
    private View childView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK levels below 19 get the base_layout_law variant, and 19 and above use base_layout,
        // which is then paired with the ImmersionBar status bar setup.
        if (Build.VERSION.SDK_INT < 19) {
            setContentView(R.layout.base_layout_law);
        }else {
            setContentView(R.layout.base_layout);
        }
        // Requests a dark status bar font through ImmersionBar; this state is released again in
        // onDestroy.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.5f)
                .init();
        // Must run after setContentView, because initView looks up the title and container views
        // inside that layout.
        initView();
    }

    private void initView(){
        initTitle();
        parentLayout = findViewById(R.id.layout_base_parent_content);
        // Inflated with a null parent, so the child root's layout_ attributes are not applied, and
        // addView gives it the FrameLayout's default parameters instead.
        childView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        parentLayout.addView(childView);
        // The presenter is created only once and before initDate, so subclasses can already use
        // mPresenter inside initDate.
        if (mPresenter == null){
            mPresenter = onInitLogicImpl();
        }
        initDate();
    }


    private void initTitle(){
        baseTitle = findViewById(R.id.base_title);
        titleLeft = findViewById(R.id.text_base_title_left);
        titleMiddle = findViewById(R.id.text_base_title_middle);
        titleRight = findViewById(R.id.text_base_title_right);
        imgRight = findViewById(R.id.img_base_title_right);
        imgRightSen = findViewById(R.id.img_base_title_right_sen);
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only while the presenter is still bound; the ImmersionBar cleanup sits in the
        // same branch, so it runs only when a bound presenter exists.
        if (mPresenter != null && mPresenter.isViewBind()){
            mPresenter.detachView();
            mPresenter = null;
            ImmersionBar.with(this).destroy();
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void tokenErro() {
        ActivityManager.getInstance().loginout();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from a subclass uses the zoom_exit and zoom_enter pair, and finish below
        // applies the same pair when closing.
        overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
    }

    /**
     * Called after the content view and the presenter exist, so subclasses can fill views and
     * start requests here.
     */
    protected abstract void initDate();

    /**
     * 获取主内容布局id
     **/
    protected abstract int getLayoutId();

    /**
     * 初始化逻辑层
     **/

    protected abstract P onInitLogicImpl();

    public void setTitleVisible(int visible){
        baseTitle.setVisibility(visible);
    }

    public void setTitleMiddleText(String text){
        titleMiddle.setText(text);
    }
    public void setTitleLeftText(String text){titleLeft.setText(text);}
    public void setTitleLeftDrawableGone(){
        titleLeft.setCompoundDrawables(null, null, null, null);
    }
    public void setTitleRightDrawableGone(){
        titleRight.setCompoundDrawables(null, null, null, null);
        imgRight.setVisibility(View.GONE);
    }
    public void setTitleLeftLister(View.OnClickListener lister){
        titleLeft.setOnClickListener(lister);
    }
    public void setTitleRightText(String text){
        // The right text and the right image are exclusive, so showing one hides the other.
        titleRight.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        titleRight.setText(text);
    }
    public void setTitleRightLister(View.OnClickListener lister){
        // The listener is attached only if the text is visible at call time, so setTitleRightText
        // must come first or the listener is dropped.
        if (titleRight.getVisibility() == View.VISIBLE){
            titleRight.setOnClickListener(lister);
        }
    }

    public void setImgRightImageView(int drawableId){
        imgRight.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.GONE);
        imgRight.setImageResource(drawableId);
    }

    public void setImgRightLister(View.OnClickListener lister){
        // The same rule as the text listener applies: call setImgRightImageView first, or no
        // listener is set.
        if (imgRight.getVisibility() == View.VISIBLE){
            imgRight.setOnClickListener(lister);
        }
    }
    public void setImgRightSenLister(View.OnClickListener lister){
        // Unlike the other right-side listeners, this one also makes the second image visible.
        imgRightSen.setVisibility(View.VISIBLE);
        imgRightSen.setOnClickListener(lister);
    }
}
