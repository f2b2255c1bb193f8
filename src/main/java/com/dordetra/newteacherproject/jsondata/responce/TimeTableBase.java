/*
 * Reply for a class timetable: a success code, an error message and a flat TimeTable list with no
 * row or column fields, so a cell's place comes only from its index.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 一个班的课程表，按行排列的格子
 */
public class TimeTableBase {
    /**
     * "1" on success.
     */
    private String success;
    private String errormsg;
    private List<TimeTable> data;

    public String getSuccess() {
        return success;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<TimeTable> getData() {
        return data;
    }
}
