/*
 * Holds a monthly attendance response: one DataBean per day, with three day flags, working-hour
 * bounds and the list of that day's punches with place and time. All fields are read-only through
 * getters.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 老师的月考勤：当月每天一条，按日期排列
 */
public class Attendance {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Day flags, each 0 or 1; the attendance screen colours the day by which one is set.
         */
        private int type1;
        /**
         * Like type1, each is 0 or 1.
         */
        private int type2;
        private int type3;
        /**
         * Start and end of the working day in seconds.
         */
        private long c_s_t;
        /**
         * To use these with java.util.Date, multiply by 1000L; for example, 28800 seconds is
         * 28,800,000 ms.
         */
        private long c_e_t;
        /**
         * The day's punches.
         */
        private List<ListBean> list;

        /**
         * int fields default to 0 when the data omits them, so a missing flag reads as unset.
         */
        public int getType1() {
            return type1;
        }

        public int getType2() {
            return type2;
        }

        public int getType3() {
            return type3;
        }

        public long getC_s_t() {
            return c_s_t;
        }

        public long getC_e_t() {
            return c_e_t;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String teacherid;
            /**
             * Coordinates arrive as strings and must be parsed before any numeric use.
             */
            private String longitude;
            private String latitude;
            /**
             * Punch time in seconds, as text.
             */
            private String regdate;

            public String getId() {
                return id;
            }

            public String getTeacherid() {
                return teacherid;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            /**
             * Parse to long and multiply by 1000 before building a millisecond time.
             */
            public String getRegdate() {
                return regdate;
            }
        }
    }
}
