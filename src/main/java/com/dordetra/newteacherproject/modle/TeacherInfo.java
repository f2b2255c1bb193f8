/*
 * Serializable data holder for one teacher entry: six String fields with a getter and setter each,
 * and no checks or derived values. Because mph is part of the object, the same teacher saved under
 * two signed-in phones becomes two objects that differ only in mph.
 */
package com.dordetra.newteacherproject.modle;

import java.io.Serializable;

/**
 * 教师实体：通讯录中的一位老师，按登录手机号(mph)保存
 */
public class TeacherInfo implements Serializable {
    /**
     * Phone of the signed-in user the teacher was saved for; not sent by the server.
     */
    private String mph;
    private String id;    // 教师id
    private String name;
    private String phone;
    private String sex;
    private String logo;

    /**
     * Takes the fields in declaration order, mph first and logo last. mph is the signed-in user's
     * phone and phone is the teacher's own; both are Strings, so swapping them still compiles.
     */
    public TeacherInfo(String mph, String id, String name, String phone, String sex, String logo) {
        this.mph = mph;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.logo = logo;
    }

    /**
     * Leaves every field null until set.
     */
    public TeacherInfo() {
    }
    public String getMph() {
        return mph;
    }

    public void setMph(String mph) {
        this.mph = mph;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
