/*
 * Uploads images as TImage objects or voice files as path strings. Both requests share
 * uploadSucess, which takes a type String next to the result strings.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;
import com.dordetra.newteacherproject.takephoto.modle.TImage;

import java.util.List;

public interface UploadFileContrat {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void uploadSucess(List<String> data,String type);
    }

    void uploadFile(String userId, List<TImage> images, String type);
    /**
     * The argument order differs from uploadFile, since type comes first and teacherId comes last.
     */
    void uploadVoiceFile(String type, List<String> voiceList, String teacherId);
}
