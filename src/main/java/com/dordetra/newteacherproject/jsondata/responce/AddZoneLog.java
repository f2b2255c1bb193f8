/*
 * Request body for adding a space post; Gson writes each field under its @SerializedName key, and
 * all five values are set only through the constructor since there are no getters or setters.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类描述：添加空间动态  请求参数
 *  "parentid": "IHfsRJrirNp",
 "content": "IHfsRTest",
 "type": "6",
 "classid": "6uo1832TJP1",

 */

public class AddZoneLog {
    @SerializedName("parentid")
    private String parentid;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private String type;
    @SerializedName("classid")
    private String classid;
    /**
     * Sent as a JSON array of strings; with Gson's default settings a null list is left out of the
     * output.
     */
    @SerializedName("pic_str")
    private List<String> pic_str;

    public AddZoneLog(String parentid, String content, String type, String classid, List<String> pic_str) {
        this.parentid = parentid;
        this.content = content;
        this.type = type;
        this.classid = classid;
        this.pic_str = pic_str;
    }
}
