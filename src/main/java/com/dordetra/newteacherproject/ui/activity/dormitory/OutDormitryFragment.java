/*
 * Lists the students who are out of the dormitory on DormitoryPersonActivity's second tab.
 * onInitView registers the fragment as the activity's out-dorm listener and binds
 * DormPersonAdapter to students. The activity delivers each result through getOutStudent, which
 * replaces the list contents. Pulling the list only closes its indicators, because the fragment
 * has no loading of its own.
 */
package com.dordetra.newteacherproject.ui.activity.dormitory;

import android.os.Bundle;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.DormPersonAdapter;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseFragment;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OutDormitryFragment extends BaseFragment implements XListView.IXListViewListener, DormitoryPersonActivity.OnGetOutDormStudentLister {
    private XListView listView;
    private DormPersonAdapter dormAdapter;
    private List<DormStudent.DataBean> students=new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dormitory_person;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        listView= rootView.findViewById(R.id.listview_dorm_persons);
        // Load-more is off because the activity hands over the full out-dorm list in one call.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The host must be DormitoryPersonActivity, or this cast throws ClassCastException.
        DormitoryPersonActivity activity= (DormitoryPersonActivity) getActivity();
        // Together with the in-dorm fragment's registration, this lets the activity request the
        // dormitory's students.
        activity.setOutStudentLister(this);
        dormAdapter=new DormPersonAdapter(mContext,R.layout.item_layout_dorm_student,students);
        listView.setAdapter(dormAdapter);
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is created, because requests are made by the host activity.
        return null;
    }
    @Override
    public void onRefresh() {
        // Refresh just closes the indicator without fetching again.
        onLoad();

    }

    @Override
    public void onLoadMore() {
        onLoad();
    }
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");

    }

    @Override
    public void getOutStudent(List<DormStudent.DataBean> out) {
        // Clearing and then refilling the list object the adapter shares makes the view show
        // exactly the delivered students.
        students.clear();
        students.addAll(out);
        dormAdapter.notifyDataSetChanged();
    }
}
