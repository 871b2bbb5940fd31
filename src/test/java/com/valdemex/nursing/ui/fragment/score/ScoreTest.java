/*
 * A Robolectric test of points: with one device owned, the main screen's sign-in opens
 * MyScoreFragment, which offers SignInDialog by itself. Signing in gives 5 points, and claiming
 * the device reward adds 20, giving 25, which is checked on screen, in AppState and on the server.
 * records() then opens the income and exchange lists and waits for their row counts. ListView rows
 * are read by child index, so the reward rows are expected to be on screen.
 */
package com.valdemex.nursing.ui.fragment.score;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.ui.dialog.SignInDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points — score info, the sign-in, claiming a reward, income and exchange records. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void theSignInAndAClaimedRewardAddPointsThatTheRecordsList() throws Exception {
        // Owning a device reaches reward 2; reward 3 (seven brushings) is not reached.
        job.addDevice("C0:11:22:33:44:01", "RMST202010", "Bath brush");
        FragmentActivity main = job.main(1);
        // The sign-in view on main(1) opens the points screen in sign-in mode.
        main.findViewById(R.id.v_sign_in).performClick();
        FragmentActivity screen = JobSupport.next(FragmentActivity.class);
        View points = JobSupport.hosted(screen, MyScoreFragment.class).getView();

        // Opened for the sign-in, the screen offers it by itself: day 1 of 7.
        JobSupport.waitUntil("the sign-in dialog", () -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        Dialog signIn = ShadowDialog.getLatestDialog();
        // The alert is formatted with "0" and "7": no day of the seven has been signed in yet.
        assertEquals(screen.getString(R.string.sign_in_alert, "0", "7"), text(signIn.findViewById(R.id.tv_sign_info)));
        signIn.findViewById(R.id.tv_sign_in).performClick();
        TextView score = points.findViewById(R.id.tv_score);
        // The score text is polled until the sign-in's 5 points arrive.
        JobSupport.waitTicking("5 points", () -> "5".equals(text(score)));
        ListView rewards = points.findViewById(R.id.lv_list_view);
        // Row 0 is the sign-in reward, now marked received.
        assertEquals(screen.getString(R.string.received), receive(rewards, 0));

        JobSupport.idle(500);
        // Row 2 needs seven brushings; clicking it changes nothing and it stays not reached.
        click(rewards, 2);
        assertEquals(screen.getString(R.string.not_reached), receive(rewards, 2));
        // Row 1 is the device reward: 5 + 20 = 25.
        click(rewards, 1);
        JobSupport.waitTicking("25 points", () -> "25".equals(text(score)));
        assertEquals(screen.getString(R.string.received), receive(rewards, 1));
        assertEquals(25, AppState.getInstance().getUser().getScore());
        assertEquals(25, new JSONObject(job.server.userJson(job.userId)).getInt("Score"));

        List<String> income = records(screen, points, R.id.tv_income, 2);
        // The two income rows are the bound device (+20) and the sign-in (+5).
        assertTrue(income.toString(), income.contains("Bind a device") && income.contains("+20") && income.contains("+5"));
        // Nothing was exchanged, so the exchange list waits for 0 rows.
        records(screen, points, R.id.tv_exchange, 0);
    }

    /** Opens the income or exchange records and waits for the given number of rows; returns their texts. */
    private static List<String> records(FragmentActivity screen, View points, int button, int rows) {
        JobSupport.idle(500);
        points.findViewById(button).performClick();
        FragmentActivity list = JobSupport.next(FragmentActivity.class);
        View view = JobSupport.hosted(list, ScoreListFragment.class).getView();
        ListView records = view.findViewById(R.id.lv_list_view);
        JobSupport.waitTicking(rows + " records", () -> records.getAdapter().getCount() == rows);
        return JobSupport.texts(view);
    }

    private static void click(ListView list, int position) {
        // getChildAt counts visible children, so it matches the adapter position only while the
        // list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        JobSupport.idle(0);
    }

    private static String receive(ListView list, int position) {
        JobSupport.idle(0);
        // The row's receive label shows whether that reward was claimed.
        return text(list.getChildAt(position).findViewById(R.id.tv_receive));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
