/*
 * Lists photo albums and the images in one album, both under a Context. getImage names the album
 * by a String, and the results arrive as Album and MyImage lists.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;
import com.dordetra.newteacherproject.takephoto.modle.Album;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;

import java.util.List;

public interface PhotoSelectContact {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getAlbumSucess(List<Album> data);

        void getImageSucess(List<MyImage> data);

    }

    void getAlbum(Context context);
    void getImage(Context context, String album);
}
