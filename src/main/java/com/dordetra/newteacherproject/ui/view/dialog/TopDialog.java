/*
 * Drop-down popup with a grid of OA entries: process types come first, then web links. Tapping a
 * type requests data for it; tapping a link opens it in WebViewActivity. The constructor builds
 * the popup and then asks OAOtherPresenter for both lists. The presenter answers through the
 * OAOtherContract.View callbacks below, which fill data, webData and the grid's items list. Grid
 * positions line up with data followed by webData because type entries are inserted at the front
 * of items and web entries appended, whatever order the two replies arrive in.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.MyWorkAdapter;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherType;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherWeb;
import com.dordetra.newteacherproject.modle.MyOAType;
import com.dordetra.newteacherproject.presenter.OAOtherPresenter;
import com.dordetra.newteacherproject.presenter.contract.OAOtherContract;
import com.dordetra.newteacherproject.ui.activity.WebViewActivity;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TopDialog  implements OAOtherContract.View {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private View popupView;
    private GridView gridView;
    private OAOtherPresenter otherPresenter;
    private MyWorkAdapter workAdapter;
    /**
     * data and webData keep the received lists; items holds the grid labels and icons, types
     * before web links.
     */
    private List<OAOtherType.DataBean> data = new ArrayList<>();
    private List<OAOtherWeb.DataBean> webData = new ArrayList<>();
    private List<MyOAType> items = new ArrayList<>();
    private OAOtherType.DataBean dataBean;

    public TopDialog(Context context){
        mContext = context;
        initPopDialog();

        // The presenter is created after initPopDialog, so workAdapter exists before any reply
        // calls notifyDataSetChanged.
        otherPresenter = new OAOtherPresenter(this);
        otherPresenter.getOaprocessWebline();//获取网页类型
        otherPresenter.getOaprocessline();//获取报销类型
    }

    public  void initPopDialog() {
        popupView = View.inflate(mContext, R.layout.dialog_oa_topcontent, null);

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, lets the popup react to outside touches
        // and dismiss.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);

        gridView = popupView.findViewById(R.id.grid_fragment_homewoek_top_other);

        workAdapter = new MyWorkAdapter(mContext, false, false, R.layout.base_textview_work, items);
        gridView.setAdapter(workAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below data.size() are types; from data.size() onward they map to
                // webData by subtracting data.size(). With one type, position 2 opens webData[1].
                if (position < data.size()) {
                    dataBean = data.get(position);
                    otherPresenter.getOABeforeAdd(dataBean.getId());//获取报销下拉数据源
                }else {
                    OAOtherWeb.DataBean webOA = webData.get(position - data.size());
                    WebViewActivity.jumpTo(mContext, webOA.getTitle(), webOA.getUrl());
                }

            }
        });
    }

    public void showPopDialog(View view){
        // With no types loaded, a toast says so, but the popup still opens and shows any web
        // links.
        if (data.size()<=0) ToastUtils.showToast("没有其他类型的报销");
        mPopupWindow.showAsDropDown(view);
    }
    public PopupWindow getmPopupWindow(){
        return mPopupWindow;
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
    public void showErrorMessage(String message) {
        // Any request failure closes the popup before showing the message.
        if(mPopupWindow.isShowing()) mPopupWindow.dismiss();
        ToastUtils.showToast(message);
    }

    @Override
    public void getOaprocesslineSucess(List<OAOtherType.DataBean> data) {
        // The received list replaces data, so data.size() stays the boundary the click handler
        // uses between type and web positions.
        this.data.clear();
        this.data.addAll(data);
        //报销类型插到网页项前面
        int index = 0;
        for (OAOtherType.DataBean dataBean : this.data) {
            // Each name is inserted after the ones before it, so the types end up ahead of the web
            // titles in the order of data. For example, [A, B] becomes A, B, ...
            items.add(index++, new MyOAType(dataBean.getName(), R.drawable.icon_oa_evection));
        }
        workAdapter.notifyDataSetChanged();
    }

    @Override
    public void getOaprocessWeblineSucess(List<OAOtherWeb.DataBean> data) {
        webData.clear();
        webData.addAll(data);
        for (OAOtherWeb.DataBean dataBean : this.webData) {
            // Web titles go to the end of items, after any type names, matching the position -
            // data.size() lookup on click.
            items.add(new MyOAType(dataBean.getTitle(), R.drawable.icon_oa_register));
        }
        workAdapter.notifyDataSetChanged();
    }

    @Override
    public void getOABeforeAddSucess(List<ExpensePerson.DataBean> data) {
        // Closing the popup here follows the request made when a type was tapped; the chosen type
        // stays in dataBean.
        if(mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    @Override
    public void submitOtherOaSucess() {

    }
}
