package com.dordetra.newteacherproject.constant;

import android.os.Environment;

import com.dordetra.newteacherproject.mvplib.api.ApiConfig;

/**
 * App-wide constants: upload file types, local folders for photos and voice files, the default
 * head image and the IM connection flag.
 */
public class AppConfig {

    /**
     * Upload types: the type an upload is sent with and reported back with in uploadSucess.
     */
    public static String FILEIMG = "image";
    public static String FILEVOICE = "voice";

    /**
     * Folder for photos taken with the camera; ends in "/" so a file name can be appended.
     */
    public static String IAMGE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/newteacherproject/image/";

    /**
     * Folder for downloaded files; no trailing "/", since the names appended start with one.
     */
    public static String VOICE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/newteacherproject/voice";

    /**
     * Head image used when a user has none; an absolute address on the file server.
     */
    public static String defaultHead = ApiConfig.FILE_URL + "/Uploads/default/head.png";

    /**
     * True once the IM connection has succeeded.
     */
    public static boolean RONGTAG = false;
}
