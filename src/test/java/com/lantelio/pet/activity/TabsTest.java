/*
 * Tests MainActivity's bottom tabs and the screens reached from the "my" tab: back handling,
 * password change, logout, language, feedback, account cancellation, and the news list. myTab
 * builds MainActivity, selects the "my" tab and drains everything started on the way. After that,
 * nextScreen returns the intent started by the tap under test, skipping intents that have no
 * component. Child screens are built with Robolectric from that intent and driven through their
 * views. tearDown puts the static BaseConfig.language back to 1, since the language test changes
 * it and it would otherwise carry into later tests in the same process.
 */
package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.fragment.MainFragment;
import com.lantelio.pet.fragment.NewsFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The news and "my" tabs' jobs: messages, log out, change the language, send feedback, cancel the account.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * JUnit applies this rule around every test method.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @After
    public void tearDown() {
        BaseConfig.language = 1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Discards component-less intents until one with a component turns up. Returns null if the
     * queue empties first.
     */
    private static Intent nextScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static Activity myTab() {
        // The activity is returned rather than the fragment, so callers find the tab's views
        // through the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.my_ll).performClick();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home started on its way
        }
        return main;
    }

    /**
     * Activity's default key handling calls onBackPressed only on the up event of a tracked down
     * event, so both events are needed.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesToTheHomeTabThenNeedsTwoPressesToLeave() {
        MainActivity main = (MainActivity) myTab();
        pressBack(main);
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // After one back from the "my" tab, only MainFragment is visible and every other
            // fragment is hidden, while the activity stays open.
            assertEquals(fragment instanceof MainFragment, !fragment.isHidden());
        }
        assertFalse(main.isFinishing());
        pressBack(main);
        // The second back only shows press_again_to_exit.
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // With no idle in between, the third back comes at the same virtual moment and finishes
        // the activity.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountPageChangesThePasswordWithAMailedCode() {
        // The login screen keeps the signed-in email.
        Preferences.setParam(RuntimeEnvironment.getApplication(), "name", "owner@example.com");
        myTab().findViewById(R.id.account_rl).performClick();
        // ForgetPasswordActivity serves as the account page here, and its title must be the
        // account string.
        Activity account = Robolectric.buildActivity(ForgetPasswordActivity.class, nextScreen()).setup().get();
        assertEquals(account.getString(R.string.account),
                ((TextView) account.findViewById(R.id.title_center_tv)).getText().toString());
        account.findViewById(R.id.obtain_tv).performClick();
        // obtain_tv requests the code, and idle lets it arrive before mailedCode is read.
        idle();
        ((EditText) account.findViewById(R.id.code_edit)).setText(SignedIn.mailedCode());
        ((EditText) account.findViewById(R.id.newpassword_edit)).setText("newfood34");
        ((EditText) account.findViewById(R.id.againnewpassword_edit)).setText("newfood35");
        account.findViewById(R.id.title_right_tv).performClick();
        // "newfood34" against "newfood35" is refused at once with invalid_password_match, with no
        // idle needed.
        assertEquals(account.getString(R.string.invalid_password_match), ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.againnewpassword_edit)).setText("newfood34");
        account.findViewById(R.id.title_right_tv).performClick();
        idle();
        // Once both entries match, the change goes through and the next screen carries whichX
        // "other".
        assertEquals("other", nextScreen().getStringExtra("whichX"));
    }

    @Test
    public void logoutGoesBackToLogin() {
        myTab().findViewById(R.id.logout_tv).performClick();
        idle();
        // Logging out starts LoginActivity, and afterwards the SDK reports that no one is signed
        // in.
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void languageChangeIsKeptAndOpensTheMyTab() {
        myTab().findViewById(R.id.language_rl).performClick();
        Activity language = Robolectric.buildActivity(LanguageChangeActivity.class, nextScreen()).setup().get();
        // Choosing german_traditional_rl and saving sets language 8 both in BaseConfig and in the
        // "language" preference, which is read with default 1. It then starts main with whichFrom
        // "language".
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
        // "too short" has nine characters, one under the limit, so at_least_10_words is shown.
        feedback.findViewById(R.id.submit_tv).performClick();
        assertEquals(feedback.getString(R.string.at_least_10_words), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_body)).setText("The fountain stops at night.");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("owner@example");
        feedback.findViewById(R.id.submit_tv).performClick();
        // Once the body is long enough, "owner@example" is rejected with email_error.
        assertEquals(feedback.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("owner@example.com");
        feedback.findViewById(R.id.submit_tv).performClick();
        idle();
        // A valid email sends the feedback. After idle, the thank-you toast shows and the screen
        // is finishing.
        assertEquals("Thank you, your feedback was sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void cancellingTheAccountEndsItAndGoesToLogin() {
        myTab().findViewById(R.id.cancel_account_rl).performClick();
        Activity cancel = Robolectric.buildActivity(CancelAccountActivity.class, nextScreen()).setup().get();
        // Logging out behind the open cancel screen makes the confirmed cancellation fail with the
        // SDK's "not signed in" toast, and the screen stays open.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        cancel.findViewById(R.id.cancel_account_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals("not signed in", ShadowToast.getTextOfLatestToast());

        SignedIn.as("owner@example.com", "catfood12");
        // After signing in again, the same screen's cancellation succeeds: it starts login with
        // whichX "logout" and leaves the user signed out.
        cancel.findViewById(R.id.cancel_account_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.queren_tv).performClick();
        idle();
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("logout", login.getStringExtra("whichX"));
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void newsListsDeviceMessagesNewestFirstAndSwipeDeletes() {
        DeviceBean feeder = new DeviceBean();
        feeder.devId = "feeder";
        feeder.name = "Kitchen feeder";
        feeder.productId = "pid03";
        StandInCloud.addDevice(feeder);
        // The two times are 1_700_000_000 and 1_700_000_600, 600 seconds apart, so "Food is low"
        // is newer and must be listed first.
        StandInCloud.addMessage(new MessageBean("m1", "feeder", "Fed 2 portions", 1_700_000_000L, "", ""));
        StandInCloud.addMessage(new MessageBean("m2", "feeder", "Food is low", 1_700_000_600L, "", ""));
        MainActivity main = (MainActivity) myTab();
        main.findViewById(R.id.news_ll).performClick();
        idle();
        View news = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) {
                news = fragment.getView();
            }
        }
        RecyclerView list = news.findViewById(R.id.recycle_view);
        // The fragment's list has no size in the test, so it is measured and laid out at 480 by
        // 1600 pixels to create holders for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Food is low", ((TextView) newest.findViewById(R.id.small_tv)).getText().toString());
        assertEquals("Kitchen feeder", ((TextView) newest.findViewById(R.id.items_msg_name_tv)).getText().toString());

        // Swipes the newest row leftwards on its vertical middle: down at x 400, twenty moves from
        // 380 to 0 in 20-pixel steps 10 ms apart, then up at 0. The test expects this gesture to
        // delete that row.
        long t = SystemClock.uptimeMillis();
        float y = newest.getTop() + newest.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 0; x -= 20) {
            t += 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t + 10, t + 10, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The older message "Fed 2 portions" is now at position 0.
        assertEquals("Fed 2 portions", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.small_tv)).getText().toString());
        List<MessageBean> left = new ArrayList<>();
        // Reads back page 0, up to 50, of the feeder's MSG_REPORT messages. The callback fills
        // left, and idle lets it run before only "m1" is expected.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(0, 50, MessageType.MSG_REPORT, "feeder",
                new IThingDataCallback<MessageListBean>() {
                    public void onSuccess(MessageListBean result) {
                        left.addAll(result.getDatas());
                    }

                    public void onError(String code, String error) {
                    }
                });
        idle();
        assertEquals("m1", left.get(0).getId());
        assertEquals(1, left.size());
    }
}
