/*
 * Holds the students of one class for evaluation, with success and error fields and a local select
 * flag on each student.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 评价：一个班的学生
 */
public class EvaluateStudent {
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

    public static class DataBean {
        private String id;
        /**
         * Links the student back to the class entry in EvaluateClass.
         */
        private String classid;
        private String name;
        /**
         * Picked on the evaluation screen; not sent by the server.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getClassid() {
            return classid;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Defaults to false, so every student starts unpicked.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
