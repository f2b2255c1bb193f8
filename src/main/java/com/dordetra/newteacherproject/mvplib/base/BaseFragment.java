package com.dordetra.newteacherproject.mvplib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.ToastUtils;

/**
 * Base tab page: inflates the subclass layout into rootView, creates the presenter, then calls
 * onInitView and onLoadData2Remote, in that order (as BaseActivity does for screens).
 */
public abstract class BaseFragment<P extends BasePresneter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected View rootView;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // As in BaseActivity: a presenter already set is kept.
        if (mPresenter == null) {
            mPresenter = onInitLogicImpl();
        }
        onInitView(savedInstanceState);
        onLoadData2Remote();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null && mPresenter.isViewBind()) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void tokenErro() {
        ActivityManager.getInstance().loginout();
    }

    /**
     * 获取布局id
     **/
    protected abstract int getLayoutResource();

    /**
     * Finds the views in rootView.
     **/
    protected abstract void onInitView(Bundle savedInstanceState);

    /**
     * Fills the views, runs after onInitView.
     **/
    protected abstract void onLoadData2Remote();

    /**
     * 初始化逻辑层
     **/
    protected abstract P onInitLogicImpl();
}
