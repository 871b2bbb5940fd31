/*
 * Drives MessageDialog four times on one hosted CommonActivity, each time with a new dialog whose
 * callback appends to results. It checks what reaches the callback: true for a plain confirm,
 * false for a plain cancel, the typed text for a confirm in input mode and null for a cancel in
 * input mode.
 */
package com.dornemex.base.dialog;

import android.content.Intent;
import android.widget.EditText;

import com.dornemex.base.R;
import com.dornemex.base.activity.CommonActivity;
import com.dornemex.base.activity.HostedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
    private final List<Object> results = new ArrayList<>();

    private void click(CommonActivity activity, boolean input, String typed, int button) {
        MessageDialog dialog = new MessageDialog(activity).setContentText("Delete?").setCallback(results::add);
        if (input) {
            // Input mode is switched on and the text typed before the dialog is shown, so confirm
            // reads it from et_content.
            dialog.showInput();
            ((EditText) dialog.findViewById(R.id.et_content)).setText(typed);
        }
        dialog.show();
        dialog.findViewById(button).performClick();
        // Runs what the click posted to the main looper, so each result lands before the next
        // dialog opens.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void handsTheCallbackConfirmCancelAndTypedText() {
        Intent intent = new Intent().putExtra("targetClass", HostedFragment.class);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        click(activity, false, null, R.id.tv_confirm);
        click(activity, false, null, R.id.tv_cancel);
        click(activity, true, "New name", R.id.tv_confirm);
        click(activity, true, "ignored", R.id.tv_cancel);
        // Order matches the clicks because each click is settled before the next one.
        assertEquals(Arrays.asList(true, false, "New name", null), results);
    }
}
