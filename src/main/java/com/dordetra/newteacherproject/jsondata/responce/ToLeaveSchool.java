/*
 * Reply for student arrivals and departures: an error message plus a list of LeaveSchool records,
 * returned unchanged.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.LeaveSchool;

import java.util.List;

/**
 * 学生离校、到校情况
 */
public class ToLeaveSchool {
    private String errormsg;
    private List<LeaveSchool> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<LeaveSchool> getData() {
        return data;
    }
}
