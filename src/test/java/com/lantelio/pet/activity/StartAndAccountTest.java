/*
 * Drives the app's start and account screens: splash routing, login field and password checks, and
 * the two-step password reset. No SignedIn rule runs here, so each test signs in itself with
 * SignedIn.as when it needs an account. Screens are built with Robolectric, either directly or
 * from captured intents. The helper started turns the queued intents into a list of short class
 * names so routing can be compared in one assertion.
 */
package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The launch, the login, the password reset and the account's end, through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    @Before
    public void setUp() {
        SignedIn.forgetLastClick();
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Drains every intent the application recorded, in start order, so a later call sees only
     * newer starts. An intent with no component is listed by its action. Short names are relative
     * to the package, as in ".activity.LoginActivity".
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName());
        }
        return names;
    }

    /**
     * Idles after signing in so the sign-in's posted work has run before the test continues.
     */
    private static void signIn(String email, String password) {
        SignedIn.as(email, password);
        idle();
    }

    @Test
    public void launchShowsGuideOnceThenLoginThenGoesHomeWhenSignedIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first launch starts GuideActivity and then LoginActivity.
        assertEquals(List.of(".activity.GuideActivity", ".activity.LoginActivity"), started());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The second launch skips the guide, so whatever marks it as seen lasts across launches in
        // this test.
        assertEquals(List.of(".activity.LoginActivity"), started());
        signIn("owner@example.com", "catfood12");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Once signed in, splash goes straight to MainActivity.
        assertEquals(List.of(".activity.MainActivity"), started());
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        signIn("owner@example.com", "catfood12");
        // Logs out first so the login screen starts signed out. The callbacks are ignored and idle
        // lets the logout finish.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.email_edit);
        EditText password = login.findViewById(R.id.password_edit);

        login.findViewById(R.id.login_tv).performClick();
        // With both fields empty the toast is emailORpsd_none.
        assertEquals(login.getString(R.string.emailORpsd_none), ShadowToast.getTextOfLatestToast());

        email.setText("owner@example.com");
        password.setText("wrong-one1");
        login.findViewById(R.id.login_tv).performClick();
        idle();
        // A wrong password surfaces the SDK's message "wrong password" as the toast, and no screen
        // is started.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(started().isEmpty());

        password.setText("catfood12");
        login.findViewById(R.id.login_tv).performClick();
        idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Success starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK, which clears the existing
        // task. The email is kept under "name", while "psd" still reads as the empty default.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("owner@example.com", Preferences.getParam(login, "name", ""));
        assertEquals("", Preferences.getParam(login, "psd", ""));
    }

    @Test
    public void forgotPasswordSendsCodeAndResetsWithIt() {
        signIn("owner@example.com", "catfood12");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edit)).setText("owner@example.com");
        login.findViewById(R.id.forget_tv).performClick();
        Intent step1Intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The email typed on the login screen travels to the first reset step as "user_name".
        assertEquals("owner@example.com", step1Intent.getStringExtra("user_name"));

        Activity step1 = Robolectric.buildActivity(ForgotPasswordStep1Activity.class, step1Intent).setup().get();
        idle();
        // send_code_tv mails a code and opens ForgotPasswordStep2Activity.
        step1.findViewById(R.id.send_code_tv).performClick();
        idle();
        Intent step2Intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgotPasswordStep2Activity.class.getName(), step2Intent.getComponent().getClassName());

        // The first attempt uses a code that surely differs from the mailed one: "111111" if the
        // mailed code is "000000", otherwise "000000". The reset is refused and nothing is
        // started.
        Activity step2 = Robolectric.buildActivity(ForgotPasswordStep2Activity.class, step2Intent).setup().get();
        ((EditText) step2.findViewById(R.id.code_edit)).setText("000000".equals(SignedIn.mailedCode()) ? "111111" : "000000");
        ((EditText) step2.findViewById(R.id.newpassword_edit)).setText("newfood34");
        ((EditText) step2.findViewById(R.id.againnewpassword_edit)).setText("newfood34");
        step2.findViewById(R.id.title_right_tv).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertEquals("wrong validation code", ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.code_edit)).setText(SignedIn.mailedCode());
        // With the mailed code the reset succeeds and returns to LoginActivity with whichX
        // "other".
        step2.findViewById(R.id.title_right_tv).performClick();
        idle();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("other", back.getStringExtra("whichX"));
    }
}
