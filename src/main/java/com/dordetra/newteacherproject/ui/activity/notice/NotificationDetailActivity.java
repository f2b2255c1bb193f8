/*
 * Shows one school notice in full: its title, sender, time, text, a grid of its pictures and a
 * voice clip that can be played with a progress bar. The notice comes from the static field set by
 * jumpTo, or else from the Intent extra, and initDate needs it in place before the views are
 * filled. If the notice has a read-status record, opening the screen reports it as read and, once
 * the presenter confirms, stores it locally as read. The voice file is downloaded through
 * DownFilePresenter, whose callbacks fill in its length, save its local path on the notice or hide
 * the voice area.
 */
package com.dordetra.newteacherproject.ui.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.NoticeDetailPicAdapter;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.NoticeDuInfo;
import com.dordetra.newteacherproject.modle.NoticeDuInfoHelper;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.modle.NotificationHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.ReadSchollmsgPresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.presenter.contract.ReadSchollmsgContract;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通知通告详情
 */
public class NotificationDetailActivity extends BaseActivity<ReadSchollmsgPresenter> implements ReadSchollmsgContract.View,
        DownFileContract.View, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message codes for the handler below: MUSICDURATION sets the bar's maximum once, while UPDATE
     * moves the bar and schedules itself again.
     */
    private static final int MUSICDURATION = 10000;
    private static final int UPDATE = 20000;
    private TextView tvTile;
    private TextView tvName;
    private TextView tvTime;
    private TextView content;
    private NoticeDetailPicAdapter adapter;
    /**
     * Filled with one entry for a single picture; for several pictures setData replaces it with
     * the fixed-size list from Arrays.asList.
     */
    private List<String> imgs = new ArrayList<>();
    private GridView gridImage;
    private LinearLayout voiceLayout;
    private ImageView play;
    private SeekBar lineBar;
    private TextView begintime;
    private TextView endTime;
    private DownFilePresenter downFilePresenter;
    private NoticeDuInfo duInfo;
    /**
     * Static, so it is shared by every instance of this screen and outlives it; a later jumpTo
     * replaces it.
     */
    private static Notification not;

    /**
     * The notice is handed over through a static field, and in the Intent for a screen recreated
     * after its process was killed. Assigning it after startActivity still works when called on
     * the main thread, since the new activity is created later, but it must be set before that
     * activity runs initView.
     */
    public static void jumpTo(Context context, Notification info) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an activity.
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("not", info);
        context.startActivity(intent);
        not = info;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_notfacation_detail;
    }

    @Override
    protected void initDate() {
        // Falls back to the serialized copy in the Intent when the static field is empty.
        if (not == null) not = (Notification) getIntent().getSerializableExtra("not");
        initTilte();
        initView();
        setData();
    }

    @Override
    protected ReadSchollmsgPresenter onInitLogicImpl() {
        return new ReadSchollmsgPresenter(this);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("通知详情");
        // The back arrow only closes this screen.
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    private void initView() {
        tvTile = findViewById(R.id.text_notice_detail_title);
        tvName = findViewById(R.id.text_notice_detail_uname);
        tvTime = findViewById(R.id.text_notice_detail_time);
        play = findViewById(R.id.img_notice_detail_play);
        lineBar = findViewById(R.id.line_notice_detail_progress);
        begintime = findViewById(R.id.text_notice_detail_begin);
        endTime = findViewById(R.id.text_notice_detail_end);
        content = findViewById(R.id.text_notice_detail_content);
        gridImage = findViewById(R.id.grid_notice_detail_images);
        voiceLayout = findViewById(R.id.layout_notice_detail_voice);
        play.setOnClickListener(this);
        lineBar.setProgress(0);
        //修改状态
        duInfo = NoticeDuInfoHelper.getNoticeDuInfoByNoticeid(not.getId());
        if (duInfo != null) {
            mPresenter.readSchollmsg(duInfo.getDu_id());
        }
    }

    private void setData() {
        tvTile.setText(not.getTitle());
        tvName.setText(not.getUname());
        tvTime.setText(not.getRegdate());
        content.setText(not.getContent());
        String pics = not.getPic_str();
        if (!TextUtils.isEmpty(pics)) {
            // Splits "a.jpg,b.jpg,c.jpg" into three items. The column choice gives 1 item one
            // column, 4 items two columns and 9 items three; a count such as 5 or 7 makes no call
            // and keeps the layout's own column count.
            if (pics.contains(",")) {
                imgs = Arrays.asList(pics.split(","));
            } else {
                imgs.add(pics);
            }
            adapter = new NoticeDetailPicAdapter(this, R.layout.base_imageview, imgs);
            int num = imgs.size();
            if (num == 1) {
                gridImage.setNumColumns(1);
            } else if (num % 2 == 0) {
                gridImage.setNumColumns(2);
            } else if (num % 3 == 0) {
                gridImage.setNumColumns(3);
            }
            gridImage.setAdapter(adapter);
        }
        //添加声音文件
        downFilePresenter = new DownFilePresenter(this);
        // Results come back through getVoiceSencond, getVoicePath and showErrorMessage.
        downFilePresenter.downLoadVoiceByUrl(NotificationDetailActivity.this, not.getSound());
    }

    @Override
    public void showErrorMessage(String message) {
        // Only the no-voice message hides the player; any other error is shown as a toast.
        if (TextUtils.equals(message, ResUtils.getString(R.string.voicenull))) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            showToast(message);
        }
    }

    @Override
    public void getVoiceSencond(int sen) {
        // Shows seconds with a trailing quote mark, so 12 becomes 12".
        endTime.setText(sen + "\"");
    }

    @Override
    public void getVoicePath(String localPath) {
        // Saved on the notice and in storage so the play button can read the local file from
        // getLocalPath.
        not.setLocalPath(localPath);
        NotificationHelper.update(not);
    }

    @Override
    public void downLoadImageSucess(String imgPath) {

    }

    @Override
    public void readSchollmsgSucess(Sucess result) {
        if (duInfo != null) {
            // The value "1" is what marks the record as read.
            duInfo.setDu("1");
            NoticeDuInfoHelper.update(duInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_notice_detail_play:
                //播放对应的音频文件
                handler.sendEmptyMessage(MUSICDURATION);
                handler.sendEmptyMessageDelayed(UPDATE, 500);
                MediaManager.playSound(not.getLocalPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
                break;
        }
    }

    //获取进度
    private Handler handler = new Handler() {
        // The handler is created without a Looper, so it runs on the thread that builds the
        // activity and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MUSICDURATION:
                    lineBar.setMax(MediaManager.getDuration());
                    break;
                case UPDATE:
                    // An exception while reading the position is printed and polling goes on.
                    try {
                        lineBar.setProgress(MediaManager.getCurrentPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Polling reschedules itself every 500 ms until the check below or onPause
                    // stops it.
                    handler.sendEmptyMessageDelayed(UPDATE, 500);
                    // Compares whole seconds: at 11800 ms of an 11950 ms clip both give 11, so the
                    // bar is filled and the UPDATE just queued is removed, ending the loop.
                    int last = MediaManager.getCurrentPosition() / 1000;
                    int total = MediaManager.getDuration() / 1000;
                    if (last == total) {
                        lineBar.setProgress(MediaManager.getDuration());
                        handler.removeMessages(UPDATE);
                    }
                    break;
            }
        }
    };

    /**
     * The seek bar callbacks do nothing, so dragging the bar does not change the playback
     * position.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here means leaving the screen for any reason halts the clip.
        MediaManager.pause();
        // Playback stays paused, so the progress polling stops with it; play starts both again.
        handler.removeMessages(UPDATE);
    }
}
