/*
 * Composes a class-circle post made of text, up to nine images and a target school or class, and
 * sends it through AddZoneLogPresenter when the title's right button is tapped. Images come from
 * the album picker (request 1000) or the camera (request 2000). They are compressed, shown in the
 * grid and uploaded through the UploadFilePresenter held as mPresenter. The upload's strings are
 * handed out by uploadSucess to the waiting images in the order they were sent. Only strings for
 * images still in the grid join imageList, the list that is published. The chooser list is built
 * from the locally stored classes for the saved phone number, and a tap on it sets schoolid and
 * classid.
 */
package com.dordetra.newteacherproject.ui.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ReleaseChooseAdapter;
import com.dordetra.newteacherproject.adapter.ReleaseImageAdapter;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.AddZoneLogPresenter;
import com.dordetra.newteacherproject.presenter.UploadFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.AddZoneLogContract;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.takephoto.utils.MyTakePhoto;
import com.dordetra.newteacherproject.ui.view.CustomGridView;
import com.dordetra.newteacherproject.ui.view.dialog.BottomPhotoDialog;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CicleReleaseActivity extends BaseActivity<UploadFilePresenter> implements
        CompressImageLister.CompressResultListener,
        ReleaseImageAdapter.OnTImageDeletLister,
        UploadFileContrat.View,
        BottomPhotoDialog.DialogItemClickListener,
        View.OnClickListener, AddZoneLogContract.View
{
    private EditText content;
    private CustomGridView gridView;
    private ReleaseImageAdapter gridAdapter;
    private List<TImage> images = new ArrayList<TImage>();
    private BottomPhotoDialog dialog;
    /**
     * Camera output path that shoot writes and the request-2000 branch of onActivityResult reads
     * back, so it must be set before the camera returns.
     */
    private String imagePath;
    /**
     * Strings returned by the upload, in arrival order. Each image in the grid keeps its own as its
     * url.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * Images sent for upload whose url has not come back yet, in the order sent.
     */
    private List<TImage> uploading = new ArrayList<TImage>();
    private TextView choose;
    private ListView listView;
    /**
     * Rows of the school/class chooser: school-only entries first, then the stored classes,
     * rebuilt on each tap of the choose text.
     */
    private List<ClassInfo> classes = new ArrayList<>();
    private ReleaseChooseAdapter adapter;
    /**
     * After a chooser tap exactly one of schoolid and classid holds a real id and the other holds
     * "0"; both stay null until the first tap.
     */
    private String schoolid;
    private String classid;
    private AddZoneLogPresenter addZoneLogPresenter;
    public static void jumpTo(Context context)
    {
        Intent intent = new Intent(context, CicleReleaseActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_release_cicle;
    }

    @Override
    protected void initDate()
    {
        initTilte();
        initView();
    }


    @Override
    protected UploadFilePresenter onInitLogicImpl()
    {
        return new UploadFilePresenter(this);
    }

    private void initTilte()
    {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.release));
        setTitleLeftLister(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        setTitleRightText("发布");
        setTitleRightLister(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Publishes only strings already in imageList, so images whose upload has not
                // answered yet are left out of the post. If nothing was chosen, schoolid and
                // classid are still null here.
                addZoneLogPresenter.addZoneLog(content.getText().toString().trim(),imageList,schoolid,classid);
            }
        });
    }

    private void initView()
    {
        dialog = new BottomPhotoDialog(this);
        dialog.setClickListener(this);
        content = findViewById(R.id.edit_activity_release_cicle_content);
        gridView = findViewById(R.id.grid_activity_release_cicle_images);
        choose = findViewById(R.id.text_activity_release_cicle_choose);
        listView = findViewById(R.id.list_activity_release_cicle_choose);
        choose.setOnClickListener(this);
        gridAdapter = new ReleaseImageAdapter(this, images);
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        // Created here, after initTilte has installed the publish listener that uses it; that
        // listener only runs on a later tap, so the field is set by then.
        addZoneLogPresenter = new AddZoneLogPresenter(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The photo dialog opens only from the last child cell and only while the grid
                // holds fewer than nine images, so a full grid ignores taps.
                if (images.size() < 9)
                {
                    if (position == parent.getChildCount() - 1)
                    {
                        dialog.showDialog();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                listView.setVisibility(View.GONE);
                ClassInfo classInfo = classes.get(position);
                // An entry without a class name stands for a whole school. For example, tapping a
                // school-only row for school s1 gives schoolid "s1" and classid "0", while a class
                // row with id c7 gives classid "c7" and schoolid "0".
                if (TextUtils.isEmpty(classInfo.getName()))
                {
                    choose.setText(classes.get(position).getSchoolname());
                    schoolid = adapter.getItem(position).getSchoolid();
                    classid = "0";
                } else
                {
                    choose.setText(classes.get(position).getSchoolname() + " " + classes.get(position).getName());
                    classid = adapter.getItem(position).getId();
                    schoolid = "0";
                }
            }
        });
    }

    @Override
    public void showErrorMessage(String message)
    {
        // An upload failed, or another call (this view cannot tell): the images still waiting for
        // their urls leave the grid, so none stands there unattached.
        images.removeAll(uploading);
        uploading.clear();
        gridAdapter.notifyDataSetChanged();
        showToast(message);
    }

    @Override
    public void addZoneLogSucess()
    {
        finish();
    }

    @Override
    public void uploadSucess(List<String> list, String type)
    {
        // Each string goes to the image sent first among those still waiting; an image deleted
        // meanwhile adds none.
        for (int i = 0; i < list.size() && !uploading.isEmpty(); i++)
        {
            TImage image = uploading.remove(0);
            image.setUrl(list.get(i));
            if (images.contains(image)) imageList.add(list.get(i));
        }
    }

    @Override
    public void deleteGridImage(int position)
    {
        // Removes the deleted image's own string, or none while its upload is pending.
        imageList.remove(images.get(position).getUrl());
    }

    @Override
    public void picture()
    {
        Intent intent = new Intent(this, MyAlbumSelectActivity.class);
        // The picker limit counts only strings already returned. For example, with three in
        // imageList the picker allows six more, whatever is still uploading.
        intent.putExtra("limit", 9-imageList.size());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void shoot()
    {
        if (imageList.size() > 9)
        {
            showToast("最多只能选择9张图片");
        } else
        {
            // The file name comes from the current time, so each shot gets its own path under
            // AppConfig.IAMGE.
            imagePath = AppConfig.IAMGE + TimeUtils.getCureentTime() + ".jpg";
            MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
        }
    }

    @Override
    public void cancle()
    {
        showToast("取消");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        KeyBoardUtils.closeKeybord(content, this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.text_activity_release_cicle_choose:
                // Each class contributes its school id and name. Pairs with an empty field are
                // dropped, and the HashSet keeps the first of equal pairs, which also keeps null
                // fields out of SchoolInfo.equals. For example, classes A and B in s1 and C in s2
                // give school rows s1 and s2 followed by A, B and C, five rows in all.
                List<SchoolInfo> schoolIdList = new ArrayList<>();
                String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
                List<ClassInfo> list = ClassInfoHelper.getAllClassesByPhone(phone);
                UserInfo userInfo = UserInfoHelper.getUserInfo();
                if (list.size() > 0)
                {
                    for (ClassInfo classInfo : list)
                    {
                        SchoolInfo schoolInfo = new SchoolInfo();
                        schoolInfo.schoolID = classInfo.getSchoolid();
                        schoolInfo.schoolName = classInfo.getSchoolname();
                        schoolIdList.add(schoolInfo);
                    }
                    Set set = new HashSet();
                    List<SchoolInfo> newschoolIdList = new ArrayList();
                    for (SchoolInfo school : schoolIdList)
                    {
                        if (!TextUtils.isEmpty(school.schoolID) && !TextUtils.isEmpty(school.schoolName)) {
                            if (set.add(school))
                            {
                                newschoolIdList.add(school);
                            }
                        }
                    }
                    // Cleared only in this branch, so the school rows replace the previous ones
                    // before the classes are appended.
                    classes.clear();
                    for (SchoolInfo school : newschoolIdList)
                    {
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.setSchoolname(school.schoolName);
                        classInfo.setSchoolid(school.schoolID);
                        classes.add(classInfo);
                    }
                }else
                {
                    // With no stored classes the list gets one entry built from the user's own
                    // school id and no class name, so a tap on it selects the whole school.
                    list.add(new ClassInfo(phone, "", userInfo.getSchoolid(), "", "", "", "", "全体学校", false));
                }
                classes.addAll(list);
                // A new adapter is made on every tap because classes was refilled above.
                adapter = new ReleaseChooseAdapter(this, R.layout.base_textview, classes);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1000:
                if (resultCode == RESULT_OK && data != null)
                {
                    ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                    if (images != null && images.size() > 0)
                    {
                        ArrayList<TImage> tImages = new ArrayList<>();
                        for (MyImage image : images)
                        {
                            tImages.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }
                        // Picked photos go through the same compression and upload path as a
                        // camera shot.
                        CompressImageImpl.of(this, tImages, this).compress();
                    }
                    break;
                }
                // otherwise falls through to the camera case
            case 2000:
                if (resultCode == RESULT_OK)
                {
                    ArrayList<TImage> tImages = new ArrayList<>();
                    tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                    CompressImageImpl.of(this, tImages, this).compress();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> list)
    {
        // images is filled before uploading and before the upload call, so the grid shows the new
        // pictures while their strings are still pending.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        mPresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> list, String msg)
    {
        // A failed compression still adds and uploads the list it reports, exactly as a success
        // does.
        images.addAll(list);
        gridAdapter.notifyDataSetChanged();
        uploading.addAll(list);
        mPresenter.uploadFile("签名文件", list, AppConfig.FILEIMG);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Key for de-duplicating schools, equal when both id and name match. hashCode joins the two
     * strings, so equal pairs always hash alike.
     */
    class SchoolInfo
    {
        String schoolID;
        String schoolName;

        @Override
        public boolean equals(Object obj)
        {
            SchoolInfo other = (SchoolInfo) obj;
            return schoolID.equals(other.schoolID) && schoolName.equals(other.schoolName);
        }

        @Override
        public int hashCode()
        {
            return (schoolID + schoolName).hashCode();
        }
    }

}
