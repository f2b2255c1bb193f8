/*
 * Fetches the signed-in user's group list, stores each group locally, and keeps the list in memory
 * so RongIM can ask this presenter for group names, logos and member nicknames. getGroupList must
 * succeed with a non-empty list before the two provider callbacks have anything to answer. Only
 * then does it register this object as RongIM's group info and group user info provider and
 * replace the in-memory list. saveMyGroup stamps each group with the stored phone, turns logo
 * paths starting with "/" into full URLs and writes each group through InfoGroupHelper before
 * handing the list to the view. The provider methods look a group up by id in that list and push
 * the result into RongIM's cache.
 */
package com.dordetra.newteacherproject.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.GroupList;
import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.modle.InfoGroupHelper;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.GetGroupListContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

public class GetGroupListPresenter extends BasePresneter<GetGroupListContract.View> implements GetGroupListContract ,
        RongIM.GroupInfoProvider,
        RongIM.GroupUserInfoProvider{

    /**
     * Shared between the network callback and the RongIM provider methods. It starts empty, so
     * both providers return null until a non-empty list has been loaded.
     */
    private List<InfoGroup> groups = new ArrayList<>();

    public GetGroupListPresenter(GetGroupListContract.View view) {
        attachView(view);
    }

    @Override
    public void getGroupList() {

        String userSign = UserInfoHelper.getUserSign();

        // With no user sign the request is skipped and the view is told nothing.
        if (!TextUtils.isEmpty(userSign)) {
            ApiFactory.createApiService().getGroupList(userSign)
                    .compose(TransformUtils.<GroupList>mainThread())
                    .subscribe(
                            new CallBack<GroupList>() {

                                @Override
                                public void beginStart() {

                                }

                                @Override
                                public void successful(GroupList response) {
                                    String erromsg = response.getErrormsg();
                                    // ApiConfig.CODE means success, the string "1" routes to
                                    // tokenErro(), and any other errormsg is shown as the error
                                    // text.
                                    if (TextUtils.equals(erromsg, ApiConfig.CODE)) {
                                        List<InfoGroup> data = response.getData();
                                        // A null data list ends the call with no view callback. An
                                        // empty one shows a fixed message and leaves the current
                                        // list and the provider registration unchanged.
                                        if (null != data) {
                                            if (data.size() > 0) {
                                                // The providers are registered before the list is
                                                // swapped in, and these calls run again on every
                                                // successful non-empty load.
                                                RongIM.setGroupInfoProvider(GetGroupListPresenter.this,true);
                                                RongIM.setGroupUserInfoProvider(GetGroupListPresenter.this,true);
                                                groups = data;
                                                saveMyGroup(groups);
                                            } else {
                                                getView().showErrorMessage("没有群信息");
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
                                    // Empty message becomes the ServiceException string,
                                    // netexception becomes NetException, HTTP404 becomes
                                    // ServiceException, and anything else is shown unchanged.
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

    private void saveMyGroup(List<InfoGroup> groupList) {
        // Each group is updated in place, so the objects kept in groups also carry the phone and
        // the rewritten logo.
        for (InfoGroup dataBean : groupList) {
            // The phone is read from SharedPreferences once per group, and every group gets the
            // same value.
            String myPhone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
            dataBean.setMph(myPhone);
            String grouplogo = dataBean.getGrouplogo();
            // A logo starting with "/" gets ApiConfig.FILE_URL in front; for example "/logo/a.png"
            // becomes FILE_URL + "/logo/a.png", while a logo that does not start with "/" is kept
            // as it is.
            if (grouplogo.startsWith("/")) {
                grouplogo = ApiConfig.FILE_URL + grouplogo;
            }
            dataBean.setGrouplogo(grouplogo);
            InfoGroupHelper.insertOrReplaceInfoGroup(dataBean);
        }
        // The view is notified only after every group has been written locally.
        getView().getGroupListSuccess(groupList);
    }

    @Override
    public Group getGroupInfo(String groupId) {
        //根据群 id 返回群名称和群头像
        if (groups.size() > 0) {
            // Linear search by exact, case-sensitive group id; the first match wins, and an
            // unknown id falls through to null.
            for (InfoGroup dataBean : groups) {
                String groupID = dataBean.getGroupid();
                if (groupID.equals(groupId)) {
                    String grouplogo = dataBean.getGrouplogo();
                    // Same prefix rule as saveMyGroup, applied again when building the RongIM
                    // Group.
                    if (grouplogo.startsWith("/")) {
                        grouplogo = ApiConfig.FILE_URL + grouplogo;
                    }
                    groupID = dataBean.getGroupid();
                    Group group = new Group(groupID,dataBean.getGroupname(), Uri.parse(grouplogo));
                    // The Group is put into RongIM's cache before being returned.
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        //根据群 id 和用户 id 返回群成员的昵称
        if (groups.size() > 0) {
            String userName = "";
            String groupID = "";
            String id = "";
            // Only ids with a "parent_" or "teacher_" prefix are resolved; for example
            // "teacher_42" looks up teacher "42" in the local store, and any other id leaves id
            // and name empty.
            if (userId.contains("_")) {
                if (userId.startsWith("parent_")) {
                    // replace removes every occurrence of the prefix, not just the leading one.
                    String phone = userId.replace("parent_", "");
                    InfoParent parent = InfoParentHelper.getParentByParentid(phone);
                    id = parent.getId();
                    userName = parent.getName();
                } else if (userId.startsWith("teacher_")) {
                    String teacherId = userId.replace("teacher_", "");
                    TeacherInfo teacher = TeacherInfoHelper.getTeacherByTeacherId(teacherId);
                    id = teacher.getId();
                    userName = teacher.getName();
                }
            }
            // The loop only checks that groupId is a known group. The returned info carries the
            // locally stored member id rather than the userId passed in.
            for (InfoGroup dataBean : groups) {
                groupID = dataBean.getGroupid();
                if (groupID.equals(groupId)) {
                    groupID = dataBean.getGroupid();
                    GroupUserInfo groupUserInfo = new GroupUserInfo(groupID, id, userName);
                    RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                    return groupUserInfo;
                }
            }
        }
        return null;
    }
}
