/*
 * Shows a bottom-anchored DatePicker dialog and reports each picked day as a display date plus a
 * timestamp string. initDialog builds the dialog once and starts the picker at the current day.
 * showDialog records whether the pick is a "Begin" or "End" date. The picker's change listener
 * uses that type to choose midnight or 23:59:59, then hands type, date and stamp to
 * DialogonDateChangedLister.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.utils.DatePickerUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

public class DatePickerDialog {

    private Context context;
    private Dialog pickerDialog;
    private View contentView;
    private DatePicker datePicker;
    /**
     * currentTime ends as the date without a time, time as the stamp text, and type as the value
     * last passed to showDialog.
     */
    private String currentTime, time, type;
    private DialogonDateChangedLister changedLister;

    public DatePickerDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        final int year = TimeUtils.getCurrentYear();
        final int month = TimeUtils.getCurrentMonth();
        final int date = TimeUtils.getCurrentDate();
        pickerDialog = new Dialog(context, R.style.BottomDialog);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_date_picker, null);
        pickerDialog.setContentView(contentView);
        datePicker = contentView.findViewById(R.id.dialog_date_picker_reset);
        DatePickerUtils.setDatePickerDividerColor(datePicker, R.color.colorLineNarrow);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickerDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        pickerDialog.setCanceledOnTouchOutside(true);
        // DatePicker counts months from 0, hence month - 1 here and monthOfYear + 1 in the
        // listener; the listener fires when the user changes the date, not for this initial value.
        datePicker.init(year, month - 1, date, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                switch (type){
                    case "Begin":
                        // The full string feeds the stamp conversion; e.g. monthOfYear 2, day 5 of
                        // year Y gives "Y-3-5 00:00:00", then the date is cut back to "Y-3-5" for
                        // display, with no zero padding.
                        currentTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00";
                        time = TimeUtils.dateToStampByYYMMDDHHMMSS(currentTime) + "";
                        currentTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        break;
                    case "End":
                        currentTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 23:59:59";
                        time = TimeUtils.dateToStampByYYMMDDHHMMSS(currentTime) + "";
                        currentTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        break;
                }
                changedLister.getDate(type,currentTime,time);
            }
        });
    }

    public void showDialog(String type){
        if(!pickerDialog.isShowing()){
            // The type is only replaced when the dialog is not already open, so a second call
            // while it shows keeps the first type.
            this.type = type;
            pickerDialog.show();
        }
    }

    public void setChangedLister(DialogonDateChangedLister changedLister) {
        this.changedLister = changedLister;
    }

    public interface DialogonDateChangedLister{
        void getDate(String type,String date,String stamp);
    }
}
