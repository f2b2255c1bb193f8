/*
 * Serializable, immutable entry built through one of three constructors. Fields a constructor does
 * not take stay null, so getSchoolid is null for web entries and getTitle and getUrl are null for
 * flow entries.
 */
package com.dordetra.newteacherproject.modle;

import java.io.Serializable;

/**
 * 工作台上的一个入口：名称和图标，审批流程类还带流程id和学校id，网页类还带标题和地址
 */
public class MyOAType implements Serializable {
    private String name;
    private int drawableId;
    private String id;       // 流程id
    private String schoolid;
    private String title;    // 网页标题
    private String url;      // 网页地址

    /**
     * Name and icon only; id, schoolid, title and url stay null.
     */
    public MyOAType(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    /**
     * Flow entry: title and url stay null.
     */
    public MyOAType(String name, int drawableId, String id, String schoolid) {
        this.name = name;
        this.drawableId = drawableId;
        this.id = id;
        this.schoolid = schoolid;
    }

    /**
     * Web entry: id is kept, but schoolid stays null.
     */
    public MyOAType(String name, int drawableId, String id, String title, String url) {
        this.name = name;
        this.drawableId = drawableId;
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getId() {
        return id;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
