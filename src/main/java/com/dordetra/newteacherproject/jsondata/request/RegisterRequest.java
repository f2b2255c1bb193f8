package com.dordetra.newteacherproject.jsondata.request;

import java.io.Serializable;

/**
 * 注册老师：账号信息和要加入的学校、班级，在注册各步页面之间传递
 */
public class RegisterRequest implements Serializable {
    private String phone;
    private String password;
    /**
     * The school and class names shown while the teacher belongs to none ("游客"); only
     * schoolid and classid_str are sent when joining.
     */
    private String schoolname;
    private String classname;
    private String name;
    private String sex;
    private String schoolid;
    /**
     * Ids of the chosen classes, comma-separated; empty until classes are chosen.
     */
    private String classid_str;

    public RegisterRequest(String phone, String password, String schoolname, String classname, String name, String sex) {
        this.phone = phone;
        this.password = password;
        this.schoolname = schoolname;
        this.classname = classname;
        this.name = name;
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getClassid_str() {
        return classid_str;
    }

    public void setClassid_str(String classid_str) {
        this.classid_str = classid_str;
    }
}
