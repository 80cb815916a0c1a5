/*
 * Logs in through LoginActivity and LoginSchoolActivity against the test server and checks the
 * preferences the reply is stored into. It also checks what stops a login from being sent. The
 * school can be chosen in two ways. ChoiceLoingAreaActivity walks province, city, district and
 * stage before listing schools, and also lets the user search by name. ChoiceSchoolActivity starts
 * from the whole list and narrows it by name. Both hand back the chosen school as JSON in the
 * result's data extra.
 */
package com.pellaro.bw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in by phone or name, by school and student number, and choosing the school. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void aStudentLogsInByPhoneAndTheReplyIsStored() {
        LoginActivity login = loginScreen();
        logIn(login, "13800000001", "123456");
        opened(login, HomeNewUiActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("1001", pref("userId"));
        assertEquals("301", pref("classid"));
        assertEquals("张小明", pref("userName"));
        assertEquals("13800000001", pref("username"));
        assertEquals("21", pref("userStage"));
        // A phone or name login is stored as loginType 0; the school and student-number login
        // further down stores 1.
        assertEquals("0", pref("loginType"));
        // The picture preference is a full URL built from the server's address.
        assertEquals("http://" + server.address() + "/files/avatar/1001.png", pref("picture"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndEmptyFieldsAreNotSent() {
        LoginActivity login = loginScreen();
        logIn(login, "student1", "654321");
        assertEquals("用户名或密码错误", toast());
        // A failed login clears the password field, which leaves the login button disabled.
        assertEquals("", text(login, R.id.et_password));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref("userId"));

        // With no server address chosen, the login is refused with a toast before any request goes
        // out.
        pref("choice_adress", "");
        logIn(login, "student1", "123456");
        assertEquals("请选择学校", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStudentLogsInWithSchoolAndStudentNumber() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_changeLogin);
        LoginSchoolActivity school = opened(login, LoginSchoolActivity.class);
        show(school);
        // The arguments are taken in order: province, city, district, stage, then school.
        chooseSchool(school, R.id.ll_choiceSchools, "北京市", "北京市", "海淀区", "初中", "海淀实验中学");
        assertEquals("海淀实验中学", text(school, R.id.tv_search_school));
        assertEquals("101", pref("schoolId"));
        logIn(school, "20260001", "123456");
        opened(school, HomeNewUiActivity.class);
        assertEquals("1001", pref("userId"));
        assertEquals("1", pref("loginType"));
        assertEquals("20260001", pref("userNum"));

        // The next start logs in again with the stored student number.
        pref("userId", null);
        startedHome("1001");
    }

    @Test
    public void aSchoolIsChosenByAreaGradeOrNameInEitherEdition() throws Exception {
        ChoiceLoingAreaActivity area = Robolectric.buildActivity(ChoiceLoingAreaActivity.class).setup().get();
        settle();
        pick(area, R.id.lv_school, "北京市");
        settle();
        // The name is picked twice, first as the province and then as the city.
        pick(area, R.id.lv_school, "北京市");
        settle();
        pick(area, R.id.lv_school, "朝阳区");
        settle();
        assertEquals("北京市 北京市 朝阳区", text(area, R.id.tv_area));
        pick(area, R.id.lv_school, "小学");
        settle();
        show(area);
        assertEquals(1, ((ListView) area.findViewById(R.id.lv_school)).getCount());
        // ll_back goes back one step, to the stage list, so a different stage can be picked under
        // the same district.
        click(area, R.id.ll_back);
        settle();
        pick(area, R.id.lv_school, "初中");
        settle();
        assertEquals(0, ((ListView) area.findViewById(R.id.lv_school)).getCount());
        type(area, R.id.et_school_name, "海淀");
        click(area, R.id.btn_search);
        settle();
        pick(area, R.id.lv_school, "海淀实验中学");
        // Picking a school ends the screen with RESULT_OK, and the school is sent back as JSON.
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        assertTrue(shadowOf(area).getResultIntent().getStringExtra("data").contains("\"schoolId\":\"101\""));

        ChoiceSchoolActivity byName = Robolectric.buildActivity(ChoiceSchoolActivity.class).setup().get();
        settle();
        // This edition lists every school before any search is made.
        assertEquals(2, ((ListView) byName.findViewById(R.id.lv_school)).getCount());
        type(byName, R.id.et_school_name, "海淀");
        click(byName, R.id.btn_search);
        settle();
        show(byName);
        pick(byName, R.id.lv_school, "海淀实验中学");
        Intent data = shadowOf(byName).getResultIntent();
        assertTrue(data.getStringExtra("data").contains("\"ipAddr\":\"" + server.address() + "\""));
    }
}
