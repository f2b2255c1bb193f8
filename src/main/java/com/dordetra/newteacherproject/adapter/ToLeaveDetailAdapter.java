/*
 * Binds each InoutCurrent into a row with a head image, name and class name, and shows a contact
 * layout when the notice status is "0". Tapping that layout passes the item's id to
 * ParentPresenter, and the presenter's results arrive through the ParentContract.View callbacks
 * below. getParentSucess refills the shared parents list, hands the dialog a fresh
 * UnreadNoticeParentAdapter over that list, and shows the dialog. Picking a row in the dialog
 * closes it and calls the phone number at the same position in parents, so the list must have been
 * filled before any dialog click arrives.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InoutCurrent;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.presenter.ParentPresenter;
import com.dordetra.newteacherproject.presenter.contract.ParentContract;
import com.dordetra.newteacherproject.ui.view.dialog.UnreadNoticeParentDialog;
import com.dordetra.newteacherproject.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class ToLeaveDetailAdapter extends MyBaseAdapter<InoutCurrent> implements ParentContract.View, UnreadNoticeParentDialog.DialogItemClickListener {
    private ParentPresenter parentPresenter;
    private UnreadNoticeParentDialog parentDialog;
    private String classname;
    private String noticeStatus;
    private Context context;
    private UnreadNoticeParentAdapter parentAdapter;
    /**
     * Backs the dialog's adapter and is also indexed by itemClick, so a dialog row position maps
     * directly to an index here.
     */
    private List<InfoParent> parents=new ArrayList<>();

    public ToLeaveDetailAdapter(Context context, int mItemLayoutId, List<InoutCurrent> mDataList,String classname,String noticeStatus) {
        super(context, mItemLayoutId, mDataList);
        this.context=context;
        this.noticeStatus = noticeStatus;
        this.classname = classname;
        // The presenter and dialog are created once per adapter and reused for every row, and the
        // dialog reports row clicks back to this adapter.
        parentPresenter = new ParentPresenter(this);
        parentDialog = new UnreadNoticeParentDialog(context, R.style.AppVerDialog);
        parentDialog.setClickListener(this);
    }

    @Override
    public void convert(MyBaseAdapter.ViewHolder viewHolder, final InoutCurrent item) {
        String logo = item.getLogo();
        LinearLayout layout = viewHolder.getView(R.id.layout_notice_reader_tel);
        // Logo resolution: an empty or null logo falls back to the default head, a logo starting
        // with "/" is a server path (e.g. "/a.png" becomes FILE_URL + "/a.png"), and any other
        // value is used as given.
        if (TextUtils.isEmpty(logo)) {
            logo = AppConfig.defaultHead;
        } else if (logo.startsWith("/")) {
            logo = ApiConfig.FILE_URL + logo;
        }
        // noticeStatus is fixed per adapter, so every row gets the same visibility; any value
        // other than "0" or "1" leaves the layout's own visibility untouched.
        if (TextUtils.equals(noticeStatus, "0")) {
            layout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(noticeStatus, "1")) {
            layout.setVisibility(View.GONE);
        }
        viewHolder.setImageViewByUrl(R.id.img_notice_reader_head, logo);
        viewHolder.setTextViewString(R.id.img_notice_reader_parentname, item.getName());
        viewHolder.setTextViewString(R.id.img_notice_reader_classname, classname);
        // The listener is set again on each bind so a recycled row captures the item it currently
        // shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentPresenter.getParentMsg(item.getId());
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void tokenErro() {
        // An expired or invalid token logs the user out.
        ActivityManager.getInstance().loginout();
    }

    @Override
    public void showErrorMessage(String failmsg) {

    }

    @Override
    public void getParentSucess(List<InfoParent> data) {
        // Clearing first means each result replaces the previous parent list instead of adding to
        // it.
        parents.clear();
        parents.addAll(data);
        parentAdapter= new UnreadNoticeParentAdapter(context, R.layout
                .item_notice_unread_parents, parents);
        // The dialog pulls its adapter through this callback, which returns the adapter built for
        // the latest result.
        parentDialog.setAdapterListener(new UnreadNoticeParentDialog.SetListViewAdapterListener() {
            @Override
            public BaseAdapter getAdapter() {
                return parentAdapter;
            }
        });
        // Prevents a second show() when results arrive while the dialog is already open.
        if (!parentDialog.isShowing()) {
            parentDialog.show();
        }
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission; the position comes
        // from the dialog's list, which shows the same parents entries.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + parents.get(position).getPhone
                        ()));
        context.startActivity(intent);
    }
}
