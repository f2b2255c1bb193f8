package com.dordetra.newteacherproject.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Styling for DatePicker.
 */
public class DatePickerUtils {

    /**
     * Paints the divider lines of every wheel in the picker with the given colour resource.
     */
    public static void setDatePickerDividerColor(DatePicker datePicker, int colorId) {
        setDividerColor(datePicker, new ColorDrawable(ResUtils.getColor(colorId)));
    }

    private static void setDividerColor(View view, ColorDrawable divider) {
        if (view instanceof NumberPicker) {
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, divider);
                view.invalidate();
            } catch (Exception e) {
                // The field is private to NumberPicker; without it the default divider stays.
                e.printStackTrace();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i), divider);
            }
        }
    }
}
