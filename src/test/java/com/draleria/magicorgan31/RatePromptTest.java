/*
 * Drives the app's rate prompt under Robolectric by opening its screens through FromLauncher and
 * moving the stored first-launch date back. It checks that no dialog appears until enough launches
 * and days have passed, then how No thanks, Later and Rate change later launches. A third test
 * checks that SysApplication's activity list ends with each screen just opened. The helpers share
 * two pieces of state: the "apprater" preferences, and ShadowAlertDialog's latest dialog, which
 * prompt() clears each time it looks.
 */
package com.draleria.magicorgan31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.draleria.magicorgan31.utils.SysApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @Test
    public void promptWaitsForLaunchesAndDaysAndNoThanksEndsIt() {
        // launch % 12 gives indices 1 to 7 here, so seven different screens are each opened once,
        // all on the first day.
        for (int launch = 1; launch <= 7; launch++) {
            FromLauncher.open(launch % 12);
            assertNull("launch " + launch + " on the first day", prompt());
        }
        // Only after the date is moved back does the next open show the dialog, so the launch
        // count alone is not enough.
        daysPass(3);
        FromLauncher.open(0);
        AlertDialog shown = prompt();
        assertNotNull("7 launches and 3 days passed", shown);
        // BUTTON_NEGATIVE is No thanks; one open of every screen afterwards must show nothing.
        answer(shown, DialogInterface.BUTTON_NEGATIVE);
        for (int entry = 0; entry < 12; entry++) {
            FromLauncher.open(entry);
            assertNull("after No thanks", prompt());
        }
    }

    @Test
    public void laterCountsAgainAndRateOpensTheStorePage() {
        for (int launch = 1; launch <= 7; launch++) {
            FromLauncher.open(launch % 12);
        }
        daysPass(3);
        FromLauncher.open(3);
        // BUTTON_NEUTRAL is Later; the very next open shows nothing even though the date was
        // already moved back.
        answer(prompt(), DialogInterface.BUTTON_NEUTRAL);
        FromLauncher.open(4);
        assertNull("right after Later", prompt());
        for (int launch = 1; launch <= 6; launch++) {
            FromLauncher.open(launch);
        }
        // The date is moved back again before the prompt can return after Later.
        daysPass(3);
        Activity screen = FromLauncher.open(8);
        answer(prompt(), DialogInterface.BUTTON_POSITIVE);
        // The Rate answer starts a view of the app's market page from the screen that showed the
        // dialog.
        assertEquals("market://details?id=com.draleria.magicorgan31",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void sysApplicationKeepsEveryScreenThatStarts() {
        for (int entry = 0; entry < 12; entry++) {
            Activity screen = FromLauncher.open(entry);
            // The list is read from SysApplication's "activities" field; the screen just opened
            // must be its last element.
            List<Activity> kept = FromLauncher.field(SysApplication.getInstance(), "activities");
            assertSame(FromLauncher.SCREENS[entry], screen, kept.get(kept.size() - 1));
        }
    }

    // Moves the first launch's date, as AppRater keeps it, the given days into the past.
    private static void daysPass(int days) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        long first = prefs.getLong("date_firstlaunch", 0);
        // A value of 0 means no launch has stored the date yet, so there would be nothing to move
        // back.
        assertTrue(first > 0);
        // The 24L keeps the product in long: 3 days is 3 * 86,400,000 = 259,200,000 ms, and in int
        // any count above 24 days would overflow. commit() writes at once, so the next open reads
        // the moved date.
        prefs.edit().putLong("date_firstlaunch", first - days * 24L * 60 * 60 * 1000).commit();
    }

    // The rate dialog if the last launch showed one; each dialog is looked at once.
    private static AlertDialog prompt() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing here stops a dialog from an earlier launch being returned again; the isShowing
        // check drops dialogs already dismissed.
        ShadowAlertDialog.reset();
        return latest != null && latest.isShowing() ? latest : null;
    }

    private static void answer(AlertDialog dialog, int button) {
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper, so its effects, such as a started
        // activity, are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
