/*
 * Plain holder of three strings with no logic beyond its accessors, stored through
 * NoticeDuInfoHelper and fetched there by id.
 */
package com.dordetra.newteacherproject.modle;

/**
 * 保存 每个 通知记录的已读 和 未读数据
 */
public class NoticeDuInfo {
    /**
     * The value NoticeDuInfoHelper.getNoticeDuInfoByNoticeid matches on.
     */
    private String id;
    private String du_id;
    private String du;

    public NoticeDuInfo(String id, String du_id, String du) {
        this.id = id;
        this.du_id = du_id;
        this.du = du;
    }

    public NoticeDuInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDu_id() {
        return du_id;
    }

    public void setDu_id(String du_id) {
        this.du_id = du_id;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }
}
