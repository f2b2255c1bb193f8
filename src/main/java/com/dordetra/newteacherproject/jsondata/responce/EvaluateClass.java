/*
 * Holds the classes a teacher evaluates, plus success and error fields. Each class entry also
 * carries a local select flag for picking on screen, and it is Serializable so it can be
 * serialized on its own.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;
import java.util.List;

/**
 * 评价：老师负责的班级
 */
public class EvaluateClass {
    /**
     * The success flag comes as text, not a boolean, and is compared as a string.
     */
    private String success;
    private String errormsg;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String classid;
        private String name;
        private String schoolid;
        /**
         * Picked on the evaluation screen; not sent by the server.
         */
        private boolean select;

        /**
         * Classid is the id used to fetch a class's students.
         */
        public String getClassid() {
            return classid;
        }

        public String getName() {
            return name;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Defaults to false. Only the screen sets it, and the data never does.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
