/*
 * Shows the device's image albums in a grid and lets the user open one. Tapping an album starts
 * MyPhotoSelectActivity with the album name and selection limit, using request code 2000. The
 * presenter loads albums in onStart and registers an observer that onStop unregisters, so the list
 * reloads whenever the screen becomes visible. Results arrive through getAlbumSucess, which
 * refills the shared list. When the photo screen returns RESULT_OK with data, that same intent is
 * passed back to this screen's caller and the screen closes, so the caller gets the selected
 * images directly.
 */
package com.dordetra.newteacherproject.takephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.PhotoSelectPresenter;
import com.dordetra.newteacherproject.presenter.contract.PhotoSelectContact;
import com.dordetra.newteacherproject.takephoto.adapter.CustomAlbumSelectAdapter;
import com.dordetra.newteacherproject.takephoto.modle.Album;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Image Albums Selection Screen
 */

public class MyAlbumSelectActivity extends BaseActivity<PhotoSelectPresenter> implements PhotoSelectContact.View {
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced; grid
     * positions index straight into it.
     */
    private ArrayList<Album> albums = new ArrayList<>();

    private GridView gridView;

    private CustomAlbumSelectAdapter adapter;

    /**
     * The maximum number of images that may be picked. It comes from the "limit" extra and is
     * passed on unchanged to the photo screen.
     */
    private int limit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myalbum_select;
    }

    @Override
    protected void initDate() {
        initTilte();
        getDataByIntent();
        // getAlbumSucess sets its adapter on this grid, so the grid must be bound before album
        // results arrive.
        gridView = findViewById(R.id.grid_view_album_select);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getApplicationContext(), MyPhotoSelectActivity.class);
                // Only the album name is sent; the photo screen asks the presenter for that
                // album's images itself.
                intent.putExtra("album", albums.get(position).name);
                intent.putExtra("limit", limit);
                // Request code 2000 is the one onActivityResult checks for before passing the
                // result on.
                startActivityForResult(intent, 2000);
            }
        });
    }

    private void getDataByIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // When the caller sends no "limit" extra, up to 10 images may be chosen.
        limit = intent.getIntExtra("limit", 10);
    }

    private void initTilte() {
        setTitleVisible(0);
        setTitleMiddleText("选择相册");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Albums are fetched again on every start, so returning from the photo screen or from
        // another app shows current albums.
        mPresenter.getAlbum(this);
        mPresenter.registObserver();
    }

    @Override
    protected PhotoSelectPresenter onInitLogicImpl() {
        return new PhotoSelectPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getAlbumSucess(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        // The adapter is created on the first result only; later reloads just notify it, because
        // the list object stays the same.
        if (adapter == null) {
            adapter = new CustomAlbumSelectAdapter(this, this.albums);
            gridView.setAdapter(adapter);
            // Item size is applied here, after the adapter exists, because orientationBasedUI
            // skips sizing while the adapter is null.
            orientationBasedUI(getResources().getConfiguration().orientation);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getImageSucess(List<MyImage> images) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled photo screen or one with no data leaves this screen open, so the user can
        // pick another album.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes column count and item size from the new orientation so the grid fits the
        // rotated screen.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Sets no. of columns and width of the items based on device orientation. Will be 2 columns and
     * half the screen width in portrait and 4 columns and quarter screen width in landscape.
     *
     * @param orientation - Configuration.ORIENTATION_LANDSCAPE/Configuration.ORIENTATION_PORTRAIT
     */
    private void orientationBasedUI(int orientation) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            // For example, a 1080 px wide portrait screen gives 540 px items in 2 columns; a 1920
            // px wide landscape screen gives 480 px items in 4 columns.
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ?
                    metrics.widthPixels / 2 : metrics.widthPixels / 4;
            adapter.setLayoutParams(size);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ?
                2 : 4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with registObserver in onStart, so the observer is active only while the screen
        // is visible.
        mPresenter.unregistObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
