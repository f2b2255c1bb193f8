/*
 * Reply to a teacher registration: an error message and the new teacher's id, both as plain text.
 */
package com.dordetra.newteacherproject.jsondata.responce;

/**
 * 注册老师的结果
 */
public class RegisterSucess {
    private String errormsg;
    private String teacherid;

    public String getErrormsg() {
        return errormsg;
    }

    public String getTeacherid() {
        return teacherid;
    }
}
