/*
 * Holds a teacher-detail response: an error message plus data holding the subject taught and the
 * list of classes. Every field has only a getter.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 老师详情：任教科目和所带班级
 */
public class Ateacher {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DetailsBean details;
        /**
         * Each entry exposes only the class name.
         */
        private List<ClassArrBean> class_arr;

        public DetailsBean getDetails() {
            return details;
        }

        public List<ClassArrBean> getClass_arr() {
            return class_arr;
        }

        public static class DetailsBean {
            /**
             * Free text as received; it may be null if the data has none.
             */
            private String subject;

            public String getSubject() {
                return subject;
            }
        }

        public static class ClassArrBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
