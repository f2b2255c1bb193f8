/*
 * Shows the images of one album in a grid and lets the user tap to select them, up to a limit.
 * Both the album name and the limit come from the starting intent. Selection lives in each
 * MyImage's isSelected flag, and countSelected keeps the count. The title's right button returns
 * the selected images as a parcelable list under "images" with RESULT_OK. Back clears every flag
 * and returns RESULT_CANCELED. The presenter loads images in onStart and registers an observer
 * that onStop unregisters.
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
import com.dordetra.newteacherproject.takephoto.adapter.CustomImageSelectAdapter;
import com.dordetra.newteacherproject.takephoto.modle.Album;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Image Selection Screen
 */

public class MyPhotoSelectActivity extends BaseActivity<PhotoSelectPresenter> implements PhotoSelectContact.View {
    /**
     * The adapter shares this list, so getImageSucess refills it in place and selection flags on
     * its items show up directly in the grid.
     */
    private ArrayList<MyImage> images = new ArrayList<>();


    private String album;

    private GridView gridView;

    private CustomImageSelectAdapter adapter;

    private int limit;

    /**
     * Must equal the number of images whose isSelected is true; toggleSelection and deselectAll
     * keep it in step.
     */
    private int countSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myalbum_select;
    }

    @Override
    protected void initDate() {
        initTilte();
        getDataByIntent();
        gridView = findViewById(R.id.grid_view_album_select);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                toggleSelection(position);
            }
        });
    }

    private void toggleSelection(int position) {
        // Only new selections are blocked at the limit; deselecting is always allowed. With limit
        // 3 and 3 selected, tapping an unselected image shows the toast, while tapping a selected
        // one drops the count to 2.
        if (!images.get(position).isSelected && countSelected >= limit) {
            // The limit_exceeded string is a format pattern that receives the limit value.
            showToast(String.format(getString(R.string.limit_exceeded), limit));
        } else {
            images.get(position).isSelected = !images.get(position).isSelected;
            if (images.get(position).isSelected) countSelected++;
            else countSelected--;
            // Redraws the grid so the changed selection state becomes visible.
            adapter.notifyDataSetChanged();
        }
    }

    private void deselectAll() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = false;
        }
        countSelected = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects selected images in grid order, not in the order they were tapped.
     */
    private ArrayList<MyImage> getSelected() {
        ArrayList<MyImage> selectedImages = new ArrayList<>();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            if (images.get(i).isSelected) {
                selectedImages.add(images.get(i));
            }
        }
        return selectedImages;
    }

    private void sendIntent() {
        Intent intent = new Intent();
        // The "images" key is what the caller reads. MyAlbumSelectActivity passes this intent up
        // unchanged.
        intent.putParcelableArrayListExtra("images", getSelected());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Uses the album name read from the intent to load only that album's images; the load
        // repeats on every start.
        mPresenter.getImage(this, album);
        mPresenter.registObserver();
    }

    private void initTilte() {
        setTitleVisible(0);
        setTitleMiddleText("选择图片");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button confirms the selection and returns it through sendIntent.
        setTitleRightText("确定");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendIntent();
            }
        });
    }

    private void getDataByIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // When the caller sends no "limit" extra, up to 10 images may be selected.
        limit = intent.getIntExtra("limit", 10);
        // The album name as sent by MyAlbumSelectActivity.
        album = intent.getStringExtra("album");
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

    }

    @Override
    public void getImageSucess(List<MyImage> images) {
        this.images.clear();
        this.images.addAll(images);
        // The adapter is created once; later loads only notify it, because the list object is
        // reused.
        if (adapter == null) {
            adapter = new CustomImageSelectAdapter(this, this.images);
            gridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the flags on the shared MyImage objects and resets the count before the cancelled
        // result is set.
        deselectAll();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Sets no. of columns and width of the items based on device orientation. Will be 3 columns and
     * 1/3 screen width in portrait and 5 columns and 1/5 screen width in landscape.
     *
     * @param orientation - Configuration.ORIENTATION_LANDSCAPE/Configuration.ORIENTATION_PORTRAIT
     */
    private void orientationBasedUI(int orientation) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            // For example, a 1080 px wide portrait screen gives 360 px items in 3 columns; a 1920
            // px wide landscape screen gives 384 px items in 5 columns.
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ?
                    metrics.widthPixels / 3 : metrics.widthPixels / 5;
            adapter.setLayoutParams(size);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ?
                3 : 5);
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
