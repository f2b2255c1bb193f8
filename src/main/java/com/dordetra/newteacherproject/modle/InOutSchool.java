/*
 * Plain data holder for one in/out record: seven String fields, each with a getter and setter, a
 * constructor that takes all of them and an empty one. Nothing here checks or converts a value, so
 * regdate and classId hold whatever the caller last set.
 */
package com.dordetra.newteacherproject.modle;

/**
 * 学生到离校记录：一个学生的一次进出校，按班级保存
 */
public class InOutSchool {
    /**
     * Class the record was fetched for; set by the app, not sent by the server.
     */
    private String classId;
    private String student_id;
    private String student_name;
    private String comeout;  // 进出校状态
    private String logo;
    /**
     * Seconds as sent by the server; replaced by the yyyy-MM-dd day before the record is stored.
     */
    private String regdate;
    private String time;     // 进出时间 HH:mm:ss

    /**
     * Arguments go to the fields of the same name in declaration order. All are Strings, so
     * swapped arguments still compile, e.g. passing time where regdate belongs.
     */
    public InOutSchool(String classId, String student_id, String student_name, String comeout, String logo, String regdate, String time) {
        this.classId = classId;
        this.student_id = student_id;
        this.student_name = student_name;
        this.comeout = comeout;
        this.logo = logo;
        this.regdate = regdate;
        this.time = time;
    }

    /**
     * Leaves every field null until a setter runs.
     */
    public InOutSchool() {
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getComeout() {
        return comeout;
    }

    public void setComeout(String comeout) {
        this.comeout = comeout;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
