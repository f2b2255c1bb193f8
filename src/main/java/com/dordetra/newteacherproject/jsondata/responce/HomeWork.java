package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的作业，按发布日分组
 */
public class HomeWork {
    private String errormsg;
    private List<List<DataBean>> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String content;
        /**
         * Seconds, as text.
         */
        private String regdate;
        /**
         * The publishing day as shown in the list.
         */
        private String regdate_day;
        private String pic_str;
        private String sound;
        /**
         * Where the downloaded voice file lies; not sent by the server.
         */
        private String localPath;
        /**
         * Whether the row is the first of its day and shows the date; not sent by the server.
         */
        private boolean firstVisible;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getRegdate_day() {
            return regdate_day;
        }

        public String getPic_str() {
            return pic_str;
        }

        public String getSound() {
            return sound;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public boolean isFirstVisible() {
            return firstVisible;
        }

        public void setFirstVisible(boolean firstVisible) {
            this.firstVisible = firstVisible;
        }
    }
}
