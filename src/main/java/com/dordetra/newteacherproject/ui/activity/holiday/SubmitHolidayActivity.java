/*
 * Lets the user review a leave or missed-clock-in request, choose one approver per approval node,
 * attach photos and a voice note, and send the request for approval. initDate fills the form from
 * the static request and approver data. A handler message then locks the fields and shows a bottom
 * dialog whose modify and submit callbacks unlock them or call postdate. Photos from the album or
 * camera pass through compression into the grid and the upload queue, and uploadSucess writes the
 * returned paths and the voice path back into the request. postdate sends the chosen approver ids
 * with the edited title and content through the presenter, and a successful submit opens the
 * history screen and finishes.
 */
package com.dordetra.newteacherproject.ui.activity.holiday;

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
import com.dordetra.newteacherproject.ui.view.dialog.DatePickerDialog;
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
 * Screen for reviewing and submitting a leave or missed-clock-in request built elsewhere. Its
 * input arrives through static fields set by jumpTo. The Intent carries the request and the
 * approvers too, and initDate takes them (and userInfo) back when a screen the system recreates
 * after the process died finds the fields empty.
 */
public class SubmitHolidayActivity extends BaseActivity<GetExpensePersonPresenter> implements CompressImageLister.CompressResultListener, ReleaseImageAdapter.OnTImageDeletLister, UploadFileContrat.View, View.OnTouchListener, AudioRecoderUtils.OnAudioStatusUpdateListener, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener, GetExpensePersonContract.View, BottomEditDialog.DialogItemClickListener, ResetPersonDialog.DialogItemClickLister, BottomPhotoDialog.DialogItemClickListener, DatePickerDialog.DialogonDateChangedLister {
    /**
     * Static so that jumpTo can set it before the activity exists. Every edit on this screen
     * (times, voice, images, approvers, title, content) is written into this same request object
     * before it is posted.
     */
    private static OARequest myExpense;
    private UploadFilePresenter uploadFilePresenter;
    /**
     * Approval nodes in display order. Each node's checker list supplies the candidates for that
     * node, and its first entry becomes the default approver in setContent.
     */
    private static ExpensePerson expensePerson;

    public static void jumpTo(Context context, OARequest expense, ExpensePerson person) {
        Intent intent = new Intent(context, SubmitHolidayActivity.class);
        intent.putExtra("myExpense", expense);
        intent.putExtra("expensePerson", person);
        context.startActivity(intent);
        // startActivity only queues the launch, so these assignments are already in place when
        // initDate runs in the new activity. The extras put above are read only when these fields
        // are null.
        myExpense = expense;
        expensePerson = person;
        userInfo = UserInfoHelper.getUserInfo();
    }

    private RecyclerView recyclerView;
    /**
     * Holds one chosen approver per node, with the index matching the node position in
     * expensePerson.getData(). postdate skips index 0.
     */
    private List<ExpensePerson.DataBean.OacheakerListBean> surecheaker = new ArrayList<>();//确定的审批人
    private ExpenseLeaderAdapter leaderAdapter;
    private EditText editTitle, editContent;
    private TextView textName, textBegin, textEnd;
    private RelativeLayout.LayoutParams params;
    /**
     * The candidate list and the node index of the node last tapped in the approver row. Both are
     * set together by the leader adapter's click callback and read by onItemClick to replace that
     * node's approver.
     */
    private List<ExpensePerson.DataBean.OacheakerListBean> oacheakerListBean;
    private int needReplacepos;
    private BottomEditDialog editDialog;
    private BottomPhotoDialog dialog;
    private GridView gridView;
    /**
     * Images shown in the grid, including those whose upload has not returned yet. setContent
     * replaces it with the request's own list.
     */
    private List<TImage> tImages = new ArrayList<>();
    /**
     * Image paths returned by upload, joined into pic_str. picture() derives the album limit from
     * its size.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage> uploading = new ArrayList<>();
    private ReleaseImageAdapter gridAdapter;
    private DatePickerDialog pickerDialog;
    private ResetPersonDialog personDialog;
    /**
     * Camera output path chosen in shoot and read back when request code 2000 returns.
     */
    private String imagePath;
    /**
     * Message codes for handler. modify unlocks the fields, unmodify locks them and reshows the
     * edit dialog, and view applies the leader row's layout params. They are unrelated to the
     * activity request code 1000 used in picture().
     */
    private static final int modify = 1000;
    private static final int unmodify = 1001;
    private static final int view = 1002;
    private static UserInfo userInfo;
    private LinearLayout btnRecoder;
    /**
     * Time the record button was pressed, used by onUpdate to show the elapsed recording time.
     */
    private long downT;
    private RecoderDialog recoderDialog;
    private AudioRecoderUtils recoderUtils;
    private LinearLayout voiceLayout;
    private ImageView imageLever;
    private ImageView imageDelet;
    private TextView textTime;
    /**
     * Local path of the current recording. A null or empty value means there is no voice note, and
     * voiceLayout is hidden.
     */
    private String voicePath;
    private VoicePlayingBgUtil playingBgUtil;
    private FrameLayout baseParent;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_holiday;
    }

    @Override
    protected void initDate() {
        // Fields set by jumpTo take priority. The Intent extras are the fallback when static state
        // was lost, and userInfo is reloaded from UserInfoHelper.
        if (myExpense == null) myExpense = (OARequest) getIntent().getSerializableExtra("myExpense");
        if (expensePerson == null) expensePerson = (ExpensePerson) getIntent().getSerializableExtra("expensePerson");
        if (userInfo == null) userInfo = UserInfoHelper.getUserInfo();
        // Order matters: initView finds the views and creates the dialogs and upload presenter
        // that setContent then fills and wires up.
        initTilte();
        initView();
        setContent();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(myExpense.getUiTile());
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("");
        // The right title action always calls postdate. Its text is empty while the form is locked
        // and reads 提交 once modify() unlocks it.
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postdate();
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        // Requests the approvers for this request type from the presenter. The approver row below
        // is built from expensePerson.
        mPresenter.getExamineLeader(myExpense.getType());
        editTitle = findViewById(R.id.edit_activity_expense_submit_title);
        editContent = findViewById(R.id.edit_activity_expense_submit_content);
        gridView = findViewById(R.id.grid_activity_expense_submit_imgs);
        editDialog = new BottomEditDialog(this);
        editDialog.setClickListener(this);
        // Shown at once and again after each unmodify message. Its callbacks are modify, submit
        // and cancle.
        editDialog.showDialog();
        dialog = new BottomPhotoDialog(this);
        dialog.setClickListener(this);
        textBegin = findViewById(R.id.text_activity_submit_holiday_begin);
        textEnd = findViewById(R.id.text_activity_submit_holiday_end);
        baseParent = findViewById(R.id.layout_base_parent_holiday_submit);
        KeyboardPatch.patch(this, baseParent).enable();
        btnRecoder = findViewById(R.id.layout_activity_recoder_holiday_submit);
        // Press-and-hold recording: onTouch starts recording on ACTION_DOWN and stops it on
        // ACTION_UP or ACTION_CANCEL.
        btnRecoder.setOnTouchListener(this);
        recoderDialog = new RecoderDialog(this, R.style.RecoderDialog);
        recoderUtils = new AudioRecoderUtils();
        // The recorder reports its level to onUpdate and the finished file to onStop on this
        // activity.
        recoderUtils.setOnAudioStatusUpdateListener(this);
        voiceLayout = findViewById(R.id.layout_recoder_holiday_submit_content);
        imageLever = findViewById(R.id.image_recoder_holiday_submit_lever);
        imageDelet = findViewById(R.id.image_recoder_holiday_submit_delete);
        imageDelet.setOnClickListener(this);
        imageLever.setOnClickListener(this);
        textTime = findViewById(R.id.image_recoder_holiday_submit_time);
        playingBgUtil = new VoicePlayingBgUtil();
        // An opening keyboard shows the record button and the content field; a closing keyboard
        // hides the record button.
        new SoftKeyboardStateHelper(findViewById(R.id.layout_base_parent_holiday_submit)).addSoftKeyboardStateListener(this);
        // A recording already stored in the request is shown with its duration. Otherwise the
        // voice row stays hidden.
        voicePath = myExpense.getLocalSound();
        if (TextUtils.isEmpty(voicePath)) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            textTime.setText(MediaManager.getVoiceTime(this, voicePath));
        }
        // Upload results come back to uploadSucess, and failures come back to showErrorMessage.
        uploadFilePresenter = new UploadFilePresenter(this);
    }

    private void setContent() {
        String content = myExpense.getContent();//内容
        String type = myExpense.getType();
        if (!TextUtils.isEmpty(content)) {
            // Content longer than 10 characters gets a generic title by type. For example, a
            // 12-character holiday reason gives the user's name plus ":请假条", while a 4-character
            // reason gives the user's name, a colon and the content itself. For a type other than
            // holiday or sign, long content sets no title.
            if (content.length() > 10) {
                if (type.equals(OAType.holiday)) {
                    editTitle.setText(userInfo.getName() + ":请假条");
                } else if (type.equals(OAType.sign)) {
                    editTitle.setText(userInfo.getName() + ":补卡申请");
                }
            } else {
                editTitle.setText(userInfo.getName() + ":" + content); //标题
            }
            editContent.setText(content); //内容
        } else {
            // Without content the content field is hidden. onSoftKeyboardOpened makes it visible
            // again.
            editContent.setVisibility(View.GONE);
            if (type.equals(OAType.holiday)) {
                editTitle.setText(userInfo.getName() + ":请假条");
            } else if (type.equals(OAType.sign)) {
                editTitle.setText(userInfo.getName() + ":补卡申请");
            }
        }
        textBegin.setText(TimeUtils.getDateYYMMDD(myExpense.getStart_time()));
        textEnd.setText(TimeUtils.getDateYYMMDD(myExpense.getEnd_time()));
        // The grid, tImages and imageList all start from the images already held by the request.
        tImages = myExpense.gettImages();
        imageList = myExpense.getImages();
        gridAdapter = new ReleaseImageAdapter(this, myExpense.gettImages());
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The photo dialog opens only for a tap on the last child while tImages holds
                // fewer than 9 images. With 9 images, no tap opens it.
                if (tImages.size() < 9 && position == parent.getChildCount() - 1) {
                    dialog.showDialog();
                }
            }
        });
        // The default approver for node i is the first candidate of node i. Each node's candidate
        // list must be non-empty, or get(0) throws.
        for (int i = 0; i < expensePerson.getData().size(); i++) {
            surecheaker.add(expensePerson.getData().get(i).getOacheaker_list().get(0));
        }
        leaderAdapter = new ExpenseLeaderAdapter(this, expensePerson.getData().size(), expensePerson.getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(leaderAdapter);
        leaderAdapter.setCurrentNode(1);
        leaderAdapter.setParamsLister(new ExpenseLeaderAdapter.OnGetLayoutParamsLister() {
            @Override
            public void getLayoutParams(RelativeLayout.LayoutParams params) {
                // The adapter's layout params are stored and applied through the view message. The
                // RecyclerView is therefore resized in a later main-loop pass, after the adapter's
                // callback has returned.
                SubmitHolidayActivity.this.params = params;
                handler.sendEmptyMessage(view);
            }
        });
        // The screen starts locked: unmodify greys the fields and shows the edit dialog.
        handler.sendEmptyMessage(unmodify);
        leaderAdapter.setItemClickLister(new ExpenseLeaderAdapter.OnItemClickLister() {
            @Override
            public void onClick(TextView textView, int position) {
                // Remembers which node and which name label were tapped, so onItemClick can update
                // both after the user picks from that node's candidates.
                needReplacepos = position;
                textName = textView;
                oacheakerListBean = expensePerson.getData().get(position).getOacheaker_list();
                personDialog = new ResetPersonDialog(SubmitHolidayActivity.this, oacheakerListBean);
                personDialog.setItemClickLister(SubmitHolidayActivity.this);
                personDialog.showDialog();
            }
        });
        // One picker serves both dates. The tag passed to showDialog comes back as the type
        // argument of getDate.
        pickerDialog = new DatePickerDialog(this);
        pickerDialog.setChangedLister(this);
        textBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.showDialog("Begin");
            }
        });
        textEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.showDialog("End");
            }
        });
    }

    @Override
    public void submitExpenseSucess() {
        // After a successful post the history list opens and this screen closes, so it cannot be
        // submitted twice from here.
        OAHistoryActivity.jumpTo(this);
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
        gridAdapter.notifyDataSetChanged();
        showToast(message);
    }

    @Override
    public void getExpensePersonSucess(List<ExpensePerson.DataBean> data) {
    }

    /**
     * true makes the title and content editable with dark text and shows 提交 on the right. false
     * sets TYPE_NULL input, grey text and an empty right label.
     */
    private void setEditModifyStatus(boolean flag) {
        if (flag) {
            editTitle.setInputType(InputType.TYPE_CLASS_TEXT);
            editContent.setInputType(InputType.TYPE_CLASS_TEXT);
            editContent.setTextColor(ResUtils.getColor(R.color.textColor_333));
            editTitle.setTextColor(ResUtils.getColor(R.color.textColor_333));
            textBegin.setTextColor(ResUtils.getColor(R.color.textColor_333));
            textEnd.setTextColor(ResUtils.getColor(R.color.textColor_333));
            setTitleRightText("提交");
        } else {
            editTitle.setInputType(InputType.TYPE_NULL);
            editContent.setInputType(InputType.TYPE_NULL);
            editContent.setTextColor(ResUtils.getColor(R.color.textColor_999));
            editTitle.setTextColor(ResUtils.getColor(R.color.textColor_999));
            textBegin.setTextColor(ResUtils.getColor(R.color.textColor_999));
            textEnd.setTextColor(ResUtils.getColor(R.color.textColor_999));
            setTitleRightText("");
        }
    }

    @Override
    public void modify() {
        // modify and submit are the edit dialog's two actions: one unlocks the form through the
        // handler, the other posts it directly.
        handler.sendEmptyMessage(modify);
    }

    @Override
    public void submit() {
        postdate();
    }

    /**
     * The first entry in surecheaker is dropped and the rest are sent as a comma-joined id list.
     * The removal is made on a copy, so surecheaker stays whole for a later submit. If only one
     * approver exists, nothing is sent and the toast is shown.
     */
    private void postdate() {
        // With surecheaker [A id 5, B id 7, C id 9], the copy becomes [B, C] and the id string is
        // "7,9".
        List<ExpensePerson.DataBean.OacheakerListBean> checkers = new ArrayList<>(surecheaker);
        if (checkers.size() > 0) {
            //移除第一个负责人
            checkers.remove(0);
            if (checkers.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (ExpensePerson.DataBean.OacheakerListBean listBean : checkers) {
                    buffer.append(listBean.getId() + ",");
                }
                // Cuts the trailing comma: "7,9," becomes "7,9".
                String leaderId = buffer.toString().substring(0, buffer.lastIndexOf(","));
                myExpense.setAllcheakerteacherid(leaderId);
                // The form is locked again and the edit dialog reshown, then the trimmed title and
                // content are read into the request before it is posted.
                handler.sendEmptyMessage(unmodify);
                myExpense.setTitle(editTitle.getText().toString().trim());
                myExpense.setContent(editContent.getText().toString().trim());
                mPresenter.postExamineContent(myExpense);
            } else {
                showToast("还没有审批人,请联系管理员");
            }
        } else {
            showToast("还没有审批人,请联系管理员");
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the candidate list of the node last tapped. The label and the
        // surecheaker slot for that node change together, so the next postdate sends the new id.
        ExpensePerson.DataBean.OacheakerListBean listBean = oacheakerListBean.get(position);
        textName.setText(listBean.getName());
        surecheaker.set(needReplacepos, listBean);
    }

    @Override
    public void getDate(String type, String currentTime, String time) {
        // Long.parseLong throws on a non-numeric time. A type other than Begin or End changes
        // nothing.
        switch (type) {
            case "Begin":
                textBegin.setText(currentTime);
                myExpense.setStart_time(Long.parseLong(time));
                break;
            case "End":
                textEnd.setText(currentTime);
                myExpense.setEnd_time(Long.parseLong(time));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_recoder_holiday_submit_delete:
                // The voice note is cleared only when its file still exists. Both the local path
                // and the uploaded sound path are then removed from the request, and the row is
                // hidden.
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
            case R.id.image_recoder_holiday_submit_lever:
                playSound(voicePath);
                break;
        }
    }

    private void playSound(String localVoice) {
        // Nothing plays for an empty path or a missing file. The lever image animates until
        // MediaManager reports completion, which resets the played flag.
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
        // The content field is shown here even if setContent hid it for empty content.
        btnRecoder.setVisibility(View.VISIBLE);
        editContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        btnRecoder.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recoderDialog.show();
                KeyBoardUtils.openKeybord(editContent, this);
                recoderUtils.startRecord();
                // downT is taken once recording has started, so onUpdate measures the dialog's
                // time from this press.
                downT = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recoderUtils.stopRecord();
                recoderDialog.dismiss();
                break;
        }
        // Consuming every event is what makes ACTION_UP (or ACTION_CANCEL, when the gesture is taken
        // away) reach this listener and stop the recording.
        return true;
    }

    @Override
    public void onUpdate(double db, long time) {
        if (recoderDialog != null) {
            // The level is the decibel value truncated, for example 42.7 gives 42. The shown time
            // is measured from downT, not taken from the time argument.
            int level = (int) db;
            recoderDialog.setLevel(level);
            recoderDialog.setTime(System.currentTimeMillis() - downT);
        }
    }

    @Override
    public void onStop(String filePath) {
        // A null path hides the voice row. Otherwise the file is uploaded as voice and its local
        // path stored at once, while the remote sound path is set later in uploadSucess.
        this.voicePath = filePath;
        if (voicePath != null) {
            List<String> files = new ArrayList<>();
            files.add(filePath);
            uploadFilePresenter.uploadVoiceFile("签名文件", files, AppConfig.FILEVOICE);
            voiceLayout.setVisibility(View.VISIBLE);
            textTime.setText(MediaManager.getVoiceTime(this, filePath));
            myExpense.setLocalSound(filePath);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void uploadSucess(List<String> list, String fileType) {
        // Newly uploaded image paths are appended, each given to the image sent first among those
        // still waiting (an image deleted meanwhile adds none), and pic_str is rebuilt from the
        // whole list. For example, ["a.jpg","b.jpg"] gives "a.jpg,b.jpg".
        if (TextUtils.equals(fileType, AppConfig.FILEIMG)) {
            // Urls are matched in order to the images sent first. Extra urls with nothing waiting
            // are dropped, and images left without a url stay in uploading; for example, two
            // waiting images and one url leave the second still waiting.
            for (int i = 0; i < list.size() && !uploading.isEmpty(); i++) {
                TImage image = uploading.remove(0);
                image.setUrl(list.get(i));
                if (tImages.contains(image)) imageList.add(list.get(i));
            }
            // With no uploaded path, pic_str keeps its previous value.
            if (imageList.isEmpty()) return;
            StringBuffer res = new StringBuffer();
            for (String item : imageList) {
                res.append(item + ",");
            }
            String pic_str = res.toString().substring(0, res.lastIndexOf(","));
            myExpense.setPic_str(pic_str);
            myExpense.setImages(imageList);
        } else if (TextUtils.equals(fileType, AppConfig.FILEVOICE)) {
            // Only the first returned path is used for the voice note.
            sound = list.get(0);
            myExpense.setSound(sound);
        }
    }

    private String sound;

    @Override
    public void deleteGridImage(int position) {
        // Removes the deleted image's own path, or none while its upload is pending. When the list
        // becomes empty, pic_str is set to "".
        imageList.remove(tImages.get(position).getUrl());
        // For example, deleting b.jpg from [a.jpg, b.jpg, c.jpg] gives "a.jpg,c.jpg".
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
        // Stops any playing voice note and closes both keyboards when the screen loses focus.
        MediaManager.pause();
        KeyBoardUtils.closeKeybord(editTitle, this);
        KeyBoardUtils.closeKeybord(editContent, this);
    }

    @Override
    public void picture() {
        Intent intent = new Intent(this, MyAlbumSelectActivity.class);
        // The album may return at most 9 minus the uploaded paths; for example, 3 uploaded paths
        // give a limit of 6.
        intent.putExtra("limit", 9 - imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        if (imageList.size() > 9) {
            showToast("最多只能选择9张图片");
        } else {
            // The time-based name gives each capture its own file under AppConfig.IAMGE. The path
            // is kept for the 2000 result.
            imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
            MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
        }
    }

    @Override
    public void cancle() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    // Album picks arrive as MyImage paths and are wrapped as TImage before
                    // compression. The compression callbacks then add them to the grid and upload
                    // them.
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null && images.size() > 0) {
                        ArrayList<TImage> tImages = new ArrayList<>();
                        for (MyImage image : images) {
                            tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        CompressImageImpl.of(this, tImages, this).compress();
                    }
                    break;
                }
            case 2000:
                if (resultCode == RESULT_OK) {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    // The camera wrote to imagePath, so that single file is compressed.
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, tImages, this).compress();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> list) {
        // The compressed images join the grid and the waiting queue before upload. uploadSucess
        // can then hand out urls in the same order, and showErrorMessage can take the images back
        // out.
        tImages.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        uploadFilePresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> list, String msg) {
        // On failure the list is handled as on success, so the images are still shown and
        // uploaded.
        tImages.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        uploadFilePresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    /**
     * Created with the activity on the main thread, so its messages run on the UI thread and may
     * touch views.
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


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the analytics pause call in onPause.
        MobclickAgent.onResume(this);
    }
}
