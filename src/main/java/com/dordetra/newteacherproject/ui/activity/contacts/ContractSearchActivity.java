/*
 * Searches the contact list that opened it and starts a RongIM private chat with the chosen entry.
 * The static ptContext, set by jumpTo, picks the mode. When launched from PContractsActivity the
 * screen queries and shows parents; when launched from TContractsActivity it shows teachers. Each
 * edit of the search field refills the matching list through a helper query and notifies
 * SearchContractAdapter, and a tap on a row reads that same list at the tapped position. The base
 * title is hidden in favour of the layout's own search bar.
 */
package com.dordetra.newteacherproject.ui.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.SearchContractAdapter;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContractSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ListView listView;
    private EditText editText;
    private TextView textCancle;
    private ImageView imgsearch;
    private LinearLayout layout;

    /**
     * Lists handed to the adapter. Only the one for the current mode is ever filled; both are
     * cleared together when the query becomes empty.
     */
    private List<TeacherInfo> teachers = new ArrayList<>();
    private List<InfoParent> parents = new ArrayList<>();
    private SearchContractAdapter contractAdapter;

    /**
     * Stores the caller in ptContext right after starting the activity, and the search screen
     * reads it later. A caller that is neither contact list leaves both result lists empty.
     */
    public static void jumpTo(Context context) {
        Intent intent=new Intent(context, ContractSearchActivity.class);
        context.startActivity(intent);
        ptContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_notice_search;
    }

    @Override
    protected void initDate() {
        // The base title is hidden because this screen's layout carries its own search bar.
        this.setTitleVisible(View.GONE);
        initTitle();
    }

    private void initTitle() {
        layout = findViewById(R.id.layout_base_search_title_parent);
        // Below KitKat the search bar gets no top padding; from KitKat up it gets 48 pixels at the
        // top.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            layout.setPadding(0,0,0,0);
        }else{
            layout.setPadding(0,48,0,0);
        }
        textCancle = findViewById(R.id.edit_title_notice_cancle);
        editText = findViewById(R.id.edit_title_notice_search);
        imgsearch = findViewById(R.id.image_title_notice_search);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        textCancle.setOnClickListener(this);


        listView = findViewById(R.id.list_activity_notice_search);
        // The adapter is built once over both lists. Later searches change the lists' contents,
        // not the adapter.
        contractAdapter = new SearchContractAdapter(this, ptContext,teachers,parents);
        listView.setAdapter(contractAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into parents or teachers, depending on the mode, so
                // rows must appear in the same order as that list.
                if (ptContext instanceof PContractsActivity){
                    final InfoParent parentBean = parents.get(position);
                    // The id gets a parent_ prefix, the same form PContractsActivity builds, so a
                    // chat opened here and one opened from the list share an id.
                    final UserInfo userInfo = new UserInfo("parent_"+parentBean.getId(), parentBean.getName(), Uri.parse(parentBean.getLogo()));
                    // The provider is replaced on every tap. It returns the tapped contact only for
                    // the contact's own id, and refreshes the SDK cache with it.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String s) {
                            if (!TextUtils.equals(s, userInfo.getUserId())) {
                                return null;
                            }
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            return userInfo;
                        }
                    }, true);
                    RongIM.getInstance().startPrivateChat(ContractSearchActivity.this, "parent_" + parentBean.getId(), parentBean.getName());
                }else if (ptContext instanceof TContractsActivity){
                    final TeacherInfo teacher = teachers.get(position);
                    final UserInfo userInfo = new UserInfo("teacher_"+teacher.getId(), teacher.getName(), Uri.parse(teacher.getLogo()));
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String s) {
                            if (!TextUtils.equals(s, userInfo.getUserId())) {
                                return null;
                            }
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            return userInfo;
                        }
                    }, true);
                    RongIM.getInstance().startPrivateChat(ContractSearchActivity.this, "teacher_" + teacher.getId(), teacher.getName());
                }

            }
        });

    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter; this screen works directly on the helper queries.
        return null;
    }

    /**
     * Shared by every instance and written only by jumpTo. Before the first jumpTo call it is
     * null, and neither mode matches.
     */
    private static Context ptContext;

    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: from the parent list, typing Li replaces parents with the result of
        // InfoParentHelper.getAllParentByContent("Li") and redraws, while teachers is left as it
        // was.
        String con = s.toString();
       con = StringUtils.replaceBlank(con);
        // If the query is empty after StringUtils.replaceBlank, both lists are cleared, so no
        // earlier results stay on screen.
        if (!TextUtils.isEmpty(con)){
            if (ptContext instanceof PContractsActivity){
                // The lists are cleared and refilled in place rather than reassigned, because the
                // adapter was given these list objects and is only notified afterwards.
                parents.clear();
                parents.addAll(InfoParentHelper.getAllParentByContent(con));
                contractAdapter.notifyDataSetChanged();
            }else if (ptContext instanceof TContractsActivity){
                teachers.clear();
                teachers.addAll(TeacherInfoHelper.getAllTeacherByContent(con));
                contractAdapter.notifyDataSetChanged();
            }

        }else{
            teachers.clear();
            parents.clear();
            contractAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The cancel text closes the screen. Tapping the field shows the cursor and moves the search
     * icon from the separate image into the field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_title_notice_cancle:
                finish();
                break;
            case R.id.edit_title_notice_search:
                editText.setCursorVisible(true);
                imgsearch.setVisibility(View.GONE);
                setEditTextDrawable();

                break;
        }

    }


    private void setEditTextDrawable(){
        // setCompoundDrawables draws using the drawable's own bounds, so these are set to its
        // minimum size first; with empty bounds the icon would not show.
        Drawable drawable= ResUtils.getDrawable(R.drawable.icon_search_black);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable
                ,null,null,null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause pairs with the call in onResume. The keyboard is closed so it does
        // not stay up when the screen goes to the background.
        MobclickAgent.onPause(this);
       KeyBoardUtils.closeKeybord(editText,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }




}
