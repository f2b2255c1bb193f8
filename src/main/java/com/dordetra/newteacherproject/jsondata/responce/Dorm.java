/*
 * Holds a school's dorm list: an error message plus id and name pairs, read through getters only.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;
import java.util.List;

/**
 * 学校的宿舍列表
 */
public class Dorm {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry is Serializable, unlike the Dorm wrapper, so a single dorm can be serialized on
     * its own.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
