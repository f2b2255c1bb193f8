/*
 * Plain data holder for one group: seven String fields with a getter and setter each. No field is
 * checked or derived here, so mph stays null unless the constructor or setMph supplies it.
 */
package com.dordetra.newteacherproject.modle;

/**
 * 群组实体：群聊列表接口返回的群，按登录手机号(mph)保存
 */
public class InfoGroup {
    /**
     * Phone of the signed-in user the group was saved for; not sent by the server.
     */
    private String mph;
    private String id;
    private String type;      // 群类型
    private String groupid;   // 群id（融云群id）
    private String groupname; // 群名称
    private String grouplogo; // 群头像
    private String regdate;

    /**
     * Takes every field in declaration order, mph first. id and groupid are separate values, so
     * passing one for the other still compiles.
     */
    public InfoGroup(String mph, String id, String type, String groupid, String groupname, String grouplogo, String regdate) {
        this.mph = mph;
        this.id = id;
        this.type = type;
        this.groupid = groupid;
        this.groupname = groupname;
        this.grouplogo = grouplogo;
        this.regdate = regdate;
    }

    /**
     * Leaves all fields null. regdate is kept as the raw String given, with no format enforced.
     */
    public InfoGroup() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGrouplogo() {
        return grouplogo;
    }

    public void setGrouplogo(String grouplogo) {
        this.grouplogo = grouplogo;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }
}
