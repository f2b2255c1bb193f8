/*
 * Reply listing a school's extra OA process types, each with an id, a display name and the owning
 * school id, next to an error message.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 学校的其他 OA 流程
 */
public class OAOtherType {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One process type; it only has getters, so its values stay as received.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String schoolid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSchoolid() {
            return schoolid;
        }
    }
}
