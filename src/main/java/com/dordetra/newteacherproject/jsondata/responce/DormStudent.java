/*
 * Holds the students of one dorm, each with name, avatar, class name and a presence flag given as
 * a string.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 一间宿舍的学生和他们是否在宿舍
 */
public class DormStudent {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String logo;
        private String classname;
        /**
         * "1" in the dorm, "0" out of it.
         */
        private String inschool;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getClassname() {
            return classname;
        }

        /**
         * Compare as a string, for example "1".equals(getInschool()). A null or other value
         * matches neither state.
         */
        public String getInschool() {
            return inschool;
        }
    }
}
