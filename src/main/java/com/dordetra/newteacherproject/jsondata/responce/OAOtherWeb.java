/*
 * Reply listing OA sections outside the app, each with a title and a url text to open, next to an
 * error message.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 系统外的 OA 板块，以网页打开
 */
public class OAOtherWeb {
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
        /**
         * Kept as raw text; nothing in this class parses it.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
