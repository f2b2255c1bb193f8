/*
 * One timetable cell holding its lesson text, which is fixed at construction since there is no
 * setter.
 */
package com.dordetra.newteacherproject.jsondata.responce;

/**
 * 课程表的一格
 */
public class TimeTable {
    private String lesson;

    public TimeTable(String lesson) {
        this.lesson = lesson;
    }

    public String getLesson() {
        return lesson;
    }
}
