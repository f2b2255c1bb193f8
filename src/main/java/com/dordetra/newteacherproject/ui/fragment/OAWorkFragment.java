/*
 * Drives the OA work tab: a punch-in button with a live clock and the current address, a top grid
 * of approval tiles and a bottom grid of school-management tiles, each of which can expand to show
 * extra tiles. Three presenters feed it: the attendance presenter submits a punch, the examine
 * presenter reports pending approvals for a badge, and the OA-other presenter loads in-system
 * processes and then web links into tempTopList. onInitView starts those loads and the clock, and
 * onLoadData2Remote builds the adapters, listeners and location updates. onStart needs both
 * workAdapter and myExaminePresenter, so onLoadData2Remote must already have run. Tapping a
 * dynamic tile either opens a web page or fetches people before opening a submit screen.
 */
package com.dordetra.newteacherproject.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.MyWorkAdapter;
import com.dordetra.newteacherproject.adapter.MyWorkBottomAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.Attendance;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherType;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherWeb;
import com.dordetra.newteacherproject.location.LocationClient;
import com.dordetra.newteacherproject.modle.MyOAType;
import com.dordetra.newteacherproject.modle.NoticeDuInfo;
import com.dordetra.newteacherproject.modle.NoticeDuInfoHelper;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.modle.NotificationHelper;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseFragment;
import com.dordetra.newteacherproject.presenter.AttendancePresenter;
import com.dordetra.newteacherproject.presenter.NeedMyExaminePresenter;
import com.dordetra.newteacherproject.presenter.OAOtherPresenter;
import com.dordetra.newteacherproject.presenter.contract.AttendanceContract;
import com.dordetra.newteacherproject.presenter.contract.NeedMyExamineContract;
import com.dordetra.newteacherproject.presenter.contract.OAOtherContract;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.ToLeaveSchoolActivity;
import com.dordetra.newteacherproject.ui.activity.WebViewActivity;
import com.dordetra.newteacherproject.ui.activity.attendance.AttendanceActivity;
import com.dordetra.newteacherproject.ui.activity.circle.NewCicleActivity;
import com.dordetra.newteacherproject.ui.activity.dormitory.DormitoryMangerActivity;
import com.dordetra.newteacherproject.ui.activity.evaluate.EvaluateClassActivity;
import com.dordetra.newteacherproject.ui.activity.expense.ExpenseSumActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.TimeHolidayActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NotificationActivity;
import com.dordetra.newteacherproject.ui.activity.oaother.SubmitOtherActivity;
import com.dordetra.newteacherproject.ui.activity.timetable.TableClassActivity;
import com.dordetra.newteacherproject.ui.activity.vacate.VacateActivity;
import com.dordetra.newteacherproject.ui.view.CustomGridView;
import com.dordetra.newteacherproject.utils.MediaManager;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OAWorkFragment extends BaseFragment<AttendancePresenter> implements View.OnClickListener, LocationClient.OnLocationResultLister, AttendanceContract.View, NeedMyExamineContract.View, OAOtherContract.View, Chronometer.OnChronometerTickListener {
    private CustomGridView bottomGrid, topGrid;
    private TextView textAdress, textRework;
    private FrameLayout layoutAtten;
    /**
     * True while a punch may be submitted. A successful submission sets it false, and onPause sets
     * it back to true.
     */
    private boolean flag = true;
    private Chronometer textTime;
    private TextView textTip, textAtten;
    private MyWorkAdapter workAdapter;
    private MyWorkBottomAdapter bottomAdapter;
    /**
     * Whether the top or bottom grid is currently expanded; tile 3 of each grid flips its flag.
     */
    private boolean topFlag = false, bottomFlag = false;
    private List<MyOAType> addTopList = new ArrayList<>();
    /**
     * Extra top tiles built from the two OA-other responses. They are copied into addTopList only
     * while the top grid is expanded.
     */
    private List<MyOAType> tempTopList = new ArrayList<>();
    List<MyOAType> addBottomList = new ArrayList<>();
    /**
     * Filled only by locationSucess, so both stay null until the first location fix arrives.
     */
    private String lat;
    private String lng;
    private MainActivity activity;
    private NeedMyExaminePresenter myExaminePresenter;
    private OAOtherPresenter otherPresenter;
    private Long lngTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private String timeText;
    private List<OAOtherType.DataBean> data = new ArrayList<>();
    private List<OAOtherWeb.DataBean> webData = new ArrayList<>();
    /**
     * The dynamic tile last tapped. It is kept because getOABeforeAddSucess needs it once the
     * server replies.
     */
    private MyOAType dataBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_oawork;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        bottomGrid = rootView.findViewById(R.id.grid_fragment_homewoek_bottom);
        topGrid = rootView.findViewById(R.id.grid_fragment_homewoek_top);
        textAdress = rootView.findViewById(R.id.text_fragment_homewoek_location_adress);
        textRework = rootView.findViewById(R.id.text_fragment_my_oa_rework);
        layoutAtten = rootView.findViewById(R.id.layout_fragment_homewoek_atten);
        textTime = rootView.findViewById(R.id.text_fragment_homewoek_time);
        textTip = rootView.findViewById(R.id.text_fragment_homewoek_tip);
        textAtten = rootView.findViewById(R.id.text_fragment_my_oa_atten);
        // Assumes the host is MainActivity; any other host makes this cast throw.
        activity = (MainActivity) getContext();
        otherPresenter = new OAOtherPresenter(this);
        // The load callbacks only append to tempTopList, so clearing it here keeps a second
        // onInitView from duplicating the dynamic tiles.
        tempTopList.clear();
        // Only the in-system list is requested here. The web list is requested from
        // getOaprocesslineSucess once this one arrives.
        otherPresenter.getOaprocessline();
        textTime.setOnChronometerTickListener(this);
        // Each tick runs onChronometerTick, which writes wall-clock time over the chronometer's
        // own elapsed-time text.
        textTime.start();
    }

    @Override
    protected void onLoadData2Remote() {
        // addTopString fills addTopList and returns it. The expand toggle later refills that same
        // list and calls notifyDataSetChanged on this adapter.
        workAdapter = new MyWorkAdapter(mContext, false, false, R.layout.base_textview_work, addTopString());
        topGrid.setAdapter(workAdapter);
        bottomAdapter = new MyWorkBottomAdapter(mContext, false, false, R.layout.base_textview_work, addBottomString());
        bottomGrid.setAdapter(bottomAdapter);
        textRework.setOnClickListener(this);
        textAtten.setOnClickListener(this);
        layoutAtten.setOnClickListener(this);
        // Shows the time at once, before the first tick replaces it.
        textTime.setText(TimeUtils.getDateToHHMMSS());
        setOnclick();
        initLocation();
        setExamineBagViewVisible();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the clock that submitMyAttendanceSucess hides after a successful punch.
        textTime.setVisibility(View.VISIBLE);
    }

    //获取坐标的方法
    private void initLocation() {
        //初始化定位客户端
        LocationClient.getInstance().initLocation(mContext);
        //开始定位
        LocationClient.getInstance().startLocation();
        //设置定位回调接口
        LocationClient.getInstance().setLocationResultLister(this);
    }

    //对审批消息进行处理
    private void setExamineBagViewVisible() {
        // Only creates the presenter. The pending-approval request itself is made in onStart.
        myExaminePresenter = new NeedMyExaminePresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        final String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // Any successful reply turns the approval badge on (getNeedMyExamineSuccess). The
        // no-content message turns it off through showErrorMessage.
        myExaminePresenter.getNeedMyExamine(OAType.all, userInfo.getId(), "1");
        List<Notification> list = NotificationHelper.getAllNoticeByPhone(phone);
        // The loop stops at the first unread notice (du equal to "0"). Each read notice before it
        // stores false and clears the badge. Example: notices [read, unread] first store false,
        // then store true, show the badge and break. With no notices, nothing is changed.
        for (Notification notification : list) {
            NoticeDuInfo duInfo = NoticeDuInfoHelper.getNoticeDuInfoByNoticeid(notification.getId());
            // Notices without a read-state record are skipped and affect neither the badge nor the
            // stored flag.
            if (duInfo == null) {
                continue;
            }
            if (duInfo.getDu().equals("0")) {
                SharedPreferencesUtils.putBoolean(SharePreTag.NOTICEUNREAD, true);
                workAdapter.setFlagNoticeVisible(true);
                break;
            } else {
                workAdapter.setFlagNoticeVisible(false);
                SharedPreferencesUtils.putBoolean(SharePreTag.NOTICEUNREAD, false);
                activity.setOAworkUnread();
                workAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables punching and resets the button's background, clock text and tip, so each
        // return to the tab can punch again.
        flag = true;
        layoutAtten.setBackgroundResource(R.drawable.bg_home_work_time);
        textTime.setText(TimeUtils.getDateToHHMMSS());
        textTip.setText("打卡");
    }

    //处理gridView的条目点击事件
    private void setOnclick() {
        topGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0–3 are the four fixed tiles from addTopString. Higher positions exist
                // only while the grid is expanded and index into the tempTopList tiles appended
                // after them.
                switch (position) {
                    case 0:
                        ExpenseSumActivity.jumpTo(mContext);
                        break;
                    case 1:
                        OARequest request = new OARequest();
                        request.setUiTile(ResUtils.getString(R.string.holiday));
                        request.setType(OAType.holiday);
                        TimeHolidayActivity.jumpTo(mContext, request);
                        break;
                    case 2:
                        ExamineActivity.jumpTo(mContext);
                        break;
                    case 3:
                        // Rebuilds the list from scratch: the four fixed tiles, plus tempTopList
                        // when expanding. Collapsing therefore leaves just the fixed four.
                        addTopList.clear();
                        addTopString();
                        if (topFlag) {
                            topFlag = false;
                        } else {
                            topFlag = true;
                            addTopList.addAll(tempTopList);
                        }
                        workAdapter.notifyDataSetChanged();
                        break;
                    //动态添加的条目：有id和schoolId的走系统内流程，否则打开网页
                    default:
                        // Example: with two in-system processes and one web link loaded, the
                        // expanded grid has 7 tiles. Position 4 is the first process and position
                        // 6 is the web link.
                        dataBean = addTopList.get(position);
                        String id = dataBean.getId();
                        String schoolId = dataBean.getSchoolid();
                        // Web tiles are built with a null id, so they always take this branch and
                        // open their URL.
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(schoolId)) {
                            WebViewActivity.jumpTo(mContext, dataBean.getTitle(), dataBean.getUrl());
                            return;
                        }
                        // The submit screen opens only when getOABeforeAddSucess returns, using
                        // the dataBean saved just above.
                        otherPresenter.getOABeforeAdd(id);
                        break;
                }
            }
        });
        bottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same layout as the top grid: 0–3 fixed, 3 toggles. Positions 4–7 exist only
                // while expanded and map in order to the four tiles added below.
                switch (position) {
                    case 0:
                        EvaluateClassActivity.jumpTo(mContext);
                        break;
                    case 1:
                        NotificationActivity.jumpTo(mContext);
                        break;
                    case 2:
                        ToLeaveSchoolActivity.jumpTo(mContext);
                        break;
                    case 3:
                        addBottomList.clear();
                        addBottomString();
                        if (bottomFlag) {
                            bottomFlag = false;
                        } else {
                            bottomFlag = true;
                            addBottomList.add(new MyOAType("学校圈", R.drawable.icon_oa_circle));
                            addBottomList.add(new MyOAType("课程表", R.drawable.icon_oa_table));
                            addBottomList.add(new MyOAType("宿舍管理", R.drawable.icon_oa_dorm));
                            addBottomList.add(new MyOAType("学生请假", R.drawable.icon_oa_vacate));
                        }
                        bottomAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        NewCicleActivity.jumpTo(mContext);
                        break;
                    case 5:
                        TableClassActivity.jumpTo(mContext);
                        break;
                    case 6:
                        DormitoryMangerActivity.jumpTo(mContext);
                        break;
                    case 7:
                        VacateActivity.jumpTo(mContext);
                        break;
                }
            }
        });

    }

    @Override
    protected AttendancePresenter onInitLogicImpl() {
        // Passes this fragment as the view, so attendance results come back through the
        // AttendanceContract callbacks below.
        return new AttendancePresenter(this);
    }

    /**
     * 动态添加string
     */
    private List<MyOAType> addTopString() {
        // Appends rather than replaces, so callers must clear addTopList first, as the expand
        // toggle does.
        addTopList.add(new MyOAType("报销", R.drawable.icon_oa_apforreim));
        addTopList.add(new MyOAType("请假", R.drawable.icon_oa_holiday));
        addTopList.add(new MyOAType("审批", R.drawable.icon_oa_examine));
        addTopList.add(new MyOAType("其他", R.drawable.icon_oa_other));
        return addTopList;
    }

    private List<MyOAType> addBottomString() {
        addBottomList.add(new MyOAType("考评", R.drawable.icon_oa_evaluate));
        addBottomList.add(new MyOAType("学校通知", R.drawable.icon_oa_notice));
        addBottomList.add(new MyOAType("到离校", R.drawable.icon_oa_toff));
        addBottomList.add(new MyOAType("其他", R.drawable.icon_oa_other));
        return addBottomList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fragment_homewoek_atten:  //打卡
                if (flag) {
                    // Does nothing after a successful punch until onPause resets flag. Longitude
                    // is passed first, and both values are null if no location fix has arrived
                    // yet.
                    mPresenter.submitMyAttendance(lng, lat);
                }
                break;
            case R.id.text_fragment_my_oa_atten:
                AttendanceActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_my_oa_rework:
                OARequest request = new OARequest();
                request.setUiTile(ResUtils.getString(R.string.sign));
                request.setType(OAType.sign);
                TimeHolidayActivity.jumpTo(mContext, request);
                break;
        }
    }

    @Override
    public void locationSucess(String lat, String lng, String adress) {
        this.lat = lat;
        this.lng = lng;
        textAdress.setText(adress);
    }

    @Override
    public void locationErrorMessage(String message) {
        textAdress.setText(message);
    }

    @Override
    public void showErrorMessage(String message) {
        // This one message means no approvals are pending. It clears the badge instead of showing
        // a toast, and every other error is toasted.
        if (TextUtils.equals(message, "还没有需要审批的内容")) {
            workAdapter.setFlagExamineVisible(false);
            //刷新adapter
            workAdapter.notifyDataSetChanged();
            activity.setOAworkUnread();
        } else {
            showToast(message);
        }
    }

    @Override
    public void getOaprocesslineSucess(List<OAOtherType.DataBean> data) {   //获取系统内的数据
        // Chains the web-link request so the two loads run one after the other, with the in-system
        // tiles appended to tempTopList below.
        otherPresenter.getOaprocessWebline();
        this.data.clear();
        this.data.addAll(data);
        for (OAOtherType.DataBean bean : data) {
            // In-system tiles carry id and schoolId, which send taps on them to getOABeforeAdd
            // rather than to a web page.
            tempTopList.add(new MyOAType(bean.getName(), R.drawable.icon_oa_evection, bean.getId(), bean.getSchoolid()));
        }
    }

    @Override
    public void getOaprocessWeblineSucess(List<OAOtherWeb.DataBean> data) {   //获取系统外的数据
        this.webData.clear();
        this.webData.addAll(data);
        for (OAOtherWeb.DataBean bean : data) {
            // Passes null as the id, which makes the click handler treat this tile as a web link.
            tempTopList.add(new MyOAType(bean.getTitle(), R.drawable.icon_oa_register, null, bean.getTitle(), bean.getUrl()));
        }
    }

    @Override
    public void getOABeforeAddSucess(List<ExpensePerson.DataBean> data) {
        // Opens the submit screen for the tile tapped most recently, with the people list the
        // server returned.
        SubmitOtherActivity.jumpTo(mContext, dataBean, data);
    }

    @Override
    public void submitOtherOaSucess() {
    }

    @Override
    public void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list) {
        // The list contents are not inspected; any success shows the badge.
        workAdapter.setFlagExamineVisible(true);
        workAdapter.notifyDataSetChanged();
        activity.setOAworkUnread();
    }

    @Override
    public void submitExamineResultSuccess() {

    }

    @Override
    public void submitMyAttendanceSucess() {
        // Blocks further punches, swaps the background, hides the clock and plays the alarm
        // through MediaManager. onPause and onResume undo the visual changes.
        flag = false;
        layoutAtten.setBackgroundResource(R.drawable.bg_home_work_right);
        textTime.setText("");
        textTime.setVisibility(View.GONE);
        textTip.setText("");
        MediaManager.startAlarm(mContext);
    }

    @Override
    public void getMyAttendanceSucess() {

    }

    @Override
    public void getTeacherAttendanceByIdSucess(List<Attendance.DataBean> list) {

    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Example: a tick at 14:05:09 local time sets the text to "14:05:09" through timeFormat.
        lngTime = System.currentTimeMillis();
        timeText = timeFormat.format(new Date(lngTime));
        textTime.setText(timeText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks and drops the reference. The null check keeps this harmless if the view
        // was never bound.
        if (textTime != null) {
            textTime.stop();
            textTime = null;
        }
    }
}
