/*
 * Data holder for the signed-in teacher: nine String fields, each with a getter and setter, and an
 * all-field constructor. It keeps two separate credentials from login: sign for the school server
 * and token for the messaging service. It does no checking or conversion of either.
 */
package com.dordetra.newteacherproject.modle;

/**
 * 登录用户实体：登录接口返回的当前老师，按手机号查找
 */
public class UserInfo {
    private String id;       // 用户id
    private String phone;    // 登录手机号
    private String name;
    private String sex;
    private String logo;     // 头像
    /**
     * User type as text: "1", "2" or "3".
     */
    private String type;
    /**
     * School id of the user, kept as the server sent it.
     */
    private String schoolid;
    /**
     * Sign token the server issued at login; every later request sends it.
     */
    private String sign;
    private String token;    // 融云token

    /**
     * Arguments are in declaration order, with sign before token. Both are Strings, so swapping
     * them still compiles.
     */
    public UserInfo(String id, String phone, String name, String sex, String logo, String type, String schoolid, String sign, String token) {
        this.id = id;
        this.phone = phone;
        this.name = name;
        this.sex = sex;
        this.logo = logo;
        this.type = type;
        this.schoolid = schoolid;
        this.sign = sign;
        this.token = token;
    }

    /**
     * Leaves every field null. UploadFilePresenter treats a null sign as an empty string.
     */
    public UserInfo() {
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
