/*
 * Reply listing students' leave notes, with a success code and an error message. Each Bean holds
 * the student's name, a logo, the reason, the start and last times, a day count and a status, all
 * as text. Bean is Serializable, so a single note can be written with Java serialization.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;
import java.util.List;

/**
 * 学生的请假条
 */
public class Vacate {
    /**
     * "1" on success.
     */
    private String success;
    private String errormsg;
    private List<Bean> data;

    public String getSuccess() {
        return success;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<Bean> getData() {
        return data;
    }

    public static class Bean implements Serializable {
        private String id;
        private String studentname;
        private String logo;
        private String content;
        /**
         * The start and last times stay as text; nothing here parses them or checks their order.
         */
        private String starttime;
        private String lasttime;
        /**
         * The day count is text; parse it before doing any arithmetic.
         */
        private String leaveday;
        /**
         * "0" pending, "1" agreed, "2" refused.
         */
        private String statusid;

        public String getId() {
            return id;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getLogo() {
            return logo;
        }

        public String getContent() {
            return content;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getLasttime() {
            return lasttime;
        }

        public String getLeaveday() {
            return leaveday;
        }

        public String getStatusid() {
            return statusid;
        }
    }
}
