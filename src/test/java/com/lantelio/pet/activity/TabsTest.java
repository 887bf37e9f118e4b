package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The "my" tab's jobs: log out, change the language, send feedback, cancel the account.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        ThingHomeSdk.getUserInstance().loginWithEmail("86", "owner@example.com", "catfood12", new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
    }

    @After
    public void tearDown() {
        StandInCloud.clear();
        BaseConfig.language = 1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent nextScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static Activity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.my_ll).performClick();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home started on its way
        }
        return main;
    }

    @Test
    public void logoutGoesBackToLogin() {
        myTab().findViewById(R.id.logout_tv).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void languageChangeIsKeptAndOpensTheMyTab() {
        myTab().findViewById(R.id.language_rl).performClick();
        Activity language = Robolectric.buildActivity(LanguageChangeActivity.class, nextScreen()).setup().get();
        language.findViewById(R.id.german_traditional_rl).performClick();
        language.findViewById(R.id.title_right_tv).performClick();
        Intent main = nextScreen();
        assertEquals("language", main.getStringExtra("whichFrom"));
        assertEquals(8, BaseConfig.language);
        assertEquals(8, Preferences.getParam(language, "language", 1));
    }

    @Test
    public void feedbackNeedsTenCharactersAndAnEmail() {
        myTab().findViewById(R.id.feedback_rl).performClick();
        Activity feedback = Robolectric.buildActivity(HelpAndFeedBackActivity.class, nextScreen()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_body)).setText("too short");
        feedback.findViewById(R.id.submit_tv).performClick();
        assertEquals(feedback.getString(R.string.at_least_10_words), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_body)).setText("The fountain stops at night.");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("owner@example");
        feedback.findViewById(R.id.submit_tv).performClick();
        assertEquals(feedback.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("owner@example.com");
        feedback.findViewById(R.id.submit_tv).performClick();
        idle();
        assertEquals(feedback.getString(R.string.msg_suc_submit_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void cancellingTheAccountEndsItAndGoesToLogin() {
        myTab().findViewById(R.id.cancel_account_rl).performClick();
        Activity cancel = Robolectric.buildActivity(CancelAccountActivity.class, nextScreen()).setup().get();
        cancel.findViewById(R.id.cancel_account_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.queren_tv).performClick();
        idle();
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("logout", login.getStringExtra("whichX"));
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }
}
