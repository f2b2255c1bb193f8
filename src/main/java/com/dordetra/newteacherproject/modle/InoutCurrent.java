/*
 * Read-only holder with getters only and no setters or constructor arguments, so its fields stay
 * null unless filled reflectively, as Gson does.
 */
package com.dordetra.newteacherproject.modle;

/**
 * 到离校中的一名学生：某班当前在校或离校名单里的一项
 */
public class InoutCurrent {
    private String id;   // 学生id
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
