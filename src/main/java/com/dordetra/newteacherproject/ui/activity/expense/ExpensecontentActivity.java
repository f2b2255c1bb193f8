/*
 * Second step of the expense flow: it collects a description, up to nine photos and an optional
 * voice note, and uploads each attachment as soon as it is added. Photos come from the album
 * picker or the camera. They are compressed, then added both to the grid list and to the uploading
 * queue before the presenter uploads them. uploadSucess gives each returned path to the queued
 * image in order and rebuilds pic_str on the request. A voice note is recorded while the record
 * button is held; its upload result becomes sound. The images, uploading and imageList fields must
 * stay consistent with each other, and the next button forwards the request and approvers to
 * ExpenseSubmitActivity.
 */
package com.dordetra.newteacherproject.ui.activity.expense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ReleaseImageAdapter;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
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
import com.dordetra.newteacherproject.utils.SoftKeyboardStateHelper;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 费用报销 第二步  选择照片和说明
 */

public class ExpensecontentActivity extends BaseActivity<UploadFilePresenter> implements CompressImageLister.CompressResultListener
        , ReleaseImageAdapter.OnTImageDeletLister, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener
        , UploadFileContrat.View, BottomPhotoDialog.DialogItemClickListener, View.OnTouchListener, AudioRecoderUtils.OnAudioStatusUpdateListener{
    /**
     * Static and shared by every instance. jumpTo sets them, and this activity reads them only
     * from user actions, well after jumpTo has returned. The Intent carries them too, so a screen
     * the system recreates after the process died gets them back in initDate.
     */
    private static OARequest myExpense;
    private static ExpensePerson myPerson;
    private GridView gridView;
    /**
     * Local images shown in the grid. imageList below holds the paths returned by the upload, and
     * each image keeps its own as its url.
     */
    private List<TImage> images=new ArrayList<>();
    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage> uploading=new ArrayList<>();
    private EditText editContent;
    private BottomPhotoDialog dialog;
    private ReleaseImageAdapter gridAdapter;

    private FrameLayout baseParent;
    private LinearLayout btnRecoder;
    private RecoderDialog recoderDialog;
    private LinearLayout layout;
    private ImageView imageLever,imageDelet;
    private TextView textTime;
    private VoicePlayingBgUtil playingBgUtil;

    /**
     * Server paths of images still in the grid, in the order their uploads finished. This list is
     * the source of pic_str and of the picker's remaining limit.
     */
    private List<String> imageList=new ArrayList<>();
    /**
     * Target file for the camera, set in shoot and read back when request code 2000 returns. The
     * camera result carries no path, so it is kept in this field.
     */
    private String imagePath;
    /**
     * Server path of the uploaded voice note. voicePath below holds the local recording.
     */
    private String sound;
    private String voicePath;
    private AudioRecoderUtils recoderUtils;
    /**
     * Time of the press that started recording. onUpdate shows now minus this value, so a press at
     * 1000 ms and an update at 3500 ms shows 2500 ms.
     */
    private long downT;
    /* 跳转方法 传递的两个参数是  报销的 请求参数对象  和  审批人信息*/
    public static void jumpTo(Context context,OARequest expense,ExpensePerson person) {
        Intent intent = new Intent(context, ExpensecontentActivity.class);
        intent.putExtra("myExpense", expense);
        intent.putExtra("myPerson", person);
        context.startActivity(intent);
        myExpense = expense;
        myPerson = person;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expense_content;
    }

    @Override
    protected void initDate() {
        // Static values set by jumpTo are kept when present. The Intent extras are used only when
        // those fields are empty, for example after the process was recreated.
        if (myExpense == null) myExpense = (OARequest) getIntent().getSerializableExtra("myExpense");
        if (myPerson == null) myPerson = (ExpensePerson) getIntent().getSerializableExtra("myPerson");
        initTilte();
        initPicture();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.expense));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText(ResUtils.getString(R.string.next));
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editContent.getText().toString().trim();
                // The description may be empty, since unlike step one nothing is required here.
                // The image list handed over is the same one the grid shows.
                myExpense.setContent(content);
                myExpense.settImages(images);
                ExpenseSubmitActivity.jumpTo(ExpensecontentActivity.this,myExpense,myPerson);
                finish();
            }
        });
    }

    private void initPicture() {
        baseParent= findViewById(R.id.layout_base_parent_expense);
        KeyboardPatch.patch(ExpensecontentActivity.this,baseParent).enable();
        btnRecoder = findViewById(R.id.layout_activity_recoder);
        btnRecoder.setOnTouchListener(this);
        recoderDialog = new RecoderDialog(ExpensecontentActivity.this, R.style.RecoderDialog);
        recoderUtils=new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);
        layout= findViewById(R.id.layout_recoder_expense_content);
        imageLever= findViewById(R.id.image_recoder_expense_lever);
        imageDelet= findViewById(R.id.image_recoder_expense_delete);
        imageDelet.setOnClickListener(this);
        imageLever.setOnClickListener(this);
        textTime= findViewById(R.id.image_recoder_expense_time) ;
        playingBgUtil=new VoicePlayingBgUtil();

        // The helper reports keyboard changes to onSoftKeyboardOpened and onSoftKeyboardClosed,
        // which tie the record button's visibility to the keyboard.
        new SoftKeyboardStateHelper(findViewById(R.id.layout_base_parent_expense)).addSoftKeyboardStateListener(this);
        editContent = findViewById(R.id.edit_activity_expense_content);
        dialog = new BottomPhotoDialog(ExpensecontentActivity.this);
        dialog.setClickListener(this);
        gridView = findViewById(R.id.grid_activity_expense_content_imgs);
        // The adapter shares the images list itself, so every change to that list needs
        // notifyDataSetChanged to show.
        gridAdapter = new ReleaseImageAdapter(ExpensecontentActivity.this, images);
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell currently laid out opens the photo dialog, and only
                // while fewer than nine images exist. Taps on any other cell do nothing here.
                if (images.size() < 9 && position == parent.getChildCount() - 1) {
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
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        btnRecoder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        btnRecoder.setVisibility(View.GONE);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_recoder_expense_delete:
                // Deletion happens only when the recorded file still exists. It then clears the
                // local and the uploaded sound on the request and hides the voice panel. A missing
                // file leaves everything unchanged.
                if(!TextUtils.isEmpty(voicePath)){
                    File voiceFile=new File(voicePath);
                    if(voiceFile.exists()){
                        voiceFile.delete();
                        voicePath=null;
                        myExpense.setLocalSound(null);
                        myExpense.setSound(null);
                        layout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_recoder_expense_lever:
                if(!TextUtils.isEmpty(voicePath)){
                    File file=new File(voicePath);
                    if(file.exists()){
                        // The flag stays true during playback, and the completion listener resets
                        // it when the sound ends.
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

        // Press starts recording and release (or a cancelled gesture) stops it. Returning true
        // consumes the whole gesture, so ACTION_UP or ACTION_CANCEL reaches this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                // Opening the keyboard on press matters because onSoftKeyboardClosed would
                // otherwise hide this button in the middle of the gesture.
                KeyBoardUtils.openKeybord(editContent, ExpensecontentActivity.this);
                recoderUtils.startRecord();
                downT=System.currentTimeMillis();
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
            // The decibel value is truncated toward zero, so 42.7 gives level 42.
            int level = (int) db;
            recoderDialog.setLevel(level);
            recoderDialog.setTime(System.currentTimeMillis()-downT);
        }
    }
    @Override
    public void onStop(String filePath) {
        // A null path means nothing was recorded, so only the panel is hidden. Otherwise the
        // upload starts at once, and the local path is stored on the request before the server
        // path arrives through uploadSucess.
        voicePath=filePath;
        if(voicePath!=null){
            List<String> files=new ArrayList<>();
            files.add(filePath);
            mPresenter.uploadVoiceFile("签名文件",files, AppConfig.FILEVOICE);
            layout.setVisibility(View.VISIBLE);
            textTime.setText(MediaManager.getVoiceTime(ExpensecontentActivity.this,filePath));
            myExpense.setLocalSound(filePath);
        }else{
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void picture() {
        Intent intent = new Intent(ExpensecontentActivity.this, MyAlbumSelectActivity.class);
        // The limit counts only uploaded paths, so with 3 in imageList the picker allows 6. Images
        // still waiting for their upload are not counted.
        intent.putExtra("limit", 9-imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        if(imageList.size()>9){
            showToast("最多只能选择9张图片");
        }else{
            // The file name combines the image folder constant with the current time. The same
            // string is read back in onActivityResult for request code 2000.
            imagePath= AppConfig.IAMGE+ TimeUtils.getCureentTime()+".jpg";
            MyTakePhoto.takePhotoByCamera(this,imagePath,2000);
        }

    }

    @Override
    public void cancle() {

    }

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own path (none while its upload is pending), then rebuilds
        // the comma-joined pic_str from the remaining paths, for example ["a","b"] gives "a,b".
        // When none remain, only pic_str is cleared.
        imageList.remove(images.get(position).getUrl());
        if(imageList!=null){
            if(imageList.size()>0){
                StringBuffer res = new StringBuffer();
                for (String item : imageList) {
                    res.append(item + ",");
                }
                // Cuts at the last comma to drop the trailing separator, so "a,b," becomes "a,b".
                String pic_str = res.toString().substring(0, res.lastIndexOf(","));
                myExpense.setPic_str(pic_str);
                myExpense.setImages(imageList);
            }else{
                myExpense.setPic_str(null);
            }

        }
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
    public void uploadSucess(List<String> list, String fileType) {
        // Image uploads accumulate into imageList, each path given to the image sent first among
        // those still waiting; an image deleted meanwhile adds none. A voice upload replaces sound
        // with the first returned path.
        if(TextUtils.equals(fileType, AppConfig.FILEIMG)){
            // The loop stops at whichever runs out first. With 3 images queued and 2 paths
            // returned, the first two get urls and the third keeps waiting.
            for (int i = 0; i < list.size() && !uploading.isEmpty(); i++) {
                TImage image = uploading.remove(0);
                image.setUrl(list.get(i));
                if (images.contains(image)) imageList.add(list.get(i));
            }
            // The early return avoids the substring below, which would fail on an empty buffer
            // because lastIndexOf returns -1.
            if (imageList.isEmpty()) return;
            StringBuffer res = new StringBuffer();
            for (String item : imageList) {
                res.append(item+",");
            }
            String pic_str=res.toString().substring(0,res.lastIndexOf(","));

            myExpense.setPic_str(pic_str);
            myExpense.setImages(imageList);
        }else if(TextUtils.equals(fileType, AppConfig.FILEVOICE)){
            // Only the first returned path is used, because a voice upload sends a single file.
            sound=list.get(0);
            myExpense.setSound(sound);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops any voice playback when the screen loses focus.
        MediaManager.pause();
        KeyBoardUtils.closeKeybord(editContent,this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Each picked MyImage is wrapped as a TImage tagged CAMERA, the same tag the
                    // camera branch uses.
                    ArrayList<MyImage> selectList = data.getParcelableArrayListExtra("images");
                    if (selectList != null && selectList.size() > 0) {
                        ArrayList<TImage> localImages = new ArrayList<>();
                        for (MyImage image : selectList) {
                            localImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        // This activity is the listener, so the result comes back through
                        // onCompressSuccess or onCompressFailed.
                        CompressImageImpl.of(this, localImages, this).compress();
                    }
                    break;
                }
                // otherwise falls through to the camera case
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    // This local list shadows the images field, so the grid is updated only in the
                    // compress callbacks.
                    ArrayList<TImage> images = new ArrayList<>();
                    images.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, images,this).compress();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCompressSuccess(final ArrayList<TImage> list) {
        // The grid and the queue are filled before the upload starts, so uploadSucess finds these
        // images waiting in uploading.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        mPresenter.uploadFile("签名文件",list, AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(final ArrayList<TImage> images, final String error) {
        // Images whose compression failed are still added, shown and uploaded as they are. Only
        // this batch is uploaded, as on success.
        this.images.addAll(images);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(images);
        mPresenter.uploadFile("签名文件",images, AppConfig.FILEIMG);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
