package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * Requests key on the group id as a String; resetGroupLogo takes a list of logo urls
 * but its callback reports a single fileUrl.
 */
public interface GetGroupMemberContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getGroupMemberSuccess(List<GroupMember.DataBean.UsersBean> usersBeans);

        void getAnnouncementListSuccess(List<GroupNotice.DataBean> dataBean);

        void resetGroupLogoSuccess(String fileUrl);
    }
    void getGroupMemberList(String groupid);
    // 获取群公告
    void getAnnouncementList(String groupID,String page,String page_size);
    // 重置群头像
    void resetGroupLogo(String groupId,List<String> logourls);
}
