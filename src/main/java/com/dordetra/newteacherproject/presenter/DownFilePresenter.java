/*
 * Downloads files from the server into one local folder, then acts by file kind: a voice clip's
 * length and path go to the view, an image's saved path goes to the view, and an app package is
 * installed only if its signing certificates match this app's. Each download method stores the
 * caller's Context, requests the file through the API service and passes the response stream to
 * writeResponseBodyToDisk. A saved .apk path makes that writer queue a Message, and the handler
 * then checks the archive and opens the install screen.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.ResponseBody;

public class DownFilePresenter extends BasePresneter<DownFileContract.View> implements DownFileContract {
    /**
     * Kept alongside attachView so downLoadImageByUrl can skip the request when the presenter was
     * built with a null view.
     */
    private DownFileContract.View view;
    /**
     * Set by every download method and read later by getVoiceTime, isSignedLikeThisApp and the
     * handler, so the install step uses whichever Context started the most recent download.
     */
    private Context context;


    public DownFilePresenter(DownFileContract.View view) {
        attachView(view);
        this.view = view;
    }

    @Override
    public void downLoadVoiceByUrl(Context context, String url) {
        this.context = context;
        String voicePath;
        if (TextUtils.isEmpty(url)) {
            getView().showErrorMessage(ResUtils.getString(R.string.voicenull));
        } else {
            // Relative paths get the file server base prepended, while URLs already starting with
            // it are used as given; e.g. "voice/a.amr" becomes FILE_URL + "voice/a.amr".
            if (!url.startsWith(ApiConfig.FILE_URL)) {
                voicePath = ApiConfig.FILE_URL + url;
            } else {
                voicePath = url;
            }
            // Final copy for the anonymous callback, which can only read effectively final locals;
            // the saved file is named from this full URL.
            final String voiceUrl = voicePath;
            ApiFactory.createApiService().downFile(voicePath)
                    .compose(TransformUtils.<ResponseBody>mainThread())
                    .subscribe(new CallBack<ResponseBody>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(ResponseBody body) {
                            String path = writeResponseBodyToDisk(voiceUrl, body.byteStream());
                            // path is null if writing failed; then there is no clip to measure.
                            if (path != null) {
                                getVoiceTime(path);
                            } else {
                                getView().showErrorMessage("语音保存失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Maps the error to user text: an empty message becomes the
                            // service-error string, a message equal to the netexception string
                            // becomes the NetException string, one equal to the HTTP404 string
                            // becomes the service-error string, and any other message is shown
                            // unchanged.
                            String erro = e.getMessage();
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

    @Override
    public void downLoadAppByUrl(Context context, String url) {
        this.context = context;
        // Unlike the voice and image downloads, the URL is used exactly as given, without the
        // FILE_URL prefix, and an empty URL is ignored with no message.
        if (!TextUtils.isEmpty(url)) {
            ApiFactory.createApiService().downFile(url)
                    .compose(TransformUtils.<ResponseBody>mainThread())
                    .subscribe(new CallBack<ResponseBody>() {
                        @Override
                        public void beginStart() {
                            ToastUtils.showToast("正在下载新的版本");
                            getView().showLoading();
                        }

                        @Override
                        public void successful(ResponseBody body) {
                            getView().hideLoading();
                            // The returned path is not used here: a saved name ending in .apk
                            // makes the writer queue the install step itself, and a write failure
                            // shows nothing to the user.
                            writeResponseBodyToDisk(url, body.byteStream());
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            String erro = e.getMessage();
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

    @Override
    public void downLoadImageByUrl(Context context, String url) {
        if (view != null) {
            this.context = context;
            String imagePath;
            if (!url.startsWith(ApiConfig.FILE_URL)) {
                imagePath = ApiConfig.FILE_URL + url;
            } else {
                imagePath = url;
            }
            final String imageUrl = imagePath;
            ApiFactory.createApiService().downFile(imagePath)
                    .compose(TransformUtils.<ResponseBody>mainThread())
                    .subscribe(new CallBack<ResponseBody>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(ResponseBody body) {

                            String path = writeResponseBodyToDisk(imageUrl, body.byteStream());
                            // path is null when writing failed, and that null is passed to the
                            // view unchanged.
                            getView().downLoadImageSucess(path);
                        }

                        @Override
                        public void onError(Throwable e) {
                            String erro = e.getMessage();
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

    private String writeResponseBodyToDisk(String url, InputStream inputStream) {
        String filePath;
        try {
            int pos = url.lastIndexOf("/");
            String name = url.substring(pos, url.length());
            //     创建一个文件
            filePath = AppConfig.VOICE + name;
            final File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            InputStream is = null;
            OutputStream os = null;

            try {
                // Copies in 4096-byte chunks; read returns -1 only at end of stream, and each
                // write uses the count actually read, so a short last chunk is written without
                // padding.
                byte[] fileReader = new byte[4096];

                is = inputStream;
                os = new FileOutputStream(file);

                while (true) {
                    int read = is.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    os.write(fileReader, 0, read);
                }

                os.flush();// 将缓冲数据刷入到文件中
                // Only package files trigger installation. The path travels under the key
                // "filePath", which handleMessage reads back, and queueing it means the check and
                // install run later on the handler's looper, not inside this copy.
                if (filePath.endsWith(".apk")) {
                    //                     保存在本地之后需要在主线程中打开下载的文件
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", filePath);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            } catch (IOException e) {
                // A read or write failure discards the path so the caller sees null, while finally
                // still closes both streams; a failing close is caught outside and also gives
                // null.
                filePath = null;
            } finally {
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            filePath = null;
        }
        return filePath;
    }

    /**
     * Opens the saved clip with MediaPlayer only to read its length, releases it at once, then
     * reports whole seconds followed by the path. MediaPlayer.create returns null when the file
     * cannot be opened, and then the view gets no call. The cast applies to duration before
     * dividing, so this is integer division: 65432 ms gives 65 seconds, and anything under 1000 ms
     * gives 0.
     */
    private void getVoiceTime(String voicePath) {
        Uri uri = Uri.parse(voicePath);
        MediaPlayer mediaPlayer;
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer != null) {
            float duration = mediaPlayer.getDuration();//获取时长
            mediaPlayer.release();
            int seconds = (int) duration / 1000;
            getView().getVoiceSencond(seconds);
            getView().getVoicePath(voicePath);
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the presenter, and each queued .apk path is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = msg.getData().getString("filePath");
            if (!isSignedLikeThisApp(path)) {
                getView().showErrorMessage("安装包校验失败");
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    };

    /**
     * True only when the archive and the installed app both have non-empty certificate sets that
     * are equal; an unreadable archive, no signatures on either side, or this app's package not
     * being found all give false. HashSet comparison ignores order and duplicates, so [A, B]
     * matches [B, A].
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
