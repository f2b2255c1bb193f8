/*
 * Upload reply: an error message plus the saved file paths as a plain list of texts.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 上传文件的结果：存好的文件路径
 */
public class TestUpload {
    private String errormsg;
    private List<String> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<String> getData() {
        return data;
    }
}
