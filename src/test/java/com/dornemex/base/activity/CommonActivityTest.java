/*
 * Robolectric tests of CommonActivity as a fragment host. first builds one from an intent naming
 * HostedFragment under the targetClass extra. open starts a second screen from it through
 * ActivityJumper, checks that the captured intent targets CommonActivity and builds that activity
 * from the intent. The tests find the fragment by its simple class name as tag, then check its
 * arguments and the order of back handling.
 */
package com.dornemex.base.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dornemex.base.jump.ActivityJumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** Opens HostedFragment the way the app opens its screens, from a running CommonActivity. */
    private static CommonActivity open(CommonActivity from, String name, int age) {
        // A fragment class as target is expected to route through CommonActivity, and the name and
        // age extras to become the fragment's arguments.
        ActivityJumper.from(from).setTargetClassWithExtra(HostedFragment.class)
                .withString("name", name).withInt("age", age).start();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and built by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    private static CommonActivity first() {
        Intent intent = new Intent().putExtra("targetClass", HostedFragment.class);
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheTargetFragmentWithTheExtrasAsArguments() {
        // first only supplies a running activity for ActivityJumper to start from.
        CommonActivity activity = open(first(), "Ann", 7);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("HostedFragment");
        assertTrue(fragment instanceof HostedFragment);
        assertTrue(fragment.isAdded());
        assertEquals("Ann", fragment.getArguments().getString("name"));
        assertEquals(7, fragment.getArguments().getInt("age"));
    }

    @Test
    public void backIsOfferedToTheFragmentFirst() {
        CommonActivity activity = open(first(), "Bob", 3);
        HostedFragment fragment = (HostedFragment) activity.getSupportFragmentManager().findFragmentByTag("HostedFragment");
        // The first press is consumed by the fragment, so the activity stays. Once consumeBack is
        // false, the second press still reaches the fragment first (count 2) and then finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(1, fragment.backPresses);
        assertFalse(activity.isFinishing());
        fragment.consumeBack = false;
        activity.onBackPressed();
        assertEquals(2, fragment.backPresses);
        assertTrue(activity.isFinishing());
    }
}
