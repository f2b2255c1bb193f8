package com.dordetra.newteacherproject;

import android.webkit.WebView;
import android.widget.TextView;

import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.homework.HomeWorkH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score and course pages of the homework tab, rendered by the server for the user's sign. */
public class ScoreTest extends AppTestCase {

    /** Taps a homework tab entry and returns the page address the H5 screen loads. */
    private static String openPage(MainActivity main, int entry, String title) {
        HomeworkTest.openHomeworkEntry(main, entry);
        HomeWorkH5Activity page = next(HomeWorkH5Activity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.text_base_title_middle)).getText().toString());
        return shadowOf((WebView) page.findViewById(R.id.base_webview)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void scorePagesCarryTheSignOfTheUserLoggedInNow() throws Exception {
        String url = openPage(login(PHONE), R.id.text_fragment_homework_addscore, "录入成绩");
        assertEquals(ApiConfig.H5addscore + UserInfoHelper.getUserSign(), url);
        String html = fetch(url);
        assertTrue(html.contains("<title>添加成绩</title>") && html.contains("一年级1班"));

        // The app started again logs in by itself with the saved account (a new sign): the pages
        // follow the new sign, not the first one.
        String firstSign = UserInfoHelper.getUserSign();
        Robolectric.buildActivity(LoginActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        String analysis = openPage(main, R.id.text_fragment_homework_scoreanalysis, "成绩分析");
        assertTrue(!firstSign.equals(UserInfoHelper.getUserSign()));
        assertEquals(ApiConfig.H5scoreanalysis + UserInfoHelper.getUserSign(), analysis);
        assertTrue(fetch(analysis).contains("<title>成绩分析</title>"));
        String course = openPage(main, R.id.text_fragment_homework_course1, "课程");
        assertTrue(fetch(course).contains("<title>班级课程表</title>"));
    }

    @Test
    public void aScorePageReopenedAfterProcessDeathShowsItsPage() throws ReflectiveOperationException {
        HomeworkTest.openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_scorerecord);
        // The process was killed with the screen open: the static title and address are gone.
        HomeWorkH5Activity page = recreated(HomeWorkH5Activity.class, "title", "urlH5").get();
        assertEquals("成绩记录", ((TextView) page.findViewById(R.id.text_base_title_middle)).getText().toString());
        assertEquals(ApiConfig.H5scorelist + UserInfoHelper.getUserSign(),
                shadowOf((WebView) page.findViewById(R.id.base_webview)).getLastLoadedUrl());
    }
}
