/*
 * String codes "0" to "3" for the four categories named in the comment below.
 */
package com.dordetra.newteacherproject.jsondata.request;

public class OAType {

    /**
     * 全部、费用、审批、签到
     */
    public static String all = "0";
    public static String expense = "1";
    public static String holiday = "2";
    public static String sign = "3";
}
