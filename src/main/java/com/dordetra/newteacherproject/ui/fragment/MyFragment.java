/*
 * Builds the "my" profile screen: it fills the header from stored user data, sends each tapped row
 * to another screen or to logout, and runs the avatar-change pipeline. The avatar flow starts from
 * BottomPhotoDialog callbacks. An album pick (request 1000) or a camera shot (request 2000) is
 * compressed, then cropped (request 3000), then uploaded by the UploadFilePresenter in mPresenter.
 * Its result goes to ResetHeadPresenter, and showResetSucess finally stores and shows the new
 * logo. State shared between steps is imagePath, kept from shoot() until the camera result
 * arrives, and user, read on load and later changed by the reset and preview callbacks.
 */
package com.dordetra.newteacherproject.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.base.BaseFragment;
import com.dordetra.newteacherproject.presenter.LoginoutPresenter;
import com.dordetra.newteacherproject.presenter.ResetHeadPresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.LoginoutContract;
import com.dordetra.newteacherproject.presenter.contract.ResetHeadContract;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.rongyun.RongManager;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.takephoto.utils.CropUtils;
import com.dordetra.newteacherproject.takephoto.utils.MyTakePhoto;
import com.dordetra.newteacherproject.ui.activity.AccountActivity;
import com.dordetra.newteacherproject.ui.activity.AppSettingActivity;
import com.dordetra.newteacherproject.ui.activity.ClassInfoActivity;
import com.dordetra.newteacherproject.ui.activity.FeedBackActivity;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.UserUpdateActivity;
import com.dordetra.newteacherproject.ui.activity.WebViewActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.ContractsActivity;
import com.dordetra.newteacherproject.ui.view.CircleImageView;
import com.dordetra.newteacherproject.ui.view.dialog.BottomPhotoDialog;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment<UploadFilePresenter> implements CompressImageLister.CompressResultListener, View.OnClickListener, BottomPhotoDialog.DialogItemPreviewLister, BottomPhotoDialog.DialogItemClickListener, LoginoutContract.View, UploadFileContrat.View, ResetHeadContract.View {

    /**
     * Target file of the camera shot; set in shoot() and read back when request 2000 returns, so
     * it must survive until then.
     */
    private String imagePath;
    /**
     * Separate presenters for logout and head reset, since the base class only holds the upload
     * presenter as mPresenter.
     */
    private LoginoutPresenter loginoutPresenter;
    private ResetHeadPresenter headPresenter;
    private CircleImageView userhead;
    private TextView username;
    private CircleImageView usersex;
    private TextView userType;
    private TextView userphone;
    private TextView childInfo;
    private TextView myScore;
    private TextView accountSafety;
    private TextView contactUs;
    private TextView feedback;
    private TextView appSetting;
    private TextView appExit;
    private TextView textEdit;
    private BottomPhotoDialog dialog;
    private PreviewDialog previewDialog;
    /**
     * Cached profile, refreshed in onLoadData2Remote and onResume; showResetSucess updates this
     * same object before saving it.
     */
    private UserInfo user;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Views must be looked up before listeners are attached to them, so initView has to run
        // first.
        initView();
        setOnClickListener();
        initDailog();
        initPresenter();
    }



    private void setTitle() {
        TextView titleLeft = rootView.findViewById(R.id.text_base_title_left);
        TextView titleMiddle = rootView.findViewById(R.id.text_base_title_middle);
        TextView titleRight = rootView.findViewById(R.id.text_base_title_right);
        ImageView imgRight = rootView.findViewById(R.id.img_base_title_right);

        titleLeft.setVisibility(View.GONE);
        titleMiddle.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);

        titleMiddle.setText(ResUtils.getString(R.string.my));
    }

    /**
     * Caches every profile view from the inflated rootView; all later methods use these fields and
     * would fail if this had not run.
     */
    private void initView() {
        userhead = rootView.findViewById(R.id.img_fragment_my_user_head);
        username = rootView.findViewById(R.id.text_fragment_my_user_name);
        usersex = rootView.findViewById(R.id.img_fragment_my_user_sex);
        userType = rootView.findViewById(R.id.text_fragment_my_user_type);
        userphone = rootView.findViewById(R.id.text_fragment_my_user_phone);
        childInfo = rootView.findViewById(R.id.text_fragment_my_child_info);
        myScore = rootView.findViewById(R.id.text_fragment_my_score);
        accountSafety = rootView.findViewById(R.id.text_fragment_my_account_safety);
        contactUs = rootView.findViewById(R.id.text_fragment_my_contact_us);
        feedback = rootView.findViewById(R.id.text_fragment_my_feedback);
        appSetting = rootView.findViewById(R.id.text_fragment_my_app_setting);
        appExit = rootView.findViewById(R.id.text_fragment_my_app_exit);
        textEdit = rootView.findViewById(R.id.text_fragment_my_user_edit);
    }

    private void setOnClickListener() {
        userhead.setOnClickListener(this);
        childInfo.setOnClickListener(this);
        accountSafety.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        myScore.setOnClickListener(this);
        feedback.setOnClickListener(this);
        appSetting.setOnClickListener(this);
        appExit.setOnClickListener(this);
        textEdit.setOnClickListener(this);
    }

    /**
     * The dialog reports back through picture, shoot, cancle and preview, all implemented here.
     */
    private void initDailog() {
        dialog = new BottomPhotoDialog(mContext);
        dialog.setClickListener(this);
        dialog.setPreviewLister(this);
    }

    private void initPresenter() {
        headPresenter = new ResetHeadPresenter(this);
        loginoutPresenter = new LoginoutPresenter(this);
    }

    @Override
    protected void onLoadData2Remote() {
        // The phone comes from shared preferences, not from the UserInfo object.
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        userphone.setText(phone);

        user = UserInfoHelper.getUserInfo();
        String head = user.getLogo();
        // Stored logos may be relative paths or full URLs; only relative ones get the FILE_URL
        // prefix, e.g. "a.jpg" becomes FILE_URL + "a.jpg", while a value already starting with
        // FILE_URL is left as is.
        if (!head.startsWith(ApiConfig.FILE_URL)) {
            head = ApiConfig.FILE_URL + head;
        }

        Glide.with(mContext).load(head)
                .centerCrop()
                .placeholder(R.drawable.icon_default_logo)
                .error(R.drawable.icon_default_logo).into(userhead);//头像
        username.setText(user.getName());//姓名

        // TextUtils.equals tolerates null, so a missing sex, like any value other than "男" or "0",
        // shows the female icon.
        if (TextUtils.equals(user.getSex(), "男") || TextUtils.equals(user.getSex(), "0")) {
            usersex.setImageResource(R.drawable.male);//性别
        } else {
            usersex.setImageResource(R.drawable.female);
        }

        // Types "1", "2" and "3" map to principal, teacher and parent labels; any other value
        // leaves the label unchanged.
        if (user.getType().equals("1")) {
            userType.setText("校长");
        } else if (user.getType().equals("2")) {
            userType.setText("老师");
        } else if (user.getType().equals("3")) {
            userType.setText("家长");
        }
    }

    /**
     * Only the name is refreshed on resume, so edits from UserUpdateActivity show on return; the
     * avatar and other fields are refreshed only by onLoadData2Remote or showResetSucess.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = UserInfoHelper.getUserInfo();
        username.setText(user.getName());
    }

    /**
     * Supplies the presenter the base class keeps as mPresenter, used here for file uploads.
     */
    @Override
    protected UploadFilePresenter onInitLogicImpl() {
        return new UploadFilePresenter(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fragment_my_user_head: // 用户头像
                dialog.showDialog();
                break;
            case R.id.text_fragment_my_child_info: //班级信息
                ClassInfoActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_my_score: //我的积分
                WebViewActivity.jumpTo(mContext,"积分商城","http://www.baidu.com");
                break;
            case R.id.text_fragment_my_account_safety: //账号安全
                AccountActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_my_contact_us: //联系我们
                ContractsActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_my_feedback: // 意见反馈
                FeedBackActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_my_app_setting: //应用设置
                AppSettingActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_my_app_exit:
                loginoutPresenter.loginout(mContext);
                break;
            case R.id.text_fragment_my_user_edit:
                UserUpdateActivity.jumpTo(mContext);
                break;
        }
    }

    /**
     * Album path: opens the picker limited to one image; the result arrives as request 1000 in
     * onActivityResult.
     */
    @Override
    public void picture() {
        Intent intent = new Intent(mContext, MyAlbumSelectActivity.class);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot() {
        // The file name is the current time plus ".jpg" under AppConfig.IAMGE, so each shot gets
        // its own file.
        imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
        MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
    }

    @Override
    public void cancle() {
        showToast("取消");
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    /**
     * Ends the session locally: chat logout, stored password cleared, then the login screen opens
     * and the host is closed; the cast requires the host activity to be MainActivity.
     */
    @Override
    public void loginoutSucess() {
        //融云登出
        RongManager.getInstance().loginOut();
        SharedPreferencesUtils.putString(SharePreTag.PASSWORD, "");
        LoginActivity.jumpTo(mContext);
        MainActivity activity = (MainActivity) getActivity();
        activity.finish();
    }

    @Override
    public void showResetSucess(String head) {
        // The server returns a relative path, so it is prefixed here and the full URL is saved;
        // the startsWith check in onLoadData2Remote then keeps it from being prefixed twice.
        String logoUrl = ApiConfig.FILE_URL + head;
        user.setLogo(logoUrl);
        UserInfoHelper.update(user);
        Glide.with(mContext).load(logoUrl)
                .centerCrop()
                .placeholder(R.drawable.icon_default_logo)
                .error(R.drawable.icon_default_logo).into(userhead);//头像
    }

    /**
     * The uploaded file references are passed on to set them as the user's head; the type argument
     * is not used.
     */
    @Override
    public void uploadSucess(List<String> list, String type) {
        headPresenter.resetUserHead(mContext, list);
    }


    @Override
    public void preview() {
        // Shows the logo currently cached in user, which is a full URL after any reset done here.
        previewDialog = new PreviewDialog(mContext, R.style.AppVerDialog, user.getLogo());
        previewDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Picked images come back as MyImage objects under "images"; each path is
                    // wrapped as a TImage for the compressor, whose result goes to
                    // onCompressSuccess.
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null && images.size() > 0) {
                        ArrayList<TImage> tImages = new ArrayList<>();
                        for (MyImage image : images) {
                            tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        CompressImageImpl.of(mContext, tImages, this).compress();
                    }
                    break;
                }
            case 2000:
                // Camera result carries no path, so the file chosen in shoot() through imagePath
                // is compressed.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(mContext, tImages, this).compress();
                }
                break;
            case 3000:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The crop result is saved to a file whose path is used as both original
                        // and compress path, and that single image is uploaded; upload success
                        // continues in uploadSucess.
                        String path = CropUtils.saveCropFile(mContext, data);
                        ArrayList<TImage> images = new ArrayList<>();
                        TImage image = TImage.of(path, TImage.FromType.CAMERA);
                        image.setCompressPath(path);
                        images.add(image);
                        mPresenter.uploadFile("签名文件", images, AppConfig.FILEIMG);
                    }
                }
                break;
        }
        // Passed to super after local handling so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> images) {
        // Only the first image is cropped, and from its original path, not the compressed one; the
        // crop comes back as request 3000.
        CropUtils.crop(this, images.get(0).getOriginalPath(), 3000);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String msg) {
        // On compression failure the images are uploaded as they are, skipping the crop step.
        mPresenter.uploadFile("签名文件", images, AppConfig.FILEIMG);
    }

}
