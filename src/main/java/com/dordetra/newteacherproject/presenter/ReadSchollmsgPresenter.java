/*
 * Marks one school message as read on the server by its du_id, then reports the response or an
 * error text to the view.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.ReadSchollmsgContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class ReadSchollmsgPresenter extends BasePresneter<ReadSchollmsgContract.View> implements ReadSchollmsgContract{
	public ReadSchollmsgPresenter(ReadSchollmsgContract.View view){
		attachView(view);
	}
	@Override
	public void readSchollmsg(String du_id) {
			// A null or empty id returns at once, so no request is sent and the view receives no
			// callback.
			if (TextUtils.isEmpty(du_id)){
				return;
			}
			ApiFactory.createApiService().readSchollmsg(du_id)
					.compose(TransformUtils.<Sucess>mainThread())
					.subscribe(new CallBack<Sucess>() {
						@Override
						public void beginStart() {

						}

						@Override
						public void successful(Sucess body) {
							// Success is judged only by errormsg equal to ApiConfig.CODE. No
							// errormsg value leads to tokenErro here.
							if (TextUtils.equals(ApiConfig.CODE, body.getErrormsg())){
								getView().readSchollmsgSucess(body);
							}else {
								getView().showErrorMessage(body.getErrormsg());
							}
						}

						@Override
						public void onError(Throwable e) {
							// An empty message becomes the ServiceException text. The netexception
							// and HTTP404 texts are replaced by NetException and ServiceException,
							// and other messages pass through unchanged.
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
