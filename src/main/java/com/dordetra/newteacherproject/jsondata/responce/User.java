/*
 * Sign-in reply: data holds the user's UserInfo details and the ClassInfo list of their classes,
 * next to an error message.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.UserInfo;

import java.util.List;

/**
 * 登录结果：用户信息和所带班级
 */
public class User {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both parts sit one level down, so callers go through getData() first, which is null if the
     * reply had no data.
     */
    public static class DataBean {
        private UserInfo details;
        private List<ClassInfo> class_list;

        public UserInfo getDetails() {
            return details;
        }

        public List<ClassInfo> getClass_list() {
            return class_list;
        }
    }
}
