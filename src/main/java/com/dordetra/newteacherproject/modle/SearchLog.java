package com.dordetra.newteacherproject.modle;

/**
 * 搜索记录：某个手机号在某类搜索下输入过的内容
 */
public class SearchLog {
    /**
     * Phone of the user who searched.
     */
    private String mph;
    /**
     * Row id. Null for a new record, which then gets the next free id when it is stored.
     */
    private Long id;
    /**
     * 搜索类型:1.班级 2.群聊 3.学生 4.家长 5.老师 6.通知
     */
    private int type;
    private long time;      // 搜索时间（毫秒）
    private String content; // 搜索内容

    public SearchLog(String mph, Long id, int type, long time, String content) {
        this.mph = mph;
        this.id = id;
        this.type = type;
        this.time = time;
        this.content = content;
    }

    public SearchLog() {
    }
    public String getMph() {
        return mph;
    }

    public void setMph(String mph) {
        this.mph = mph;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
