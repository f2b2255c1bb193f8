/*
 * Shows group members with an avatar and a name, and opens a person detail screen when an avatar
 * is tapped. The adapter also acts as the view for a ChildInfoPresenter. A tapped parent who is
 * not stored locally is fetched through that presenter, and the result comes back in
 * getParentSucess, which opens the same detail screen. getCount limits how many members appear
 * depending on which activity hosts the list. A token error from the presenter logs the user out.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.presenter.ChildInfoPresenter;
import com.dordetra.newteacherproject.presenter.contract.ChildInfoContract;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupDetailActivity;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupMembersActivity;
import com.dordetra.newteacherproject.utils.ActivityManager;

import java.util.List;

public class GroupMemberAdapter extends MyBaseAdapter<GroupMember.DataBean.UsersBean> implements ChildInfoContract.View {


    private Context context;
    private ChildInfoPresenter presenter;
    /**
     * The same list given to the base adapter, kept here because getCount is overridden and needs
     * its size.
     */
    private List<GroupMember.DataBean.UsersBean> mDataList;


    @Override
    public int getCount() {
        // Up to 15 members are always all shown. Above that, only GroupMembersActivity shows the
        // full list and any other host is capped at 15. For example, 20 members give 20 rows in
        // GroupMembersActivity and 15 rows in GroupDetailActivity.
        int count = 0;
        int num = mDataList.size();

        if (num <= 15)
            count = num;
        else {
            if (context instanceof GroupMembersActivity)
                count = num;
            else if (context instanceof GroupDetailActivity)
                //群详情页面最多显示15个群成员
                count = 15;
            else
                count = 15;
        }

        return count;
    }

    public GroupMemberAdapter(Context context, int mItemLayoutId, List<GroupMember.DataBean.UsersBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.mDataList = mDataList;
        this.context = context;
        // The presenter is created with this adapter as its view, so its callbacks below arrive
        // here.
        presenter = new ChildInfoPresenter(this);
    }

    @Override
    public void convert(ViewHolder viewHolder, final GroupMember.DataBean.UsersBean item) {

        String head = item.getLogo();
        // An empty logo is passed through unchanged and only a slash-prefixed logo gets the host.
        if (!TextUtils.isEmpty(head) && head.startsWith("/")) {
            head = ApiConfig.FILE_URL + head;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_group_member_head, head);

        String name = item.getName();
        if (TextUtils.isEmpty(name))
            name = "无名";
        viewHolder.setTextViewString(R.id.text_item_group_member_name, name);


        ImageView imgHead = viewHolder.getView(R.id.img_item_group_member_head);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InfoParent parent = null;
                TeacherInfo teacher = null;

                // Type "2" is looked up as a teacher and type "3" as a parent. An empty type
                // returns early, and any other value does nothing.
                String type = item.getType();
                if (TextUtils.isEmpty(type))
                    return;
                String id = item.getId();

                if (TextUtils.equals(type, "2")) {
                    //这个是老师的点击事件
                    teacher = TeacherInfoHelper.getTeacherByTeacherId(id);
                    if (teacher != null) {
                        PersonDetailActivity.jumpTo(context, parent, teacher);
                    }
                } else if (TextUtils.equals(type, "3")) {
                    //这个是家长的点击事件
                    parent = InfoParentHelper.getParentByParentid(id);
                    if (parent != null) {
                        PersonDetailActivity.jumpTo(context, parent, teacher);
                    } else {
                        //本地没有该家长时，按家长ID获取
                        presenter.getChildInfoListByParentId(id);
                    }
                }

            }
        });

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void tokenErro() {
        // A token error ends the session through the activity manager instead of showing anything
        // in the list.
        ActivityManager.getInstance().loginout();
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getMyChildSucess(List<InfoStudent> mInfoStudents) {
    }


    @Override
    public void getParentSucess(InfoParent parent) {
        // Called when the presenter finds the parent by ID. It opens the detail screen with no
        // teacher, matching the local parent branch above.
        PersonDetailActivity.jumpTo(context, parent, null);
    }
}
