package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * Requests key on teacherClassId or hx_groupId as Strings; resetGroupLogo takes a list of paths
 * but its callback reports a single fileUrl.
 */
public interface GetGroupMemberContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getGroupMemberSuccess(List<GroupMember.DataBean.UsersBean> usersBeans);

        void getAnnouncementListSuccess(List<GroupNotice.DataBean> dataBean);

        void resetGroupLogoSuccess(String fileUrl);
    }
    void getGroupMemberList(String teacherClassId);
    // 获取群公告
    void getAnnouncementList(String teacherClassId,String userId,String type);
    // 重置群头像
    void resetGroupLogo(String hx_groupId,List<String> paths);
}
