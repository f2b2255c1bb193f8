/*
 * Drives the school-circle feed: it loads pages of posts and adds likes and comments to them. The
 * constructor attaches the view and loads the user's classes by the phone number stored in shared
 * preferences. getZoneLog joins those classes into a comma-separated id list and sends it with the
 * user's school id. addThumb and addComment post an action for one post and, on success, build a
 * local like or comment record from the current user so the view can update the item at the given
 * position. Every request reports failures through the same exception-to-text mapping.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.Cicle;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.CicleContract;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.List;

public class CiclePresenter extends BasePresneter<CicleContract.View> implements CicleContract {
    /**
     * Held alongside the view given to attachView; addThumb and addComment test it for null before
     * doing anything, and addComment uses it directly for the empty-content message.
     */
    private CicleContract.View view;
    private List<ClassInfo> classInfos;//我的班级信息

    public CiclePresenter(CicleContract.View view) {
        attachView(view);
        this.view=view;
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        // Loaded once at construction, so getZoneLog uses the class list as it was when the
        // presenter was created.
        classInfos = ClassInfoHelper.getAllClassesByPhone(phone);
    }

    //获取校圈信息
    @Override
    public void getZoneLog(String page) {
        StringBuffer classbuffer = new StringBuffer();
        StringBuffer schoolbuffer = new StringBuffer();
        UserInfo userInfo=UserInfoHelper.getUserInfo();
        String schoolId = userInfo.getSchoolid();

        // Classes with an empty id add the school id to schoolbuffer; every other class adds its
        // id and a trailing comma to classbuffer.
        for (ClassInfo info : classInfos) {
            String classId =info.getId();

            if (TextUtils.isEmpty(classId)) {
                schoolbuffer.append(schoolId + ",");
            } else {
                classbuffer.append(classId + ",");
            }
        }

        String classid = classbuffer.toString();
        // Drops the trailing comma: classes "3" and "5" give "3,5," and are sent as "3,5". With no
        // class ids the string stays empty and nothing is trimmed.
        if (classid.contains(",")) {
            classid = classid.substring(0, classbuffer.lastIndexOf(","));
        }

        // Connectivity is checked first; when offline, no request is made and the NetException
        // text is shown at once.
        if (NetUtils.isInternetConnection(BaseApplication.getContext())) {
            ApiFactory.createApiService().getZoneLogByClassid(classid, schoolId, page)
                    .compose(TransformUtils.<Cicle>mainThread())
                    .subscribe(new CallBack<Cicle>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(Cicle body) {
                            // An errormsg equal to ApiConfig.CODE means success; an empty page of
                            // posts is reported with a no-more-posts message rather than through
                            // showZoneLogSucess.
                            if (TextUtils.equals(body.getErrormsg(), ApiConfig.CODE)) {
                                List<Cicle.DataBean> list = body.getData();
                                    if (list.size() > 0) {
                                        getView().showZoneLogSucess(list);
                                    } else {
                                        getView().showErrorMessage("没有更多的校圈信息了");
                                    }
                            } else {
                                // On failure the server's errormsg is shown when present,
                                // otherwise a fixed fallback text.
                                if (!TextUtils.isEmpty(body.getErrormsg())) {
                                    getView().showErrorMessage(body.getErrormsg());
                                } else {
                                    getView().showErrorMessage("获取班级信息失败");
                                }

                            }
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
        } else {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }
    }

    /**
     * 点赞校圈
     */
    @Override
    public void addThumb(final  int position, String zonelogid) {
        if (view!=null) {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // The user's type is turned into a string by concatenation and sent with the user id as
        // the liker of post zonelogid.
        ApiFactory.createApiService().addThumb(zonelogid, userInfo.getType() + "", userInfo.getId())
                .compose(TransformUtils.<Sucess>mainThread())
                .subscribe(new CallBack<Sucess>() {

                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(Sucess body) {
                        // Appending "" turns a null errormsg into the text "null", so both the
                        // comparison and the error message get a non-null string.
                        if (TextUtils.equals(ApiConfig.CODE, body.getErrormsg() + "")) {
                            // The like record is built locally from the current user's id, name
                            // and logo instead of being read back from the server; position tells
                            // the view which list item to update.
                            Cicle.DataBean.ThumbListBean bean=new Cicle.DataBean.ThumbListBean();
                            Cicle.DataBean.UserinfoBeanXX userinfoBeanX = new Cicle.DataBean.UserinfoBeanXX();
                            userinfoBeanX.setId(userInfo.getId());
                               userinfoBeanX.setName(userInfo.getName());
                               userinfoBeanX.setLogo(userInfo.getLogo());
                              bean.setUserinfo(userinfoBeanX);
                            getView().showThumbSucess(position, userinfoBeanX,bean);
                        } else {
                            getView().showErrorMessage(body.getErrormsg() + "");
                        }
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

    @Override
    public void addComment(final int position, String zonelogid, final String content) {
        if (view!=null) {
        // Empty content is rejected before any request is sent.
        if (TextUtils.isEmpty(content)) {
            view.showErrorMessage("评论内容不能为空");
        } else {
            // Declared final because the CallBack below reads it to build the local comment
            // record.
            final UserInfo userInfo = UserInfoHelper.getUserInfo();
            ApiFactory.createApiService().addComment(zonelogid, content, userInfo.getType() + "", userInfo.getId()).
                    compose(TransformUtils.<Sucess>mainThread())
                    .subscribe(new CallBack<Sucess>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(Sucess body) {
                            //点发送，得用是否发送成功再处理
                            if (TextUtils.equals(ApiConfig.CODE, body.getErrormsg() + "")) {
                                Cicle.DataBean.CommentListBean bean = new Cicle.DataBean.CommentListBean();
                                bean.setContent(content);
                                Cicle.DataBean.UserinfoBeanX userinfoBeanX = new Cicle.DataBean.UserinfoBeanX();
                                userinfoBeanX.setId(userInfo.getId());
                                userinfoBeanX.setName(userInfo.getName());
                                userinfoBeanX.setLogo(userInfo.getLogo());
                                bean.setUserinfo(userinfoBeanX);
                                getView().showCommentSucess(position, userinfoBeanX, bean);

                            } else {
                                // On failure this shows the response's success field as text, not
                                // its errormsg.
                                getView().showErrorMessage(body.getSuccess() + "");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Empty messages and the HTTP404 resource text become
                            // ServiceException, the netexception text becomes NetException, and
                            // other messages pass through.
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
    }
}
