/*
 * Shows one approval item in full and lets the user agree, reject, call the applicant or play an
 * attached voice note. jumpTo stores the bean and the calling context in statics that initDate
 * then reads. initDate fills the title, a type-specific sum and content, the image grid, the chain
 * of checkers and the voice row. Agree or reject opens an ExamineDailog, whose sureClick submits
 * the choice through NeedMyExaminePresenter, and submitExamineResultSuccess closes the screen. The
 * voice file is fetched by DownFilePresenter on the first tap, played through MediaManager and
 * deleted in onPause.
 */
package com.dordetra.newteacherproject.ui.activity.needexamine;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.NeedMyExaminePresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.presenter.contract.NeedMyExamineContract;
import com.dordetra.newteacherproject.ui.view.dialog.ExamineDailog;
import com.dordetra.newteacherproject.ui.view.recoder.VoicePlayingBgUtil;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/*
 * 审批详情
 * */
public class ExamineDetailActivity extends BaseActivity<NeedMyExaminePresenter> implements
        ExamineDailog.OnExmineDialogSureClickLister, DownFileContract.View, NeedMyExamineContract.View, View.OnClickListener {

    /**
     * Both are set by jumpTo and read by initDate. Each jump overwrites them for the next detail
     * screen. The Intent carries myBean too, for a screen the system recreates after the process
     * was killed.
     */
    private static Context lastContext;
    private static NeedMyExamine.DataBean.ListBean myBean;
    private RecyclerView recyclerView;
    /*申请人*/
    private Leader leader;

    private GridView gridView;
    private TextView textTitle, textContent, textSum, textTime;
    private TextView textSumTitle;
    private ImageView imgCall, imgAgree, imgReject;
    private LinearLayout layoutBottom;
    /*确认是同意1，还是拒绝2*/
    private String exmineType;
    private LinearLayout voiceLayout;
    private ImageView voiceLever;
    private TextView voiceTime;
    /*录音播放工具类*/
    private VoicePlayingBgUtil playingBgUtil;
    /**
     * Created only when the bean has a sound URL; the voice tap handler uses it to download that
     * file.
     */
    private DownFilePresenter downFilePresenter;
    /*下载下来的声音地址*/
    private String localVoice;
    /*输入想说的信息*/
    private ExamineDailog examineDailog;
    /*用户信息*/
    private UserInfo userInfo;

    public static void jumpTo(Context context, NeedMyExamine.DataBean.ListBean model) {
        Intent intent = new Intent(context, ExamineDetailActivity.class);
        // The key "myBean" must match the one initDate passes to getSerializableExtra.
        intent.putExtra("myBean", model);
        context.startActivity(intent);
        myBean = model;
        lastContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_detail;
    }

    @Override
    protected void initDate() {
        // The Intent copy is read only when the static is null, so a bean left by jumpTo takes
        // precedence.
        if (myBean == null) myBean = (NeedMyExamine.DataBean.ListBean) getIntent().getSerializableExtra("myBean");
        userInfo = UserInfoHelper.getUserInfo();
        initTilte();
        // These read myBean, set by jumpTo or taken from the Intent above.
        setContentImgs();
        setLeader();
        textTitle = findViewById(R.id.text_activity_examine_detail_title);
        textContent = findViewById(R.id.text_activity_examine_detail_content);
        textSum = findViewById(R.id.text_activity_examine_detail_sum);
        textTime = findViewById(R.id.text_activity_examine_detail_time);
        textSumTitle = findViewById(R.id.text_activity_examine_detail_sumtitle);
        //如果是审批完的页面不显示底部
        layoutBottom = findViewById(R.id.layout_examine_detail_bottom);

        // The switch on type picks the labels: "1" shows a money sum, "2" leave days, "3" make-up
        // days, and any other value hides the sum row.
        textTitle.setText(myBean.getTitle());
        String conStr = myBean.getContent();
        String type = myBean.getType();
        switch (type) {
            case "1":
                String moneySum = myBean.getMoney();
                // Only a non-empty amount is written, with the yuan suffix; an empty one leaves
                // textSum as the layout set it.
                if (!TextUtils.isEmpty(moneySum)) {
                    textSum.setText(myBean.getMoney() + "元");
                }
                textSumTitle.setText("报销金额");
                if (TextUtils.isEmpty(conStr))
                    conStr = "没有填写报销内容";
                textContent.setText(conStr);
                break;
            case "2":
                textSumTitle.setText("请假天数");
                try {
                    // Start and end are read as seconds: the span is divided by 86400 and the
                    // dates are multiplied by 1000 for milliseconds. Example: start 0 and end
                    // 172000 give (172000 + 1000) / 86400 = 2 days by integer division.
                    long beginTime = Long.parseLong(myBean.getStart_time());
                    long endTime = Long.parseLong(myBean.getEnd_time());
                    long timeSum = endTime + 1000 - beginTime;
                    long day = timeSum / (24 * 60 * 60);
                    textSum.setText(day + "天");
                    if (TextUtils.isEmpty(conStr))
                        conStr = "没有填写请假内容";
                    // The shown end date is endTime * 1000 - 1000 milliseconds, one second before
                    // end_time.
                    String con = conStr + "\n请假时间:"
                            + TimeUtils.getDateYYMMDD(beginTime * 1000)
                            + "到" + TimeUtils.getDateYYMMDD(endTime * 1000 - 1000);
                    textContent.setText(con);
                } catch (Exception e) {
                    // A start or end that is not a number leaves the sum and the content text
                    // unset, and only the stack trace is printed.
                    e.printStackTrace();
                }
                break;
            case "3":
                //如果是补卡
                try {
                    // Same arithmetic as type 2; here the title is set after the try, so it is
                    // still shown when parsing fails.
                    long beginTime = Long.parseLong(myBean.getStart_time());
                    long endTime = Long.parseLong(myBean.getEnd_time());
                    long timeSum = endTime + 1000 - beginTime;
                    long day = timeSum / (24 * 60 * 60);
                    textSum.setText(day + "天");
                    if (TextUtils.isEmpty(conStr))
                        conStr = "没有填写补卡内容";
                    String con = conStr + "\n补卡时间:"
                            + TimeUtils.getDateYYMMDD(beginTime * 1000)
                            + "到" + TimeUtils.getDateYYMMDD(endTime * 1000 - 1000);
                    textContent.setText(con);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textSumTitle.setText("补卡天数");
                break;
            default:
                //其它类型直接可以没有时间
                textSumTitle.setVisibility(View.GONE);
                textSum.setVisibility(View.GONE);
                if (TextUtils.isEmpty(conStr))
                    conStr = "没有填写内容";
                textContent.setText(conStr);
                break;
        }
        try {
            // regdate is also in seconds; a value that is not a number leaves textTime unset.
            String time = TimeUtils.getDateYYMMDD(Long.parseLong(myBean.getRegdate()) * 1000);
            textTime.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgCall = findViewById(R.id.image_activity_examine_detail_call);
        imgAgree = findViewById(R.id.image_activity_examine_detail_agree);
        imgReject = findViewById(R.id.image_activity_examine_detail_reject);
        imgCall.setOnClickListener(this);
        imgAgree.setOnClickListener(this);
        imgReject.setOnClickListener(this);

        //录音
        voiceLayout = findViewById(R.id.layout_recoder_examine_detail);
        voiceLever = findViewById(R.id.image_recoder_examine_detail_lever);
        voiceTime = findViewById(R.id.image_recoder_examine_detail_time);
        voiceLever.setOnClickListener(this);
        playingBgUtil = new VoicePlayingBgUtil();
        String voicePath = myBean.getSound();
        // An empty sound hides the whole voice row and leaves downFilePresenter null.
        if (TextUtils.isEmpty(voicePath)) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            //点击时用来下载这个录音
            downFilePresenter = new DownFilePresenter(this);
            voiceLayout.setVisibility(View.VISIBLE);
        }
        // The previous screen is known only through lastContext: a jump from ExamineHisActivity
        // hides the agree and reject bar, while any other caller, or a null lastContext after
        // recreation, shows it.
        if (lastContext instanceof ExamineHisActivity) {
            //如果上个界面是历史的，不显示底部的同意和拒绝
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("审批详情");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    /**
     * Builds the horizontal chain of checkers from the bean's list, with the applicant at the
     * front, and marks the node whose id equals the next checker's id.
     */
    private void setLeader() {
        List<Leader> leaders = myBean.getAllcheakerteacher_arr();
        recyclerView = findViewById(R.id.recyclerView);
        leader = new Leader(myBean.getTeacherid(), myBean.getTeachername());
        // The applicant is inserted at index 0 unless the first entry already has the teacher's
        // id: [A, B] with teacher T becomes [T, A, B], and a list that already starts with T is
        // left as is.
        if (!leaders.get(0).getId().equals(myBean.getTeacherid())) {
            //不等说明请假的人，不是数组第一个
            leaders.add(0, leader);
        }
        LeaderAdapter leaderAdapter = new LeaderAdapter(this, leaders.size(), leaders, myBean.getStatus());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(leaderAdapter);
        //设置当前结点位置
        String currentId = myBean.getNextcheakerteacherid();
        // Defaults to 0, the first node, when no id matches; with [T, A, B] and next checker B the
        // node is 2.
        int position = 0;
        for (int i = 0; i < leaders.size(); i++) {
            if (currentId.equals(leaders.get(i).getId())) {
                position = i;
                break;
            }
        }
        leaderAdapter.setCurrentNode(position);
        //是否有底部的审批按钮，所以需要被回调通知
        leaderAdapter.setParamsLister(new LeaderAdapter.OnGetLayoutParamsLister() {
            @Override
            public void getLayoutParams(RelativeLayout.LayoutParams params) {
                recyclerView.setLayoutParams(params);
            }
        });
    }

    private void setContentImgs() {
        gridView = findViewById(R.id.grid_activity_examine_detail_imgs);
        String imgPaths = myBean.getPic_str();
        if (TextUtils.isEmpty(imgPaths)) {
            gridView.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a value made only of commas such as ",,"
            // yields zero paths and the grid is hidden, while "a,b" yields two.
            String[] arr = imgPaths.split(",");
            List<String> paths = Arrays.asList(arr);
            if (paths.size() > 0) {
                GridImageAdapter adapter = new GridImageAdapter(this, R.layout.item_layout_grid_image, paths);
                gridView.setAdapter(adapter);
            } else {
                gridView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected NeedMyExaminePresenter onInitLogicImpl() {
        return new NeedMyExaminePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list) {

    }

    @Override
    public void submitExamineResultSuccess() {
        //审批完毕了
        finish();
        //回到上个页面
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.image_activity_examine_detail_agree:
                // The choice is kept in a field, not passed along, because sureClick reads it
                // later for the submission.
                exmineType = "1";
                // A new dialog is built on every tap and replaces the previous reference.
                examineDailog = new ExamineDailog(this, R.style.AppVerDialog, exmineType);
                examineDailog.setClickLister(this);
                examineDailog.showDialog();
                break;
            case R.id.image_activity_examine_detail_call:
                //打电话
                String tel = myBean.getPhone();
                if (TextUtils.isEmpty(tel)) {
                    showToast("还没有电话");
                    return;
                }
                // ACTION_CALL places the call directly, and Android requires the CALL_PHONE
                // permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(intent);
                break;
            case R.id.image_activity_examine_detail_reject:
                exmineType = "2";
                examineDailog = new ExamineDailog(this, R.style.AppVerDialog, exmineType);
                examineDailog.setClickLister(this);
                examineDailog.showDialog();
                break;
            case R.id.image_recoder_examine_detail_lever:
                //播放语音
                if (TextUtils.isEmpty(localVoice)) {
                    downFilePresenter.downLoadVoiceByUrl(this, myBean.getSound());
                } else {
                    playVoice(localVoice);
                }
                break;
        }
    }

    //代理监听，获取语音秒数的回调
    @Override
    public void getVoiceSencond(int sen) {
        // The count is shown with a trailing double quote, so 12 becomes 12".
        voiceTime.setText(sen + "\"");
    }

    @Override
    public void getVoicePath(String localPath) {
        // Playback starts before the path is cached; playVoice does nothing if the file does not
        // exist.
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
        // Pausing stops playback and deletes the downloaded file, so the next tap downloads it
        // again.
        MediaManager.pause();
        if (!TextUtils.isEmpty(localVoice)) {
            File file = new File(localVoice);
            if (file.exists()) {
                file.delete();
            }
            localVoice = null;
        }
    }

    /**
     * Sets the playing flag and animates voiceLever before MediaManager starts the sound; the
     * completion listener clears the flag again.
     */
    private void playVoice(String localVoice) {
        File file = new File(localVoice);
        if (file.exists()) {
            playingBgUtil.setHasPlayed(true);
            playingBgUtil.playVoice(voiceLever);
            MediaManager.playSound(localVoice, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playingBgUtil.setHasPlayed(false);
                }
            });
        }
    }

    /*输入审批对话框确定之后需要做的事*/
    @Override
    public void sureClick(String con) {
        // Sends the user id, the item id, the choice from the last agree or reject tap, and the
        // dialog's text.
        mPresenter.submitExamineResult(userInfo.getId(), myBean.getId(), exmineType, con);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
