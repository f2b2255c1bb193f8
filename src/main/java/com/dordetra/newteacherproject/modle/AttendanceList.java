package com.dordetra.newteacherproject.modle;

import java.io.Serializable;

/**
 * 考勤打卡记录：某一天的一次打卡，以打卡记录 id 为主键
 */
public class AttendanceList implements Serializable {
    /**
     * The day of the punch, formatted by TimeUtils.getDateYYMMDD; the detail screen looks a day's
     * punches up by it.
     */
    private String time;
    private String id;         // 打卡记录id
    private String teacherid;
    private String longitude;  // 经度
    private String latitude;   // 纬度
    /**
     * Punch time in seconds, as text.
     */
    private String regdate;
    /**
     * Start and end of the working day in seconds.
     */
    private long startTime;
    private long endTime;
    private String address;
    /**
     * Order of the punch within its day, counted from the last one. Read directly by
     * AttendanceListAdapter; -1 means no order was given.
     */
    public int index;

    public AttendanceList(String time, String id, String teacherid, String longitude, String latitude, String regdate, long startTime, long endTime, String address, int index) {
        this.time = time;
        this.id = id;
        this.teacherid = teacherid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.regdate = regdate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.address = address;
        this.index = index;
    }

    public AttendanceList() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
