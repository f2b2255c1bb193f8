package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 学校通知列表
 */
public class SchoolNotification {
    private String errormsg;
    private DataBean data;

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SchoolmsgArrBean> schoolmsg_arr;

        public List<SchoolmsgArrBean> getSchoolmsg_arr() {
            return schoolmsg_arr;
        }

        public static class SchoolmsgArrBean {
            private String id;
            private String schoolid;
            private String type;
            private String uid;
            private String uname;
            /**
             * Who the notice was sent to, as a code text; this class does not interpret it.
             */
            private String accepttype;
            private String title;
            private String content;
            private String pic_str;
            private String sound;
            /**
             * The receiver count is kept as text, unlike the int fields in CountBean.
             */
            private String acceptcount;
            /**
             * Seconds, as text.
             */
            private String regdate;
            /**
             * Read counts; only on notices I sent.
             */
            private CountBean count;
            /**
             * My read status; only on notices sent to me.
             */
            private DuInfoBean du_info;

            public String getId() {
                return id;
            }

            public String getSchoolid() {
                return schoolid;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            public String getUname() {
                return uname;
            }

            public String getAccepttype() {
                return accepttype;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPic_str() {
                return pic_str;
            }

            public String getSound() {
                return sound;
            }

            public String getAcceptcount() {
                return acceptcount;
            }

            public String getRegdate() {
                return regdate;
            }

            public CountBean getCount() {
                return count;
            }

            public DuInfoBean getDu_info() {
                return du_info;
            }

            /**
             * The counts arrive as numbers rather than text, so they stay 0 when missing; for
             * example, read 12 and notread 3 sum to 15 people.
             */
            public static class CountBean {
                private int read;
                private int notread;

                public int getRead() {
                    return read;
                }

                public int getNotread() {
                    return notread;
                }
            }

            /**
             * du is text, so compare it as a string such as "1" and not as a number.
             */
            public static class DuInfoBean {
                private String du_id;
                /**
                 * "0" unread, "1" read.
                 */
                private String du;

                public String getDu_id() {
                    return du_id;
                }

                public String getDu() {
                    return du;
                }
            }
        }
    }
}
