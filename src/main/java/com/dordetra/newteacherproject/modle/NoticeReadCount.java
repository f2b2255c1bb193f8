/*
 * Plain holder of a notice id and its two counts, with getters, setters and an all-field
 * constructor. The counts are plain ints and are never checked here.
 */
package com.dordetra.newteacherproject.modle;

/**
 * 保存 每个 通知的已读人数 和 未读人数，以通知id为主键
 */
public class NoticeReadCount {
    private String id;   // 通知id
    private int read;    // 已读人数
    private int notread; // 未读人数

    public NoticeReadCount(String id, int read, int notread) {
        this.id = id;
        this.read = read;
        this.notread = notread;
    }

    /**
     * Leaves id null and both counts at 0.
     */
    public NoticeReadCount() {
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getNotread() {
        return notread;
    }

    public void setNotread(int notread) {
        this.notread = notread;
    }
}
