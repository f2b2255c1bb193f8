/*
 * Collects a title, body text, approvers along an approval chain, up to nine images and one
 * recorded voice note, then submits them as one request through the presenter. Images picked from
 * the album or taken with the camera are compressed, added to the grid and uploaded at once; the
 * returned URLs build pic_str. A voice note is recorded while the button is held and uploaded when
 * recording stops, and its URL becomes sound. On submit, the first chosen checker is dropped and
 * the rest are sent as comma-joined ids; success opens the history screen and closes this one.
 */
package com.dordetra.newteacherproject.ui.activity.oaother;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ExpenseLeaderAdapter;
import com.dordetra.newteacherproject.adapter.ReleaseImageAdapter;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherType;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherWeb;
import com.dordetra.newteacherproject.modle.MyOAType;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.OAOtherPresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.OAOtherContract;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.takephoto.utils.MyTakePhoto;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.view.CustomGridView;
import com.dordetra.newteacherproject.ui.view.dialog.BottomPhotoDialog;
import com.dordetra.newteacherproject.ui.view.dialog.RecoderDialog;
import com.dordetra.newteacherproject.ui.view.dialog.ResetPersonDialog;
import com.dordetra.newteacherproject.ui.view.recoder.AudioRecoderUtils;
import com.dordetra.newteacherproject.ui.view.recoder.VoicePlayingBgUtil;
import com.dordetra.newteacherproject.ui.view.titleview.KeyboardPatch;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.SoftKeyboardStateHelper;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 其他OA提交
 */

public class SubmitOtherActivity extends BaseActivity<OAOtherPresenter>
        implements CompressImageLister.CompressResultListener, ReleaseImageAdapter.OnTImageDeletLister,
        View.OnTouchListener, AudioRecoderUtils.OnAudioStatusUpdateListener,
        View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener,
        OAOtherContract.View, ResetPersonDialog.DialogItemClickLister, UploadFileContrat.View, BottomPhotoDialog.DialogItemClickListener {
    /**
     * Set only by jumpTo and shared by every instance; initDate reads both, so they must be
     * non-null before the activity is created. The Intent carries them too, and initDate takes
     * them back when a screen the system recreates after the process died finds them empty.
     */
    private static List<ExpensePerson.DataBean> leaders;//审批流程数据
    /**
     * Supplies the title text in initTilte and the type id sent by postdate.
     */
    private static MyOAType dataBean;
    /**
     * Holds one chosen checker per approval node, index-aligned with leaders; it starts with each
     * node's first candidate and changes through onItemClick.
     */
    private List<ExpensePerson.DataBean.OacheakerListBean> surecheaker = new ArrayList<>();//审核人员
    private ResetPersonDialog personDialog;
    private ExpenseLeaderAdapter leaderAdapter;
    /**
     * Layout params handed over by the leader adapter and applied to the RecyclerView through the
     * handler.
     */
    private RelativeLayout.LayoutParams params;//线条的长度动画的参数
    private RecyclerView recyclerView;
    private TextView textName;  //需要更改的人名字
    /**
     * Set together with textName and oacheakerListBean when a node is tapped, so onItemClick knows
     * which node and label to change.
     */
    private int needReplacepos; //需要更该的人的位置信息
    private List<ExpensePerson.DataBean.OacheakerListBean> oacheakerListBean;//审批人员
    private EditText textTitle;
    private EditText textContent;
    private UploadFilePresenter uploadFilePresenter;
    private BottomPhotoDialog dialog;
    private GridView gridView;
    private ReleaseImageAdapter gridAdapter;
    /**
     * This same list object is given to ReleaseImageAdapter, so adding or removing entries and
     * then calling notifyDataSetChanged redraws the grid.
     */
    private List<TImage> images = new ArrayList<>();//所有的图片
    private String imagePath;
    private FrameLayout baseParent;
    private LinearLayout btnRecoder; //录音
    /**
     * Time of the press that started recording; onUpdate measures the elapsed time from it.
     */
    private long downT;
    private RecoderDialog recoderDialog;
    private AudioRecoderUtils recoderUtils;
    /**
     * Local file of the last recording; sound holds the URL it got after upload.
     */
    private String voicePath; //录音文件的路径
    private LinearLayout voiceLayout;
    private ImageView imageLever;
    private ImageView imageDelet;
    private TextView textTime;
    private VoicePlayingBgUtil playingBgUtil;//声音播放动画类
    /**
     * Comma-joined imageList. It starts empty and becomes null once the last uploaded image is
     * deleted.
     */
    private String pic_str = ""; //图片地址
    private String sound;//语音
    /**
     * URLs of uploaded images still in the grid, in the order their uploads returned.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage> uploading = new ArrayList<>();

    /**
     * Passes the type and the approval chain both as Intent extras and as static fields, so
     * initDate can read either source.
     */
    public static void jumpTo(Context context, MyOAType dataBean, List<ExpensePerson.DataBean> leaders) {
        Intent intent = new Intent(context, SubmitOtherActivity.class);
        intent.putExtra("dataBean", dataBean);
        // The cast picks the Serializable overload; a list that is not Serializable throws here,
        // and elements that are not serializable fail when the extras are written.
        intent.putExtra("leaders", (Serializable) leaders);
        context.startActivity(intent);
        SubmitOtherActivity.leaders = leaders;
        SubmitOtherActivity.dataBean = dataBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_othe;
    }

    @Override
    protected void initDate() {
        if (dataBean == null) dataBean = (MyOAType) getIntent().getSerializableExtra("dataBean");
        if (leaders == null) leaders = (List<ExpensePerson.DataBean>) getIntent().getSerializableExtra("leaders");
        // initTilte and setRecyclerView both dereference dataBean and leaders, so they run only
        // after the fallback above.
        initTilte();
        setRecyclerView();
        textTitle = findViewById(R.id.edit_activity_expense_submit_title);
        textContent = findViewById(R.id.edit_activity_expense_submit_content);
        uploadFilePresenter = new UploadFilePresenter(this);
        dialog = new BottomPhotoDialog(this);
        dialog.setClickListener(this);
        gridView = findViewById(R.id.grid_activity_expense_submit_imgs);
        // The adapter shares the images list and calls back into deleteGridImage when an image is
        // removed.
        gridAdapter = new ReleaseImageAdapter(this, images);
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap counts only while fewer than nine images are held, and only on the last
                // child view. For example, with four children laid out, only position 3 opens the
                // photo dialog.
                if (images.size() < 9) {
                    if (position == parent.getChildCount() - 1) {
                        //当点击的是加号时
                        dialog.showDialog();
                    }
                }
            }
        });
        // Recording setup runs last and reads textTitle and textContent, which are bound above.
        initVoice();//初始化录音
    }

    private void initVoice() {
        baseParent = findViewById(R.id.layout_base_parent_other_oa_submit);
        KeyboardPatch.patch(this, baseParent).enable();
        btnRecoder = findViewById(R.id.layout_activity_recoder_other_oa_submit);
        // The record button's touch events go to onTouch, which drives start and stop.
        btnRecoder.setOnTouchListener(this);
        recoderDialog = new RecoderDialog(this, R.style.RecoderDialog);
        recoderUtils = new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);
        voiceLayout = findViewById(R.id.layout_recoder_other_oa_submit_content);
        imageLever = findViewById(R.id.image_recoder_other_oa_submit_lever);
        imageDelet = findViewById(R.id.image_recoder_other_oa_submit_delete);
        imageDelet.setOnClickListener(this);
        imageLever.setOnClickListener(this);
        textTime = findViewById(R.id.image_recoder_other_oa_submit_time);
        playingBgUtil = new VoicePlayingBgUtil();
        //获取SoftKeyboardStateHelper的实例，然后添加监听
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(findViewById(R.id.layout_base_parent_other_oa_submit));
        helper.addSoftKeyboardStateListener(this);
    }

    @Override
    protected OAOtherPresenter onInitLogicImpl() {
        return new OAOtherPresenter(this);
    }

    /**
     * 初始化title内容
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(dataBean.getName());
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("提交");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postdate reads whatever approvers, text, pic_str and sound are current at the
                // moment of the tap.
                postdate();//提交信息
            }
        });
    }

    /**
     * 设置recyclerView
     */
    private void setRecyclerView() {
        // Each node defaults to its first candidate, so every node must have at least one, or
        // get(0) throws.
        for (int i = 0; i < leaders.size(); i++) {
            surecheaker.add(leaders.get(i).getOacheaker_list().get(0));
        }
        recyclerView = findViewById(R.id.recyclerView);
        leaderAdapter = new ExpenseLeaderAdapter(this, leaders.size(), leaders);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(leaderAdapter);
        leaderAdapter.setCurrentNode(1);
        leaderAdapter.setParamsLister(new ExpenseLeaderAdapter.OnGetLayoutParamsLister() {
            @Override
            public void getLayoutParams(RelativeLayout.LayoutParams params) {
                SubmitOtherActivity.this.params = params;
                // The params are stored in a field first, because the handler reads them later on
                // the main looper rather than inside the adapter callback.
                handler.sendEmptyMessage(view);
            }
        });
        leaderAdapter.setItemClickLister(new ExpenseLeaderAdapter.OnItemClickLister() {
            @Override
            public void onClick(TextView textView, int position) {
                // Remembers the tapped node and its label so the dialog's choice can be written
                // back by onItemClick.
                needReplacepos = position;
                textName = textView;
                oacheakerListBean = leaders.get(position).getOacheaker_list();
                // A new dialog is built on each tap from the tapped node's own candidate list.
                personDialog = new ResetPersonDialog(SubmitOtherActivity.this, oacheakerListBean);
                personDialog.setItemClickLister(SubmitOtherActivity.this);
                personDialog.showDialog();
            }
        });
    }

    /**
     * Message code for applying the stored layout params to the RecyclerView.
     */
    private static final int view = 1002;
    /**
     * Created without a Looper, the Handler binds to the looper of the thread that builds the
     * activity, which is the main thread.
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
     * 提交信息
     */
    private void postdate() {
        // A copy is taken, so dropping the first entry leaves surecheaker unchanged for later
        // submits.
        List<ExpensePerson.DataBean.OacheakerListBean> checkers = new ArrayList<>(surecheaker);
        if (checkers.size() > 0) {
            checkers.remove(0);//去掉申请人
            if (checkers.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (ExpensePerson.DataBean.OacheakerListBean listBean : checkers) {
                    buffer.append(listBean.getId() + ",");
                }
                // For checkers with ids 7 and 9 the buffer reads "7,9,", lastIndexOf finds index
                // 3, and the substring gives "7,9".
                String leaderId = buffer.toString().substring(0, buffer.lastIndexOf(","));
                // pic_str can be empty (nothing uploaded) or null (all deleted), and sound is null
                // when no recording has been uploaded or it was deleted.
                mPresenter.submitOtherOa(dataBean.getId(), leaderId,
                        textTitle.getText().toString().trim(), textContent.getText().toString().trim(), pic_str, sound);
            } else {
                // Reached when the chain holds only its first node, so no approver is left after
                // the removal.
                showToast("还没有审批人,请联系管理员");
            }
        } else {
            showToast("还没有审批人,请联系管理员");
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the candidate list of the node tapped last; both the on-screen name
        // and that node's slot in surecheaker are replaced.
        ExpensePerson.DataBean.OacheakerListBean listBean = oacheakerListBean.get(position);
        textName.setText(listBean.getName());
        surecheaker.set(needReplacepos, listBean);
    }

    @Override
    public void showErrorMessage(String message) {
        // An upload failed, or another call (this view cannot tell): the images still waiting for
        // their urls leave the grid, so none stands there unattached.
        images.removeAll(uploading);
        uploading.clear();
        gridAdapter.notifyDataSetChanged();
        showToast(message);
    }

    @Override
    public void uploadSucess(List<String> imageurls, String fileType) {
        // Image URLs accumulate across uploads, each given to the image sent first among those
        // still waiting (an image deleted meanwhile adds none), and pic_str is rebuilt from all of
        // them, e.g. ["a","b"] gives "a,b". For voice only the first URL is kept, replacing any
        // earlier one.
        if (TextUtils.equals(fileType, AppConfig.FILEIMG)) {
            for (int i = 0; i < imageurls.size() && !uploading.isEmpty(); i++) {
                TImage image = uploading.remove(0);
                image.setUrl(imageurls.get(i));
                if (images.contains(image)) imageList.add(imageurls.get(i));
            }
            if (imageList.isEmpty()) return;
            StringBuffer buffer = new StringBuffer();
            for (String s : imageList) {
                buffer.append(s + ",");
            }
            pic_str = buffer.toString().substring(0, buffer.lastIndexOf(","));
        } else {
            // Any type other than images is treated as the voice upload, and only the first URL is
            // used.
            sound = imageurls.get(0);
        }
    }

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own URL, or none while its upload is pending.
        imageList.remove(images.get(position).getUrl());
        if (imageList != null) {
            if (imageList.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (String s : imageList) {
                    buffer.append(s + ",");
                }
                pic_str = buffer.toString().substring(0, buffer.lastIndexOf(","));
            } else {
                // From here a submit sends null for the images instead of the initial empty
                // string.
                pic_str = null;
            }
        }
    }

    @Override
    public void getOaprocesslineSucess(List<OAOtherType.DataBean> dataBeen) {
    }

    @Override
    public void getOaprocessWeblineSucess(List<OAOtherWeb.DataBean> dataBeen) {
    }

    @Override
    public void getOABeforeAddSucess(List<ExpensePerson.DataBean> dataBeen) {
    }

    @Override
    public void submitOtherOaSucess() {
        // Finishing the activity keeps Back from returning to the submitted form.
        OAHistoryActivity.jumpTo(this);
        finish();
    }

    @Override
    public void picture() {
        Intent intent = new Intent(SubmitOtherActivity.this, MyAlbumSelectActivity.class);
        // The album limit is nine minus the URLs already uploaded. For example, with 3 uploaded
        // the album allows 6.
        intent.putExtra("limit", 9 - imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        if (imageList.size() > 9) {
            showToast("最多只能选择9张图片");
        } else {
            // The path is kept in a field because the camera result (request 2000) reads it again
            // to compress the photo.
            imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
            MyTakePhoto.takePhotoByCamera(SubmitOtherActivity.this, imagePath, 2000);
        }
    }

    @Override
    public void cancle() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Leaving the screen pauses voice playback and hides the keyboard for both text fields.
        MediaManager.pause();
        KeyBoardUtils.closeKeybord(textTitle, this);
        KeyBoardUtils.closeKeybord(textContent, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_recoder_other_oa_submit_delete:
                // The recording's state is cleared only when the file exists and its delete call
                // has been made; otherwise nothing changes.
                if (!TextUtils.isEmpty(voicePath)) {
                    File file = new File(voicePath);
                    if (file.exists()) {
                        file.delete();
                        voicePath = null;
                        sound = null;
                        voiceLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_recoder_other_oa_submit_lever:
                if (!TextUtils.isEmpty(voicePath)) {
                    File file = new File(voicePath);
                    if (file.exists()) {
                        // The playing flag is set here and cleared in the completion callback,
                        // which drives the animation on imageLever.
                        playingBgUtil.setHasPlayed(true);
                        playingBgUtil.playVoice(imageLever);
                        MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingBgUtil.setHasPlayed(false);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press starts recording and release (or a cancelled gesture) stops it; returning true
        // consumes ACTION_DOWN, which is what makes the ACTION_UP of the same gesture arrive here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                // Opening the keyboard keeps the record button visible, since onSoftKeyboardClosed
                // would hide it.
                KeyBoardUtils.openKeybord(textTitle, this);
                KeyBoardUtils.openKeybord(textContent, this);
                recoderUtils.startRecord();
                downT = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recoderUtils.stopRecord();
                recoderDialog.dismiss();
                break;
        }
        return true;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        btnRecoder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        btnRecoder.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(double db, long time) {
        if (recoderDialog != null) {
            // The level is truncated toward zero. For example, 37.8 dB becomes level 37.
            int level = (int) db;
            recoderDialog.setLevel(level);
            // The dialog shows time elapsed since the press, not the time value passed in.
            recoderDialog.setTime(System.currentTimeMillis() - downT);
        }
    }

    @Override
    public void onStop(String filePath) {
        // A null path hides the voice row. Otherwise the file is uploaded, and its URL arrives in
        // uploadSucess under the voice file type.
        voicePath = filePath;
        if (voicePath != null) {
            List<String> files = new ArrayList<>();
            files.add(filePath);
            uploadFilePresenter.uploadVoiceFile("签名文件", files, AppConfig.FILEVOICE);
            voiceLayout.setVisibility(View.VISIBLE);
            // The duration label is read from the local file, so it appears before the upload
            // finishes.
            textTime.setText(MediaManager.getVoiceTime(this, filePath));
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    //来自相册
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null && images.size() > 0) {
                        ArrayList<TImage> tImages = new ArrayList<>();//待压缩的图片
                        for (MyImage image : images) {
                            tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        // Compression reports back through onCompressSuccess or onCompressFailed,
                        // and both continue with the upload.
                        CompressImageImpl.of(this, tImages, this).compress();
                    }
                    break;
                }
            case 2000:
                if (resultCode == RESULT_OK) {
                    ArrayList<TImage> tImages = new ArrayList<>();//待压缩的图片
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, tImages, this).compress();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> images) {
        // The batch is added to the grid and queued in uploading in the order sent, which is how
        // uploadSucess pairs the returned URLs with images.
        this.images.addAll(images);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(images);
        uploadFilePresenter.uploadFile("签名文件", images, AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String error) {
        // As on success, only this batch is shown and uploaded.
        this.images.addAll(images);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(images);
        uploadFilePresenter.uploadFile("签名文件", images, AppConfig.FILEIMG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the analytics call in onPause, so each visible period is counted as one
        // session.
        MobclickAgent.onResume(this);
    }
}
