/*
 * Drives the registration screens: requesting a verification code for a phone number, searching
 * schools by name, submitting a new school, registering a teacher, and attaching a teacher to a
 * school and classes. Each method that checks input shows a message for the first failing check
 * and otherwise sends one request. Every response is judged by whether errormsg equals
 * ApiConfig.CODE. Transport errors are turned into localized text the same way in every callback.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.request.RegisterRequest;
import com.dordetra.newteacherproject.jsondata.responce.RegisterSucess;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.RegisterContract;
import com.dordetra.newteacherproject.utils.MD5Utils;
import com.dordetra.newteacherproject.utils.RandomUtil;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class RegisterPresenter extends BasePresneter<RegisterContract.View> implements RegisterContract{
	/**
	 * Holds the code from the latest getCode call. The success callback reads this field when the
	 * response arrives, so the view receives the most recent code.
	 */
	private String randomCode;
	public RegisterPresenter(RegisterContract.View view){
		attachView(view);
	}
	@Override
	public void getCode(String phone,String type) {
			// The checks run in order and the first failure wins. A phone number is accepted only
			// if it starts with "1" and is 11 characters long, so "1380013800" (10 characters)
			// fails the length test.
			if (TextUtils.isEmpty(phone)){
				getView().showErrorMessage("手机号码不能为空");
			}else if (!phone.startsWith("1")) {
				getView().showErrorMessage("手机号码不合法");
			}else if (phone.length()!=11) {
				getView().showErrorMessage("手机号码不合法");
			}else {
				// The code is created on the device and sent with the phone number, and the same
				// value is handed back to the view on success.
				randomCode = RandomUtil.generateNum(4);
				String res = randomCode+"新校园";
				// The sign is the code plus a fixed suffix, then a comma, then that text digested
				// twice by MD5Utils. For code 1234 it reads "1234" plus the suffix, a comma and
				// the double digest.
				String md5 = MD5Utils.getMessageDigest(MD5Utils.getMessageDigest(res));
				String sign = res+","+md5;
				ApiFactory.createApiService().getMsgCode(sign,type, phone, randomCode)
						.compose(TransformUtils.<Sucess>mainThread())
						.subscribe(new CallBack<Sucess>() {
							@Override
							public void beginStart() {

							}

							@Override
							public void successful(Sucess body) {
								String code = body.getErrormsg();
								if (TextUtils.equals(code, ApiConfig.CODE)) {
									getView().getCodeSucess(randomCode);
								}else if (TextUtils.equals(code, "1")){
									getView().tokenErro();
								}else {
									getView().showErrorMessage(code);
								}
							}

							@Override
							public void onError(Throwable e) {
								String erro = e.getMessage();
								if (TextUtils.isEmpty(erro)) {
									erro = ResUtils.getString(R.string.ServiceException);
								}else {
									if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
										erro = ResUtils.getString(R.string.NetException);
									}else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
										erro = ResUtils.getString(R.string.ServiceException);
									}
								}
								getView().showErrorMessage(erro);
							}
						});
			}
	}

	@Override
	public void getSchool(String name) {
		ApiFactory.createApiService().getschoollist(name)
				.compose(TransformUtils.<SchoolList>mainThread())
				.subscribe(new CallBack<SchoolList>() {
					@Override
					public void beginStart() {

					}

					@Override
					public void successful(SchoolList body) {
						String erro = body.getErrormsg();
						if (TextUtils.equals(erro, ApiConfig.CODE)) {
							// The list goes to the view as returned, with no null or empty check.
							List<SchoolList.DataBean> list = body.getData();
							getView().getSchoolListSucess(list);
						} else {
							getView().showErrorMessage(erro);
						}
					}

					@Override
					public void onError(Throwable e) {
						String erro = e.getMessage();
						if (TextUtils.isEmpty(erro)) {
							erro = ResUtils.getString(R.string.ServiceException);
						}else {
							if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
								erro = ResUtils.getString(R.string.NetException);
							}else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
								erro = ResUtils.getString(R.string.ServiceException);
							}
						}
						getView().showErrorMessage(erro);
					}
				});

	}
	@Override
	public void registerSchool(String name,String phone, String schoolName) {
		// The checks run in this order: phone, school name, then name. Only the first missing
		// field is reported.
		if (TextUtils.isEmpty(phone)){
			getView().showErrorMessage("电话不能为空");
		}else if (TextUtils.isEmpty(schoolName)){
			getView().showErrorMessage("学校名字不能为空");
		}else if (TextUtils.isEmpty(name)){
			getView().showErrorMessage("姓名不能为空");
		}else {
			ApiFactory.createApiService().registerSchool(name,phone, schoolName)
					.compose(TransformUtils.<Sucess>mainThread())
					.subscribe(new CallBack<Sucess>() {
						@Override
						public void beginStart() {

						}

						@Override
						public void successful(Sucess body) {
							String code = body.getErrormsg();
							if (TextUtils.equals(code, ApiConfig.CODE)) {
								// Success shows a fixed confirmation text rather than data from
								// the response.
								getView().registerSchoolSucess("信息提交成功，正在审核中，请等待...");
							} else {
								getView().showErrorMessage(code);
							}
						}

						@Override
						public void onError(Throwable e) {
							String erro = e.getMessage();
							if (TextUtils.isEmpty(erro)) {
								erro = ResUtils.getString(R.string.ServiceException);
							}else {
								if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
									erro = ResUtils.getString(R.string.NetException);
								}else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
									erro = ResUtils.getString(R.string.ServiceException);
								}
							}
							getView().showErrorMessage(erro);
						}
					});
		}
	}

	@Override
	public void registerTeacher(RegisterRequest registerRequest) {
		String phone = registerRequest.getPhone();
		String password = registerRequest.getPassword();
		String name = registerRequest.getName();
		String sex = registerRequest.getSex();
		// The empty checks come before the length check, so an empty password is reported as
		// missing rather than too short. A 6-character password passes.
		if (TextUtils.isEmpty(phone)){
			getView().showErrorMessage("手机号码不能为空");
		}else if (TextUtils.isEmpty(password)){
			getView().showErrorMessage("密码不能为空");
		}else if (TextUtils.isEmpty(name)){
			getView().showErrorMessage("姓名不能为空");
		}else if (password.length()<6){
			getView().showErrorMessage("密码不能小于6位");
		}else {
			// sex is sent without any check.
			ApiFactory.createApiService().registerTeacher(phone,password,name,sex)
					.compose(TransformUtils.<RegisterSucess>mainThread())
					.subscribe(new CallBack<RegisterSucess>() {
						@Override
						public void beginStart() {
							// Only this request shows a loading indicator. Both successful and
							// onError hide it first, so it is hidden after either outcome.
							getView().showLoading();
						}

						@Override
						public void successful(RegisterSucess body) {
							getView().hideLoading();
							String code = body.getErrormsg();
							if (TextUtils.equals(code, ApiConfig.CODE)) {
								getView().registerTeacherSucess(body.getTeacherid());
							} else {
								getView().showErrorMessage(code);
							}
						}

						@Override
						public void onError(Throwable e) {
							getView().hideLoading();
							String erro = e.getMessage();
							if (TextUtils.isEmpty(erro)) {
								erro = ResUtils.getString(R.string.ServiceException);
							}else {
								if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
									erro = ResUtils.getString(R.string.NetException);
								}else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
									erro = ResUtils.getString(R.string.ServiceException);
								}
							}
							getView().showErrorMessage(erro);
						}
					});
		}
	}

	@Override
	public void updateTeacher(String teacherid,String schoolid, String classid_str) {
		// No input checks are made before sending, and classid_str is passed through as one
		// string.
		ApiFactory.createApiService().updateTeacher(teacherid,schoolid,classid_str)
				.compose(TransformUtils.<Sucess>mainThread())
				.subscribe(new CallBack<Sucess>() {
					@Override
					public void beginStart() {

					}

					@Override
					public void successful(Sucess body) {
						String code = body.getErrormsg();
						if (TextUtils.equals(code, ApiConfig.CODE)) {
							// Success is reported through registerTeacherSucess with the errormsg
							// code rather than a teacher id, so the view gets the same callback as
							// registration.
							getView().registerTeacherSucess(code);
						} else {
							getView().showErrorMessage(code);
						}
					}

					@Override
					public void onError(Throwable e) {
						// An empty message or the HTTP404 text gives the ServiceException text,
						// the netexception text gives NetException, and other messages are shown
						// unchanged.
						String erro = e.getMessage();
						if (TextUtils.isEmpty(erro)) {
							erro = ResUtils.getString(R.string.ServiceException);
						}else {
							if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
								erro = ResUtils.getString(R.string.NetException);
							}else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
								erro = ResUtils.getString(R.string.ServiceException);
							}
						}
						getView().showErrorMessage(erro);
					}
				});
	}
}
