/*
 * Lets a teacher compose a homework: title, content, one or more recipient classes, a subject,
 * images and one voice recording, then submit it with HomeWorkPresenter.addHomeWork. Album or
 * camera results are compressed, added to the grid, queued in uploading and sent through
 * UploadFilePresenter; uploadSucess pairs returned names with queued images in send order and
 * joins them into workPic_str. Holding the record button records audio; onStop uploads the file
 * and the returned name becomes workSound. Shared fields such as classId, subject, workPic_str and
 * workSound carry state from the selection and upload callbacks to the publish click, which sends
 * whatever has arrived by then.
 */
package com.dordetra.newteacherproject.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ReleaseImageAdapter;
import com.dordetra.newteacherproject.adapter.SendeeAdapter;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.HomeWorkPresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.HomeWorkContract;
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
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.SoftKeyboardStateHelper;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for compression results, grid deletes, keyboard state,
 * recorder updates, touches, clicks, presenter callbacks and photo dialog choices, so each of
 * these flows ends in a method of this class.
 */
public class PublishHomeWorkActivity extends BaseActivity<HomeWorkPresenter> implements CompressImageLister.CompressResultListener, ReleaseImageAdapter.OnTImageDeletLister, SoftKeyboardStateHelper.SoftKeyboardStateListener, AudioRecoderUtils.OnAudioStatusUpdateListener, View.OnTouchListener, View.OnClickListener, HomeWorkContract.View, BottomPhotoDialog.DialogItemClickListener, UploadFileContrat.View {

    // region 发布作业的变量

    // 标题
    private EditText editTitle;
    // 内容
    private EditText editContent;
    // 发布选择
    private TextView noticeChoose;
    //下拉列表
    private ListView listChoose;
    //发布对象选择适配器
    private SendeeAdapter sendeeAdapter;
    //发布给那些班级的选择 班级id
    String classId = "";

    //下拉框
    private Spinner spinner;
    //下拉列表适配器
    private ArrayAdapter<String> adapter;
    //选择的科目
    private String subject;
    //上传presenter
    private UploadFilePresenter uploadFilePresenter;
    //图片选择Dailog
    private BottomPhotoDialog dialog;
    //根布局
    private FrameLayout parent;
    // 录音按钮
    private LinearLayout btnRecoder;
    //录音内容显示布局
    private LinearLayout recodeContent;
    //录音工具
    private AudioRecoderUtils recoderUtils;

    /**
     * Shown while the record button is held; onUpdate feeds it the sound level and the elapsed
     * time.
     */
    private RecoderDialog recoderDialog;
    //语音动画
    private ImageView imageViewAnim;
    //语音
    private VoicePlayingBgUtil playingBgUtil;

    //录音删除按钮
    private ImageView imgRecodeDelet;
    //录音时间
    private TextView recedeTime;

    /**
     * True while the recipient list is visible; onClick flips it together with the list's
     * visibility.
     */
    public boolean listChooseTag = false;
    //已选择的图片
    private List<TImage> images = new ArrayList<>();
    //上传成功之后的图片名
    private List<String> imageList = new ArrayList<>();
    // Images sent for upload whose name has not come back yet, in the order sent.
    private List<TImage> uploading = new ArrayList<>();
    /**
     * Local path of the latest recording, or null when none was produced or it was deleted.
     */
    private String voicePath;
    /**
     * Built on the images list; code that changes images calls notifyDataSetChanged afterwards so
     * the grid shows the change.
     */
    private ReleaseImageAdapter gridAdapter;
    //图片网格
    private CustomGridView gridView;
    // 按下录音按钮的时间
    private long downT;

    /**
     * Values handed to addHomeWork; workPic_str and workSound stay null until the matching upload
     * reports success.
     */
    String workTitle;
    String workContent;
    String workPic_str;
    String workSound;

    /**
     * Camera output path, set in shoot() and read back in onActivityResult for request 2000.
     */
    private String imagePath;

    // endregion

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, PublishHomeWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_homework;
    }

    @Override
    protected void initDate() {
        initTilte();
        initView();
    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("发布作业");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleRightText("发布");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only classId is checked before sending; title, content, subject and upload names
                // go out as they stand, null included.
                workTitle = editTitle.getText().toString().trim();
                workContent = editContent.getText().toString().trim();

                if (!TextUtils.isEmpty(classId)) {
                    // Item clicks leave a trailing comma, e.g. ids 3 and 7 give "3,7,", which
                    // becomes "3,7" here.
                    if (classId.endsWith(",")) {
                        classId = classId.substring(0, classId.length() - 1);
                    }

                    KeyBoardUtils.closeKeybord(editTitle, PublishHomeWorkActivity.this);
                    KeyBoardUtils.closeKeybord(editContent, PublishHomeWorkActivity.this);
                    // mPresenter is the instance returned by onInitLogicImpl; the result comes
                    // back through addHomeWorkSucess or showErrorMessage.
                    mPresenter.addHomeWork(classId, subject, workTitle, workContent, workPic_str, workSound);

                } else {
                    showToast("请选择接收人");
                }
            }
        });
    }

    private void initView() {
        initRecoder();
        initPicture();
        uploadFilePresenter = new UploadFilePresenter(this);
    }


    private void initRecoder() {
        //////////////////////////////////////////////////////////////////////////
        //   布局 软键盘处理                                                       //

        parent = findViewById(R.id.layout_publish_homework_parent);
        KeyboardPatch.patch(this, parent).enable();

        //////////////////////////////////////////////////////////////////////////
        //   录音功能                                                            //

        btnRecoder = findViewById(R.id.layout_activity_publish_homework_recoder);
        // Recording is driven entirely by onTouch, from press to release.
        btnRecoder.setOnTouchListener(this);
        recoderUtils = new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);
        recoderDialog = new RecoderDialog(this, R.style.RecoderDialog);
        //////////////////////////////////////////////////////////////////////////
        //      播放录音功能部分                                                 //

        imageViewAnim = findViewById(R.id.image_recoder_publish_homework_lever);
        imageViewAnim.setOnClickListener(this);
        playingBgUtil = new VoicePlayingBgUtil();

        //////////////////////////////////////////////////////////////////////////
        //  录音删除功能                                                           //


        recodeContent = findViewById(R.id.layout_recoder_publish_homework_content);
        imgRecodeDelet = findViewById(R.id.image_recoder_publish_homework_delete);
        recedeTime = findViewById(R.id.image_recoder_publish_homework_time);

        imgRecodeDelet.setOnClickListener(this);
        // Its callbacks show the record button while the soft keyboard is open and hide it once
        // the keyboard closes.
        new SoftKeyboardStateHelper(findViewById(R.id.layout_publish_homework_parent))
                .addSoftKeyboardStateListener(this);

        //////////////////////////////////////////////////////////////////////////
        //   发布的选择                                                         //

        editTitle = findViewById(R.id.edit_activity_publish_homework_title);
        editContent = findViewById(R.id.edit_activity_publish_homework_content);

        noticeChoose = findViewById(R.id.text_activity_publish_homework_choose);
        listChoose = findViewById(R.id.list_activity_publish_homework_choose);
        noticeChoose.setOnClickListener(this);
        listChoose.setVisibility(View.GONE);


        // The classes come from getMyClasses, which looks them up by the phone number stored in
        // preferences.
        sendeeAdapter = new SendeeAdapter(this, R.layout.base_textview, getMyClasses());
        listChoose.setAdapter(sendeeAdapter);

        // Classes chosen so far, in the order they were picked; the anonymous listener below keeps
        // it for the whole life of the activity.
        final List<ClassInfo> finalclasses = new ArrayList<>();
        listChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The class list is fetched again on each click; a first click on an entry adds it
                // to the selection and a second click removes it.
                ClassInfo info = getMyClasses().get(position);
                if (!finalclasses.contains(info)) {
                    info.setSelect(true);
                    finalclasses.add(info);
                } else {
                    finalclasses.remove(info);
                    info.setSelect(false);
                }
                sendeeAdapter.notifyDataSetChanged();
                // Both strings are rebuilt from the selection on every click: picking A (id 3)
                // then B (id 7) gives "A B " and "3,7,", and removing A then gives "B " and "7,".
                StringBuffer bufferId = new StringBuffer();
                StringBuffer buffername = new StringBuffer();
                for (ClassInfo selected : finalclasses) {
                    buffername.append(selected.getName() + " ");
                    bufferId.append(selected.getId() + ",");
                }
                noticeChoose.setText(buffername.toString());
                classId = bufferId.toString();
            }
        });

        //////////////////////////////////////////////////////////////////////////
        //   科目                                                               //

        spinner = findViewById(R.id.spinner_activity_publish_homework_subject);
        // Subject names come from the static HomeWorkPresenter.getSubjects list.
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_subject, HomeWorkPresenter.getSubjects());
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_subject);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // subject stays null until the spinner reports a selection.
                subject = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initPicture() {
        //////////////////////////////////////////////////////////////////////////
        //      图片上传功能                                                     //

        dialog = new BottomPhotoDialog(this);
        dialog.setClickListener(this);
        gridView = findViewById(R.id.grid_activity_publish_homework_images);
        // Starts the grid empty before the adapter is attached.
        images.clear();

        gridAdapter = new ReleaseImageAdapter(this, images);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setDeletLister(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker dialog opens only while fewer than nine images are held and the
                // tapped cell is the last visible child; e.g. with three images and all four cells
                // on screen, position 3 equals getChildCount() - 1.
                if (images.size() < 9) {
                    if (position == parent.getChildCount() - 1) {
                        dialog.showDialog();
                    }
                }
            }
        });
    }

    @Override
    protected HomeWorkPresenter onInitLogicImpl() {
        return new HomeWorkPresenter(this);
    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // The record button follows keyboard state: visible while the keyboard is open, hidden
        // once it closes.
        btnRecoder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        btnRecoder.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
        KeyBoardUtils.closeKeybord(editTitle, this);
        KeyBoardUtils.closeKeybord(editContent, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                // Opening the keyboard on press keeps it open, since onSoftKeyboardClosed would
                // otherwise hide this very button.
                KeyBoardUtils.openKeybord(editContent, this);
                KeyBoardUtils.openKeybord(editTitle, this);
                recoderUtils.startRecord();
                // Taken after startRecord; onUpdate measures the time shown in the dialog from
                // this moment.
                downT = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                recoderUtils.stopRecord();
                recoderDialog.dismiss();
            }
            break;
        }
        // Consuming ACTION_DOWN is what lets ACTION_UP reach this listener. ACTION_UP, or
        // ACTION_CANCEL when the gesture is taken away, stops the recording; other actions are
        // ignored.
        return true;
    }

    @Override
    public void onUpdate(double db, long time) {
        if (recoderDialog != null) {
            // The cast drops the fraction, e.g. 42.9 dB shows as level 42; the elapsed time uses
            // the wall clock since the press, not the time argument.
            recoderDialog.setLevel((int) db);
            recoderDialog.setTime(System.currentTimeMillis() - downT);
        }

    }

    @Override
    public void onStop(String filePath) {
        voicePath = filePath;
        if (voicePath != null) {
            List<String> voicePaths = new ArrayList<>();
            voicePaths.add(filePath);
            recodeContent.setVisibility(View.VISIBLE);
            recedeTime.setText(MediaManager.getVoiceTime(this, filePath));
            uploadFilePresenter.uploadVoiceFile("签名文件", voicePaths, AppConfig.FILEVOICE);
        } else {
            recodeContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //删除录音文件
            case R.id.image_recoder_publish_homework_delete:
                // Deletion runs only when the file still exists; otherwise voicePath, workSound
                // and the visible row are left unchanged.
                if (!TextUtils.isEmpty(voicePath)) {
                    File voiceFile = new File(voicePath);
                    if (voiceFile.exists()) {
                        voiceFile.delete();
                        voicePath = null;
                        workSound = null;
                        recodeContent.setVisibility(View.GONE);
                    }
                }
                break;
            //播放录音文件
            case R.id.image_recoder_publish_homework_lever:

                if (!TextUtils.isEmpty(voicePath)) {
                    File file = new File(voicePath);
                    if (file.exists()) {
                        // Marks the animation as playing before starting it; the completion
                        // listener clears the flag when playback ends.
                        playingBgUtil.setHasPlayed(true);
                        playingBgUtil.playVoice(imageViewAnim);
                        MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingBgUtil.setHasPlayed(false);
                            }
                        });
                    }
                }
                break;
            case R.id.text_activity_publish_homework_choose:
                if (!listChooseTag) {
                    listChooseTag = true;
                    listChoose.setVisibility(View.VISIBLE);
                } else {
                    listChooseTag = false;
                    listChoose.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void picture() {
        Intent intent = new Intent(this, MyAlbumSelectActivity.class);
        // The limit counts uploaded names only, e.g. four names recorded allow five more picks,
        // whatever is still pending.
        intent.putExtra("limit", 9 - imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        // Shooting is refused only once more than nine upload names are recorded.
        if (imageList.size() > 9) {
            showToast("最多只能选择9张图片");
        } else {
            // Each photo gets a new file name built from the current time under the
            // AppConfig.IAMGE folder, kept in imagePath for the result.
            imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
            MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
        }
    }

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

    @Override
    public void addHomeWorkSucess() {
        // On success this screen closes and the homework list opens.
        HomeWorkListActivity.jumpTo(this);
        finish();
    }

    @Override
    public void getHomeWorkSucess(List<HomeWork.DataBean> homeWorks) {

    }

    @Override
    public void uploadSucess(List<String> list, String type) {
        // type says which upload returned: images arrive as a list of names, the voice file as a
        // single name.
        if (TextUtils.equals(type, AppConfig.FILEIMG)) {
            // Each name goes to the image sent first among those still waiting; an image deleted
            // meanwhile adds none.
            for (int i = 0; i < list.size() && !uploading.isEmpty(); i++) {
                TImage image = uploading.remove(0);
                image.setUrl(list.get(i));
                if (images.contains(image)) imageList.add(list.get(i));
            }
            // With no names recorded, workPic_str keeps its previous value.
            if (imageList.isEmpty()) return;
            StringBuffer res = new StringBuffer();
            for (String item : imageList) {
                res.append(item + ",");
            }
            // Names are joined with commas and the last comma is cut, e.g. "a.jpg" and "b.jpg"
            // give "a.jpg,b.jpg".
            workPic_str = res.toString().substring(0, res.lastIndexOf(","));
        } else if (TextUtils.equals(type, AppConfig.FILEVOICE)) {
            // Only the first returned name is kept, matching the single-file voice upload.
            workSound = list.get(0);
        }
    }

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own upload name, or none while its upload is pending.
        imageList.remove(images.get(position).getUrl());
        // The remaining names are joined again the same way as in uploadSucess, and workPic_str
        // drops back to null once none are left.
        if (imageList != null) {
            if (imageList.size() > 0) {
                StringBuffer res = new StringBuffer();
                for (String item : imageList) {
                    res.append(item + ",");
                }
                workPic_str = res.toString().substring(0, res.lastIndexOf(","));
            } else {
                workPic_str = null;
            }
        }
    }


    private List<ClassInfo> getMyClasses() {
        // Classes are looked up by the phone number saved in preferences.
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        return ClassInfoHelper.getAllClassesByPhone(phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    // This local list of picked images hides the images field inside the if block.
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    /**压缩图片*/
                    if (images != null && images.size() > 0) {
                        ArrayList<TImage> tImages = new ArrayList<>();
                        for (MyImage image : images) {
                            // Each picked path is wrapped as a TImage and the batch is compressed
                            // together; results arrive in onCompressSuccess or onCompressFailed.
                            tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        CompressImageImpl.of(this, tImages, this).compress();
                    }
                    break;
                }
            case 2000: {
                if (resultCode == RESULT_OK) {
                    /** 相机返回结果  */
                    ArrayList<TImage> tImages = new ArrayList<>();
                    // Uses the path stored by shoot(), which the camera was told to write to.
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, tImages, this).compress();
                }
            }
            break;
        }
        // The superclass sees every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> list) {
        // Appending to uploading in the same order as the upload keeps uploadSucess pairing names
        // with the right images: with r pending and a batch p, q, the queue becomes r, p, q, and a
        // reply with two names fills r and p.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        uploadFilePresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> list, String msg) {
        // As on success, only this batch is shown and uploaded.
        images.addAll(list);
        // The grid is refreshed before the upload starts, so the batch shows while its names are
        // still pending.
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        uploadFilePresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }
}
