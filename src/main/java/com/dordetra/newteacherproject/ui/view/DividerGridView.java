package com.dordetra.newteacherproject.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.utils.ResUtils;

/**
 * Grid divider for a RecyclerView: every cell gets a line of the given size on its right and
 * bottom, drawn in the given colour. Both are resource ids (a dimen and a colour).
 */
public class DividerGridView extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerGridView(int dimenId, int colorId) {
        this.size = BaseApplication.getContext().getResources().getDimensionPixelSize(dimenId);
        paint.setColor(ResUtils.getColor(colorId));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (size <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // bottom line, under the cell and its right line
            c.drawRect(left, bottom, right + size, bottom + size, paint);
            // right line
            c.drawRect(right, top, right + size, bottom, paint);
        }
    }
}
