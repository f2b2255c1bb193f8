/*
 * Starts the system camera app so that it saves a photo into a file created beforehand at a given
 * path. There is one entry point for an Activity and one for a support Fragment. Both build an
 * ACTION_IMAGE_CAPTURE intent and ask FileUtils.createImageFile for the target file, and they do
 * nothing when it returns null. From Android 7.0 (N) on, the file is shared through a FileProvider
 * content URI with read and write grants; earlier releases pass a plain file URI. The request code
 * comes back to the caller's onActivityResult.
 */
package com.dordetra.newteacherproject.takephoto.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.dordetra.newteacherproject.utils.AppUtils;

import java.io.File;

public class MyTakePhoto {

    /**
     * 调用系统拍照功能
     * 此功能可直接在Activity操作
     * 也可以间接在Fragment调用，只要activity不为null就行
     *
     * @param activity  Activity
     * @param imagPath  储存地址
     * @param TAKE_PHOTO 标识码
     */
    public static void takePhotoByCamera(Activity activity, String imagPath, int TAKE_PHOTO){
        // 调用相机应用程序
        Intent takePictureIntent = new Intent();
        // 创建用于保存照片的文件
        File photoFile = FileUtils.createImageFile(imagPath);
        // 文件创建成功才进行下面的工作
        if (photoFile != null) {
            Uri photoURI;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                String packageName= AppUtils.getPackageInfo(activity).packageName;
                String fileProvider =packageName+".fileprovider";
                photoURI = FileProvider.getUriForFile(activity, fileProvider, photoFile);
                // setFlags replaces any earlier flags and addFlags then adds the write grant, so
                // the camera app may both read and write the content URI.
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }else{
                photoURI = Uri.fromFile(photoFile);
            }
            takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            activity.startActivityForResult(takePictureIntent, TAKE_PHOTO);
        }
    }

    /**
     * 调用系统拍照功能
     * 此功能主要在Fragment中进行调用
     *
     * @param fragment  Fragment
     * @param imagPath  储存地址
     * @param TAKE_PHOTO 标识码
     */
    public static void takePhotoByCamera(Fragment fragment, String imagPath, int TAKE_PHOTO){
        // 调用相机应用程序
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建用于保存照片的文件
        File photoFile = FileUtils.createImageFile(imagPath);
        // 文件创建成功才进行下面的工作
        if (photoFile != null) {
            Uri photoURI ;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                String packageName= AppUtils.getPackageInfo(fragment.getContext()).packageName;
                String fileProvider =packageName+".fileprovider";
                photoURI = FileProvider.getUriForFile(fragment.getContext(), fileProvider, photoFile);
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }else{
                photoURI = Uri.fromFile(photoFile);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Started through the fragment so that the result reaches the fragment's
            // onActivityResult with TAKE_PHOTO.
            fragment.startActivityForResult(takePictureIntent, TAKE_PHOTO);
        }
    }
}
