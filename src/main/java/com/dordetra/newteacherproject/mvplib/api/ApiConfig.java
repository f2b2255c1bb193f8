package com.dordetra.newteacherproject.mvplib.api;

public class ApiConfig {
    public static String BASE_URL = "http://app.example/index.php/Api10xt/";
    public static String FILE_URL = "http://app.example";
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
}
