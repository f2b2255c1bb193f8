/*
 * Checks the greenDAO helper classes directly, without screens: how SearchLogHelper stores,
 * orders, replaces and clears logs, and the user, class, teacher and parent lookups that a login
 * fills. The current phone is set in SharedPreferences under SharePreTag.PHONE, and the helpers'
 * reads depend on it, so changing that value mid-test changes what they return.
 */
package com.dordetra.newteacherproject;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.SearchLog;
import com.dordetra.newteacherproject.modle.SearchLogHelper;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The greenDAO helpers' rules that the login, contacts and search screens rest on. */
public class DataLayerTest extends AppTestCase {

    @Test
    public void searchLogKeepsEachSearchOfThePhoneAndTypeNewestFirst() {
        // Two phones share the same log table. Only logs of the phone stored as current are
        // returned by getSearchLogByType.
        String me = "19900000001";
        String other = "19900000002";
        SharedPreferencesUtils.putString(SharePreTag.PHONE, me);
        // the notice search saves every search as a new log (null id), even a repeated one
        long first = SearchLogHelper.insertOrReplace(new SearchLog(me, null, 1, 1000L, "例会"));
        long again = SearchLogHelper.insertOrReplace(new SearchLog(me, null, 1, 3000L, "例会"));
        assertTrue(first > 0);
        assertNotEquals(first, again);
        SearchLogHelper.insertOrReplace(new SearchLog(me, null, 1, 2000L, "作业"));
        SearchLogHelper.insertOrReplace(new SearchLog(me, null, 5, 4000L, "王老师"));
        SearchLogHelper.insertOrReplace(new SearchLog(other, null, 1, 5000L, "例会"));

        // For the current phone, type 1 yields three of the five logs, leaving out the other
        // phone's log and the type 5 log. They come newest first by time: 3000, 2000, 1000.
        List<SearchLog> logs = SearchLogHelper.getSearchLogByType(1);
        assertEquals(3, logs.size());
        assertEquals(3000L, logs.get(0).getTime());
        assertEquals("作业", logs.get(1).getContent());
        assertEquals(1000L, logs.get(2).getTime());
        // The content lookup is not limited by phone: this phone's two logs plus the other phone's
        // one give three.
        assertEquals(3, SearchLogHelper.getSearchLogByContent("例会").size());

        // a plain insert refuses a stored id; insertOrReplace overwrites that row
        assertEquals(-1L, (long) SearchLogHelper.insert(new SearchLog(me, first, 1, 6000L, "x")));
        // Replacing row first keeps its id and gives it time 6000, so it now heads the list while
        // the count stays three.
        assertEquals(first, (long) SearchLogHelper.insertOrReplace(new SearchLog(me, first, 1, 6000L, "开会")));
        logs = SearchLogHelper.getSearchLogByType(1);
        assertEquals(3, logs.size());
        assertEquals("开会", logs.get(0).getContent());

        // clearing the history clears only this phone's logs of that type
        SearchLogHelper.deleteAllByType(1);
        assertTrue(SearchLogHelper.getSearchLogByType(1).isEmpty());
        assertEquals(1, SearchLogHelper.getSearchLogByType(5).size());
        // Switching the current phone shows that the other phone's type 1 log survived the clear.
        SharedPreferencesUtils.putString(SharePreTag.PHONE, other);
        assertEquals(1, SearchLogHelper.getSearchLogByType(1).size());
    }

    @Test
    public void userClassAndContactLookupsAfterLogin() {
        login(PHONE);
        // The expected teacher count is read from the stub server's store for school 1 rather than
        // fixed in the test.
        int teachers = server.store().where("teachers", "schoolid", "1").size();
        waitFor(() -> TeacherInfoHelper.getAllTeacher(PHONE).size() == teachers
                && InfoParentHelper.getAllParentByClassid("11").size() == 3
                && InfoParentHelper.getAllParentByClassid("12").size() == 1);

        // The stored user id must equal the id of the server's teacher row for this phone.
        assertEquals(server.store().find("teachers", "phone", PHONE).get("id").getAsString(),
                UserInfoHelper.getUserId());
        assertEquals("一年级2班", ClassInfoHelper.getClassByClassId("12").getName());
        // Class 21 is not stored locally, and the lookup returns null for it, as it does for
        // parent 999.
        assertNull(ClassInfoHelper.getClassByClassId("21"));
        assertEquals("李老师", TeacherInfoHelper.getTeacherByTeacherId("102").getName());
        assertEquals("陈小明的家长", InfoParentHelper.getParentByParentid("201").getRelationship());
        assertNull(InfoParentHelper.getParentByParentid("999"));
        // Student 301 has two parents stored.
        assertEquals(2, InfoParentHelper.getAllParentByStudentId("301").size());

        // the contacts search matches anywhere in the name
        assertNames(names(InfoParentHelper.getAllParentByContent("妈妈")), "妈妈", "陈妈妈", "刘妈妈");
        assertNames(names(InfoParentHelper.getAllParentByContent("陈")), "陈", "陈爸爸", "陈妈妈");
        assertNames(teacherNames(TeacherInfoHelper.getAllTeacherByContent("老师")), "老师", "王老师", "李老师");
        assertTrue(TeacherInfoHelper.getAllTeacherByContent("无此人").isEmpty());

        // another phone on the device has no user row and no classes
        SharedPreferencesUtils.putString(SharePreTag.PHONE, "19900000003");
        assertNull(UserInfoHelper.getUserInfo());
        assertTrue(ClassInfoHelper.getAllClassesByPhone("19900000003").isEmpty());
    }

    private static List<String> names(List<InfoParent> parents) {
        List<String> names = new ArrayList<>();
        for (InfoParent parent : parents) {
            names.add(parent.getName());
        }
        return names;
    }

    private static List<String> teacherNames(List<TeacherInfo> teachers) {
        List<String> names = new ArrayList<>();
        for (TeacherInfo teacher : teachers) {
            names.add(teacher.getName());
        }
        return names;
    }

    /** Every name holds the searched text, and the expected names are among them. */
    private static void assertNames(List<String> names, String content, String... expected) {
        // Each failure message prints the whole list, so a wrong match is visible.
        for (String name : names) {
            assertTrue(names.toString(), name.contains(content));
        }
        for (String name : expected) {
            assertTrue(names.toString(), names.contains(name));
        }
    }
}
