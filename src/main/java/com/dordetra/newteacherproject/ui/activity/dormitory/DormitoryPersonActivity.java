/*
 * Shows the students of one dormitory on two tabs, those inside the dorm and those out. initDate
 * takes the dormitory bean, sets the title to its name, and puts two fragments behind a ViewPager
 * and TabLayout. Each fragment registers itself as a listener from its onInitView, and once both
 * have registered, the students are requested by dormitory id. The reply is split by its inschool
 * status into inDorm and outDorm, handed to the fragments through the listeners, and the tab
 * labels are rebuilt with counts.
 */
package com.dordetra.newteacherproject.ui.activity.dormitory;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DormPresenter;
import com.dordetra.newteacherproject.presenter.contract.DormContract;

import java.util.ArrayList;
import java.util.List;

public class DormitoryPersonActivity extends BaseActivity<DormPresenter> implements DormContract.View {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter adapter;
    private List<Fragment> fragments=new ArrayList<>();
    /**
     * These are the labels before any result arrives. updateTabTile overwrites both: index 0 is
     * the in-dorm tab and index 1 the out tab, matching the fragment order.
     */
    private String[] titles = new String[]{"宿舍内:",  "外出:"};
    /**
     * Static, so jumpTo can set it before initDate runs. Every instance shares it, and it supplies
     * the title and the id used in the student request.
     */
    private  static Dorm.DataBean bean;
    /**
     * The two lists are filled by showDormStudentSucess and passed to the fragments. They only
     * grow, and the tab counts are their sizes.
     */
    private List<DormStudent.DataBean> inDorm=new ArrayList<>();
    private List<DormStudent.DataBean> outDorm=new ArrayList<>();
    /**
     * Passed as a string with the dormitory id and stays at 1.
     */
    private int page =1;
    private OnGetOutDormStudentLister outStudentLister;
    private  OnGetInDormStudentLister inStudentLister;
    /**
     * bean is read in initDate, which runs after this method returns. The Intent carries it too,
     * for a screen the system recreates after the process was killed.
     */
    public  static  void  jumpTo(Context context,Dorm.DataBean dataBean){
        Intent intent=new Intent(context,DormitoryPersonActivity.class);
        intent.putExtra("bean",dataBean);
        context.startActivity(intent);
        bean=dataBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dormitory_person;
    }
    @Override
    protected void initDate() {
        // The value is read back from the Intent under the same "bean" key that jumpTo used.
        if (bean == null) bean = (Dorm.DataBean) getIntent().getSerializableExtra("bean");
        initTilte();
        initValue();
        initTab();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        // Appending "" turns a null name into the text "null" instead of passing null to the
        // title.
        setTitleMiddleText(bean.getName()+"");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    private void initValue() {
        // Order matters: position 0 must be the in-dorm fragment to match titles[0], and position
        // 1 the out fragment.
        fragments.add(new InDormitryFragment());
        fragments.add(new OutDormitryFragment());
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tablayout_activity_contact_title);
        viewPager = findViewById(R.id.viewpager_dorm_person);
        adapter = new MyAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // One tab is created per adapter page. updateTabTile later replaces each tab's content
        // with a custom view that carries its count.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected DormPresenter onInitLogicImpl() {
        return new DormPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
        // An error still relabels the tabs with the current counts, for example "宿舍内:0" and
        // "宿舍外:0" before any data has come in.
        updateTabTile();
    }

    @Override
    public void showDormSucess(List<Dorm.DataBean> list) {

    }

    @Override
    public void showDormStudentSucess(List<DormStudent.DataBean> list) {
        // A status of "0" goes to outDorm, "1" to inDorm, and any other value to neither. For
        // example, statuses 1, 1, 0 and 2 give 2 in and 1 out, so three students appear in total.
        for (DormStudent.DataBean data:list) {
            String status=data.getInschool();
            if (TextUtils.equals(status,"0")){
                outDorm.add(data);
            }else if(TextUtils.equals(status,"1")){
                inDorm.add(data);
            }
        }
       updateTabTile();
    }

    /**
     * Runs only after both fragments have registered their listeners in onInitView. Each label
     * carries its count, e.g. 3 students in the dorm gives "宿舍内:3".
     */
    private void updateTabTile() {
        outStudentLister.getOutStudent(outDorm);
        inStudentLister.getInStudent(inDorm);
        titles[0]="宿舍内:"+inDorm.size();
        titles[1]="宿舍外:"+outDorm.size();
        for(int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each call inflates a fresh view for every tab, replacing the custom view set before.
            tab.setCustomView(adapter.getTabView(i));
        }
    }

    /**
     * Serves the fragments from the activity's list, so the page count is always the number added
     * in initValue.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private Context context;
        private TextView textView;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public View getTabView(int position) {
            // Inflated with no parent because TabLayout attaches the view when it is set as the
            // tab's custom view.
            View v = LayoutInflater.from(context).inflate(R.layout.item_tab_contact, null);
            textView = v.findViewById(R.id.text_item_tab_contact);
            ImageView img = v.findViewById(R.id.img_item_tab_contact);
            // The icon is hidden, and the text takes the TabLayout's own colour list so the custom
            // labels follow the selected and unselected colours.
            img.setVisibility(View.GONE);
            textView.setText(titles[position]);
            textView.setTextColor(tabLayout.getTabTextColors());
            return v;
        }

    }

    /**
     * Called from OutDormitryFragment.onInitView. Whichever fragment registers second triggers the
     * request.
     */
    public void setOutStudentLister(OnGetOutDormStudentLister outStudentLister) {
        this.outStudentLister = outStudentLister;
        loadWhenBothListen();
    }

    public void setInStudentLister(OnGetInDormStudentLister studentLister) {
        this.inStudentLister = studentLister;
        loadWhenBothListen();
    }

    /**
     * The students are fetched once both fragments have registered, so the result (in
     * showDormStudentSucess or showErrorMessage, both of which call updateTabTile) always finds
     * their listeners.
     */
    private void loadWhenBothListen() {
        if (inStudentLister != null && outStudentLister != null) {
            mPresenter.getdormlistById(bean.getId(), "" + page);
        }
    }

    /**
     * Implemented by OutDormitryFragment, which receives the full outDorm list each time the tabs
     * are relabelled.
     */
    public  interface  OnGetOutDormStudentLister{
        void   getOutStudent(List<DormStudent.DataBean> out);
    }
    /**
     * Implemented by InDormitryFragment, which receives the full inDorm list.
     */
    public  interface  OnGetInDormStudentLister{
        void   getInStudent(List<DormStudent.DataBean> in);
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
