/*
 * Collects the body of a request (trimmed text, pictures and one voice clip) and hands the filled
 * OARequest on to SubmitHolidayActivity. Pictures come from the album (request 1000) or the camera
 * (request 2000). They are compressed, shown in the grid, queued in uploading and sent through the
 * presenter. uploadSucess then matches the returned paths to that queue and rebuilds the request's
 * comma-joined picture string. The voice clip is recorded while the record button is held,
 * uploaded when recording stops, and its path is stored on the request, which lives in a static
 * field shared by every instance.
 */
package com.dordetra.newteacherproject.ui.activity.holiday;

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
 * 添加子内容
 */
public class EditHolidayActivity extends BaseActivity<UploadFilePresenter> implements CompressImageLister.CompressResultListener,
        ReleaseImageAdapter.OnTImageDeletLister,View.OnClickListener,SoftKeyboardStateHelper.SoftKeyboardStateListener,
        UploadFileContrat.View,BottomPhotoDialog.DialogItemClickListener,View.OnTouchListener,
        AudioRecoderUtils.OnAudioStatusUpdateListener{
    /**
     * Shared with jumpTo and every instance; initDate falls back to the Intent extras only when
     * these are null, so a value set by jumpTo wins over the extras.
     */
    private static OARequest oaRequest;
    private static ExpensePerson expensePerson;
    private EditText editContent;//输入框
    private GridView gridView;
    private ReleaseImageAdapter gridAdapter;
    private BottomPhotoDialog dialog;
    /**
     * The adapter is built on this same list, so any change here needs notifyDataSetChanged to
     * reach the grid.
     */
    private List<TImage>images=new ArrayList<>();
    /**
     * Uploaded paths of pictures still in the grid, in the order they came back; joined with
     * commas into the request's pic_str.
     */
    private List<String>imageList=new ArrayList<>();
    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage>uploading=new ArrayList<>();
    /**
     * Camera target file, set in shoot and read back when request 2000 returns, since that result
     * is handled without reading a path from the returned Intent.
     */
    private String imagePath;
    private FrameLayout baseParent;//底部
    private LinearLayout btnRecoder;//发布布局
    private LinearLayout layout;//发布语音布局
    private ImageView imageLever;//播放
    private ImageView imageDelet;//删除
    private TextView textTime;//录音的，时长
    private AudioRecoderUtils recoderUtils;//录音工具类
    private RecoderDialog recoderDialog;//录音对侧框
    /**
     * Time of the press that started recording; onUpdate measures elapsed time from it.
     */
    private long downT;
    private VoicePlayingBgUtil playingBgUtil;
    /**
     * Local file of the last recording, while sound holds the path returned by its upload.
     */
    private String voicePath;
    private String sound;//声音地址


    /**
     * activity跳转
     *
     * @param context
     */
    public static void jumpTo(Context context, OARequest request,ExpensePerson person) {
        // The request and person reach the new screen through static fields. Setting them after
        // startActivity still works because the new activity is created only after this call
        // returns on the main thread, and initTilte reads oaRequest then. The Intent carries them
        // too, for a screen the system recreates after the process died.
        Intent intent = new Intent(context, EditHolidayActivity.class);
        // initDate reads these back with getSerializableExtra.
        intent.putExtra("oaRequest", request);
        intent.putExtra("expensePerson", person);
        context.startActivity(intent);
        oaRequest=request;
        expensePerson=person;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expense_content;
    }

    @Override
    protected void initDate() {
        if (oaRequest == null) oaRequest = (OARequest) getIntent().getSerializableExtra("oaRequest");
        if (expensePerson == null) expensePerson = (ExpensePerson) getIntent().getSerializableExtra("expensePerson");
        // initTilte reads oaRequest at once, so it must run after the fallback above; the views
        // from initPicture are read only later, when Next is clicked.
        initTilte();
        initPicture();
        initVoice();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(oaRequest.getUiTile());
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
                // Next copies the text and the local TImage list (each with its url once uploaded)
                // into the request, then finishes so Back from the submit screen does not return
                // here.
                String content = editContent.getText().toString().trim();
                oaRequest.setContent(content);
                oaRequest.settImages(images);
                SubmitHolidayActivity.jumpTo(EditHolidayActivity.this, oaRequest,expensePerson);
                finish();
            }
        });

    }

    @Override
    protected UploadFilePresenter onInitLogicImpl() {
        return new UploadFilePresenter(this);
    }

    private void initPicture(){
        editContent=findViewById(R.id.edit_activity_expense_content);
        dialog=new BottomPhotoDialog(this);
        dialog.setClickListener(this);
        gridView=findViewById(R.id.grid_activity_expense_content_imgs);
        gridAdapter=new ReleaseImageAdapter(this,images);
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the photo dialog only while fewer than nine images are held and the tap is
                // on the last child view; with 3 images and 4 child views, only position 3 opens
                // it.
                if (images.size()<9&&position==parent.getChildCount()-1)
                {
                    dialog.showDialog();
                }
            }
        });

    }
    private void initVoice(){
        baseParent=findViewById(R.id.layout_base_parent_expense);
        KeyboardPatch.patch(this,baseParent).enable();
        btnRecoder=findViewById(R.id.layout_activity_recoder);
        // Touches on this layout drive recording through onTouch.
        btnRecoder.setOnTouchListener(this);
        recoderDialog=new RecoderDialog(this,R.style.RecoderDialog);
        recoderUtils=new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);
        //播放布局
        layout=findViewById(R.id.layout_recoder_expense_content);
        imageLever=findViewById(R.id.image_recoder_expense_lever);
        imageDelet=findViewById(R.id.image_recoder_expense_delete);
        imageDelet.setOnClickListener(this);
        imageLever.setOnClickListener(this);
        textTime=findViewById(R.id.image_recoder_expense_time);
        playingBgUtil=new VoicePlayingBgUtil();
        // Drives onSoftKeyboardOpened and onSoftKeyboardClosed, which show the record button only
        // while the keyboard is open.
        new SoftKeyboardStateHelper(findViewById(R.id.layout_base_parent_expense)).addSoftKeyboardStateListener(this);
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
    public void uploadSucess(List<String> list,String fileType) {
        // One callback serves both picture and voice uploads; fileType tells them apart.
        if (TextUtils.equals(fileType,AppConfig.FILEIMG))
        {
            // Each path goes to the image sent first among those still waiting; an image deleted
            // meanwhile adds none.
            for (int i=0;i<list.size()&&!uploading.isEmpty();i++)
            {
                TImage image=uploading.remove(0);
                image.setUrl(list.get(i));
                if (images.contains(image)) imageList.add(list.get(i));
            }
            // With no kept paths, pic_str and images on the request are left as they were.
            if (imageList.isEmpty()) return;
            StringBuffer res=new StringBuffer();
            for (String item:imageList)
            {
                res.append(item+",");
            }
            // Cuts the trailing comma: paths a and b give "a,b," and then "a,b".
            String pic_str=res.toString().substring(0,res.lastIndexOf(","));
            oaRequest.setPic_str(pic_str);
            oaRequest.setImages(imageList);
        }else if (TextUtils.equals(fileType,AppConfig.FILEVOICE))
        {
            // Only the first returned path is used for the voice clip.
            sound=list.get(0);
            oaRequest.setSound(sound);
        }
    }

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own path, or none while its upload is pending.
        imageList.remove(images.get(position).getUrl());
        if (imageList!=null)
        {
            if (imageList.size()>0)
            {
                // Rebuilds pic_str from the remaining paths the same way uploadSucess does.
                StringBuffer res=new StringBuffer();
                for (String item:imageList)
                {
                    res.append(item+",");
                }
                String pic_str=res.toString().substring(0,res.lastIndexOf(","));
                oaRequest.setPic_str(pic_str);
                oaRequest.setImages(imageList);
            }else {
                oaRequest.setPic_str(null);
            }

        }
    }

    @Override
    public void picture() {
        Intent intent = new Intent(this, MyAlbumSelectActivity.class);
        // The album may pick nine minus the uploaded count; with 4 paths back it allows 5.
        intent.putExtra("limit", 9 - imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        if (imageList.size()>9)
        {
            showToast("最多只能选择9张图片");
        }else {
            // The file name is the AppConfig.IAMGE prefix plus the current time; request code 2000
            // routes the result to the camera branch of onActivityResult.
            imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
            MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
        }

    }

    @Override
    public void cancle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.image_recoder_expense_delete:
                // Deletion happens only if the file still exists; it then clears both the local
                // and the uploaded sound on the request and hides the playback row.
                if (!TextUtils.isEmpty(voicePath)){
                    File file=new File(voicePath);
                    if (file.exists()){
                        file.delete();
                        voicePath=null;
                        oaRequest.setLocalSound(null);
                        oaRequest.setSound(null);
                        layout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_recoder_expense_lever:
                if (!TextUtils.isEmpty(voicePath)){
                    File file = new File(voicePath);
                    if (file.exists()){
                        // Starts the playing animation on the icon; the completion callback clears
                        // the flag when playback ends.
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
        // Press-and-hold recording: ACTION_DOWN starts it and ACTION_UP (or ACTION_CANCEL, when the
        // gesture is taken away) stops it. Returning true consumes ACTION_DOWN, which is what makes
        // the later ACTION_UP reach this listener.
        switch (event.getAction()){
            //按下
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                // The record button is shown only while the keyboard is open, so the keyboard is
                // opened on press to keep the button visible.
                KeyBoardUtils.openKeybord(editContent,this);
                recoderUtils.startRecord();
                // Recording start time, read by onUpdate for the elapsed time shown in the dialog.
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
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        btnRecoder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        btnRecoder.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(double db, long time) {
        if (recoderDialog!=null){
            // The level is truncated: 42.7 dB becomes 42.
            int level=(int) db;
            recoderDialog.setLevel(level);
            // Elapsed time comes from downT, not from the time argument.
            recoderDialog.setTime(System.currentTimeMillis()-downT);
        }
    }

    @Override
    public void onStop(String filePath) {
        // A null path means no usable recording, so the playback row is hidden.
        voicePath=filePath;
        if (voicePath!=null){
            // This one-element list only carries the file to the upload call.
            List<String> files=new ArrayList<>();
            files.add(filePath);
            // The upload answers later through uploadSucess with FILEVOICE, while the local path
            // is stored on the request at once.
            mPresenter.uploadVoiceFile("签名文件",files,AppConfig.FILEVOICE);
            layout.setVisibility(View.VISIBLE);
            //设置播放时长
            textTime.setText(MediaManager.getVoiceTime(this,filePath));
            oaRequest.setLocalSound(filePath);
        }else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause( this);
        // Leaving the screen stops playback and closes the keyboard.
        MediaManager.pause();
        KeyBoardUtils.closeKeybord(editContent,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1000:
                if (resultCode==RESULT_OK&&null!=data)
                {
                    // This local list shadows the images field; it holds only the album's picks.
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null) {
                        if (images.size() > 0) {
                            ArrayList<TImage>tImages=new ArrayList<>();
                            for (MyImage image : images) {
                                // Album picks are tagged with the CAMERA source type as well.
                                tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                            }
                            // Compression reports back to this activity through onCompressSuccess
                            // or onCompressFailed.
                            CompressImageImpl.of(this, tImages, this).compress();
                        }
                    }
                    break;
                }
            case 2000:
                if (resultCode== RESULT_OK)
                {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, tImages, this).compress();
                }
                break;
        }
        // The base class sees every result after the branches here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCompressSuccess(ArrayList<TImage> list) {
        // The batch joins images and uploading in the same order it is sent, so uploadSucess can
        // pair the n-th returned path with the n-th waiting image.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        mPresenter.uploadFile("签名文件",list,AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> list, String msg) {
        // As on success, only this batch is shown and uploaded.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        // The same label and FILEIMG type as on success, so the result takes the picture branch of
        // uploadSucess.
        mPresenter.uploadFile("签名文件",list,AppConfig.FILEIMG);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause to bracket the analytics session for this
        // screen.
        MobclickAgent.onResume( this);
    }
}
