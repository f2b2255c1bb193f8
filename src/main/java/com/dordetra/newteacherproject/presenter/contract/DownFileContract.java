/*
 * Three Context-taking download requests, for an image, a voice clip and an app, each given as a
 * url. View receives an image path, a voice path and a seconds count, and it declares no callback
 * specific to the app download.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface DownFileContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void downLoadImageSucess(String imagePath);

        void getVoicePath(String voicePath);

        void getVoiceSencond(int seconds);
    }


    void downLoadImageByUrl(Context context, String imageUrl);

    void downLoadVoiceByUrl(Context context, String voiceUrl);

    void downLoadAppByUrl(Context context, String appUrl);
}
