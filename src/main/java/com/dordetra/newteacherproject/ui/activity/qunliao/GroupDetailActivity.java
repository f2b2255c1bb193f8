/*
 * Shows one group's details from its static groupId. The name and logo come from the local
 * InfoGroup record, while the member grid and latest announcement are loaded through
 * GetGroupMemberPresenter. A switch is bound to RongIM notification quiet hours. Tapping the logo
 * opens a bottom dialog to preview it, pick one album image or shoot a photo. The chosen image is
 * compressed, cropped and uploaded by UploadFilePresenter, and the uploaded path is sent to set
 * the group logo. On success the new URL is saved to the local record and reloaded into the
 * header; if compression fails, the images are uploaded without cropping.
 */
package com.dordetra.newteacherproject.ui.activity.qunliao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.GroupMemberAdapter;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.modle.InfoGroupHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetGroupMemberPresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.GetGroupMemberContract;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.takephoto.utils.CropUtils;
import com.dordetra.newteacherproject.takephoto.utils.MyTakePhoto;
import com.dordetra.newteacherproject.ui.view.dialog.BottomPhotoDialog;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息
 */

public class GroupDetailActivity extends BaseActivity<GetGroupMemberPresenter> implements UploadFileContrat.View, CompressImageLister.CompressResultListener, BottomPhotoDialog.DialogItemPreviewLister, BottomPhotoDialog.DialogItemClickListener, GetGroupMemberContract.View, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set by jumpTo and read by initDate and later callbacks, so it holds the id from the most
     * recent launch.
     */
    private static String groupId;

    private InfoGroup group;
    private GridView gridView;
    private ImageView imgHead;
    private TextView textNotice, textName, textMore;
    private Switch swBtn;
    private LinearLayout noticeLayout;

    private BottomPhotoDialog dialog;
    private PreviewDialog previewDialog;

    private UploadFilePresenter uploadFilePresenter;

    /**
     * Quiet-hours length in minutes, 23 * 60 = 1380. The switch shows on only when RongIM reports
     * exactly this span.
     */
    private int spanMins = 23 * 60;

    /**
     * Backs the adapter. It is refilled in place so the adapter keeps the same list reference.
     */
    private List<GroupMember.DataBean.UsersBean> users = new ArrayList<>();

    private GroupMemberAdapter memberAdapter;

    private Context mContext;
    /**
     * Camera output path, set in shoot and read when request code 2000 returns.
     */
    private String imagePath;

    private String groupLogo;

    public static void jumpTo(Context context, String id) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        context.startActivity(intent);
        groupId = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initDate() {
        this.mContext = this;
        initTilte();
        // The name and logo shown come from this stored record, not from a server call.
        group = InfoGroupHelper.getInfoGroupById(groupId);
        textName = findViewById(R.id.text_activity_group_detail_name);
        textMore = findViewById(R.id.text_activity_group_detail_more);
        textMore.setOnClickListener(this);
        textNotice = findViewById(R.id.text_activity_group_detail_notice);
        noticeLayout = findViewById(R.id.layout_activity_group_detail_notice);
        imgHead = findViewById(R.id.img_activity_group_detail_logo);
        swBtn = findViewById(R.id.img_activity_group_detail_switch);
        gridView = findViewById(R.id.grid_activity_group_detail_members);
        textName.setText(group.getGroupname());
        String logo = group.getGrouplogo();
        // Kept so initDialog can hand it to the preview dialog.
        groupLogo = logo;
        Glide.with(this)
                .load(logo)
                .centerCrop()
                .placeholder(R.drawable.icon_default_logo)
                .error(R.drawable.icon_default_logo)
                .into(imgHead);
        // The switch mirrors the quiet hours RongIM reports. If that query fails, the last value
        // saved under SharePreTag.DISTURB is used, defaulting to off.
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                if (spanMins == spanMinutes) {
                    swBtn.setChecked(true);
                } else {
                    swBtn.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                swBtn.setChecked(SharedPreferencesUtils.getBoolean(SharePreTag.DISTURB, false));
            }
        });
        // If the quiet-hours result arrives after this line, setChecked also fires
        // onCheckedChanged, which writes the same setting back.
        swBtn.setOnCheckedChangeListener(this);
        imgHead.setOnClickListener(this);
        mPresenter.getGroupMemberList(groupId);
        mPresenter.getAnnouncementList(groupId, "1", "1");
        memberAdapter = new GroupMemberAdapter(this, R.layout.item_layout_group_member, users);
        gridView.setAdapter(memberAdapter);
        // Must come after groupLogo is assigned, because the preview dialog is built with it.
        initDialog();
        uploadFilePresenter = new UploadFilePresenter(this);

    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("群详情");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    private void initDialog() {
        dialog = new BottomPhotoDialog(this);
        previewDialog = new PreviewDialog(this, R.style.AppVerDialog, groupLogo);
        dialog.setClickListener(this);
        dialog.setPreviewLister(this);
    }

    @Override
    protected GetGroupMemberPresenter onInitLogicImpl() {
        return new GetGroupMemberPresenter(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Turning the switch on starts a 1380-minute quiet span from the current time and
            // records true under DISTURB.
            spanMins = 23 * 60;
            SharedPreferencesUtils.putBoolean(SharePreTag.DISTURB, true);
            RongIM.getInstance().setNotificationQuietHours(TimeUtils.getCureentTimeToString(), spanMins, new MyCallback());
        } else {
            // Turning it off removes quiet hours and records false, whatever RongIM answers.
            RongIM.getInstance().removeNotificationQuietHours(new MyCallback());
            SharedPreferencesUtils.putBoolean(SharePreTag.DISTURB, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_activity_group_detail_logo:
                dialog.showDialog();
                break;
            // Reachable only after an announcement list with at least one item arrives, because
            // that is when this listener is attached.
            case R.id.layout_activity_group_detail_notice:
                GroupNoticeActivity.jumpTo(this, groupId);
                break;
            case R.id.text_activity_group_detail_more:
                // Passes the whole member list held in users.
                GroupMembersActivity.jumpTo(this, users);
                break;
        }
    }

    /**
     * Shared by both quiet-hours calls; success and error are both ignored.
     */
    class MyCallback extends RongIMClient.OperationCallback {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getGroupMemberSuccess(List<GroupMember.DataBean.UsersBean> usersBeen) {
        // Replaces the contents in place and refreshes the grid. More than 15 members shows the
        // link to the full list: 16 shows it, 15 hides it.
        users.clear();
        users.addAll(usersBeen);
        memberAdapter.notifyDataSetChanged();
        if (users.size() > 15) {
            textMore.setVisibility(View.VISIBLE);
        } else {
            textMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAnnouncementListSuccess(List<GroupNotice.DataBean> dataBean) {
        // Only the first item's content is shown. Empty content gets one placeholder text, and an
        // empty list gets another.
        if (dataBean.size() > 0) {
            noticeLayout.setOnClickListener(this);
            String content = dataBean.get(0).getContent();
            if (TextUtils.isEmpty(content)) {
                content = "此公告无内容";
            }
            textNotice.setText(content);
        } else {
            textNotice.setText("暂无公告");
        }
    }

    @Override
    public void picture() {
        Intent intent = new Intent(mContext, MyAlbumSelectActivity.class);
        // Limits the picker to one image; the result returns with request code 1000.
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        // A timestamp-based file name under AppConfig.IAMGE; the same path is read back when
        // request code 2000 returns.
        imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
        MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
    }

    @Override
    public void cancle() {

    }

    @Override
    public void preview() {
        previewDialog.showDialog();
    }

    @Override
    public void uploadSucess(List<String> filePath, String fileType) {
        // The uploaded paths go to the presenter to become the group logo; fileType is not used
        // here.
        mPresenter.resetGroupLogo(groupId, filePath);
    }

    @Override
    public void resetGroupLogoSuccess(String fileUrl) {
        // The returned path is appended to ApiConfig.FILE_URL to form the full image URL.
        String logoUrl = ApiConfig.FILE_URL + fileUrl;
        group.setGrouplogo(logoUrl);
        Glide.with(mContext)
                .load(logoUrl)
                .centerCrop()
                .placeholder(R.drawable.icon_default_logo)
                .error(R.drawable.icon_default_logo)
                .into(imgHead);
        // Saving the new URL to the local record lets a later visit read it in initDate.
        InfoGroupHelper.updateInfoGroup(group);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // For album results, each selected path is wrapped as a TImage and compressed;
                // onCompressSuccess then starts the crop.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null && images.size() > 0) {
                        ArrayList<TImage> imgs = new ArrayList<>();
                        for (MyImage image : images) {
                            imgs.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        CompressImageImpl.of(mContext, imgs, this).compress();
                    }
                    break;
                }
                // otherwise falls through to the camera case
            case 2000:
                // Compresses the photo at imagePath, as set in shoot; a non-OK result does
                // nothing.
                if (resultCode == RESULT_OK) {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(mContext, tImages, this).compress();
                }
                break;
            case 3000:
                if (resultCode == RESULT_OK && data != null) {
                    // The cropped file is used as its own compress path and uploaded directly as
                    // an image file.
                    String imgPath = CropUtils.saveCropFile(mContext, data);
                    ArrayList<TImage> tImages = new ArrayList<>();
                    TImage img = TImage.of(imgPath, TImage.FromType.CAMERA);
                    img.setCompressPath(imgPath);
                    tImages.add(img);
                    uploadFilePresenter.uploadFile("签名文件", tImages, AppConfig.FILEIMG);
                }
                break;
        }
        // Runs after every request code is handled, so the base class also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCompressSuccess(ArrayList<TImage> images) {
        // Only the first image is cropped, from its original path, not its compressed one. The
        // crop result returns with request code 3000.
        CropUtils.crop(this, images.get(0).getOriginalPath(), 3000);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String msg) {
        // On compression failure the images skip cropping and are uploaded as they are.
        uploadFilePresenter.uploadFile("签名文件", images, AppConfig.FILEIMG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the analytics library can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
