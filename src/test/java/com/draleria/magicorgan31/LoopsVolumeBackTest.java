/*
 * Checks the six loop toggles, the volume bars, and how each of the twelve screens frees its
 * players and recorder when it is left by Back or torn down in another way. Every test opens
 * screens through FromLauncher and works the real views, then reads the mPlayer1 to mPlayer6,
 * audioPlayer and mRecorder fields by reflection and checks them through Robolectric shadows.
 * playChosenFile is the shared route to a playing file player, through the Folder picker and Play.
 */
package com.draleria.magicorgan31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class LoopsVolumeBackTest {
    /**
     * TOGGLES and SAMPLES pair by index: toggle i drives the player in field mPlayer(i+1), which
     * must play raw sample i.
     */
    private static final int[] TOGGLES = {R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3,
            R.id.toggleButton4, R.id.toggleButton5, R.id.toggleButton6};
    private static final int[] SAMPLES = {R.raw.x1a, R.raw.x2a, R.raw.x3a, R.raw.x4a, R.raw.x5a, R.raw.x6a};

    @Before
    public void everySoundIsKnown() {
        // Before each test, any source is given a 1000 ms media info, so every raw sample and
        // every picked URI can open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void eachToggleLoopsItsOwnSampleAndOffFreesIt() {
        for (int entry = 0; entry < 12; entry++) {
            Activity screen = FromLauncher.open(entry);
            for (int i = 0; i < 6; i++) {
                String which = FromLauncher.SCREENS[entry] + " loop " + (i + 1);
                ToggleButton toggle = screen.findViewById(TOGGLES[i]);
                // setChecked fires the toggle's listener just as a tap does, so the loop player
                // must now exist, be started and be looping.
                toggle.setChecked(true);
                MediaPlayer loop = FromLauncher.field(screen, "mPlayer" + (i + 1));
                assertEquals(which, SAMPLES[i], shadowOf(loop).getSourceResId());
                assertEquals(which, State.STARTED, shadowOf(loop).getState());
                assertTrue(which, loop.isLooping());
                // Turning it off must release the player and clear the field, so the next time on
                // builds a fresh one.
                toggle.setChecked(false);
                assertEquals(which, State.END, shadowOf(loop).getState());
                assertNull(which, FromLauncher.field(screen, "mPlayer" + (i + 1)));
            }
        }
    }

    @Test
    public void volumeBarsSetMusicFileAndLoopVolumes() {
        // The bars' stream volumes are read back from the application's AudioManager.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            SeekBar music = screen.findViewById(R.id.seekBar3);
            // The music bar spans the stream's whole range and sets STREAM_MUSIC directly, so
            // progress 3 gives volume 3.
            assertEquals(name, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), music.getMax());
            music.setProgress(3);
            assertEquals(name, 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

            // The file's and the loops' bars run to the same maximum, full volume at the top.
            float max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            MediaPlayer file = playChosenFile(screen);
            ((SeekBar) screen.findViewById(R.id.seekBar4)).setProgress(5);
            // The file bar at 5 sets both channels to 5/max; with a maximum of 15, that is about
            // 0.333.
            assertEquals(name, 5 / max, shadowOf(file).getLeftVolume(), 0.001f);
            assertEquals(name, 5 / max, shadowOf(file).getRightVolume(), 0.001f);

            ((ToggleButton) screen.findViewById(R.id.toggleButton2)).setChecked(true);
            ((ToggleButton) screen.findViewById(R.id.toggleButton5)).setChecked(true);
            ((SeekBar) screen.findViewById(R.id.seekBar5)).setProgress(7);
            // One bar sets every playing loop, here the ones from toggles 2 and 5, to 7/max; only
            // the left channel is checked.
            for (String loop : new String[]{"mPlayer2", "mPlayer5"}) {
                assertEquals(name + " " + loop, 7 / max,
                        shadowOf(FromLauncher.<MediaPlayer>field(screen, loop)).getLeftVolume(), 0.001f);
            }
            // The file player keeps its own volume.
            assertEquals(name, 5 / max, shadowOf(file).getLeftVolume(), 0.001f);
        }
    }

    @Test
    public void backStopsAndFreesEveryPlayer() {
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            MediaPlayer[] loops = new MediaPlayer[6];
            // All six loops and a playing file are running when Back is pressed.
            for (int i = 0; i < 6; i++) {
                ((ToggleButton) screen.findViewById(TOGGLES[i])).setChecked(true);
                loops[i] = FromLauncher.field(screen, "mPlayer" + (i + 1));
            }
            MediaPlayer file = playChosenFile(screen);
            screen.onBackPressed();
            // After Back, every loop player must be released and its field cleared, and the file
            // player likewise.
            for (int i = 0; i < 6; i++) {
                assertEquals(name + " loop " + (i + 1), State.END, shadowOf(loops[i]).getState());
                assertNull(name + " loop " + (i + 1), FromLauncher.field(screen, "mPlayer" + (i + 1)));
            }
            assertEquals(name, State.END, shadowOf(file).getState());
            assertNull(name, FromLauncher.field(screen, "audioPlayer"));
            // The ad stand-in never loads, so leaving shows no interstitial and the screen just closes.
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    public void backFreesAPausedFileAndClosingFreesTheRecorder() {
        // Recording needs these permissions before the screen opens.
        grantRecording();
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            ActivityController<? extends Activity> held = FromLauncher.openHeld(entry);
            Activity screen = held.get();
            MediaPlayer file = playChosenFile(screen);
            // The file is paused first (button10), then button11 leaves a MediaRecorder in
            // mRecorder.
            screen.findViewById(R.id.button10).performClick();
            screen.findViewById(R.id.button11).performClick();
            MediaRecorder recorder = FromLauncher.field(screen, "mRecorder");
            // Back must free the file player even though it is paused and not playing.
            screen.onBackPressed();
            assertEquals(name, State.END, shadowOf(file).getState());
            assertNull(name, FromLauncher.field(screen, "audioPlayer"));
            // The recorder is checked only after the controller has paused, stopped and destroyed
            // the screen, so its release may come at any of those steps.
            held.pause().stop().destroy();
            assertEquals(name, ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        }
    }

    @Test
    public void aScreenClosedOtherThanByBackFreesEveryPlayerAndTheRecorder() {
        grantRecording();
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            ActivityController<? extends Activity> held = FromLauncher.openHeld(entry);
            Activity screen = held.get();
            // There are seven players: the six loops at indexes 0 to 5 and the file player at
            // index 6.
            MediaPlayer[] players = new MediaPlayer[7];
            for (int i = 0; i < 6; i++) {
                ((ToggleButton) screen.findViewById(TOGGLES[i])).setChecked(true);
                players[i] = FromLauncher.field(screen, "mPlayer" + (i + 1));
            }
            players[6] = playChosenFile(screen);
            screen.findViewById(R.id.button11).performClick();
            MediaRecorder recorder = FromLauncher.field(screen, "mRecorder");
            // A turn of the device closes the screen and opens it anew.
            held.recreate();
            // No Back was pressed, yet every player must be released once the old screen is gone.
            for (int i = 0; i < 7; i++) {
                assertEquals(name + " player " + (i + 1), State.END, shadowOf(players[i]).getState());
            }
            assertEquals(name, ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        }
    }

    /**
     * Grants recording and both storage permissions to the application as a whole.
     */
    private static void grantRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // Picks a file through the Folder button's picker and plays it; the file player.
    static MediaPlayer playChosenFile(Activity screen) {
        // Read access is granted here as well, because some callers never call grantRecording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider set in everySoundIsKnown answers for this URI, so Play can open it.
        FromLauncher.pick(screen, Uri.parse("content://media/external/audio/media/7"));
        screen.findViewById(R.id.button8).performClick();
        return FromLauncher.field(screen, "audioPlayer");
    }
}
