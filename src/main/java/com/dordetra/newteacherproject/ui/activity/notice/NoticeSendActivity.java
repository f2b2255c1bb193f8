/*
 * Composes and publishes a school notice made of a title, content text, picked or photographed
 * images, one recorded voice clip and a set of recipient classes. Album and camera results come
 * back through onActivityResult, are compressed, added to the grid and uploaded through the upload
 * presenter, and uploadSucess pairs the returned urls with the images waiting in the uploading
 * queue. A recording runs from press to release of the recorder area; onStop uploads the file and
 * uploadSucess keeps its url as noticeSound. Tapping "发布" turns the selected Sendee list into JSON
 * and passes it, the trimmed texts, the picture string and the sound url to SendNoticePresenter,
 * whose success finishes the screen.
 */
package com.dordetra.newteacherproject.ui.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ReleaseImageAdapter;
import com.dordetra.newteacherproject.adapter.SendeeAdapter;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.Sendee;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.SendNoticePresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.SendNoticeContract;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.takephoto.utils.MyTakePhoto;
import com.dordetra.newteacherproject.ui.view.CustomGridView;
import com.dordetra.newteacherproject.ui.view.dialog.BottomPhotoDialog;
import com.dordetra.newteacherproject.ui.view.dialog.RecoderDialog;
import com.dordetra.newteacherproject.ui.view.recoder.AudioRecoderUtils;
import com.dordetra.newteacherproject.ui.view.recoder.VoicePlayingBgUtil;
import com.dordetra.newteacherproject.ui.view.titleview.KeyboardPatch;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.SoftKeyboardStateHelper;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布学校公告
 */

public class NoticeSendActivity extends BaseActivity<UploadFilePresenter> implements CompressImageLister.CompressResultListener, ReleaseImageAdapter.OnTImageDeletLister, SoftKeyboardStateHelper.SoftKeyboardStateListener,
        UploadFileContrat.View, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener, BottomPhotoDialog.DialogItemClickListener, SendNoticeContract.View {


    private CustomGridView gridView;
    private ReleaseImageAdapter gridAdapter;

    /**
     * Backs the grid, since this same list is handed to ReleaseImageAdapter; every change here is
     * followed by notifyDataSetChanged so the grid redraws.
     */
    private List<TImage> images = new ArrayList<>();
    /**
     * Urls of uploaded images still in the grid, in arrival order; noticePic_str is rebuilt from
     * it after each upload or delete.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage> uploading = new ArrayList<>();
    /**
     * Camera output path, set in shoot and read back when request 2000 returns, so it must survive
     * until that result arrives.
     */
    private String imagePath;

    private BottomPhotoDialog dialog;

    private Switch mSwitch;

    private LinearLayout btnRecoder;//录音器区域
    private ImageView imageViewAnim;//录音区
    private LinearLayout recodeContent;
    private ImageView imgRecodeDelet;//删除录音区
    private TextView recedeTime;//录音时长

    private AudioRecoderUtils recoderUtils;
    /**
     * Time of the press that started recording; onUpdate measures elapsed recording time from it.
     */
    private long downT;
    private RecoderDialog recoderDialog;
    private VoicePlayingBgUtil playingBgUtil;

    private String voicePath;//原声录制的文件地址

    private EditText editTitle;//标题
    private EditText editContent;//公告内容
    /**
     * Filled from the edit texts on publish, not on every keystroke.
     */
    String noticeTitle;
    String noticeContent;
    /**
     * Url of the uploaded voice file, null until uploadSucess gets a FILEVOICE result or after the
     * recording is deleted.
     */
    String noticeSound;
    /**
     * Comma-joined image urls, null while no upload has finished or after the last image is
     * deleted.
     */
    String noticePic_str;

    /**
     * JSON array of the selected Sendee objects, as sent to the server.
     */
    String noticeSchoolid_accepttype;

    private TextView noticeChoose;
    private ListView listChoose;

    /**
     * Selected recipients, each built from a class's school id and id; an item click adds a
     * missing one or removes a present one.
     */
    private List<Sendee> list = new ArrayList<>();

    /**
     * ClassInfo objects of the selected classes, kept in step with list and used only to build the
     * label of class names.
     */
    private List<ClassInfo> finalclasses = new ArrayList<>();
    /**
     * True while the class list is open; each tap on the choose label flips it.
     */
    public boolean listChooseTag = false;

    private SendeeAdapter sendeeAdapter;

    private SendNoticePresenter sendNoticePresenter;

    private FrameLayout parent;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, NoticeSendActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendnotice;
    }

    @Override
    protected void initDate() {
        initTilte();
        initView();
    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.sendnotice));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("发布");
        // Publishing needs at least one recipient; images and sound are sent as they stand, so a
        // pending upload's url is not yet included.
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeTitle = editTitle.getText().toString().trim();
                noticeContent = editContent.getText().toString().trim();

                if (list.size() > 0) {//判断是否选择了班级
                    KeyBoardUtils.closeKeybord(editTitle, NoticeSendActivity.this);
                    KeyBoardUtils.closeKeybord(editContent, NoticeSendActivity.this);
                    noticeSchoolid_accepttype = new Gson().toJson(list);
                    sendNoticePresenter.sendNotice(noticeSchoolid_accepttype, noticeTitle, noticeContent, noticePic_str, noticeSound);
                } else {
                    showToast("请选择接收人");
                }

            }
        });
    }


    /**
     * The presenter is created last, but the publish button uses it only when tapped, after init
     * has finished.
     */
    private void initView() {

        initSwitch();
        initRecoder();
        initPicture();

        //将网络请求进行初始化
        sendNoticePresenter = new SendNoticePresenter(this);

    }

    private void initSwitch() {
        mSwitch = findViewById(R.id.switch_activity_sendnotice);
        mSwitch.setChecked(true);
        mSwitch.setOnCheckedChangeListener(this);
    }


    /**
     * 初始化录音器区域
     */
    private void initRecoder() {

        //让录音器区域实现跟随软键盘移动
        parent = findViewById(R.id.layout_sendnotice_parent);

        // Moves the recorder area with the soft keyboard.
        KeyboardPatch.patch(this, parent).enable();
        btnRecoder = findViewById(R.id.layout_sendnotice_recoder);
        btnRecoder.setOnTouchListener(this);
        recoderUtils = new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);

        recoderDialog = new RecoderDialog(this, R.style.RecoderDialog);//录音时候的动态图片

        imageViewAnim = findViewById(R.id.image_recoder_lever);
        imageViewAnim.setOnClickListener(this);
        playingBgUtil = new VoicePlayingBgUtil();

        recodeContent = findViewById(R.id.layout_recoder_content);
        imgRecodeDelet = findViewById(R.id.image_recoder_delete);
        recedeTime = findViewById(R.id.image_recoder_time);
        imgRecodeDelet.setOnClickListener(this);


        // The recorder area is visible only while the keyboard is open: onSoftKeyboardOpened shows
        // it and onSoftKeyboardClosed hides it.
        new SoftKeyboardStateHelper(findViewById(R.id.layout_sendnotice_parent))
                .addSoftKeyboardStateListener(this);
        editTitle = findViewById(R.id.edit_activity_send_notice_title);
        editContent = findViewById(R.id.edit_activity_send_notice_content);
        noticeChoose = findViewById(R.id.text_activity_send_notice_choose);
        listChoose = findViewById(R.id.list_activity_send_notice_choose);
        noticeChoose.setOnClickListener(this);

        listChoose.setVisibility(View.GONE);
        // Built from the phone's classes, but set on the list only when the choose label is
        // tapped.
        sendeeAdapter = new SendeeAdapter(this, R.layout.base_textview, getMyClasses());

        listChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes a freshly loaded class list, so it assumes the same
                    // class order as the adapter's list.
                    ClassInfo info = getMyClasses().get(position);
                    Sendee sendee = new Sendee(info.getSchoolid(), info.getId());
                    if (!list.contains(sendee)) {
                        list.add(sendee);
                        info.setSelect(true);
                        finalclasses.add(info);
                    } else {
                        list.remove(sendee);
                        info.setSelect(false);
                        finalclasses.remove(info);
                    }
                    sendeeAdapter.notifyDataSetChanged();

                    // Rebuilds the label from all selected names joined by spaces, e.g. classes
                    // "A" and "B" give "A B".
                    StringBuffer buffer = new StringBuffer();
                    for (ClassInfo selected : finalclasses) {
                        buffer.append(selected.getName() + " ");
                    }
                    noticeChoose.setText(buffer.toString().trim());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 初始化图片区域
     */
    private void initPicture() {
        dialog = new BottomPhotoDialog(this);
        dialog.setClickListener(this);//初始化底部Dialog事件回调

        gridView = findViewById(R.id.grid_activity_send_notice_images);
        gridAdapter = new ReleaseImageAdapter(this, images);
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the album/camera dialog when the grid holds fewer than nine images and the
                // tapped item is the grid's last child view.
                if (images.size() < 9 && position == (parent.getChildCount() - 1)) {//最后一个item
                    dialog.showDialog();
                }

            }
        });
    }


    @Override
    protected UploadFilePresenter onInitLogicImpl() {
        return new UploadFilePresenter(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        //显示录音器
        btnRecoder.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSoftKeyboardClosed() {
        //隐藏录音区
        btnRecoder.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);

        // Hides the keyboard when the screen leaves the foreground; that also hides the recorder
        // area.
        KeyBoardUtils.closeKeybord(editTitle, this);
        KeyBoardUtils.closeKeybord(editContent, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pressing starts recording and releasing (or a cancelled gesture) stops it. Returning true
        // consumes ACTION_DOWN, which the view needs in order to receive the matching ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                // Keeping the keyboard up during the press stops onSoftKeyboardClosed from hiding
                // the recorder area mid-recording.
                KeyBoardUtils.openKeybord(editContent, this);
                KeyBoardUtils.openKeybord(editTitle, this);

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
    public void onUpdate(double db, long time) {
        if (recoderDialog != null) {
            // The level is truncated to an int; the time argument is ignored in favour of the time
            // elapsed since downT.
            recoderDialog.setLevel((int) db);//更新录音检测值
            recoderDialog.setTime(System.currentTimeMillis() - downT);
        }
    }

    @Override
    public void onStop(String filePath) {
        // A null path hides the recording row; otherwise the row shows the clip's length and the
        // file is uploaded, and its url arrives in uploadSucess as FILEVOICE.
        voicePath = filePath;
        if (voicePath != null) {
            List<String> voicePaths = new ArrayList<>();
            voicePaths.add(filePath);
            recodeContent.setVisibility(View.VISIBLE);
            recedeTime.setText(MediaManager.getVoiceTime(this, filePath));
            mPresenter.uploadVoiceFile("签名文件", voicePaths, AppConfig.FILEVOICE);

        } else {
            recodeContent.setVisibility(View.GONE);
        }
    }


    /**
     * 删除录音、播放录音、选择接收班级
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_recoder_delete:
                // The path and the uploaded sound are cleared and the row hidden only when the file
                // still exists on disk.
                if (!TextUtils.isEmpty(voicePath)) {
                    File voiceFile = new File(voicePath);
                    if (voiceFile.exists()) {
                        voiceFile.delete();
                        voicePath = null;
                        noticeSound = null;
                        recodeContent.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_recoder_lever:
                // Plays only when a path is set and the file exists; the played flag drives the
                // animation and is cleared when playback completes.
                if (!TextUtils.isEmpty(voicePath)) {
                    File file = new File(voicePath);
                    if (file.exists()) {
                        playingBgUtil.setHasPlayed(true);//标记成播放了录音
                        playingBgUtil.playVoice(imageViewAnim);//播放动画
                        MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingBgUtil.setHasPlayed(false);//播放结束
                            }
                        });
                    }
                }

                break;
            case R.id.text_activity_send_notice_choose:

                // The adapter is reattached on every tap, so the rows come from the adapter built
                // at init.
                listChoose.setAdapter(sendeeAdapter);
                if (listChooseTag) {
                    listChooseTag = false;
                    listChoose.setVisibility(View.GONE);
                } else {
                    // Opening the list starts a new selection: the label, list and finalclasses
                    // are emptied before any class is picked again.
                    noticeChoose.setText("");
                    list.clear();
                    finalclasses.clear();
                    listChooseTag = true;
                    listChoose.setVisibility(View.VISIBLE);

                }

                break;
        }
    }


    /**
     * 从相册选择
     */
    @Override
    public void picture() {
        Intent intent = new Intent(this, MyAlbumSelectActivity.class);
        // The limit counts uploaded urls only, so 3 uploaded images give a limit of 6, and images
        // still uploading are not counted.
        intent.putExtra("limit", 9 - imageList.size());
        startActivityForResult(intent, 1000);
    }

    /**
     * 相机
     */
    @Override
    public void shoot() {
        // Checks the count of uploaded urls, not of grid images.
        if (imageList.size() > 9) {
            showToast("最多只能选择9张图片");
            return;
        }
        // Names the photo by the current time; the path is kept in imagePath for the result of
        // request 2000.
        imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
        MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
    }

    /**
     * 取消
     */
    @Override
    public void cancle() {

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

    /**
     * 发送公告成功
     */
    @Override
    public void sendNoticeSucess() {
        finish();
    }

    @Override
    public void uploadSucess(List<String> list, String type) {

        if (TextUtils.equals(type, AppConfig.FILEIMG)) {
            // Uploaded URLs build up across uploads, each given to the image sent first among those
            // still waiting (an image deleted meanwhile adds none), and noticePic_str is rejoined
            // each time with commas, so ["a","b"] becomes "a,b".
            for (int i = 0; i < list.size() && !uploading.isEmpty(); i++) {
                TImage image = uploading.remove(0);
                image.setUrl(list.get(i));
                if (images.contains(image)) imageList.add(list.get(i));
            }
            if (imageList.isEmpty()) return;
            StringBuffer res = new StringBuffer();
            for (String item : imageList) {
                res.append(item + ",");
            }
            noticePic_str = res.toString().substring(0, res.lastIndexOf(","));//截取最后一个逗号前面的值
        } else if (TextUtils.equals(type, AppConfig.FILEVOICE)) {
            // Takes the first returned url; a later recording's upload replaces it.
            noticeSound = list.get(0);
        }

    }

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own URL, or none while its upload is pending.
        imageList.remove(images.get(position).getUrl());
        // Rejoins the remaining urls the same way as after an upload, e.g. ["a","b"] becomes
        // "a,b", or null when none remain.
        if (imageList != null) {
            if (imageList.size() > 0) {
                StringBuffer res = new StringBuffer();
                for (String item : imageList) {
                    res.append(item + ",");
                }
                noticePic_str = res.toString().substring(0, res.lastIndexOf(","));//截取最后一个逗号前面的值
            } else {
                noticePic_str = null;
            }
        }
    }


    private List<ClassInfo> getMyClasses() {
        // Reads the stored phone number and loads that user's classes.
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        return ClassInfoHelper.getAllClassesByPhone(phone);
    }

    /**
     * 获取文件相册或者相机
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Album paths are wrapped as TImage objects and compressed; the results come back in
            // onCompressSuccess or onCompressFailed.
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null && images.size() > 0) {
                        ArrayList<TImage> tImages = new ArrayList<>();
                        for (MyImage image : images) {
                            tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        //压缩图片
                        CompressImageImpl.of(this, tImages, this).compress();
                    }
                    break;
                }
            case 2000:
                // Compresses the photo written to imagePath by the camera.
                if (resultCode == RESULT_OK) {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, tImages, this).compress();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩图片返回的集合
     *
     * @param list
     */
    @Override
    public void onCompressSuccess(ArrayList<TImage> list) {
        // Queues the images in uploading before the upload starts, in the same order, so
        // uploadSucess can pair urls with them.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        //上传图片到服务器
        mPresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    /**
     * 压缩失败也返回
     *
     * @param list
     * @param msg
     */
    @Override
    public void onCompressFailed(ArrayList<TImage> list, String msg) {
        // Follows the same path as a successful compression, so the images in the list received
        // are shown and uploaded anyway.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        //上传图片到服务器
        mPresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
}
