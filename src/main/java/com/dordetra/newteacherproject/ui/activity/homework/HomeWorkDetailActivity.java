/*
 * Shows one homework item: its title, date, text, a picture grid built from a comma-separated
 * string, and a voice note. The item comes from the static field set by jumpTo, or from the Intent
 * when that field is null. The presenter downloads the sound and reports back its length in
 * seconds, its local path (stored on the item) or an error. Tapping play starts MediaManager on
 * that path. A Handler then sets the seek bar's maximum and polls the position every 500 ms until
 * it reaches the duration's last whole second. onPause pauses playback and drops the pending
 * polls.
 */
package com.dordetra.newteacherproject.ui.activity.homework;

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

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.NoticeDetailPicAdapter;
import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeWorkDetailActivity extends BaseActivity<DownFilePresenter> implements DownFileContract.View, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * These are handler message codes, not durations. MUSICDURATION sets the bar's maximum, and
     * UPDATE polls the position, so the two values only need to differ.
     */
    private final static int MUSICDURATION = 10000;
    private final static int UPDATE = 20000;

    /**
     * Static and set by jumpTo after startActivity. initDate runs later, so it sees the value. The
     * Intent carries it too, for a screen recreated after its process was killed.
     */
    private static HomeWork.DataBean homework;
    private NoticeDetailPicAdapter adapter;
    /**
     * This starts as a growable list, but several pictures replace it with Arrays.asList, which is
     * fixed-size and rejects later add calls.
     */
    private List<String> imgs = new ArrayList<>();

    private TextView tvName, tvTile, tvTime, begintime, endTime;
    private ImageView play;
    private SeekBar lineBar;
    private TextView content;
    private GridView gridImage;
    private LinearLayout voiceLayout;

    public static void jumpTo(Context context, HomeWork.DataBean dataBean) {
        Intent intent = new Intent(context, HomeWorkDetailActivity.class);
        intent.putExtra("homework", dataBean);
        context.startActivity(intent);
        homework = dataBean;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_notfacation_detail;
    }


    @Override
    protected void initDate() {
        // The static value is used when set. In a fresh process it is null, so the serializable
        // extra fills it.
        if (homework == null) homework = (HomeWork.DataBean) getIntent().getSerializableExtra("homework");
        initTilte();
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

        //进度条监听
        lineBar.setProgress(0);
        lineBar.setOnSeekBarChangeListener(this);

        //设置各个控件
        tvTile.setText(homework.getTitle());
        tvName.setText("");
        // regdate is parsed as seconds and scaled to milliseconds, so "60" becomes 60000. A null
        // or non-numeric value makes parseLong throw.
        tvTime.setText(TimeUtils.getDateYYMMDD(Long.parseLong(homework.getRegdate()) * 1000));
        content.setText(homework.getContent());

        String pics = homework.getPic_str();
        if (!TextUtils.isEmpty(pics)) {
            // "a,b,c" splits into three entries. A single name with no comma is added to the
            // mutable list, and an empty or null string leaves the list empty.
            if (pics.contains(",")) {
                imgs = Arrays.asList(pics.split(","));
            } else {
                imgs.add(pics);
            }
        }

        adapter = new NoticeDetailPicAdapter(this, R.layout.base_imageview, imgs);
        // One picture gets 1 column and any even count gets 2, which includes 0. Odd multiples of
        // 3, such as 3 or 9, get 3. Counts like 5 or 7 keep the layout's column setting.
        int num = imgs.size();
        if (num == 1) {
            gridImage.setNumColumns(1);
        } else if (num % 2 == 0) {
            gridImage.setNumColumns(2);
        } else if (num % 3 == 0) {
            gridImage.setNumColumns(3);
        }
        gridImage.setAdapter(adapter);


        // The result comes back through getVoiceSencond, getVoicePath or showErrorMessage.
        mPresenter.downLoadVoiceByUrl(this, homework.getSound());
    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("作业详情");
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

    @Override
    public void showErrorMessage(String message) {
        // The voicenull message means the item has no sound, so the voice row is hidden instead of
        // showing a toast.
        if (TextUtils.equals(message, ResUtils.getString(R.string.voicenull))) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            showToast(message);
        }
    }

    @Override
    public void downLoadImageSucess(String imgPath) {
    }

    @Override
    public void getVoiceSencond(int sen) {
        // The seconds get a trailing double quote, so 12 shows as 12".
        endTime.setText(sen + "\"");
    }

    @Override
    public void getVoicePath(String localPath) {
        // Play reads this path, so it only points at the downloaded file once this callback has
        // run.
        homework.setLocalPath(localPath);
    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_notice_detail_play:
                // The immediate message sets the bar's maximum before the first position poll,
                // which comes 500 ms later.
                handler.sendEmptyMessage(MUSICDURATION);
                handler.sendEmptyMessageDelayed(UPDATE, 500);
                MediaManager.playSound(homework.getLocalPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                break;
            default:
                break;

        }
    }

    //音频更新显示
    private Handler handler = new Handler() {
        // The Handler was built with the no-argument constructor while the activity was created,
        // so these messages run on the main thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MUSICDURATION:
                    lineBar.setMax(MediaManager.getDuration());
                    break;
                case UPDATE:
                    try {
                        lineBar.setProgress(MediaManager.getCurrentPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each UPDATE schedules the next one, so polling continues until it is removed
                    // below or in onPause.
                    handler.sendEmptyMessageDelayed(UPDATE, 500);
                    // Comparing whole seconds stops polling within the last second: 9600 ms of
                    // 9900 ms gives 9 == 9. The bar is then filled, and the UPDATE just posted is
                    // cancelled.
                    if (MediaManager.getCurrentPosition() / 1000 == MediaManager.getDuration() / 1000) {
                        lineBar.setProgress(MediaManager.getDuration());
                        handler.removeMessages(UPDATE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MediaManager.pause();
        // Playback stays paused, so the progress polling stops with it; play starts both again.
        handler.removeMessages(UPDATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
