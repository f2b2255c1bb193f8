/*
 * Loads the parents of one student, using the list stored through InfoParentHelper when it has
 * entries and calling the server only when it is empty. A server response whose errormsg equals
 * ApiConfig.CODE delivers the list. The value "1" triggers tokenErro, and any other value is shown
 * as a message.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Parent;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.ParentContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ParentPresenter extends BasePresneter<ParentContract.View> implements ParentContract{
	private String studentid;
	public ParentPresenter(ParentContract.View view){
		attachView(view);
	}

	@Override
	public void getParentMsg(String studentid) {
		this.studentid=studentid;
		// size() is called without a null check, so the helper must return a list. A non-empty
		// list goes straight to the view and no request is sent.
		List<InfoParent> parents = InfoParentHelper.getAllParentByStudentId(studentid);
		if (parents.size()>0) {
			getView().getParentSucess(parents);
		}else {
			getParentsFromNet(studentid);
		}
	}
	private void getParentsFromNet(String studentid) {
		// The request is signed with the stored user sign, and the student id is sent as a
		// separate argument.
		String sign = UserInfoHelper.getUserSign();
		ApiFactory.createApiService().getParentBystudentid(sign, studentid)
				.compose(TransformUtils.<Parent>mainThread())
				.subscribe(new CallBack<Parent>() {
					@Override
					public void beginStart() {
					}

					@Override
					public void successful(Parent body) {
						String erro = body.getErrormsg();
						if (TextUtils.equals(ApiConfig.CODE, erro)) {
							List<InfoParent> parents = body.getData().getParent_arr();
							// A null list and an empty list end in the same fixed message, so the
							// view cannot tell them apart.
							if (parents!=null) {
								if (parents.size()>0) {
									getView().getParentSucess(parents);
								}else {
									getView().showErrorMessage("没有绑定父母电话");
								}
							}else {
								getView().showErrorMessage("没有绑定父母电话");
							}
						} else if (TextUtils.equals(erro, "1")){
							getView().tokenErro();
						}else {
							getView().showErrorMessage(erro);
						}
					}

					@Override
					public void onError(Throwable e) {
						// An empty message becomes the ServiceException text, the netexception
						// text becomes NetException, the HTTP404 text becomes ServiceException,
						// and any other message is shown unchanged.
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
