package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;
import java.util.List;

/**
 * 待我审批或我已审批的 OA 申请
 */
public class NeedMyExamine {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Java serialization of this bean also writes its allcheakerteacher_arr list, so that list
         * and each Leader in it must stay serializable.
         */
        public static class ListBean implements Serializable {
            private String id;
            /**
             * The applicant.
             */
            private String teacherid;
            private String teachername;
            private String phone;
            /**
             * An OAType code.
             */
            private String type;
            private String title;
            private String content;
            /**
             * The amount is kept as text; parse it before doing any arithmetic.
             */
            private String money;
            /**
             * Seconds, as text.
             */
            private String start_time;
            private String end_time;
            private String regdate;
            private String pic_str;
            private String sound;
            private String status;
            /**
             * The last approval decision.
             */
            private String doo;
            private String nextcheakerteacherid;
            /**
             * Chain of Leader nodes, each the applicant or an approver; it is null when the reply
             * left it out.
             */
            private List<Leader> allcheakerteacher_arr;

            public String getId() {
                return id;
            }

            public String getTeacherid() {
                return teacherid;
            }

            public String getTeachername() {
                return teachername;
            }

            public String getPhone() {
                return phone;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getMoney() {
                return money;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getRegdate() {
                return regdate;
            }

            public String getPic_str() {
                return pic_str;
            }

            public String getSound() {
                return sound;
            }

            public String getStatus() {
                return status;
            }

            public String getDoo() {
                return doo;
            }

            public String getNextcheakerteacherid() {
                return nextcheakerteacherid;
            }

            public List<Leader> getAllcheakerteacher_arr() {
                return allcheakerteacher_arr;
            }
        }
    }
}
