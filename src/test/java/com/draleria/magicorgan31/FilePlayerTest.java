/*
 * Checks the audio-file player that every keyboard screen has, opening each of the twelve launcher
 * entries in turn through FromLauncher as a user would. Each test drives a screen only by its
 * buttons: button6 opens the audio picker, button8 plays, button10 pauses and button7 stops. The
 * application's shadow decides which permissions are held, and ShadowMediaPlayer is told
 * beforehand which content URIs open and which fail. The screen's own MediaPlayer is read from its
 * audioPlayer field by reflection, and its state and data source are checked through its shadow.
 */
package com.draleria.magicorgan31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * Robolectric runs the screens on the JVM, so clicks, toasts and media players can be checked
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePlayerTest {
    /**
     * This is the exact toast text Play must show with no file chosen, so any change to the app's
     * wording fails the first test.
     */
    private static final String CHOOSE = "Please choose audio file to play from Folder button.";

    @Test
    public void playWithNoFileChosenSaysSoAndStartsNothing() {
        // Each entry gets a fresh screen, and its name is the message of every assertion, so a
        // failure names the screen.
        for (int entry = 0; entry < 12; entry++) {
            Activity screen = FromLauncher.open(entry);
            screen.findViewById(R.id.button8).performClick();
            assertEquals(FromLauncher.SCREENS[entry], CHOOSE, ShadowToast.getTextOfLatestToast());
            // A refused Play must not even create a MediaPlayer, so the field stays null.
            assertNull(FromLauncher.SCREENS[entry], FromLauncher.field(screen, "audioPlayer"));
        }
    }

    @Test
    public void folderOpensThePickerAskingForReadPermissionFirst() {
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            // Denying the permission before the screen opens makes the first Folder tap ask for
            // it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity screen = FromLauncher.open(entry);
            ShadowActivity shadow = shadowOf(screen);
            screen.findViewById(R.id.button6).performClick();
            // The request's first permission must be read access, and the picker must stay closed
            // until an answer arrives.
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            assertEquals(name, Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            assertFalse(name, pickerOpened(shadow));
            // A grant answered with the screen's own request code must lead the screen on to the
            // picker.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(name, pickerOpened(shadow));

            // With the permission already held, a second tap must open the picker again;
            // pickerOpened has already drained the earlier start, so only this tap counts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            screen.findViewById(R.id.button6).performClick();
            assertTrue(name, pickerOpened(shadow));
        }
    }

    @Test
    public void chosenFilePlaysPausesResumesAndStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri song = Uri.parse("content://media/external/audio/media/42");
        // Registering the URI gives the shadow player a known source: a 60000 ms track with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), song),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            Button play = screen.findViewById(R.id.button8);
            Button pause = screen.findViewById(R.id.button10);
            Button stop = screen.findViewById(R.id.button7);
            FromLauncher.pick(screen, song);
            // Right after a pick, Play and Pause are enabled and Stop is not.
            assertButtons(name + " picked", play, true, pause, true, stop, false);

            play.performClick();
            // The player exists only once Play is tapped, so it is fetched here rather than
            // before.
            MediaPlayer player = FromLauncher.field(screen, "audioPlayer");
            assertEquals(name, DataSource.toDataSource(RuntimeEnvironment.getApplication(), song),
                    shadowOf(player).getDataSource());
            assertEquals(name, State.STARTED, shadowOf(player).getState());
            assertButtons(name + " playing", play, false, pause, true, stop, true);

            pause.performClick();
            assertEquals(name, State.PAUSED, shadowOf(player).getState());
            assertButtons(name + " paused", play, true, pause, false, stop, true);

            play.performClick();
            // Resuming after a pause must reuse the same player, not build a new one.
            assertSame(name, player, FromLauncher.field(screen, "audioPlayer"));
            assertEquals(name, State.STARTED, shadowOf(player).getState());

            stop.performClick();
            // Stop must release the player (END state), clear the field and leave only Play
            // enabled.
            assertEquals(name, State.END, shadowOf(player).getState());
            assertNull(name, FromLauncher.field(screen, "audioPlayer"));
            assertButtons(name + " stopped", play, true, pause, false, stop, false);
        }
    }

    @Test
    public void aFileThatCannotBeOpenedLeavesPlayReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri unreadable = Uri.parse("content://media/external/audio/media/13");
        // Any attempt to open this URI throws IOException inside the shadow player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), unreadable),
                new IOException("unreadable"));
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            Button play = screen.findViewById(R.id.button8);
            FromLauncher.pick(screen, unreadable);
            play.performClick();
            // The screen must absorb that failure: it keeps no player, Play stays enabled, and
            // Pause and Stop stay disabled.
            assertNull(name, FromLauncher.field(screen, "audioPlayer"));
            assertButtons(name + " not opened", play, true, screen.findViewById(R.id.button10), false,
                    screen.findViewById(R.id.button7), false);
        }
    }

    @Test
    public void aPausedFileStopsAndGivesWayToANewlyChosenOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri first = Uri.parse("content://media/external/audio/media/1");
        Uri second = Uri.parse("content://media/external/audio/media/2");
        // A provider answers for any source, so both URIs below open without being registered one
        // by one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            Button play = screen.findViewById(R.id.button8);
            Button pause = screen.findViewById(R.id.button10);
            Button stop = screen.findViewById(R.id.button7);
            FromLauncher.pick(screen, first);
            play.performClick();
            MediaPlayer player = FromLauncher.field(screen, "audioPlayer");
            pause.performClick();
            // Stopping from the paused state must still release the player.
            stop.performClick();
            assertEquals(name + " stopped while paused", State.END, shadowOf(player).getState());
            assertNull(name, FromLauncher.field(screen, "audioPlayer"));
            assertButtons(name + " stopped while paused", play, true, pause, false, stop, false);

            // Play after a stop uses the file still chosen and builds a new player, which is read
            // again here.
            play.performClick();
            player = FromLauncher.field(screen, "audioPlayer");
            pause.performClick();
            // Choosing another file while the old one is paused, then tapping Play, must end the
            // old player and start one on the new URI.
            FromLauncher.pick(screen, second);
            play.performClick();
            MediaPlayer now = FromLauncher.field(screen, "audioPlayer");
            assertEquals(name + " old file", State.END, shadowOf(player).getState());
            assertEquals(name + " new file", DataSource.toDataSource(RuntimeEnvironment.getApplication(), second),
                    shadowOf(now).getDataSource());
            assertEquals(name + " new file", State.STARTED, shadowOf(now).getState());
        }
    }

    // Whether the screens started the audio/* picker since the last look.
    private static boolean pickerOpened(ShadowActivity shadow) {
        // The loop empties the queue of activities started for a result; |= means any one matching
        // start counts, and the next call starts from an empty queue.
        boolean opened = false;
        for (ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult(); started != null;
             started = shadow.getNextStartedActivityForResult()) {
            opened |= Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()) && "audio/*".equals(started.intent.getType());
        }
        return opened;
    }

    /**
     * Each message names the moment and the button, for example "Oktava1c playing: Stop".
     */
    private static void assertButtons(String when, Button play, boolean playOn, Button pause, boolean pauseOn,
                                      Button stop, boolean stopOn) {
        assertEquals(when + ": Play", playOn, play.isEnabled());
        assertEquals(when + ": Pause", pauseOn, pause.isEnabled());
        assertEquals(when + ": Stop", stopOn, stop.isEnabled());
    }
}
