/*
 * Holds a parent-detail response: an error message plus a data object with the parent's InfoParent
 * record and the InfoStudent children. Getters only; fields stay null when absent.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoStudent;

import java.util.List;

/**
 * 家长详情：一位家长和他绑定的孩子
 */
public class AParent {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoParent details;
        /**
         * May be null or empty, so check it before iterating.
         */
        private List<InfoStudent> student_arr;

        public InfoParent getDetails() {
            return details;
        }

        public List<InfoStudent> getStudent_arr() {
            return student_arr;
        }
    }
}
