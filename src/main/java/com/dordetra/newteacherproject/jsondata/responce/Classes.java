/*
 * Holds an address-book response: an error message plus the teacher's classes as ClassInfo
 * records, read through getters only.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.ClassInfo;

import java.util.List;

/**
 * 通讯录：老师所带的班级（含学生和家长）
 */
public class Classes {
    private String errormsg;
    private List<ClassInfo> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<ClassInfo> getData() {
        return data;
    }
}
