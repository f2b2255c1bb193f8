/*
 * Retrofit declaration of the school server's JSON endpoints, each path resolved relative to the
 * base URL of the Retrofit instance that builds it. Most calls are form-encoded POSTs whose
 * parameters become the named @Field entries. Each call returns an RxJava 1 Observable that is
 * cold, so no request is sent until something subscribes, and subscribing twice sends it twice.
 * Response bodies are converted into the declared jsondata types, except getMyAttendance and
 * downFile, which hand back the raw ResponseBody for the caller to read and close. Page numbers,
 * page sizes and most ids travel as strings, while time fields are typed int or long per endpoint.
 */
package com.dordetra.newteacherproject.mvplib.api;

import com.dordetra.newteacherproject.jsondata.responce.AParent;
import com.dordetra.newteacherproject.jsondata.responce.AppVersion;
import com.dordetra.newteacherproject.jsondata.responce.Ateacher;
import com.dordetra.newteacherproject.jsondata.responce.Attendance;
import com.dordetra.newteacherproject.jsondata.responce.Cicle;
import com.dordetra.newteacherproject.jsondata.responce.Classes;
import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateClass;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateStudent;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.GroupList;
import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.jsondata.responce.InfoSchool;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.jsondata.responce.NoticeReader;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherType;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherWeb;
import com.dordetra.newteacherproject.jsondata.responce.Parent;
import com.dordetra.newteacherproject.jsondata.responce.RegisterSucess;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.jsondata.responce.SchoolNotification;
import com.dordetra.newteacherproject.jsondata.responce.Student;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.jsondata.responce.Teacher;
import com.dordetra.newteacherproject.jsondata.responce.TestUpload;
import com.dordetra.newteacherproject.jsondata.responce.TimeTableBase;
import com.dordetra.newteacherproject.jsondata.responce.ToLeaveSchool;
import com.dordetra.newteacherproject.jsondata.responce.User;
import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.presenter.EvaluatePresenter;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    //注册
    @FormUrlEncoded
    @POST("Auditteacher/insert")
    Observable<RegisterSucess> registerTeacher(@Field("phone") String phone, @Field("password") String password, @Field("name") String name, @Field("sex") String sex);

    //登录
    @FormUrlEncoded
    @POST("Login/dologin")
    Observable<User> login(@Field("phone") String phone,
                                @Field("password") String password,
                                @Field("device_tokens") String device_tokens,
                                @Field("ios_or_android") String ios_or_android
    );
    //    发短信验证码
    @FormUrlEncoded
    @POST("sendmsg/send")
    Observable<Sucess> getMsgCode(@Field("sign") String sign, @Field("type") String type, @Field("phone") String phone, @Field("msg") String msg);

//    重设密码 修改密码
    @FormUrlEncoded
    @POST("Password/update")
    Observable<Sucess> resetPassword(@Field("phone") String phone,
                                              @Field("password") String password);
    //重设头像修改名称修改密码修改友盟推送Token
    @FormUrlEncoded
    @POST("User/update")
    Observable<Sucess> resetUserHead(@Field("sign") String sign,
                                            @Field("logo") String logo);
    /**
     * resetUserHead, resetUserName, resetUserPassword and resetUserUmengToken all post to the same
     * User/update path and differ only in the form fields each one sends. Each of the first three
     * sends sign plus a single value.
     */
    @FormUrlEncoded
    @POST("User/update")
    Observable<Sucess> resetUserName(@Field("sign") String sign,
                                            @Field("name") String name);
    /**
     * Sends the new password as a plain form field next to sign. Unlike resetPassword, which posts
     * to Password/update keyed by phone, it carries no phone.
     */
    @FormUrlEncoded
    @POST("User/update")
    Observable<Sucess> resetUserPassword(@Field("sign") String sign,
                                            @Field("password") String password);
    /**
     * Sends type and id in place of sign, so the caller must supply those two values itself.
     */
    @FormUrlEncoded
    @POST("User/update")
    Observable<Sucess> resetUserUmengToken(@Field("type") String type,
                                         @Field("id") String id,
                                         @Field("device_tokens") String device_tokens);



    //    获取所有家长信息
    @FormUrlEncoded
    @POST("Phonebook/getall_p")
    Observable<Classes> getAllParent(@Field("sign")String sign);
    //    获取所有老师信息
    @FormUrlEncoded
    @POST("Phonebook/getall_t")
    Observable<Teacher> getAllTeacher(@Field("sign")String sign);

    //  群列表
    @FormUrlEncoded
    @POST("Rongcloud/getGroupList")
    Observable<GroupList> getGroupList(@Field("sign") String sign);
    //  某群成员
    @FormUrlEncoded
    @POST("Rongcloud/getGroupUsers")
    Observable<GroupMember> getGroupUsers(@Field("sign") String sign, @Field("groupid") String groupid);

    //    个人信息相关
//    学校基本信息
    @FormUrlEncoded
    @POST("User/getSchoolinfo")
    Observable<InfoSchool> getSchoolinfo(@Field("sign") String sign, @Field("schoolid") String schoolid);
    //    老师基本信息
    @FormUrlEncoded
    @POST("User/getTeacherInfo")
    Observable<Ateacher> getTeacherInfoByTeacherId(@Field("sign")String sign,@Field("teacherid") String teacherid);

    //    获取老师负责情况（老师id）
    @FormUrlEncoded
    @POST("assess/mate")
    Observable<EvaluateClass> getEvaluateClass(@Field("teacherid") String teacherid);
//    获取班级学生（班级id）
    @FormUrlEncoded
    @POST("assess/stud")
    Observable<EvaluateStudent> getEvaluateStudent(@Field("classid")String classid);


    //    作业相关
//    获取作业（进度）
    @FormUrlEncoded
    @POST("Homework/getMy")
    Observable<HomeWork> getHomeWork(@Field("sign") String sign,
                                     @Field("start_time") int start_time,
                                     @Field("end_time") int end_time,
                                     @Field("page") String page,
                                     @Field("page_size") String page_size);
//    增加作业
    @FormUrlEncoded
    @POST("Homework/addHomework")
    Observable<Sucess> addHomework(@Field("sign") String sign,
                                                @Field("classid_str") String classid_str,
                                                @Field("subject") String subject, @Field("title") String title,
                                                @Field("content") String content, @Field("pic_str") String pic_str,
                                                @Field("sound") String sound);



//    课程相关
//    获取课程表
    @FormUrlEncoded
    @POST("lesson/lesson")
    Observable<TimeTableBase> getTimeTableByClassid(@Field("classid")String classid);



//    OA相关
//    获取假条
    @FormUrlEncoded
    @POST("leave/leave")
    Observable<Vacate> getVacateByTeacher(@Field("teacherid")String teacherid, @Field("sign")String sign);
    //    获取请假条历史
    @FormUrlEncoded
    @POST("leave/history")
    Observable<Vacate> getVacateHisByTeacher(@Field("teacherid")String teacherid,@Field("sign")String sign, @Field("page")String page, @Field("page_size")String page_size);
//    更新请假条
    @FormUrlEncoded
    @POST("leave/update")
    Observable<Sucess> submitVacateByTeacher(@Field("type") String type,
                                                @Field("leave_id") String leaveid,
                                                @Field("sign") String sign,
                                                @Field("audit_opinion") String audit_opinion);
    //    获取老师月考勤（老师id）
    @FormUrlEncoded
    @POST("Oaclocklog/getMonthlog")
    Observable<Attendance> getTeacherAttendanceById(@Field("teacherid") String teacherid, @Field("start_time") long start_time);

    //    获取我的考勤记录
    @FormUrlEncoded
    @POST("Oaclocklog/getClocklog")
    Observable<ResponseBody> getMyAttendance(@Field("teacherid_str") String teacherid_str, @Field("page") String page, @Field("page_size") String page_size);
    //    提交考勤
    @FormUrlEncoded
    @POST("Oaclocklog/addClocklog")
    Observable<Sucess> submitMyAttendance(@Field("teacherid") String teacherid, @Field("longitude") String longitude, @Field("latitude") String latitude);

    //    获取待审批记录
    @FormUrlEncoded
    @POST("Oa/getNeedICheak")
    Observable<NeedMyExamine> getNeedMyCheak(@Field("type") String type,
                                                            @Field("teacherid") String teacherid,
                                                            @Field("page") String page,
                                                            @Field("page_size") String page_size);
    //    获取已审批记录
    @FormUrlEncoded
    @POST("Oa/getCheaklog")
    Observable<NeedMyExamine> getNeedCheakHis(@Field("type") String type,
                                             @Field("teacherid") String teacherid,
                                             @Field("page") String page,
                                             @Field("page_size") String page_size,
                                             @Field("content") String content);
    //    审批
    @FormUrlEncoded
    @POST("Oa/cheak")
    Observable<Sucess> submitNeedCheak(@Field("teacherid") String teacherid,
                                                @Field("id") String id,
                                                @Field("do") String dod,
                                                @Field("content") String content);
    //    获得老师提交过的报销单
    @FormUrlEncoded
    @POST("Oa/getMy")
    Observable<OAHistory> getOAHistory(@Field("type")String type,
                                       @Field("teacherid") String teacherid,
                                       @Field("page") String page,
                                       @Field("page_size") String page_size,
                                                            @Field("content") String content);
    //    获得老师报销的相关信息
    @FormUrlEncoded
    @POST("Oa/beforeAdd")
    Observable<ExpensePerson> getAddExpense(@Field("type") String type, @Field("teacherid") String teacherid);
    //    提交报销单
    @FormUrlEncoded
    @POST("Oa/add")
    Observable<Sucess> postAddExpense(@Field("type") String type,
                                           @Field("teacherid") String teacherid,//申请人id
                                           @Field("title") String title,//标题
                                           @Field("content") String content,//内容
                                           @Field("money") String money,
                                           @Field("pic_str") String pic_str,//证明材料图片
                                           @Field("sound") String sound,//证明材料录音
                                           @Field("allcheakerteacherid") String allcheakerteacherid,//全部审批人id
                                           @Field("start_time") long start_time,//起始时间
                                           @Field("end_time") long end_time);//结束时间

    //    获得其他的oa申请板块
    @FormUrlEncoded
    @POST("Bankuai/getlist")
    Observable<OAOtherWeb> getListLine(@Field("sign") String sign);

    //    获得所有oa审批人员 及 需要的提交数据
    @FormUrlEncoded
    @POST("Oaother/beforeAdd")
    Observable<ExpensePerson> getbeforeAdd(@Field("teacherid") String teacherid, @Field("teachername") String teachername, @Field("oaprocesslineid") String oaprocesslineid);

    //    获得oa的流程列表
    @FormUrlEncoded
    @POST("Oaother/getOaprocessline")
    Observable<OAOtherType> getOaprocessline(@Field("schoolid") String schoolid);

    //    提交其他oa申请
    @FormUrlEncoded
    @POST("Oaother/add")
    Observable<Sucess> submitOtherOa(@Field("oaprocesslineid") String oaprocesslineid, @Field("teacherid") String teacherid,
                              @Field("allcheakerteacherid") String allcheakerteacherid,
                              @Field("title") String title, @Field("content") String content,
                              @Field("pic_str") String pic_str, @Field("sound") String sound);

    //    提交用户意见反馈
    @FormUrlEncoded
    @POST("Feelback/add")
    Observable<Sucess> userFeedBack(@Field("type") String type,@Field("uid") String uid,@Field("phone") String phone, @Field("content") String content);
//    提交自己申请加入某班级
    @FormUrlEncoded
    @POST("Auditteacher/insert2")
    Observable<Sucess> updateTeacher(@Field("teacherid") String teacherid, @Field("schoolid") String schoolid, @Field("classid_str") String classid_str);

    //    获取学校列表
    @FormUrlEncoded
    @POST("Auditteacher/getschoollist")
    Observable<SchoolList> getschoollist(@Field("name") String name);


    //  获得notices
    @FormUrlEncoded
    @POST("Schoolmsg/schoolmsglist")
    Observable<SchoolNotification> schoolmsglist(@Field("type") String type,
                                                 @Field("uid") String uid,
                                                 @Field("start_time") String start_time,
                                                 @Field("content") String content,
                                                 @Field("page_size") String page_size,
                                                 @Field("page") String page);
    //        标记已读
    @FormUrlEncoded
    @POST("Schoolmsg/readSchoolmsg")
    Observable<Sucess> readSchollmsg(@Field("du_id") String du_id);
    //获得阅读人员
    @FormUrlEncoded
    @POST("Schoolmsg/getPerson")
    Observable<NoticeReader> getreadSchollmsgPerson(@Field("schoolmsgid") String schoolmsgid,
                                                    @Field("du") String du,
                                                    @Field("page_size") String page_size,
                                                    @Field("page") String page
    );

    //申请入驻
    @FormUrlEncoded
    @POST("Auditteacher/insertschool")
    Observable<Sucess> registerSchool(@Field("name") String name,
                                      @Field("phone") String phone,
                                      @Field("schoolname") String schoolname
    );
    //重发通知
    @FormUrlEncoded
    @POST("Schoolmsg/resend")
    Observable<Sucess> noticeResend(@Field("schoolmsgid") String schoolmsgid);



    //增加评语
    @FormUrlEncoded
    @POST("assess/assess")
    Observable<EvaluatePresenter.EvaluateResult> submitEvaluateDetail(@Field("msg") String msg,@Field("teacherId") String teacherId,@Field("content")String content);
    //快速提交评语
    @FormUrlEncoded
    @POST("assess/total")
    Observable<EvaluatePresenter.EvaluateResult> submitEvaluateRapid(@Field("msg") String msg, @Field("teacherId") String teacherId, @Field("content") String content);

    //    注销登录
    @FormUrlEncoded
    @POST("User/loginout")
    Observable<Sucess> loginout(@Field("sign") String sign);

    //    获取学校请假信息
    @FormUrlEncoded
    @POST("Comeout/getComeout")
    Observable<ToLeaveSchool> getComeoutSchool(@Field("sign") String sign,
                                               @Field("studentid_str") String studentid_str,
                                               @Field("date") String date,
                                               @Field("page") String page,
                                               @Field("page_size") String page_size
    );
    //    获取我的请假记录
    @FormUrlEncoded
    @POST("Comeout/teacherGetComeout")
    Observable<ToLeaveSchool> getToLeaveSchoolHisList(@Field("sign") String sign,
                                                      @Field("classid_str") String classid_str,
                                                    @Field("start_time") long start_time,
                                                      @Field("page") String page,
                                                    @Field("page_size") String page_size);
    //    获取班级学生的离校状态
    @FormUrlEncoded
    @POST("Comeout/teacherGetClassStudentStatus")
    Observable<ToLeaveSchool> getToLeaveSchoolList(@Field("sign") String sign,  @Field("classid_str") String classid_str);

//    通过宿舍id查成员
    @FormUrlEncoded
    @POST("Dorm/getDormStudents")
    Observable<DormStudent> getdormlistById(@Field("dormid") String dormid, @Field("page") String page, @Field("page_size") String page_size);

//    获取宿舍信息
    @FormUrlEncoded
    @POST("Dorm/getdormlist")
    Observable<Dorm> getdormlist(@Field("schoolid") String schoolid, @Field("page") String page, @Field("page_size") String page_size);


//    群公告
@FormUrlEncoded
@POST("Rongcloud/getAnnouncementList")
Observable<GroupNotice> getAnnouncementList(@Field("sign") String sign, @Field("groupid") String groupid,
                                            @Field("page") String page, @Field("page_size") String page_size);
    //    修改群头像
@FormUrlEncoded
@POST("Rongcloud/updateRongcloudgroup")
Observable<Sucess> resetGroupLogo(@Field("sign") String sign, @Field("groupid") String groupid, @Field("grouplogo") String grouplogo);



    //    获取app版本
    @POST("index/index")
    Observable<AppVersion> getAppVertion();

    //    通过班级id获取学生
    @FormUrlEncoded
    @POST("Phonebook/getStudentByClassid")
    Observable<Student> getStudentByClassid(@Field("sign")String sign,@Field("classid")String classid);

    //    获取班级圈子相关 班级id
    @FormUrlEncoded
    @POST("Zonelog/getZoneLog")
    Observable<Cicle> getZoneLogByClassid(@Field("classid")String classid,@Field("schoolid")String schoolid,@Field("p")String p);

    //    通过学生id获取家长id
    @FormUrlEncoded
    @POST("Comeout/getParentBystudentid")
    Observable<Parent> getParentBystudentid(@Field("sign")String sign, @Field("studentid")String studentid);

    //    上传文件: each file a "linked[]" part, e.g. MultipartBody.Part.createFormData("linked[]", name, body),
    //    and the file type a "type" part
    @Multipart
    @POST("Functions/app_upload_files")
    Observable<TestUpload> uploadFile(@Query("sign1") final String sign1, @Part MultipartBody.Part... requests);

    //    家长详情
    @FormUrlEncoded
    @POST("User/getParentInfo")
    Observable<AParent> getParentInfoByParentId(@Field("sign")String sign, @Field("parentid")String parentid);

    //    班级圈子详情确定，提交各种类型的数据
    @FormUrlEncoded
    @POST("Zonelog/addZoneLog")
    Observable<Sucess> addZoneLog(@Field("uid") String uid,@Field("content") String content,@Field("pic_str") String pic_str,@Field("type") String type,@Field("schoolid") String schoolid,@Field("classid") String classid);

    //评论
    @FormUrlEncoded
    @POST("Zonelog/addComment")
    Observable<Sucess> addComment(@Field("zonelogid")String zonelogid,@Field("content")String content,@Field("type")String type,@Field("uid")String uid);

    //提交通知通告
    @FormUrlEncoded
    @POST("Schoolmsg/addSchoolmsg")
    Observable<Sucess> addSchoolmsg(@Field("type")String type,@Field("schoolid_accepttype")String schoolid_accepttype,@Field("uid")String uid,@Field("uname")String uname,@Field("title")String title,@Field("content")String content,@Field("pic_str")String pic_str,@Field("sound")String sound);

    //点赞
    @FormUrlEncoded
    @POST("Zonelog/addThumb")
    Observable<Sucess> addThumb(@Field("zonelogid")String zonelogid,@Field("type")String type,@Field("uid")String uid);
    //    下载文件流 请求
    @GET
    Observable<ResponseBody> downFile(@Url String fileUrl);
}
