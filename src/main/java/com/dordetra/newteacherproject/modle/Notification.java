/*
 * Serializable entity holding one notice or chat message with its sender, text, picture and sound
 * data, read and written through NotificationHelper. Rows belong to an account through myPhone,
 * which getAllNoticeByPhone filters on. Title and content are the two columns its text search
 * scans. All values are Strings apart from the boxed millis, so any of them can be null.
 */
package com.dordetra.newteacherproject.modle;

import java.io.Serializable;

/**
 * 通知消息实体
 */
public class Notification implements Serializable {
    /**
     * The column NotificationHelper.getAllNoticeByPhone compares with the given phone, so it
     * decides which account a row is listed under.
     */
    private String myPhone;
    private String id;      // 消息id
    private String schoolid;// 学校id
    /**
     * Held as text, so the codes compare as strings, e.g. "1" rather than 1.
     */
    private String type; // 消息类型（1.群聊 2.单聊 3.公告 4.提醒 5.留言）
    private String uid;//发起人uid
    private String uname;
    private String accepttype;//接受信息类型 0: 群 ；1：接受方
    private String title; // 标题（聊天群名称）
    private String content; // 通知内容
    private String pic_str; //图片
    private String sound; //声音地址
    private String localPath;// 声音 本地地址
    /**
     * Stored as text, so counting code has to parse it, e.g. Integer.parseInt("3").
     */
    private String acceptcount; // 阅读数量（接收信息人 ，已读：0 ；未读:>0 ）
    private String regdate;
    /**
     * A boxed Long, so it stays null when never set, where a primitive would read 0.
     */
    private Long millis;

    /**
     * Parameters follow the field order. Many neighbouring ones are Strings, so swapping two still
     * compiles.
     */
    public Notification(String myPhone, String id, String schoolid, String type, String uid, String uname, String accepttype, String title, String content, String pic_str, String sound, String localPath, String acceptcount, String regdate, Long millis) {
        this.myPhone = myPhone;
        this.id = id;
        this.schoolid = schoolid;
        this.type = type;
        this.uid = uid;
        this.uname = uname;
        this.accepttype = accepttype;
        this.title = title;
        this.content = content;
        this.pic_str = pic_str;
        this.sound = sound;
        this.localPath = localPath;
        this.acceptcount = acceptcount;
        this.regdate = regdate;
        this.millis = millis;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public Notification() {
    }

    public String getMyPhone() {
        return myPhone;
    }

    public void setMyPhone(String myPhone) {
        this.myPhone = myPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAccepttype() {
        return accepttype;
    }

    public void setAccepttype(String accepttype) {
        this.accepttype = accepttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_str() {
        return pic_str;
    }

    public void setPic_str(String pic_str) {
        this.pic_str = pic_str;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAcceptcount() {
        return acceptcount;
    }

    public void setAcceptcount(String acceptcount) {
        this.acceptcount = acceptcount;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public Long getMillis() {
        return millis;
    }

    public void setMillis(Long millis) {
        this.millis = millis;
    }
}
