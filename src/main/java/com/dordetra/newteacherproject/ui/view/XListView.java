package com.dordetra.newteacherproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;

/**
 * ListView with pull-to-refresh and pull-up (or tap) to load more. Its header is the list's first
 * row, so item positions start at 1. Pulling the header past its height and letting go starts a
 * refresh; pulling the footer up far enough, or tapping it, starts a load, when loading is
 * enabled. The listener is told once per start, and the screen ends each with stopRefresh or
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states: pulled less than its height, pulled far enough to refresh on release,
     * refreshing.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_LOADING = 2;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer pull in pixels needed to load on release.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is damped by this factor.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;
    private OnScrollListener scrollListener;
    private IXListViewListener listViewListener;

    private Header headerView;
    private int headerViewHeight;
    private boolean pullRefreshing = false;

    private Footer footerView;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean isFooterReady = false;

    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);

        headerView = new Header(context);
        addHeaderView(headerView);
        footerView = new Footer(context);
        // loading starts disabled; the footer is hidden until setPullLoadEnable(true)
        footerView.hide();

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerViewHeight = headerView.content.getHeight();
                        headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, after any other footer
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * Switches loading more on or off. On shows the footer in its normal state; off hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footerView.hide();
            footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            pullLoading = false;
            footerView.show();
            footerView.setState(STATE_NORMAL);
            setFooterDividersEnabled(true);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Ends a refresh: the header goes back to normal and slides away.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerView.setState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Ends a load: the footer goes back to normal.
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(STATE_NORMAL);
        }
    }

    /**
     * Text shown as the last refresh time under the header hint.
     */
    public void setRefreshTime(String time) {
        headerView.time.setText(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public boolean isRefreshing() {
        return pullRefreshing;
    }

    public boolean isLoadingMore() {
        return pullLoading;
    }

    private void updateHeaderHeight(float delta) {
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (!pullRefreshing) {
            if (headerView.getVisibleHeight() > headerViewHeight) {
                headerView.setState(STATE_READY);
            } else {
                headerView.setState(STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    /**
     * Slides the header back: fully away, or to its full height while refreshing.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (pullRefreshing && height <= headerViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (pullRefreshing && height > headerViewHeight) {
            finalHeight = headerViewHeight;
        }
        scrollBack = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = footerView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footerView.setState(STATE_READY);
            } else {
                footerView.setState(STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerView.setState(STATE_REFRESHING);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // one load at a time, and none while loading is switched off
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setState(STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // pulling the header down
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // pulling the footer up
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // ACTION_UP or ACTION_CANCEL
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (!pullRefreshing && headerView.getVisibleHeight() > headerViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Told when the user starts a refresh or a load.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The pull-down header: its visible height follows the finger, its hint follows the state.
     */
    private static class Header extends LinearLayout {
        private final LinearLayout container;
        private final RelativeLayout content;
        private final TextView hint;
        private final TextView time;
        private final ProgressBar progressBar;
        private int state = STATE_NORMAL;

        Header(Context context) {
            super(context);
            // the container starts at height 0, so the header is hidden
            container = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_xlistview_header, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            addView(container, lp);
            content = container.findViewById(R.id.view_xlistview_header_content);
            hint = container.findViewById(R.id.view_xlistview_header_hint);
            time = container.findViewById(R.id.view_xlistview_header_time);
            progressBar = container.findViewById(R.id.view_xlistview_header_progressbar);
        }

        void setState(int state) {
            if (state == this.state) {
                return;
            }
            progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
            switch (state) {
                case STATE_READY:
                    hint.setText(R.string.view_xlistview_header_hint_ready);
                    break;
                case STATE_REFRESHING:
                    hint.setText(R.string.view_xlistview_header_hint_loading);
                    break;
                default:
                    hint.setText(R.string.view_xlistview_header_hint_normal);
                    break;
            }
            this.state = state;
        }

        void setVisibleHeight(int height) {
            if (height < 0) {
                height = 0;
            }
            LayoutParams lp = (LayoutParams) container.getLayoutParams();
            lp.height = height;
            container.setLayoutParams(lp);
        }

        int getVisibleHeight() {
            return container.getLayoutParams().height;
        }
    }

    /**
     * The load-more footer: pulled up through its bottom margin, hint and spinner follow the
     * state.
     */
    private static class Footer extends LinearLayout {
        private final View content;
        private final TextView hint;
        private final ProgressBar progressBar;

        Footer(Context context) {
            super(context);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_xlistview_footer, null);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            content = layout.findViewById(R.id.view_xlistview_footer_content);
            hint = layout.findViewById(R.id.view_xlistview_footer_hint);
            progressBar = layout.findViewById(R.id.view_xlistview_footer_progressbar);
        }

        void setState(int state) {
            switch (state) {
                case STATE_READY:
                    progressBar.setVisibility(View.INVISIBLE);
                    hint.setVisibility(View.VISIBLE);
                    hint.setText(R.string.view_xlistview_footer_hint_ready);
                    break;
                case STATE_LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    hint.setVisibility(View.VISIBLE);
                    hint.setText(R.string.view_xlistview_footer_hint_loading);
                    break;
                default:
                    progressBar.setVisibility(View.INVISIBLE);
                    hint.setVisibility(View.VISIBLE);
                    hint.setText(R.string.view_xlistview_footer_hint_normal);
                    break;
            }
        }

        void setBottomMargin(int height) {
            if (height < 0) {
                return;
            }
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.bottomMargin = height;
            content.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }

        void hide() {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            content.setLayoutParams(lp);
            content.setVisibility(View.GONE);
        }

        void show() {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            content.setLayoutParams(lp);
            content.setVisibility(View.VISIBLE);
        }
    }
}
