/*
 * Shows a forget-password screen whose visible actions both close it. jumpTo stores the launching
 * context in a static field, and initDate reads that field once the layout is set up. When the
 * caller was MainActivity, the screen is retitled with the connectus string and the login link,
 * tip and input views are hidden. Page visits are reported to MobclickAgent on resume and pause.
 */
package com.dordetra.newteacherproject.ui.activity.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.utils.ResUtils;

public class ForgetPasswordActivity extends BaseActivity {

    private TextView goLogin;

    private TextView tip;

    private TextView input;

    private static Activity activity;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
        // Stored after startActivity, but the new screen's initDate runs later on the main thread,
        // so it still sees this value. The cast throws ClassCastException if context is not an
        // Activity.
        activity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void initDate() {
        initTilte();
        goLogin = findViewById(R.id.text_activity_forgetpass_gologin);
        tip = findViewById(R.id.text_activity_forgetpass_tip);
        input = findViewById(R.id.text_activity_forgetpass_input);
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen instead of starting another, so the screen beneath it in the
                // back stack comes back.
                finish();
            }
        });
        // Any other caller, or a null field, leaves the full forget-password layout visible.
        if (activity instanceof MainActivity) {
            setTitleMiddleText(ResUtils.getString(R.string.connectus));
            goLogin.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            input.setVisibility(View.GONE);
        }
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.forgetpassword));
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
        return new BasePresneter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the analytics library can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
