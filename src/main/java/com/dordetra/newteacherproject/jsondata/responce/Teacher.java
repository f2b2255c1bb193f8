/*
 * Reply for the school's address book: an error message plus a list of TeacherInfo entries,
 * returned unchanged.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.TeacherInfo;

import java.util.List;

/**
 * 通讯录：本校的老师
 */
public class Teacher {
    private String errormsg;
    private List<TeacherInfo> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<TeacherInfo> getData() {
        return data;
    }
}
