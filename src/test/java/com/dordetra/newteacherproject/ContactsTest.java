package com.dordetra.newteacherproject;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.ui.activity.ChildInfoActivity;
import com.dordetra.newteacherproject.ui.activity.ClassInfoActivity;
import com.dordetra.newteacherproject.ui.activity.ClassStudentActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.ContractSearchActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.ContractsActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.PContractsActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.TContractsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: parents by class, teachers, search, and the person, child and class details. */
public class ContactsTest extends AppTestCase {

    private static MainActivity loginWithContacts() {
        MainActivity main = login(PHONE);
        waitFor(() -> TeacherInfoHelper.getAllTeacher(PHONE).size() == 3
                && InfoParentHelper.getAllParentByClassid("11").size() == 3
                && InfoParentHelper.getAllParentByClassid("12").size() == 1);
        return main;
    }

    private static ContractSearchActivity search(View searchIcon, String text) {
        searchIcon.performClick();
        ContractSearchActivity search = next(ContractSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText(text);
        return search;
    }

    private static int results(ContractSearchActivity search) {
        return ((ListView) search.findViewById(R.id.list_activity_notice_search)).getAdapter().getCount();
    }

    @Test
    public void parentsByClassTeachersSearchAndDetails() {
        MainActivity main = loginWithContacts();
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);

        contacts.findViewById(R.id.text_activity_contact_parent).performClick();
        PContractsActivity parents = next(PContractsActivity.class);
        ExpandableListView byClass = (ExpandableListView) parents.findViewById(R.id.expand_listview_activity_contract_parent);
        waitFor(() -> byClass.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = byClass.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        int class11 = "11".equals(((ClassInfo) adapter.getGroup(0)).getId()) ? 0 : 1;
        assertEquals(3, adapter.getChildrenCount(class11));
        assertEquals(1, adapter.getChildrenCount(1 - class11));
        int chen = -1;
        for (int i = 0; i < 3; i++) {
            if ("陈爸爸".equals(((InfoParent) adapter.getChild(class11, i)).getName())) {
                chen = i;
            }
        }
        View row = adapter.getChildView(class11, chen, false, null, byClass);
        assertEquals("陈小明的家长", ((TextView) row.findViewById(R.id.text_item_layout_contract_expandlist_child_ship)).getText().toString());
        row.findViewById(R.id.img_item_layout_contract_expandlist_child_head).performClick();
        PersonDetailActivity parent = next(PersonDetailActivity.class);
        assertEquals("陈爸爸", ((TextView) parent.findViewById(R.id.text_activity_parent_user_name)).getText().toString());
        assertEquals("13900000001", ((TextView) parent.findViewById(R.id.text_activity_parent_user_phone)).getText().toString());
        parent.findViewById(R.id.text_activity_parent_child_info).performClick();
        ListView children = (ListView) next(ChildInfoActivity.class).findViewById(R.id.listview_child_info);
        // 陈小明 (class 11) and 陈小亮 (class 21), from the server.
        waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);

        ContractSearchActivity search = search(parents.findViewById(R.id.img_base_title_right), "陈");
        assertEquals(2, results(search));
        ChatTest.tapRow((ListView) search.findViewById(R.id.list_activity_notice_search), 0);
        assertTrue(ChatTest.title(ChatTest.chat()).startsWith("陈"));

        contacts.findViewById(R.id.text_activity_contact_teacher).performClick();
        TContractsActivity teachers = next(TContractsActivity.class);
        ListView teacherList = (ListView) teachers.findViewById(R.id.listview_fragment_school_teacher);
        waitFor(() -> teacherList.getAdapter() != null);
        assertEquals(3, teacherList.getAdapter().getCount());
        assertEquals(1, results(search(teachers.findViewById(R.id.img_base_title_right), "李")));

        ClassInfoActivity classes = fromMyTab(main, R.id.text_fragment_my_child_info, ClassInfoActivity.class);
        ListView classList = (ListView) classes.findViewById(R.id.listview_child_info);
        assertEquals(2, classList.getAdapter().getCount());
        int row11 = "11".equals(((ClassInfo) classList.getAdapter().getItem(0)).getId()) ? 0 : 1;
        ChatTest.tapRow(classList, row11);
        ClassStudentActivity students = next(ClassStudentActivity.class);
        assertEquals("一年级1班", ChatTest.title(students));
        assertEquals(2, ((ListView) students.findViewById(R.id.listview_child_info)).getAdapter().getCount());
    }

    @Test
    public void searchFindsOnlyNamesOfItsListAndBlankFindsNothing() {
        MainActivity main = loginWithContacts();
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);
        contacts.findViewById(R.id.text_activity_contact_parent).performClick();
        PContractsActivity parents = next(PContractsActivity.class);
        View icon = parents.findViewById(R.id.img_base_title_right);
        assertEquals(0, results(search(icon, "王")));
        assertEquals(0, results(search(icon, " ")));
        ContractSearchActivity search = search(icon, "刘");
        assertEquals(1, results(search));
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText("");
        assertEquals(0, results(search));
    }
}
