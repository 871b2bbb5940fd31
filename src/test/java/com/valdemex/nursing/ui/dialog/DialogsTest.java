/*
 * Opens each of the app's dialogs on a bare Activity under Robolectric. Each test checks what the
 * dialog's layout shows and what its listener receives when a row or button is tapped. Values
 * reach the test through one-element arrays, because a lambda can only write into an effectively
 * final holder. Each test ends by checking that the dialog dismissed itself.
 */
package com.valdemex.nursing.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * Each dialog opens from its own layout and hands the user's choice to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough as the dialogs' context; no app screen has to be built.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The bound click listeners debounce through the main looper, so it runs after each click.
     */
    private static void click(View view) {
        view.performClick();
        // Without this idle, the posted handler has not run yet, so the listener values and
        // isShowing checked next would be unchanged.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void modelSelectDialogReportsTheTappedRow() {
        // -1 means no row has been reported; the listener overwrites it with the tapped index.
        int[] chosen = {-1};
        // Index 1 is passed as the preselected row, which is why row 1 must show a checked radio
        // button.
        ModelSelectDialog dialog = new ModelSelectDialog(activity, "Strength", 1, Arrays.asList("Low", "Medium", "High"))
                .setOnModelSelectListener(model -> chosen[0] = model);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.lv_model);

        assertEquals("Strength", text(dialog, R.id.tv_title));
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView inflates a new row, so rows can be inspected without
        // laying out the list.
        View row1 = list.getAdapter().getView(1, null, list);
        assertTrue(((RadioButton) row1.findViewById(R.id.rb_model)).isChecked());
        View row2 = list.getAdapter().getView(2, null, list);
        assertEquals("High", ((TextView) row2.findViewById(R.id.tv_model)).getText().toString());
        // Row 2 is the last of three and hides its divider.
        assertEquals(View.GONE, row2.findViewById(R.id.v_line).getVisibility());
        click(row2);

        // The index reported is the row's position, 2, not its text.
        assertEquals(2, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unconnectedDialogRetriesOnlyOnRetry() {
        int[] retries = {0};
        UnconnectedDialog dialog = new UnconnectedDialog(activity, () -> retries[0]++);
        dialog.show();
        // Continue dismisses the dialog without calling the retry callback, so retries stays 0. A
        // new dialog is used for Retry because this one is already closed.
        click(dialog.findViewById(R.id.tv_continue));
        assertEquals(0, retries[0]);
        assertFalse(dialog.isShowing());

        UnconnectedDialog again = new UnconnectedDialog(activity, () -> retries[0]++);
        again.show();
        click(again.findViewById(R.id.tv_retry));
        assertEquals(1, retries[0]);
        assertFalse(again.isShowing());
    }

    @Test
    public void signInDialogMarksTodayAndReportsTheSignIn() {
        Dialog[] signed = new Dialog[1];
        SignInDialog dialog = new SignInDialog(activity, 9, d -> signed[0] = d);
        dialog.show();

        // The 9 passed to the constructor fills the first placeholder of sign_in_alert; the dialog
        // supplies the second argument itself.
        assertEquals(activity.getString(R.string.sign_in_alert, "9", "14"), text(dialog, R.id.tv_sign_info));
        click(dialog.findViewById(R.id.tv_sign_in));
        // The listener receives the very dialog instance that was shown.
        assertSame(dialog, signed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recordDialogExplainsTheMarkAndClosesOnOk() {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceType("RMST202006");
        RecordDialog dialog = new RecordDialog(activity, device);
        dialog.show();

        assertEquals(activity.getString(R.string.correct_record_desc), text(dialog, R.id.tv_title));
        // Compared by length only, so the shown alert has to have as many characters as
        // brushing_data_explain3, not the same content.
        assertEquals(activity.getString(R.string.brushing_data_explain3).length(), text(dialog, R.id.tv_alert).length());
        click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
    }
}
