/*
 * Holds a class-circle feed: each DataBean is a post with content, time, pictures, the poster,
 * likers and comments. Two boolean fields on the post belong only to the list UI and are toggled
 * locally. The liker and commenter entries have setters, so entries can be built in code as well
 * as read from data. The poster type, in contrast, is read-only.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

/**
 * 班级圈：动态列表，每条带发布人、点赞和评论
 */
public class Cicle {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String parentid;
        private String content;
        /**
         * Seconds, as text.
         */
        private String regdate;
        /**
         * Comma-separated picture paths.
         */
        private String pic_str;
        /**
         * The poster's name and avatar; null if the data omits it.
         */
        private UserinfoBean userinfo;
        /**
         * Each liker is wrapped in a ThumbListBean whose userinfo holds the name.
         */
        private List<ThumbListBean> thumb_list;
        /**
         * Each entry pairs comment text with its commenter.
         */
        private List<CommentListBean> comment_list;
        /**
         * Whether the row shows its liker line; kept by the adapter, not sent by the server.
         */
        private boolean thumbVisible;
        /**
         * Whether the row shows its comments; kept by the adapter, not sent by the server.
         */
        private boolean commentVisible;

        public String getId() {
            return id;
        }

        public String getParentid() {
            return parentid;
        }

        public String getContent() {
            return content;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getPic_str() {
            return pic_str;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<ThumbListBean> getThumb_list() {
            return thumb_list;
        }

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public boolean isThumbVisible() {
            return thumbVisible;
        }

        /**
         * Defaults to false, so a fresh post starts with its liker line hidden.
         */
        public void setThumbVisible(boolean thumbVisible) {
            this.thumbVisible = thumbVisible;
        }

        public boolean isCommentVisible() {
            return commentVisible;
        }

        /**
         * Defaults to false, so comments start collapsed.
         */
        public void setCommentVisible(boolean commentVisible) {
            this.commentVisible = commentVisible;
        }

        /**
         * 发布人
         */
        public static class UserinfoBean {
            private String logo;
            private String name;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * 评论人
         */
        public static class UserinfoBeanX {
            /**
             * Setters let a commenter be filled in locally, but only name can be read back.
             */
            private String id;
            private String name;
            private String logo;

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }

        /**
         * 点赞人
         */
        public static class UserinfoBeanXX {
            /**
             * Same shape as UserinfoBeanX, but used for likers; only name has a getter.
             */
            private String id;
            private String name;
            private String logo;

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }

        public static class ThumbListBean {
            private UserinfoBeanXX userinfo;

            public UserinfoBeanXX getUserinfo() {
                return userinfo;
            }

            /**
             * Lets a like entry be assembled in code, for example when adding the current user as
             * a liker.
             */
            public void setUserinfo(UserinfoBeanXX userinfo) {
                this.userinfo = userinfo;
            }
        }

        public static class CommentListBean {
            private String content;
            private UserinfoBeanX userinfo;

            public String getContent() {
                return content;
            }

            /**
             * Content and commenter together form a comment entry that can be built locally and
             * added to comment_list.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public UserinfoBeanX getUserinfo() {
                return userinfo;
            }

            public void setUserinfo(UserinfoBeanX userinfo) {
                this.userinfo = userinfo;
            }
        }
    }
}
