/*
 * Single-method callback that is given a non-null DayView to decorate.
 */
package com.dordetra.newteacherproject.ui.view.calendarview;

import android.support.annotation.NonNull;

public interface DayDecorator {
	void decorate(@NonNull DayView cell);
}
