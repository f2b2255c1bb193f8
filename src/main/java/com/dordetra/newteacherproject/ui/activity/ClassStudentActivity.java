/*
 * Shows the students of one class, one text row each, looked up through InfoStudentHelper by the
 * class id, with the class name as the title. The class comes from jumpTo through a static field
 * and an intent extra, and it is the only state the setup methods share.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ClassStudentAdapter;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InfoStudentHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;

import java.util.List;

public class ClassStudentActivity extends BaseActivity {
    /**
     * The class is put into the intent as a Serializable, which matches the getSerializableExtra
     * call in initDate.
     */
    public static void jumpTo(Context context, ClassInfo classInfo){
       Intent intent=new Intent(context,ClassStudentActivity.class);
        intent.putExtra("classInfo", classInfo);
        context.startActivity(intent);
        // The class is kept in a static field and set after startActivity, and also travels in the
        // intent, from which initDate restores it when the static is gone (the process was killed).
        ClassStudentActivity.classInfo =classInfo;
    }
    private ListView listView;
    private ClassStudentAdapter adapter;
    /**
     * Static, so all instances share it and it outlives a finished screen while the process lives.
     * Because initDate reads the intent only when this field is null, the static value takes
     * precedence over the intent.
     */
    private static ClassInfo classInfo =null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_classinfo;
    }

    @Override
    protected void initDate() {
        if (classInfo == null) classInfo = (ClassInfo) getIntent().getSerializableExtra("classInfo");
        // initTilte reads classInfo, so restoring it has to come first.
        initTilte();
        listView= findViewById(R.id.listview_child_info);
      // Students are fetched by the class id in a direct call, once per setup, and are not
      // reloaded on resume.
      List<InfoStudent> students=InfoStudentHelper.getAllStudentsByClassId(classInfo.getId());
        adapter=new ClassStudentAdapter(this,R.layout.base_textview,students);
        listView.setAdapter(adapter);
    }

   private void initTilte(){
       setTitleVisible(View.VISIBLE);
       setTitleMiddleText(classInfo.getName()+"");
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
