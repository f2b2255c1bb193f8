package com.dordetra.newteacherproject.mvplib.base;

/**
 * Callbacks every view gets: loading indicator control and expired-login handling.
 */
public interface BaseView {
    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 登录失效，重新登录
     */
    void tokenErro();
}
