/*
 * Shows one approval record (expense, leave, make-up punch or a generic kind) as text fields, an
 * image grid, a voice note and a horizontal chain of approvers. initDate takes the record from the
 * static field set by jumpTo, or from the Intent extra, and fills the views in a fixed order,
 * because initTilte and setLeaderContent read type and bean, which are assigned first. The voice
 * note is fetched through DownFilePresenter on the first tap and comes back through the contract
 * callbacks getVoiceSencond and getVoicePath. localVoice keeps the file for replays until onPause
 * deletes it. The approver adapter reports layout params back, and the handler applies them to the
 * RecyclerView.
 */
package com.dordetra.newteacherproject.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.GridImageAdapter;
import com.dordetra.newteacherproject.adapter.LeaderAdapter;
import com.dordetra.newteacherproject.jsondata.responce.Leader;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.ui.view.recoder.VoicePlayingBgUtil;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 历史消息详情
 */

public class OAHisDetailActivity extends BaseActivity<DownFilePresenter> implements DownFileContract.View, View.OnClickListener {
    /**
     * 当前历史记录
     */
    private static OAHistory.DataBean.ListBean bean;
    private TextView txtTitle;
    private TextView txtContent;
    private TextView txtTimeType;
    private TextView txtTime;
    private TextView txtType;
    /**
     * Filled once by getImageList from the comma-separated picture string; the grid adapter shows
     * this same list object.
     */
    private List<String> imageList = new ArrayList<>();
    private GridView gridView;
    private GridImageAdapter imageAdapter;
    private LinearLayout voiceLayout;
    private ImageView voiceLever;
    private TextView voiceTime;
    private VoicePlayingBgUtil playingBgUtil;
    /**
     * Path of the downloaded voice file; null or empty means the next tap on the play icon starts
     * a new download.
     */
    private String localVoice;
    private RecyclerView recyclerView;
    private LeaderAdapter leaderAdapter;
    /**
     * Node built from the signed-in user; setLeaderContent puts it at the head of the approver
     * chain.
     */
    private Leader leader;
    private List<Leader> leaders = new ArrayList<>();
    /**
     * Message code that the handler recognises as the resize step.
     */
    private static final int view = 1002;
    /**
     * Record kind as a string: "1", "2" and "3" get their own labels and content, and any other
     * value falls to the generic branches.
     */
    private String type;
    /**
     * Written by the adapter callback in setLeaderContent and read later by the handler, so it
     * always holds the most recently reported params.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * The adapter delivers layout params through a callback on every bind. Posting a message
     * defers the resize to the main queue, so it runs after that callback returns; the resize
     * binds nothing again, so it does not call back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case view:
                    recyclerView.setLayoutParams(params);
                    break;
            }
        }
    };


    /**
     * The record travels through a static field, so the detail screen always shows whichever item
     * was opened last. initDate reads it only after this method has returned. The Intent carries
     * it too, for a screen the system recreates after the process was killed.
     */
    public static void jumpTo(Context context, OAHistory.DataBean.ListBean listBean) {
        Intent intent = new Intent(context, OAHisDetailActivity.class);
        intent.putExtra("bean", listBean);
        context.startActivity(intent);
        bean = listBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oahis_detail;
    }

    @Override
    protected void initDate() {
        // The Intent extra is read only when the static field is null.
        if (bean == null) bean = (OAHistory.DataBean.ListBean) getIntent().getSerializableExtra("bean");
        type = bean.getType();
        txtTitle = findViewById(R.id.text_oahis_detail_title);
        txtContent = findViewById(R.id.text_oahis_detail_content);
        txtTimeType = findViewById(R.id.text_oahis_detail_time_type);
        txtTime = findViewById(R.id.text_oahis_detail_time);
        txtType = findViewById(R.id.text_oahis_detail_type);
        // Must come after type is set and the text views are found, since initTilte writes into
        // txtTimeType, txtType and txtTime according to type.
        initTilte();
        setLeaderContent();
        String content = bean.getContent();
        // Default kept only for generic records, whose time field initTilte has already made
        // invisible.
        String time = "没有";
        switch (type) {
            case "1":
                // For expense records the time field shows the amount, which initTilte labels with
                // a currency unit.
                time = "" + bean.getMoney();
                if (TextUtils.isEmpty(content)) {
                    content = "没有填写报销内容";
                }
                break;
            case "2":
                try {
                    long start = Long.parseLong(bean.getStart_time());
                    long end = Long.parseLong(bean.getEnd_time());
                    // Times are treated as seconds, because they are multiplied by 1000 for the
                    // date helper. Example: start 1,000,000 and end 1,172,800 give between
                    // 173,800, and integer division by 86,400 yields 2 days.
                    long between = end - start + 1000;
                    time = "" + (between / (60 * 60 * 24));
                    if (TextUtils.isEmpty(content)) {
                        content = "没有填写请假内容";
                    }
                    // The end date is formatted one second before end (end*1000 - 1000 ms), so an
                    // end stamp exactly at midnight shows as the previous day.
                    content += "\n" + "请假时间:" + TimeUtils.getDateYYMMDD(start * 1000) + "到"
                            + TimeUtils.getDateYYMMDD(end * 1000 - 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, such as a null or non-numeric start_time, replaces both the
                    // day count and any written content with fixed fallback text.
                    time = "0";
                    content = "没有填写请假内容";
                }
                break;
            case "3":
                try {
                    long start = Long.parseLong(bean.getStart_time());
                    long end = Long.parseLong(bean.getEnd_time());
                    // Same day count and date range as the leave branch; only the fallback text
                    // and the label differ.
                    long between = end - start + 1000;
                    time = "" + (between / (60 * 60 * 24));
                    if (TextUtils.isEmpty(content)) {
                        content = "没有填写补卡内容";
                    }
                    content += "\n" + "补卡时间:" + TimeUtils.getDateYYMMDD(start * 1000) + "到"
                            + TimeUtils.getDateYYMMDD(end * 1000 - 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                    time = "0";
                    content = "没有填写补卡内容";
                }
                break;
            default:
                // Generic records keep their own content and show no time, because the time field
                // is hidden.
                if (TextUtils.isEmpty(content)) {
                    content = "没有填写补卡内容";
                }
                break;

        }

        txtTime.setText(time);
        txtContent.setText(content);
        txtTitle.setText(bean.getTitle());
        gridView = findViewById(R.id.grid_oahis_detail_images);
        getImageList();
        // The grid is hidden when the record has no pictures; otherwise the adapter shows
        // imageList.
        if (imageList.size() > 0) {
            imageAdapter = new GridImageAdapter(this, R.layout.item_layout_grid_image, imageList);
            gridView.setAdapter(imageAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        voiceLayout = findViewById(R.id.layout_recoder_oahis_detail);
        voiceLever = findViewById(R.id.image_recoder_oahis_detail_lever);
        voiceTime = findViewById(R.id.image_recoder_oahis_detail_time);
        voiceLever.setOnClickListener(this);
        playingBgUtil = new VoicePlayingBgUtil();
        String sound = bean.getSound();
        // Only visibility depends on the sound URL here; nothing is downloaded until the play icon
        // is tapped.
        if (TextUtils.isEmpty(sound)) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置领导节点
     */
    private void setLeaderContent() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        leaders = bean.getAllcheakerteacher_arr();
        leader = new Leader(userInfo.getId(), userInfo.getName());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Reads the first checker, so the chain must hold at least one entry; the user is
        // prepended only when the chain does not already start with that id.
        if (!leaders.get(0).getId().equals(userInfo.getId())) {
            leaders.add(0, leader);
        }
        // The adapter receives the node count, the chain and the record status, which it uses to
        // draw each node.
        leaderAdapter = new LeaderAdapter(this, leaders.size(), leaders, bean.getStatus());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(leaderAdapter);
        String nextId = bean.getNextcheakerteacherid();
        int currentNode = 0;//当前节点的下标
        // Picks the first node whose id equals the next checker's id. Example: chain [user, A, B]
        // with next id B gives 2; with no match currentNode stays 0, the user's node.
        for (int i = 0; i < leaders.size(); i++) {
            if (nextId.equals(leaders.get(i).getId())) {
                currentNode = i;
                break;
            }
        }
        //设置当前节点
        leaderAdapter.setCurrentNode(currentNode);
        // The params are stored in the field before the message is sent, because the handler reads
        // the field and the message carries nothing.
        leaderAdapter.setParamsLister(new LeaderAdapter.OnGetLayoutParamsLister() {
            @Override
            public void getLayoutParams(RelativeLayout.LayoutParams params) {
                OAHisDetailActivity.this.params = params;
                handler.sendEmptyMessage(view);
            }
        });
    }

    /**
     * 设置标题
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        String title = "";
        // Maps the string type to an index; any unknown value becomes -1 and gets the generic
        // title.
        int typeIndex = 0;
        switch (type) {
            case "1":
                typeIndex = 0;
                break;
            case "2":
                typeIndex = 1;
                break;
            case "3":
                typeIndex = 2;
                break;
            default:
                typeIndex = -1;
                break;


        }
        switch (typeIndex) {
            case 0:
                title = "报销详情";
                txtTimeType.setText("金额:");
                txtType.setText("元");
                break;
            case 1:
                title = "请假详情";
                txtTimeType.setText("时间:");
                txtType.setText("天");
                break;
            case 2:
                title = "补卡详情";
                txtTimeType.setText("时间:");
                txtType.setText("天");
                break;
            default:
                title = "信息详情";
                // Generic records have no amount or day count; INVISIBLE still keeps the field's
                // space in the layout.
                txtTime.setVisibility(View.INVISIBLE);
                txtTimeType.setText("");
                txtType.setText("");
                break;
        }
        setTitleMiddleText(title);
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected DownFilePresenter onInitLogicImpl() {
        return new DownFilePresenter(this);
    }

    private void getImageList() {
        String pic_str = bean.getPic_str();
        if (!TextUtils.isEmpty(pic_str)) {
            // Appends to imageList, and initDate calls it once. Example: "a.jpg,b.jpg" gives two
            // entries, while "," alone splits to an empty array because split drops trailing empty
            // strings.
            String[] arr = pic_str.split(",");
            List<String> list = Arrays.asList(arr);
            if (list.size() > 0) {
                imageList.addAll(list);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_recoder_oahis_detail_lever:
                // The first tap downloads the sound, and getVoicePath plays it; later taps replay
                // the cached file directly.
                if (TextUtils.isEmpty(localVoice)) {
                    mPresenter.downLoadVoiceByUrl(this, bean.getSound());
                } else {
                    playVoice(localVoice);
                }
                break;
        }
    }


    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getVoiceSencond(int sen) {
        // Shows the length with a trailing double quote mark, so 12 becomes 12".
        voiceTime.setText(sen + "\"");
    }

    @Override
    public void getVoicePath(String localPath) {
        // Plays first, then caches the path so that the next tap skips the download.
        playVoice(localPath);
        localVoice = localPath;
    }

    @Override
    public void downLoadImageSucess(String imgPath) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Playback is paused before the file it reads is deleted below.
        MediaManager.pause();
        if (!TextUtils.isEmpty(localVoice)) {
            File file = new File(localVoice);
            if (file.exists()) {
                file.delete();
            }
            // 文件已删除，下次点击重新下载
            localVoice = null;
        }
    }

    /**
     * 播放声音
     */
    private void playVoice(String voicePath) {
        File file = new File(voicePath);
        // A missing file does nothing, with no icon animation and no sound.
        if (file.exists()) {
            // Marks the icon as playing and starts its animation; the completion listener clears
            // the flag again.
            playingBgUtil.setHasPlayed(true);
            playingBgUtil.playVoice(voiceLever);
            MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //结束播放，恢复图标
                    playingBgUtil.setHasPlayed(false);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
