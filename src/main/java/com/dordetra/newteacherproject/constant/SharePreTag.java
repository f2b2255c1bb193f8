/*
 * Groups string key constants, each holding its own key text; for example DISTURB holds "Disturb"
 * and NOTICEUNREAD holds "notice_unread".
 */
package com.dordetra.newteacherproject.constant;

public class SharePreTag {
    public static String PHONE = "PHONE";
    public static String PASSWORD = "PASSWORD";
    public static String SchoolLOGO = "SchoolLOGO";
    public static String UMENGTOKEN = "UMENGTOKEN";

    /**
     * 是否开启吵醒
     */
    public static String DISTURB = "Disturb";

    /**
     * These two keys use lowercase text with underscores, unlike the others, so code must use the
     * constants rather than retyping the names.
     */
    public static String EXAMINEUNREAD = "examine_unread";
    public static String NOTICEUNREAD = "notice_unread";
}
