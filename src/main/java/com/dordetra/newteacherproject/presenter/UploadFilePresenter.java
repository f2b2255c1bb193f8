/*
 * Both public entry points reduce their input to a list of local paths and hand it to upload.
 * upload checks the view and the network, builds the form, and runs the blocking OkHttp call on an
 * io thread through TransformUtils, so results come back on the main thread. The reply is read as
 * JSON. An errormsg equal to ApiConfig.CODE means success, with the paths in data. "1" goes to the
 * view's tokenErro, and anything else is shown as an error message. The view is checked again on
 * return, since it may have detached while the request ran.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.UploadFileContrat;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.HttpException;
import rx.Observable;

/**
 * Uploads pictures and voice recordings to ApiConfig.FILE_UPLOAD as one multipart form (the
 * user's sign as query sign1, the file type as field "type", each file as a "linked[]" part) and
 * reports the server paths it stores them under, in the order sent. The form goes straight
 * through OkHttp.
 */
public class UploadFilePresenter extends BasePresneter<UploadFileContrat.View> implements UploadFileContrat {

    /**
     * Every file part is sent with this generic binary type, whatever the file holds.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Attaches the view at construction. Calls made after detachView return early without
     * reporting anything.
     */
    public UploadFilePresenter(UploadFileContrat.View view) {
        attachView(view);
    }

    /**
     * Sends each picture's compressed file, or its original when it has no compressed copy, and
     * reports the paths with the given type.
     */
    @Override
    public void uploadFile(String userId, List<TImage> images, String type) {
        // A null images list leaves this empty, so upload reports the no-file message.
        List<String> paths = new ArrayList<>();
        if (images != null) {
            for (TImage image : images) {
                String path = image.getCompressPath();
                // The compressed copy is preferred. An empty or null compress path falls back to
                // the original, e.g. compress "" and original "/sdcard/a.jpg" sends a.jpg.
                if (TextUtils.isEmpty(path)) {
                    path = image.getOriginalPath();
                }
                paths.add(path);
            }
        }
        upload(paths, type);
    }

    /**
     * The files are voice recordings, so they are sent and reported as AppConfig.FILEVOICE.
     */
    @Override
    public void uploadVoiceFile(String type, List<String> voiceList, String teacherId) {
        // type and teacherId are not used. Both the form field and the type reported to
        // uploadSucess are AppConfig.FILEVOICE.
        upload(voiceList, AppConfig.FILEVOICE);
    }

    private void upload(List<String> paths, final String type) {
        // With no view there is nowhere to report to, so no request is made.
        if (!isViewBind()) {
            return;
        }
        if (!NetUtils.isInternetConnection(BaseApplication.getContext())) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null type is sent as an empty field rather than left out.
        body.addFormDataPart("type", type == null ? "" : type);
        int count = 0;
        if (paths != null) {
            for (String path : paths) {
                // Empty paths, and paths that are not existing regular files (missing, or
                // directories), are skipped silently. count tracks only the parts actually added,
                // e.g. three paths with one missing give count 2.
                File file = TextUtils.isEmpty(path) ? null : new File(path);
                if (file != null && file.isFile()) {
                    body.addFormDataPart("linked[]", file.getName(), RequestBody.create(FILE_TYPE, file));
                    count++;
                }
            }
        }
        // Nothing was added, so no request is sent.
        if (count == 0) {
            getView().showErrorMessage("没有可上传的文件");
            return;
        }
        UserInfo user = UserInfoHelper.getUserInfo();
        // A missing user or sign gives an empty sign1 value, which still goes on the URL.
        String sign = user == null || user.getSign() == null ? "" : user.getSign();
        // HttpUrl.get throws IllegalArgumentException if FILE_UPLOAD is not a valid http or https
        // URL. That happens on the calling thread, before any Rx error handling.
        HttpUrl url = HttpUrl.get(ApiConfig.FILE_UPLOAD).newBuilder()
                .addQueryParameter("sign1", sign)
                .build();
        // Built once here and captured by the callable. The file bytes are read when the call is
        // written out, not now.
        final Request request = new Request.Builder().url(url).post(body.build()).build();

        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                // execute blocks. subscribeOn(Schedulers.io()) in mainThread moves this call onto
                // an io thread, and an IOException here reaches onError mapped to the netexception
                // message.
                Response response = ApiFactory.getClient().newCall(request).execute();
                if (!response.isSuccessful()) {
                    // The same error a Retrofit call gives, e.g. "HTTP 404 Not Found".
                    throw new HttpException(retrofit2.Response.error(response.body(), response));
                }
                try {
                    // A body that is not a JSON object makes the parser throw (JsonSyntaxException
                    // or IllegalStateException), and the error reaches onError unmapped. There its
                    // message is shown, or replaced by ServiceException if empty.
                    return new JsonParser().parse(response.body().string()).getAsJsonObject();
                } finally {
                    // finally closes the response even when parsing throws, which releases the
                    // connection.
                    response.close();
                }
            }
        }).compose(TransformUtils.<JsonObject>mainThread())
                .subscribe(new CallBack<JsonObject>() {
                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(JsonObject body) {
                        // The view may have detached while the upload ran; the result is then
                        // dropped.
                        if (!isViewBind()) {
                            return;
                        }
                        JsonElement erroElement = body.get("errormsg");
                        // A missing or JSON-null errormsg counts as empty. It falls to the last
                        // branch, which shows ServiceException.
                        String erro = erroElement == null || erroElement.isJsonNull() ? "" : erroElement.getAsString();
                        if (TextUtils.equals(erro, ApiConfig.CODE)) {
                            List<String> data = new ArrayList<>();
                            JsonElement list = body.get("data");
                            if (list != null && list.isJsonArray()) {
                                for (JsonElement item : list.getAsJsonArray()) {
                                    // Each item must be a JSON primitive, otherwise getAsString
                                    // throws.
                                    data.add(item.getAsString());
                                }
                            }
                            // Paths are reported with the type the form was sent with. A data
                            // field that is missing or not an array gives an empty list, which is
                            // still reported as success.
                            getView().uploadSucess(data, type);
                        } else if (TextUtils.equals(erro, "1")) {
                            getView().tokenErro();
                        } else {
                            getView().showErrorMessage(TextUtils.isEmpty(erro)
                                    ? ResUtils.getString(R.string.ServiceException) : erro);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewBind()) {
                            return;
                        }
                        String erro = e.getMessage();
                        // Turns the mapped messages into user text. The netexception message
                        // becomes NetException, and the HTTP404 message or an empty message
                        // becomes ServiceException. Any other message is shown as it is, e.g.
                        // "HTTP 500 Internal Server Error".
                        if (TextUtils.isEmpty(erro)) {
                            erro = ResUtils.getString(R.string.ServiceException);
                        } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                            erro = ResUtils.getString(R.string.NetException);
                        } else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
                            erro = ResUtils.getString(R.string.ServiceException);
                        }
                        getView().showErrorMessage(erro);
                    }
                });
    }
}
