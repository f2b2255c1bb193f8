/*
 * Static helpers that store and query TeacherInfo rows through the greenDAO session held by the
 * GreenDaoManager singleton, fetching the DAO again on each call. Every static method catches its
 * own exceptions and prints them, so callers never see a failure and get a fallback value instead:
 * -1 from an insert, an empty list from a list query, or null from a single lookup. Only update
 * goes through an async session, so it returns before the row is written; the other calls run on
 * the caller's thread.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.TeacherInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;

public class TeacherInfoHelper {
	private static TeacherInfoDao getDao(){
		return GreenDaoManager.getInstance().getmDaoSession().getTeacherInfoDao();
	}
	
	private static AsyncSession getAsyncSession(){
		return GreenDaoManager.getInstance().getmDaoSession().startAsyncSession();
	}

	/**
	 * Returns the row id that greenDAO assigns or keeps, or -1 if the write threw.
	 */
	public static Long insertOrReplace(final TeacherInfo entity){
		Long id = -1L;
		try{
			id = getDao().insertOrReplace(entity);
		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * The try only covers queuing the transaction, because runInTx on an AsyncSession runs the
	 * Runnable later on greenDAO's async thread. An exception from the DAO there is not caught
	 * here.
	 */
	public static void update(final TeacherInfo entity){
		try{
			AsyncSession asyncSession = getAsyncSession();
			asyncSession.runInTx(new Runnable() {
				@Override
				public void run() {
					getDao().update(entity);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Matches on the Mph column exactly, so a null or differently formatted phone yields an empty
	 * list rather than an error.
	 */
	public static List<TeacherInfo> getAllTeacher(String phone){
		List<TeacherInfo> list = new ArrayList<>();
		try{
			list = getDao().queryBuilder().where(TeacherInfoDao.Properties.Mph.eq(phone)).list();
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * unique() throws when more than one row matches, and that case is caught here, so duplicates
	 * and no match both end in null.
	 */
	public static TeacherInfo getTeacherByTeacherId(String id){
		TeacherInfo teacherInfo = null;
		try{
			teacherInfo = getDao().queryBuilder().where(TeacherInfoDao.Properties.Id.eq(id)).unique();
		}catch (Exception e){
			e.printStackTrace();
		}
		return teacherInfo;
	}
	/**
	 * The search text goes inside the LIKE pattern unescaped, so % or _ in content act as
	 * wildcards. A null content becomes the pattern "%null%".
	 */
	public static List<TeacherInfo> getAllTeacherByContent(String content) {
		List<TeacherInfo> teacherInfos = new ArrayList<>();
		try {
			teacherInfos = getDao().queryBuilder().where(TeacherInfoDao.Properties.Name.like("%" + content + "%")).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teacherInfos;
	}

	public void deleteAll() {
		getDao().deleteAll();
	}
}
