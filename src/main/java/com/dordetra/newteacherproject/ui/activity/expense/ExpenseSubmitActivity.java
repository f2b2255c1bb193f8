/*
 * Shows a prepared expense request read-only and lets the user unlock it for editing, attach up to
 * nine images and a voice clip, pick one approver per approval node, and submit. jumpTo fills the
 * static request, approver and user fields. initDate falls back to the Intent for any left null,
 * then runs initTilte, initView and setContent in that order, because setContent uses the views
 * and presenters that initView creates. Images go from the album or camera through
 * onActivityResult to compression, then into the grid and the uploading queue, and uploadSucess
 * pairs the returned urls with them and rebuilds pic_str. A voice clip goes from the touch handler
 * to AudioRecoderUtils, then onStop uploads it and uploadSucess stores its url; a Handler applies
 * edit-mode changes and recycler layout params.
 */
package com.dordetra.newteacherproject.ui.activity.expense;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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
import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetExpensePersonPresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.GetExpensePersonContract;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.takephoto.utils.MyTakePhoto;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.view.dialog.BottomEditDialog;
import com.dordetra.newteacherproject.ui.view.dialog.BottomPhotoDialog;
import com.dordetra.newteacherproject.ui.view.dialog.RecoderDialog;
import com.dordetra.newteacherproject.ui.view.dialog.ResetPersonDialog;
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
 * Serves as the listener for compression, uploads, recording, keyboard state, dialogs and the
 * approver presenter. mPresenter fetches approvers and submits the request, while
 * uploadFilePresenter sends files.
 */
public class ExpenseSubmitActivity extends BaseActivity<GetExpensePersonPresenter> implements CompressImageLister.CompressResultListener, ReleaseImageAdapter.OnTImageDeletLister, UploadFileContrat.View, View.OnTouchListener, AudioRecoderUtils.OnAudioStatusUpdateListener, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener, GetExpensePersonContract.View, BottomEditDialog.DialogItemClickListener, BottomPhotoDialog.DialogItemClickListener, ResetPersonDialog.DialogItemClickLister {

    private RecyclerView recyclerView;

    private ExpenseLeaderAdapter leaderAdapter;

    /**
     * Static, so every instance shares it: approval nodes, each holding a list of candidate
     * checkers.
     */
    private static ExpensePerson expensePerson;

    /**
     * Index i holds the checker chosen for node i of expensePerson's data. setContent seeds it and
     * onItemClick replaces single entries.
     */
    private List<ExpensePerson.DataBean.OacheakerListBean> surecheaker = new ArrayList<>();  //用这个集合保存需要发布的审核人

    /**
     * Position of the node last tapped in the approver row; onItemClick writes the chosen
     * candidate at this index.
     */
    private int needReplacepos;

    private TextView editName;  //需要修改的对象的名字,主要是在弹框中用到

    private ResetPersonDialog personDialog;

    private List<ExpensePerson.DataBean.OacheakerListBean> oacheakerListBean;   //用这个集合保存所有的可以选择的对象

    /**
     * Handler message codes: modify unlocks the fields, unmodify locks them and reopens the bottom
     * dialog, and view applies params to the approver row.
     */
    private final static int modify = 1000;

    private final static int unmodify = 1001;

    private final static int view = 1002;

    /**
     * Layout params handed over by the approver adapter, kept here until the handler applies them.
     */
    private RelativeLayout.LayoutParams params;

    /**
     * Static request that every edit, upload result and approver choice writes into before
     * postData sends it.
     */
    private static OARequest myExpense;

    private static UserInfo userInfo;

    private EditText editTitle;

    private EditText editContent;

    private EditText editSum;

    private GridView gridView;

    private BottomEditDialog editDialog;

    private ReleaseImageAdapter gridImageAdapter;

    private BottomPhotoDialog dialog;

    private FrameLayout baseParent;

    private LinearLayout btnRecoder;

    private RecoderDialog recoderDialog;

    private AudioRecoderUtils recoderUtils;

    /**
     * Time of the last ACTION_DOWN in milliseconds; onUpdate shows the recording time as now minus
     * this.
     */
    private long downT;

    private LinearLayout voiceLayout;

    private ImageView imageLever;

    private ImageView imageDelet;

    private TextView textTime;

    private VoicePlayingBgUtil playingBgUtil;

    /**
     * Local file of the current voice clip. When it is null or empty, the voice row stays hidden
     * and playSound does nothing.
     */
    private String voicePath;

    private String imagePath;  //图片本地存储地址

    /**
     * Url returned for the uploaded voice clip.
     */
    private String sound;

    private UploadFilePresenter uploadFilePresenter;

    /**
     * Images shown in the grid. setContent replaces it with the request's list and builds the
     * adapter on that list, so any change needs notifyDataSetChanged.
     */
    private List<TImage> tImages = new ArrayList<>();

    /**
     * Urls of uploaded images; pic_str is joined from it and picture() bases the album limit on
     * its size.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage> uploading = new ArrayList<>();

    /**
     * Starts the screen and then fills the static fields it reads. This works only because the new
     * activity's creation runs on a later pass of the main thread, after this method returns. Any
     * later call overwrites the data of an activity that is already open. The Intent carries the
     * request and the approvers too, for a screen the system recreates after the process died.
     */
    public static void jumpTo(Context context, OARequest expense,ExpensePerson person) {
        Intent intent = new Intent(context, ExpenseSubmitActivity.class);
        intent.putExtra("myExpense", expense);
        intent.putExtra("expensePerson", person);
        context.startActivity(intent);
        myExpense = expense;
        expensePerson = person;
        userInfo = UserInfoHelper.getUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expense_submit;
    }

    @Override
    protected void initDate() {
        if (myExpense == null) myExpense = (OARequest) getIntent().getSerializableExtra("myExpense");
        if (expensePerson == null) expensePerson = (ExpensePerson) getIntent().getSerializableExtra("expensePerson");
        if (userInfo == null) userInfo = UserInfoHelper.getUserInfo();
        initTilte();
        initView();
        setContent();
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
        setTitleRightText("");
        // The right title item submits; its text stays empty until setEditModifyStatus(true) shows
        // the label.
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               postData();
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        mPresenter.getExamineLeader(OAType.expense);

        editTitle = findViewById(R.id.edit_activity_expense_submit_title);
        editContent = findViewById(R.id.edit_activity_expense_submit_content);
        editSum = findViewById(R.id.edit_activity_expense_submit_sum);
        gridView = findViewById(R.id.grid_activity_expense_submit_imgs);

        editDialog = new BottomEditDialog(ExpenseSubmitActivity.this);
        editDialog.setClickListener(this);
        // The bottom dialog offering modify or submit opens at once; the unmodify message that
        // setContent posts calls showDialog again.
        editDialog.showDialog();

        dialog = new BottomPhotoDialog(ExpenseSubmitActivity.this);
        dialog.setClickListener(this);

        baseParent = findViewById(R.id.layout_base_parent_expense_submit);
        KeyboardPatch.patch(ExpenseSubmitActivity.this, baseParent).enable();

        btnRecoder = findViewById(R.id.layout_activity_recoder_expense_submit);
        // Presses on the record button are handled by onTouch, which starts and stops recording.
        btnRecoder.setOnTouchListener(this);

        recoderDialog = new RecoderDialog(ExpenseSubmitActivity.this, R.style.RecoderDialog);
        recoderUtils = new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);

        voiceLayout = findViewById(R.id.layout_recoder_expense_submit_content);
        imageLever = findViewById(R.id.image_recoder_expense_submit_lever);
        imageDelet = findViewById(R.id.image_recoder_expense_submit_delete);
        imageDelet.setOnClickListener(this);
        imageLever.setOnClickListener(this);
        textTime = findViewById(R.id.image_recoder_expense_submit_time);
        playingBgUtil = new VoicePlayingBgUtil();

        // Keyboard state drives onSoftKeyboardOpened and onSoftKeyboardClosed, which show the
        // record button only while the keyboard is open.
        new SoftKeyboardStateHelper(findViewById(R.id.layout_base_parent_expense_submit)).addSoftKeyboardStateListener(this);

        // The voice row appears only if the request already carries a local sound path, and its
        // length label is read from that file.
        voicePath = myExpense.getLocalSound();
        if (TextUtils.isEmpty(voicePath)) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            textTime.setText(MediaManager.getVoiceTime(ExpenseSubmitActivity.this, voicePath));
        }

        uploadFilePresenter = new UploadFilePresenter(ExpenseSubmitActivity.this);
    }

    /**
     * Title rule: content longer than 10 characters gives "<name>:" plus a fixed suffix, while
     * shorter content is used as is. For example, "taxi" (4 characters) gives "<name>:taxi" and an
     * 11-character text gives the suffix form. Empty content hides the content field and also uses
     * the suffix form.
     */
    private void setContent() {
        String content = myExpense.getContent();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 10) {
                editTitle.setText(userInfo.getName() + ":报销凭证");
            } else {
                editTitle.setText(userInfo.getName() + ":" + content);
            }
            editContent.setText(content);
        } else {
            editContent.setVisibility(View.GONE);
            editTitle.setText(userInfo.getName() + ":报销凭证");
        }

        // The amount is shown with "元" appended; postData strips it again before sending.
        editSum.setText(myExpense.getMoney()+"元");

        tImages = myExpense.gettImages();
        imageList = myExpense.getImages();

        gridImageAdapter = new ReleaseImageAdapter(ExpenseSubmitActivity.this, tImages);
        gridImageAdapter.setDeletLister(this);
        gridView.setAdapter(gridImageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the photo dialog only on the last visible child, the add tile, and
                // only while fewer than 9 images are shown. With 9 images, no tap opens it.
                if (tImages.size() < 9 && position == parent.getChildCount() - 1) {
                    dialog.showDialog();
                }
            }
        });

        // Each node must have at least one candidate, because get(0) on an empty list throws. Its
        // first candidate becomes the default choice.
        for (int i = 0; i < expensePerson.getData().size(); i++) {  //设置默认审核人信息
            surecheaker.add(expensePerson.getData().get(i).getOacheaker_list().get(0));
        }

        leaderAdapter = new ExpenseLeaderAdapter(ExpenseSubmitActivity.this, expensePerson.getData().size(), expensePerson.getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(ExpenseSubmitActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(leaderAdapter);
        // Node 0 is marked as passed. postData leaves entry 0 of surecheaker out for the same
        // reason.
        leaderAdapter.setCurrentNode(1);
        // Posting through the handler applies the params on a later main-thread pass, outside the
        // adapter's own callback.
        leaderAdapter.setParamsLister(new ExpenseLeaderAdapter.OnGetLayoutParamsLister() {
            @Override
            public void getLayoutParams(RelativeLayout.LayoutParams params) {
                ExpenseSubmitActivity.this.params = params;
                handler.sendEmptyMessage(view);
            }
        });

        // The screen starts read-only; the unmodify message locks the fields and shows the bottom
        // dialog.
        handler.sendEmptyMessage(unmodify);

        // The tapped node's candidates, position and label are kept in fields so that onItemClick
        // can write the choice back.
        leaderAdapter.setItemClickLister(new ExpenseLeaderAdapter.OnItemClickLister() {
            @Override
            public void onClick(TextView textView, int position) {
                needReplacepos = position;
                editName = textView;
                oacheakerListBean = expensePerson.getData().get(position).getOacheaker_list();
                personDialog = new ResetPersonDialog(ExpenseSubmitActivity.this, oacheakerListBean);
                personDialog.setItemClickLister(ExpenseSubmitActivity.this);
                personDialog.showDialog();
            }
        });
    }

    @Override
    public void submitExpenseSucess() {
        OAHistoryActivity.jumpTo(ExpenseSubmitActivity.this);
        finish();
    }

    @Override
    protected GetExpensePersonPresenter onInitLogicImpl() {
        return new GetExpensePersonPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // An upload failed, or another call (this view cannot tell): the images still waiting for
        // their urls leave the grid, so none stands there unattached.
        tImages.removeAll(uploading);
        uploading.clear();
        gridImageAdapter.notifyDataSetChanged();
        showToast(message);
    }

    @Override
    public void getExpensePersonSucess(List<ExpensePerson.DataBean> data) {

    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on
     * that thread's looper, the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case modify:
                    setEditModifyStatus(true);
                    break;
                case unmodify:
                    setEditModifyStatus(false);
                    editDialog.showDialog();
                    break;
                case view:
                    recyclerView.setLayoutParams(params);
                    break;
            }
        }
    };

    /**
     * TYPE_NULL blocks keyboard input for a locked field; grey text (red for the sum) marks locked
     * fields. The right title label appears only in edit mode.
     */
    private void setEditModifyStatus(boolean flag) {
        if (flag) {
            editTitle.setInputType(InputType.TYPE_CLASS_TEXT);
            editContent.setInputType(InputType.TYPE_CLASS_TEXT);
            editSum.setInputType(InputType.TYPE_CLASS_TEXT);

            editContent.setTextColor(ResUtils.getColor(R.color.textColor_333));
            editTitle.setTextColor(ResUtils.getColor(R.color.textColor_333));
            editSum.setTextColor(ResUtils.getColor(R.color.textColor_333));

            setTitleRightText(ResUtils.getString(R.string.expense));
        } else {
            editTitle.setInputType(InputType.TYPE_NULL);
            editContent.setInputType(InputType.TYPE_NULL);
            editSum.setInputType(InputType.TYPE_NULL);

            editContent.setTextColor(ResUtils.getColor(R.color.textColor_999));
            editTitle.setTextColor(ResUtils.getColor(R.color.textColor_999));
            editSum.setTextColor(ResUtils.getColor(R.color.RED));

            setTitleRightText("");
        }
    }

    @Override
    public void modify() {
        handler.sendEmptyMessage(modify);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void submit() {
        postData();
    }

    /**
     * Joins the ids of every chosen checker except node 0 with commas. For example, ids [7, 12,
     * 30] give "12,30". If there is one node or none, only a toast appears and nothing is sent.
     */
    private void postData() {
        // Copied so leaving out the first node keeps surecheaker whole for a later submit.
        List<ExpensePerson.DataBean.OacheakerListBean> checkers = new ArrayList<>(surecheaker);
        if (checkers.size() > 0) {
            checkers.remove(0);
            StringBuffer buffer = new StringBuffer();
            if (checkers.size() > 0) {
                for (ExpensePerson.DataBean.OacheakerListBean listBean : checkers) {
                    buffer.append(listBean.getId() + ",");
                }

                // Cutting at the last comma drops the trailing separator that the loop appends.
                String leaderId = buffer.toString().substring(0, buffer.lastIndexOf(","));
                myExpense.setAllcheakerteacherid(leaderId);

                // Locks the fields and reopens the bottom dialog before the request goes out.
                handler.sendEmptyMessage(unmodify);
                myExpense.setType(OAType.expense);
                myExpense.setTitle(editTitle.getText().toString().trim());
                myExpense.setContent(editContent.getText().toString().trim());
                // The sum is shown with "元" after it, which is not part of the amount.
                String sum = editSum.getText().toString().trim();
                // For example, "120元" becomes "120", while text without the suffix is sent
                // unchanged.
                myExpense.setMoney(sum.endsWith("元") ? sum.substring(0, sum.length() - 1) : sum);
                mPresenter.postExamineContent(myExpense);
            } else {
                showToast("还没有审批人,请联系管理员");
            }
        }else {
            showToast("还没有审批人,请联系管理员");
        }
    }

    @Override
    public void onItemClick(int position) {
        ExpensePerson.DataBean.OacheakerListBean listBean = oacheakerListBean.get(position);
        editName.setText(listBean.getName());
        surecheaker.set(needReplacepos, listBean);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_recoder_expense_submit_delete:
                if (!TextUtils.isEmpty(voicePath)) {
                    File voiceFile = new File(voicePath);
                    if (voiceFile.exists()) {
                        voiceFile.delete();
                        voicePath = null;
                        myExpense.setLocalSound(null);
                        myExpense.setSound(null);
                        voiceLayout.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.image_recoder_expense_submit_lever:
                playSound(voicePath);
                break;
        }
    }

    /**
     * Plays only an existing file. The playing flag drives the icon animation and resets when
     * playback completes.
     */
    private void playSound(String localVoice) {
        if (!TextUtils.isEmpty(localVoice)) {
            File file = new File(localVoice);
            if (file.exists()) {
                playingBgUtil.setHasPlayed(true);
                playingBgUtil.playVoice(imageLever);
                MediaManager.playSound(localVoice, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playingBgUtil.setHasPlayed(false);
                    }
                });
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        btnRecoder.setVisibility(View.VISIBLE);
        editContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        btnRecoder.setVisibility(View.GONE);
    }

    /**
     * ACTION_DOWN shows the level dialog, opens the keyboard, starts recording and notes the start
     * time; release or cancel stops recording and closes the dialog.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                KeyBoardUtils.openKeybord(editContent, this);
                recoderUtils.startRecord();
                downT = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recoderUtils.stopRecord();
                recoderDialog.dismiss();
                break;
        }
        // Returning true claims the gesture. Without it the view would not receive ACTION_UP (or
        // ACTION_CANCEL), and recording would never stop.
        return true;
    }

    @Override
    public void onUpdate(double db, long time) {
        if (recoderDialog != null) {
            int level = (int) db;
            recoderDialog.setLevel(level);
            recoderDialog.setTime(System.currentTimeMillis() - downT);
        }
    }

    @Override
    public void onStop(String filePath) {
        this.voicePath = filePath;
        if (this.voicePath != null) {
            List<String> files = new ArrayList<>();
            files.add(filePath);
            uploadFilePresenter.uploadVoiceFile("签名文件", files, AppConfig.FILEVOICE);

            voiceLayout.setVisibility(View.VISIBLE);
            textTime.setText(MediaManager.getVoiceTime(ExpenseSubmitActivity.this, filePath));

            myExpense.setLocalSound(filePath);
        }else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void uploadSucess(List<String> list, String fileType) {
        // Image uploads are appended, each url given to the image sent first among those still
        // waiting (an image deleted meanwhile adds none), and pic_str is rebuilt from every
        // uploaded url. For example, ["a","b"] plus ["c"] gives "a,b,c". For voice, only the first
        // returned url is used.
        if (TextUtils.equals(fileType, AppConfig.FILEIMG)) {
            for (int i = 0; i < list.size() && !uploading.isEmpty(); i++) {
                TImage image = uploading.remove(0);
                image.setUrl(list.get(i));
                // Taking from the front of uploading even for a deleted image keeps each later url
                // paired with the image that was sent in that place.
                if (tImages.contains(image)) imageList.add(list.get(i));
            }
            if (imageList.isEmpty()) return;
            StringBuffer res = new StringBuffer();
            for (String item : imageList) {
                res.append(item + ",");
            }
            String pic_str = res.toString().substring(0, res.lastIndexOf(","));
            myExpense.setPic_str(pic_str);
            myExpense.setImages(imageList);
        } else if (TextUtils.equals(fileType, AppConfig.FILEVOICE)) {
            sound = list.get(0);
            myExpense.setSound(sound);
        }
    }

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own url (none while its upload is pending). An empty list
        // leaves pic_str as "".
        imageList.remove(tImages.get(position).getUrl());
        String pic_str = "";
        if (imageList != null) {
            if (imageList.size() > 0) {
                StringBuffer res = new StringBuffer();
                for (String item : imageList) {
                    res.append(item + ",");
                }
                pic_str = res.toString().substring(0, res.lastIndexOf(","));
            } else {
                pic_str = "";
            }
        }
        myExpense.setPic_str(pic_str);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MediaManager.pause();
        KeyBoardUtils.closeKeybord(editTitle, this);
        KeyBoardUtils.closeKeybord(editContent, this);
    }

    @Override
    public void picture() {
        Intent intent = new Intent(ExpenseSubmitActivity.this, MyAlbumSelectActivity.class);
        intent.putExtra("limit", 9 - imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        if (imageList.size() > 9) {
            showToast("最多只能选择9张图片");
        } else {
            // The photo file is named after the current time under AppConfig.IAMGE. The path stays
            // in imagePath because onActivityResult reads it back for request code 2000.
            imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
            MyTakePhoto.takePhotoByCamera(ExpenseSubmitActivity.this, imagePath, 2000);
        }
    }

    @Override
    public void cancle() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                        if (images != null && images.size() > 0) {
                            ArrayList<TImage> tImages = new ArrayList<>();
                            for (MyImage image : images) {
                                // Album picks are tagged with FromType.CAMERA, the same as camera
                                // shots.
                                tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                            }
                            CompressImageImpl.of(ExpenseSubmitActivity.this, tImages, this).compress();
                        }
                    }
                }
                break;
            case 2000:
                if (resultCode == RESULT_OK) {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(ExpenseSubmitActivity.this, tImages, this).compress();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> list) {
        tImages.addAll(list);
        gridImageAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        uploadFilePresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> list, String msg) {
        tImages.addAll(list);
        gridImageAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        uploadFilePresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
