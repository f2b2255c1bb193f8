/*
 * Reply holding only a result code text and an error message; neither one is parsed here.
 */
package com.dordetra.newteacherproject.jsondata.responce;

/**
 * 只带结果码的回复
 */
public class Sucess {
    private String success;
    private String errormsg;

    public String getSuccess() {
        return success;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
