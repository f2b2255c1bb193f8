package com.dordetra.newteacherproject.mvplib.api;

public class ApiConfig {
    /**
     * Scheme and host of the school server. The system property newteacher.server (for example
     * "http://127.0.0.1:8080") replaces the default, and every address below keeps its path.
     */
    private static final String SERVER = server("https://app.example");

    public static String BASE_URL = SERVER + "/index.php/Api10xt/";
    public static String FILE_URL = SERVER;
    public static String FILE_UPLOAD = BASE_URL + "Functions/uploadfiles";
    public static  String CODE = "0";

    //关于我们
    public static String H5ABOUTUS = BASE_URL + "sys/aboutus";
    //添加成绩
    public static String H5addscore = BASE_URL + "Homework/addscore/sign/";
    //成绩列表
    public static String H5scorelist = BASE_URL + "Homework/scorelist/sign/";
    //成绩分析
    public static String H5scoreanalysis = BASE_URL + "Homework/scoreanalysis/sign/";
    public static String H5course1 = BASE_URL + "Homework/course1/sign/";
    public static String H5course2 = BASE_URL + "Homework/course2/sign/";

    private static String server(String defaultServer) {
        String server = System.getProperty("newteacher.server");
        if (server == null || server.trim().length() == 0) {
            return defaultServer;
        }
        server = server.trim();
        // A trailing "/" would double the one that starts every path.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }
}
