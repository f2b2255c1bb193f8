/*
 * Reply listing who has or has not read a notice: each data entry wraps one user_info holding an
 * id, a name, a logo and a class name. Fields are only read here, and an entry's user_info stays
 * null if the reply left it out.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 一条通知的已读或未读人员
 */
public class NoticeReader {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean user_info;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * Holds the reader's details one level below DataBean, so reading a name needs
         * getUser_info() first.
         */
        public static class UserInfoBean {
            private String id;
            private String name;
            private String logo;
            private String classname;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
