/*
 * Single-method callback that receives one boolean flag through clearFlag.
 */
package com.dordetra.newteacherproject.ui.view.calendarview;

public interface ClearDayOfTheMonthStyleLister{
    void clearFlag(boolean isClear);
}
