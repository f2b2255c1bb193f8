/*
 * Stores Notification rows and reads them back by account phone or by a text fragment. Each static
 * method catches and logs its own failure, returning -1 or an empty list.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.NotificationDao;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

    private static NotificationDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getNotificationDao();
    }


    //插入一条记录
    public static Long insertOrReplace(Notification notification) {
        Long id = -1L;
        try {
            id = getDao().insertOrReplace(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //更新一条记录
    public static void update(Notification notification) {
        try {
            getDao().update(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Notification> getAllNoticeByPhone(String phone) {
        List<Notification> notifications = new ArrayList<Notification>();
        try {
            notifications = getDao().queryBuilder().where(NotificationDao.Properties.MyPhone.eq(phone))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifications;
    }

    public static List<Notification> getNotificationByContent(String content) {
        List<Notification> notifications = new ArrayList<>();
        try {
            // A row matches when either its title or its content holds the fragment, e.g. "exam"
            // finds a title "exam week". The query has no MyPhone condition, so it returns matches
            // from every stored account.
            notifications = getDao().queryBuilder().whereOr(
                    NotificationDao.Properties.Title.like("%" + content + "%"),NotificationDao.Properties.Content.like("%" + content + "%"))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifications;
    }

    /**
     * This is an instance method without try, so it needs a helper object and lets its errors out.
     */
    public void deleteAll() {
        getDao().deleteAll();
    }
}
