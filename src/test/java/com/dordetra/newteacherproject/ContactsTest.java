/*
 * Drives the contacts screens under Robolectric after a login: parents grouped by class, the
 * teacher list, the contact search, person and child details, and the class and student lists
 * reached from the my tab. loginWithContacts waits until the local database holds the teachers and
 * parents that later assertions count, so every test that calls it reads lists that are already
 * filled. search opens the search screen from a list's title icon and types into it, and results
 * reads how many rows it found. Several tests open a chat and read its title through ChatTest
 * helpers. Two tests recreate an activity as after process death and check that it rebuilds from a
 * named extra.
 */
package com.dordetra.newteacherproject;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.GreenDaoManager;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.presenter.GetStudentPrenter;
import com.dordetra.newteacherproject.presenter.contract.GetStudentContract;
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
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import static com.dordetra.newteacherproject.PushTokenTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parents by class, teachers, search, and the person, child and class details. */
public class ContactsTest extends AppTestCase {

    /**
     * Logs in, then waits until the greenDAO helpers return three teachers for the phone, three
     * parents for class 11 and one for class 12. Screens opened before this sync finishes would
     * show partial lists and break the count assertions.
     */
    private static MainActivity loginWithContacts() {
        MainActivity main = login(PHONE);
        waitFor(() -> TeacherInfoHelper.getAllTeacher(PHONE).size() == 3
                && InfoParentHelper.getAllParentByClassid("11").size() == 3
                && InfoParentHelper.getAllParentByClassid("12").size() == 1);
        return main;
    }

    /**
     * Taps the given icon and types into the search box of the ContractSearchActivity it starts.
     * Callers read the result count straight after, with no wait, so the list is expected to
     * filter as the text changes.
     */
    private static ContractSearchActivity search(View searchIcon, String text) {
        searchIcon.performClick();
        ContractSearchActivity search = next(ContractSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText(text);
        return search;
    }

    /**
     * Counts the rows of the search result list through its adapter. A blank or cleared query is
     * expected to give 0.
     */
    private static int results(ContractSearchActivity search) {
        return ((ListView) search.findViewById(R.id.list_activity_notice_search)).getAdapter().getCount();
    }

    /**
     * Returns the index of the first child in the group whose InfoParent name equals name, or -1
     * if none does. Rows are found by name because their order within a group is not fixed.
     */
    private static int child(ExpandableListAdapter adapter, int group, String name) {
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            if (name.equals(((InfoParent) adapter.getChild(group, i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The drawable resource that a person's detail shows as the sex icon. */
    private static int sexIcon(PersonDetailActivity detail) {
        // Requires the icon to be visible, then asks the Robolectric shadow of its drawable which
        // resource created it, so the caller can compare it with R.drawable ids.
        ImageView sex = detail.findViewById(R.id.img_activity_parent_user_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        return shadowOf(sex.getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the whole contacts flow in one session. It checks the parent groups and their sizes, a
     * parent's detail and sex icon, the child list loaded from the server, a search that opens a
     * chat, the teacher list with its own search, and a class's student list.
     */
    @Test
    public void parentsByClassTeachersSearchAndDetails() {
        MainActivity main = loginWithContacts();
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);

        contacts.findViewById(R.id.text_activity_contact_parent).performClick();
        PContractsActivity parents = next(PContractsActivity.class);
        ExpandableListView byClass = parents.findViewById(R.id.expand_listview_activity_contract_parent);
        waitFor(() -> byClass.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = byClass.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // The two class groups may come in either order. If group 0 has id 11 then class11 is 0,
        // otherwise 1, and 1 - class11 is the other group, which has one parent.
        int class11 = "11".equals(((ClassInfo) adapter.getGroup(0)).getId()) ? 0 : 1;
        assertEquals(3, adapter.getChildrenCount(class11));
        assertEquals(1, adapter.getChildrenCount(1 - class11));
        // The row is built by calling getChildView directly with no convertView. Clicking its head
        // image does what a user tap does and opens PersonDetailActivity for that parent.
        View row = adapter.getChildView(class11, child(adapter, class11, "陈爸爸"), false, null, byClass);
        assertEquals("陈小明的家长", ((TextView) row.findViewById(R.id.text_item_layout_contract_expandlist_child_ship)).getText().toString());
        row.findViewById(R.id.img_item_layout_contract_expandlist_child_head).performClick();
        PersonDetailActivity parent = next(PersonDetailActivity.class);
        assertEquals("陈爸爸", ((TextView) parent.findViewById(R.id.text_activity_parent_user_name)).getText().toString());
        assertEquals("13900000001", ((TextView) parent.findViewById(R.id.text_activity_parent_user_phone)).getText().toString());
        assertEquals(R.drawable.male, sexIcon(parent));
        // A second row is built and tapped without going back. next then returns the newer detail,
        // whose icon must be the female drawable.
        adapter.getChildView(class11, child(adapter, class11, "陈妈妈"), false, null, byClass)
                .findViewById(R.id.img_item_layout_contract_expandlist_child_head).performClick();
        assertEquals(R.drawable.female, sexIcon(next(PersonDetailActivity.class)));
        // The child info button is clicked on the first parent's detail, which parent still holds.
        parent.findViewById(R.id.text_activity_parent_child_info).performClick();
        ListView children = next(ChildInfoActivity.class).findViewById(R.id.listview_child_info);
        // 陈小明 (class 11) and 陈小亮 (class 21), from the server.
        waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);

        // A one-character search from the parent list's title icon matches two parents. Tapping
        // the first result opens a chat whose title starts with that character.
        ContractSearchActivity search = search(parents.findViewById(R.id.img_base_title_right), "陈");
        assertEquals(2, results(search));
        ChatTest.tapRow((ListView) search.findViewById(R.id.list_activity_notice_search), 0);
        assertTrue(ChatTest.title(ChatTest.chat()).startsWith("陈"));

        // The contacts activity kept from earlier is reused to open the teacher list.
        contacts.findViewById(R.id.text_activity_contact_teacher).performClick();
        TContractsActivity teachers = next(TContractsActivity.class);
        ListView teacherList = teachers.findViewById(R.id.listview_fragment_school_teacher);
        waitFor(() -> teacherList.getAdapter() != null);
        assertEquals(3, teacherList.getAdapter().getCount());
        // The teacher search is opened from the teacher list's own title icon and must find
        // exactly one match.
        assertEquals(1, results(search(teachers.findViewById(R.id.img_base_title_right), "李")));

        // The class list opened from the my tab must hold the login's two classes.
        ClassInfoActivity classes = fromMyTab(main, R.id.text_fragment_my_child_info, ClassInfoActivity.class);
        ListView classList = classes.findViewById(R.id.listview_child_info);
        assertEquals(2, classList.getAdapter().getCount());
        // Class 11 is picked among the plain list items in the same order-independent way as the
        // groups above.
        int row11 = "11".equals(((ClassInfo) classList.getAdapter().getItem(0)).getId()) ? 0 : 1;
        ChatTest.tapRow(classList, row11);
        ClassStudentActivity students = next(ClassStudentActivity.class);
        // The student screen takes class 11's name as its title and lists two students.
        assertEquals("一年级1班", ChatTest.title(students));
        assertEquals(2, ((ListView) students.findViewById(R.id.listview_child_info)).getAdapter().getCount());
    }

    /**
     * Searches only from the parent list. A character that matches no parent gives 0 rows, a
     * single space gives 0, and clearing a query that had one hit empties the list again.
     */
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

    /**
     * Class 31 is a bare ClassInfo with only an id. The recorder view records each call with its
     * arguments as a string, as the awaited entry shows. The test waits for a success call
     * carrying an empty list.
     */
    @Test
    public void aClassWithoutStudentsGetsAnEmptyList() {
        login(PHONE);
        List<String> calls = new ArrayList<>();
        ClassInfo empty = new ClassInfo();
        empty.setId("31");
        new GetStudentPrenter(recorder(GetStudentContract.View.class, calls)).getStudentByClassid(empty);
        waitFor(() -> calls.contains("showStudentListSucess:[]"));
    }

    /**
     * Deletes every parent of the phone's last class straight through the greenDAO dao, then opens
     * the parent list. The list must still get an adapter with both class groups, so a class
     * without parents does not keep the list from showing.
     */
    @Test
    public void parentsShowWhenTheLastClassHasNoneAndClassStudentsSurviveARestart() throws Exception {
        MainActivity main = loginWithContacts();
        List<ClassInfo> mine = ClassInfoHelper.getAllClassesByPhone(PHONE);
        String last = mine.get(mine.size() - 1).getId();
        GreenDaoManager.getInstance().getmDaoSession().getInfoParentDao()
                .deleteInTx(InfoParentHelper.getAllParentByClassid(last));
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);
        contacts.findViewById(R.id.text_activity_contact_parent).performClick();
        ExpandableListView byClass = (ExpandableListView) next(PContractsActivity.class)
                .findViewById(R.id.expand_listview_activity_contract_parent);
        waitFor(() -> true);
        assertNotNull(byClass.getExpandableListAdapter());
        assertEquals(2, byClass.getExpandableListAdapter().getGroupCount());

        // The class list's student screen, recreated after its process was killed.
        ListView classList = (ListView) fromMyTab(main, R.id.text_fragment_my_child_info, ClassInfoActivity.class)
                .findViewById(R.id.listview_child_info);
        int row11 = "11".equals(((ClassInfo) classList.getAdapter().getItem(0)).getId()) ? 0 : 1;
        ChatTest.tapRow(classList, row11);
        // The student screen is recreated as after process death, given the extra name classInfo.
        // Its title and student count must match the normal path above.
        ClassStudentActivity students = recreated(ClassStudentActivity.class, "classInfo").get();
        assertEquals("一年级1班", ChatTest.title(students));
        assertEquals(2, ((ListView) students.findViewById(R.id.listview_child_info)).getAdapter().getCount());
    }

    /**
     * Asks the chat library to open a chat with id, someone no screen has named, under no title:
     * the title is the name the library finds.
     */
    private static String nameFound(String id) {
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), id, "");
        return ChatTest.title(ChatTest.chat());
    }

    /**
     * Each chat opened from a list must register only the tapped person's name with the chat
     * library. After that chat, a chat for a different id opened with no title must not show that
     * name.
     */
    @Test
    public void aChatOpenedFromContactsNamesNoOneElseAfterTheTappedPerson() {
        MainActivity main = loginWithContacts();
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);
        contacts.findViewById(R.id.text_activity_contact_teacher).performClick();
        TContractsActivity teachers = next(TContractsActivity.class);
        ListView teacherList = teachers.findViewById(R.id.listview_fragment_school_teacher);
        waitFor(() -> teacherList.getAdapter() != null);
        ChatTest.tapRow(teacherList, 0);
        String teacher = ChatTest.title(ChatTest.chat());
        assertNotEquals(teacher, nameFound("parent_291"));

        contacts.findViewById(R.id.text_activity_contact_parent).performClick();
        PContractsActivity parents = next(PContractsActivity.class);
        ExpandableListView byClass = parents.findViewById(R.id.expand_listview_activity_contract_parent);
        waitFor(() -> byClass.getExpandableListAdapter() != null);
        byClass.performItemClick(null, 1, 0);
        String parent = ChatTest.title(ChatTest.chat());
        assertNotEquals(parent, nameFound("teacher_191"));

        // A search result opens a chat titled with the tapped parent's name, and a later untitled
        // chat for a teacher id must not take that name.
        ContractSearchActivity search = search(parents.findViewById(R.id.img_base_title_right), "刘");
        ChatTest.tapRow((ListView) search.findViewById(R.id.list_activity_notice_search), 0);
        assertEquals("刘妈妈", ChatTest.title(ChatTest.chat()));
        assertNotEquals("刘妈妈", nameFound("teacher_192"));
    }
}
