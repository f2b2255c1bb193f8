package com.dordetra.newteacherproject.jsondata.request;

/**
 * 上传文件请求的一项
 */
public class UpLoadRequestFile {
}
