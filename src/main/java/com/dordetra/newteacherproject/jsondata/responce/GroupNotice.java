/*
 * Reply for a group's notice list: an error message plus a list of notices, each with a title,
 * content, a picture text and a registration time held as text seconds.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 群公告列表
 */
public class GroupNotice {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * The picture reference is one text value; this class does no splitting or parsing of it.
         */
        private String pic_str;
        /**
         * Seconds, as text.
         */
        private String regdate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPic_str() {
            return pic_str;
        }

        public String getRegdate() {
            return regdate;
        }
    }
}
