/*
 * Shows the classes linked to the phone number stored in SharedPreferences, looked up through
 * ClassInfoHelper, with one text row per class. Tapping a row opens ClassStudentActivity for that
 * class. No presenter is used; the list comes from a direct call in initDate.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ClassInfoAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.List;

public class ClassInfoActivity extends BaseActivity {
    public static void jumpTo(Context context){
       Intent intent=new Intent(context,ClassInfoActivity.class);
        context.startActivity(intent);
    }
    private ListView listView;
    private ClassInfoAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_classinfo;
    }

    @Override
    protected void initDate() {
        initTilte();
        // The list view id listview_child_info is reused inside the activity_classinfo layout.
        listView= findViewById(R.id.listview_child_info);
        // The phone number is read once when the screen is set up, so the list is not refreshed on
        // resume.
        String phone= SharedPreferencesUtils.getString(SharePreTag.PHONE);
        // The list is final so that the click listener can capture it. Row position i indexes the
        // same list the adapter shows, so tapping position 2 opens classInfos.get(2).
        final List<ClassInfo> classInfos=ClassInfoHelper.getAllClassesByPhone(phone);
        adapter=new ClassInfoAdapter(this,R.layout.base_textview,classInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               ClassStudentActivity.jumpTo(ClassInfoActivity.this,classInfos.get(i));
            }
        });
    }

   private void initTilte(){
       setTitleVisible(View.VISIBLE);
       setTitleMiddleText("班级信息");
       setTitleLeftLister(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
       setTitleRightDrawableGone();
   }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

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
