package com.dordetra.newteacherproject.utils;

/**
 * Text clean-up.
 */
public class StringUtils {

    /**
     * The text without any whitespace (spaces, tabs, line breaks); "" for null.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("\\s", "");
    }
}
