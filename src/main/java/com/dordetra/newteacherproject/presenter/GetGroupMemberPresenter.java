/*
 * Loads a group's member list and its announcements, and sends a new group logo built from several
 * image URLs, each time for the signed-in user identified by UserInfoHelper's user sign. Every
 * request runs through the ApiFactory service, is moved to the main thread by TransformUtils and
 * reports through a CallBack. On a reply, errormsg equal to ApiConfig.CODE is success, "1" calls
 * tokenErro() on the view, and any other text is shown as an error. Failures become display text
 * taken from string resources; the two list requests map fewer failure messages than the logo
 * request. The presenter keeps no state of its own beyond the view attached in the constructor.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.GetGroupMemberContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class GetGroupMemberPresenter extends BasePresneter<GetGroupMemberContract.View> implements GetGroupMemberContract{

    public GetGroupMemberPresenter(GetGroupMemberContract.View view) {
        attachView(view);
    }


    @Override
    public void getGroupMemberList(String groupid) {
        // The user sign is read at call time and sent as is, even if empty; nothing is skipped
        // here.
        ApiFactory.createApiService().getGroupUsers(UserInfoHelper.getUserSign(),groupid)
                .compose(TransformUtils.<GroupMember>mainThread())
                .subscribe(
                        new CallBack<GroupMember>(){

                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void successful(GroupMember response) {
                                String erromsg = response.getErrormsg();
                                if (TextUtils.equals(erromsg, ApiConfig.CODE)) {
                                    // Members sit one level down, in getData().getUsers(). A null
                                    // users list ends the call without any view callback.
                                    List<GroupMember.DataBean.UsersBean> data = response.getData().getUsers();
                                    if (null != data) {
                                        // An empty member list is reported as an error with a
                                        // fixed message rather than passed to the view.
                                        if (data.size() > 0) {
                                            getView().getGroupMemberSuccess(data);
                                        } else {
                                            getView().showErrorMessage("获取群员失败");
                                        }
                                    }
                                } else if (TextUtils.equals(erromsg, "1")) {
                                    getView().tokenErro();
                                } else {
                                    getView().showErrorMessage(erromsg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only two cases are rewritten here: an empty message becomes the
                                // ServiceException string, and one equal to the netexception
                                // string becomes NetException. An HTTP404 message is shown
                                // unchanged.
                                String erromsg = e.getMessage();
                                if (TextUtils.isEmpty(erromsg)) {
                                    erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                                } else {
                                    if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.netexception))) {
                                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.NetException);
                                    }
                                }
                                getView().showErrorMessage(erromsg);
                            }
                        });
    }

    @Override
    public void getAnnouncementList(String groupID, String page, String page_size) {
        // page and page_size are passed through as strings, unchecked, so paging depends entirely
        // on what the caller sends.
        ApiFactory.createApiService().getAnnouncementList(UserInfoHelper.getUserSign(),groupID,page,page_size)
                .compose(TransformUtils.<GroupNotice>mainThread())
                .subscribe(
                        new CallBack<GroupNotice>(){

                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void successful(GroupNotice response) {
                                String erromsg = response.getErrormsg();
                                if (TextUtils.equals(erromsg, ApiConfig.CODE)) {
                                    List<GroupNotice.DataBean> data = response.getData();
                                    // Unlike the member list, an empty announcement list is still
                                    // handed to the view; only a null list produces no callback.
                                    if (null != data) {
                                        getView().getAnnouncementListSuccess(data);
                                    }
                                } else if (TextUtils.equals(erromsg, "1")) {
                                    getView().tokenErro();
                                } else {
                                    getView().showErrorMessage(erromsg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Same reduced mapping as in getGroupMemberList: HTTP404 is not
                                // translated.
                                String erromsg = e.getMessage();
                                if (TextUtils.isEmpty(erromsg)) {
                                    erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                                } else {
                                    if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.netexception))) {
                                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.NetException);
                                    }
                                }
                                getView().showErrorMessage(erromsg);
                            }
                        });
    }

    @Override
    public void resetGroupLogo(String groupId, List<String> logourls) {
        String userSign = UserInfoHelper.getUserSign();
        // Joins the urls with commas, then cuts the trailing comma. For example, ["a.png","b.png"]
        // gives "a.png,b.png," and then "a.png,b.png"; no urls give "".
        StringBuffer stringBuffer = new StringBuffer();
        for (String logourl : logourls) {
            stringBuffer.append(logourl + ",");
        }
        String logo = stringBuffer.toString();
        // lastIndexOf finds the comma the loop added last, so commas inside a url survive;
        // Math.max turns the -1 from an empty string into 0.
        final String grouplogo = logo.substring(0, Math.max(0, logo.lastIndexOf(",")));
        ApiFactory.createApiService().resetGroupLogo(userSign,groupId,grouplogo)
                .compose(TransformUtils.<Sucess>mainThread())
                .subscribe(
                        new CallBack<Sucess>(){

                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void successful(Sucess response) {
                                String erromsg = response.getErrormsg();
                                if (TextUtils.equals(erromsg, ApiConfig.CODE)) {
                                    // grouplogo is final so the callback can capture it. The view
                                    // receives the same joined string that was sent, not anything
                                    // from the reply.
                                    getView().resetGroupLogoSuccess(grouplogo);
                                } else if (TextUtils.equals(erromsg, "1")) {
                                    getView().tokenErro();
                                } else {
                                    getView().showErrorMessage(erromsg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Full mapping, including HTTP404 to the ServiceException string.
                                String erromsg = e.getMessage();
                                if (TextUtils.isEmpty(erromsg)) {
                                    erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                                } else {
                                    if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.netexception))) {
                                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.NetException);
                                    } else if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.HTTP404))) {
                                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                                    }
                                }
                                getView().showErrorMessage(erromsg);
                            }
                        });
    }
}
