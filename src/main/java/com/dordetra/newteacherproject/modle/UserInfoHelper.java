/*
 * Static helpers over the greenDAO UserInfo table, where the current user is the row whose Phone
 * equals the phone saved in shared preferences under SharePreTag.PHONE. getUserId and getUserSign
 * read that row and return null when nothing matches or the query fails. The write methods catch
 * and print failures and return -1 instead of an id.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.greendao.UserInfoDao;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

public class UserInfoHelper {
	private static UserInfoDao getDao(){
		return GreenDaoManager.getInstance().getmDaoSession().getUserInfoDao();
	}
	public static Long insert(final UserInfo entity){
		Long id = -1L;
		try {
			id = getDao().insert(entity);
		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}
	public static Long insertOrReplace(final UserInfo entity){
		Long id = -1L;
		try {
			id = getDao().insertOrReplace(entity);
		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}
	public static void update(final UserInfo entity){
		try {
			getDao().update(entity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Runs a database query on every call, including each call to getUserId or getUserSign, and
	 * returns null if two rows share the phone.
	 */
	public static UserInfo getUserInfo(){
		UserInfo userInfo = null;
		try{
			final String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
			userInfo = getDao().queryBuilder().where(UserInfoDao.Properties.Phone.eq(phone)).unique();
		}catch (Exception e){
			e.printStackTrace();
		}
		return userInfo;
	}

	public void deleteAll() {
		getDao().deleteAll();
	}

	/**
	 * Example: if the stored phone matches no row, getUserInfo returns null, so this returns null
	 * instead of throwing.
	 */
	public static String getUserId() {
		UserInfo userInfo = getUserInfo();
		return userInfo == null ? null : userInfo.getId();
	}
	public static String getUserSign() {
		UserInfo userInfo = getUserInfo();
		return userInfo == null ? null : userInfo.getSign();
	}
}
