/*
 * Reply that wraps a school's logo in a data object next to an error message; the fields stay null
 * until they are set from outside.
 */
package com.dordetra.newteacherproject.jsondata.responce;

/**
 * 学校基本信息
 */
public class InfoSchool {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String logo;

        public String getLogo() {
            return logo;
        }
    }
}
