/*
 * Reply for a group's members, nested as data, then users, each user with an id, a name, a logo
 * and a type text. Every class here only has getters, so the fields keep whatever values were put
 * in from outside.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 一个群的成员
 */
public class GroupMember {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UsersBean> users;

        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * One member; getType tells a teacher from a parent by the codes listed on the type field.
         */
        public static class UsersBean {
            private String id;
            private String name;
            private String logo;
            /**
             * "2" a teacher, "3" a parent.
             */
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getType() {
                return type;
            }
        }
    }
}
