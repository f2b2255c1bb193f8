/*
 * Reply for one class's students: data holds a list of InfoStudent entries under list, next to an
 * error message. There is an extra level between the reply and the list, and getData is null when
 * the reply had no data.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.InfoStudent;

import java.util.List;

/**
 * 一个班的学生
 */
public class Student {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoStudent> list;

        public List<InfoStudent> getList() {
            return list;
        }
    }
}
