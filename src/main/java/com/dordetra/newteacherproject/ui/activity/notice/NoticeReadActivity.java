/*
 * Shows the reader list for one notice. jumpTo stores the notice id and read status in static
 * fields and starts the activity. initDate reads those fields to request page 1 from the presenter
 * and to build the adapter. Status "0" adds a resend action to the title, which calls the
 * presenter until a resend succeeds; status "1" only changes the title text. The success callback
 * refills the list shared with the adapter in place.
 */
package com.dordetra.newteacherproject.ui.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.NoticeReaderAdapter;
import com.dordetra.newteacherproject.jsondata.responce.NoticeReader;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.NoticeReadPresenter;
import com.dordetra.newteacherproject.presenter.contract.NoticeReadContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeReadActivity extends BaseActivity<NoticeReadPresenter> implements NoticeReadContract.View {

    private ListView listView;

    private int page = 1;
    private NoticeReaderAdapter readerAdapter;

    /**
     * Static, so jumpTo can hand values over without intent extras; each jumpTo call overwrites
     * them for every instance.
     */
    private static String noticeId;
    private static String noticeStatus;

    public static void jumpTo(Context context,String schoolmsgid,String readStatus){
        Intent intent = new Intent(context,NoticeReadActivity.class);
        context.startActivity(intent);
        noticeId = schoolmsgid;
        noticeStatus = readStatus;
    }

    private List<NoticeReader.DataBean> readers = new ArrayList<>();

    /**
     * Set to true in every onResume, so coming back to this screen allows another resend even
     * after a successful one.
     */
    private boolean canResend ; //补发触发  为 true 可补发 ;false 已经进行补发，不再进行点击要求.

    @Override
    protected void onResume() {
        super.onResume();
        canResend = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_read;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.list_activity_notice_reader);
        // page is never changed here, so only the first page of readers is requested.
        mPresenter.getNoticeReader(noticeId,noticeStatus,page);
        // The adapter also receives the status, alongside the list that getNoticeReaderSuccess
        // refills.
        readerAdapter = new NoticeReaderAdapter(this,R.layout.item_notice_reader,readers,noticeStatus);
        listView.setAdapter(readerAdapter);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // TextUtils.equals tolerates null. A status other than "0" or "1" leaves the title text
        // and right side as they are.
        if(TextUtils.equals(noticeStatus,"0")){
            setTitleRightText("补发");
            setTitleRightDrawableGone();
            setTitleMiddleText(ResUtils.getString(R.string.unreadnotice));

            setTitleRightLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks repeat requests after noticeResendSuncess has cleared the flag; the
                    // user gets a toast instead.
                    if(canResend) {
                        mPresenter.noticeResend(noticeId);
                    }else{
                        showToast("您已经进行补发了");
                    }
                }
            });
        }else if(TextUtils.equals(noticeStatus,"1")){
            setTitleRightDrawableGone();
            setTitleMiddleText(ResUtils.getString(R.string.readnotice));
        }
    }

    @Override
    protected NoticeReadPresenter onInitLogicImpl() {
        return new NoticeReadPresenter(this);
    }


    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getNoticeReaderSuccess(List<NoticeReader.DataBean> list) {
        // Clears and refills the adapter's list in place, then notifies the adapter.
        readers.clear();
        readers.addAll(list);
        readerAdapter.notifyDataSetChanged();
    }

    @Override
    public void noticeResendSuncess() {
        // Stays false until the next onResume.
        canResend = false;
        showToast("补发成功");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
