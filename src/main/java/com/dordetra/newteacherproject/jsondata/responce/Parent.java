/*
 * Reply for a student's parents: data holds parent_arr, a list of InfoParent entries, next to an
 * error message. The fields stay null until they are set from outside.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.InfoParent;

import java.util.List;

/**
 * 一个学生的家长
 */
public class Parent {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoParent> parent_arr;

        public List<InfoParent> getParent_arr() {
            return parent_arr;
        }
    }
}
