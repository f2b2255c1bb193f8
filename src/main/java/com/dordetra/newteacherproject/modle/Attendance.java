/*
 * Mutable day record made of a Date and three int marks, set through the constructor or the
 * setters. The no-argument constructor leaves the date null and all three marks at 0, so a mark of
 * 0 cannot be told apart from one that was never set.
 */
package com.dordetra.newteacherproject.modle;

import java.util.Date;

/**
 * 考勤日记录：某一天的三种考勤标记，以日期为主键
 */
public class Attendance {
    private Date date;
    private int type1;
    private int type2;
    private int type3;

    public Attendance(Date date, int type1, int type2, int type3) {
        this.date = date;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
    }

    public Attendance() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }
}
