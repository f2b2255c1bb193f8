/*
 * Lists a notice's readers with head image, name and class, and on the unread list lets the
 * teacher call a reader's parents. Tapping a row's phone area asks ParentPresenter for that user's
 * parents, and this adapter implements the ParentContract.View callbacks. getParentSucess fills
 * the parents list and shows the single UnreadNoticeParentDialog built in the constructor. A tap
 * on a parent in that dialog comes back through itemClick, which places the call.
 */
package com.dordetra.newteacherproject.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.NoticeReader;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.presenter.ParentPresenter;
import com.dordetra.newteacherproject.presenter.contract.ParentContract;
import com.dordetra.newteacherproject.ui.view.dialog.UnreadNoticeParentDialog;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeReaderAdapter extends MyBaseAdapter<NoticeReader.DataBean>
        implements ParentContract.View, UnreadNoticeParentDialog.DialogItemClickListener {
    private Context context;
    private ParentPresenter parentPresenter;
    private UnreadNoticeParentDialog parentDialog;
    private UnreadNoticeParentAdapter parentAdapter;
    /**
     * Refilled in place, never replaced, so this field and the list held by each
     * UnreadNoticeParentAdapter are the same object.
     */
    private List<InfoParent> parents = new ArrayList<>();
    private String noticeStatus;
    public NoticeReaderAdapter(Context context, int mItemLayoutId, List<NoticeReader.DataBean> mDataList,String noticeStatus) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
        this.noticeStatus = noticeStatus;
        parentPresenter = new ParentPresenter(this);
        // One dialog for the adapter's lifetime, with this adapter as its item click listener.
        // Only the list adapter it shows changes per lookup.
        parentDialog = new UnreadNoticeParentDialog(context, R.style.AppVerDialog);
        parentDialog.setClickListener(this);
    }

    @Override
    public void convert(ViewHolder viewHolder, final NoticeReader.DataBean item) {
        String url = item.getUser_info().getLogo();
        LinearLayout layout = viewHolder.getView(R.id.layout_notice_reader_tel);
        // An empty logo falls back to AppConfig.defaultHead. A leading "/" gets
        // ApiConfig.FILE_URL, and anything else is used as a full URL.
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.defaultHead;
        } else if (url.startsWith("/")) {
            url = ApiConfig.FILE_URL + url;
        }
        // "0": unread list, "1": read list
        if (TextUtils.equals(noticeStatus,"0")){
            layout.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(noticeStatus,"1")){
            layout.setVisibility(View.GONE);
        }
        // For any noticeStatus other than "0" or "1", the phone area's visibility is left as it
        // was.
        viewHolder.setImageViewByUrl(R.id.img_notice_reader_head, url);
        viewHolder.setTextViewString(R.id.img_notice_reader_parentname, item.getUser_info().getName());
        viewHolder.setTextViewString(R.id.img_notice_reader_classname, item.getUser_info().getClassname());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reader's user id keys the parent lookup.
                parentPresenter.getParentMsg(item.getUser_info().getId());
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
        // A token error logs the user out through ActivityManager instead of opening the dialog.
        ActivityManager.getInstance().loginout();
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void getParentSucess(List<InfoParent> list) {
        // An empty result still reaches the code below, so the dialog opens with no rows.
        parents.clear();
        parents.addAll(list);
        parentAdapter = new UnreadNoticeParentAdapter(context, R.layout.item_notice_unread_parents, parents);
        // The listener returns whatever parentAdapter holds when the dialog asks, which is the
        // adapter built from the latest result.
        parentDialog.setAdapterListener(new UnreadNoticeParentDialog.SetListViewAdapterListener() {
            @Override
            public BaseAdapter getAdapter() {
                return parentAdapter;
            }
        });
        // A second result while the dialog is open does not call show again.
        if (!parentDialog.isShowing()) {
            parentDialog.show();
        }
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the CALL_PHONE permission the permission is asked for and the dialog stays open,
        // so the parent can be tapped again once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // The cast requires the constructor's context to be an Activity. The result arrives in
            // that activity's permission callback with request code 1.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        if (parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
        // ACTION_CALL dials at once with the CALL_PHONE permission checked above; position indexes
        // parents, the same list the dialog's adapter shows.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + parents.get(position).getPhone()));
        context.startActivity(intent);
    }
}
