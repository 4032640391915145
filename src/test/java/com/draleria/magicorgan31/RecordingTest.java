/*
 * Checks recording on all 12 screens under Robolectric, with the shadow MediaRecorder standing in
 * for the recorder. With all permissions granted, tapping Rec must start a microphone recording
 * into a time-stamped file in the public Music folder and swap the buttons' enabled states and
 * pictures. Tapping Stop rec must release the recorder, clear the screen's mRecorder field, show
 * the file path in a dialog and restore the buttons. With permissions denied, Rec must instead
 * request three permissions and record only once they are granted and Rec is tapped again.
 */
package com.draleria.magicorgan31;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    @Test
    public void recStartsARecordingInMusicAndStopRecShowsTheFile() {
        // All three permissions are granted first, so the first tap on Rec records straight away
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file name carries a stamp to the second. Reading the clock before and after the
        // click covers a second that ends during it, such as 115959 then 120000.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        String music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator;
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            // button11 is Rec and button12 is Stop rec on every screen.
            Button rec = screen.findViewById(R.id.button11);
            Button stopRec = screen.findViewById(R.id.button12);
            // At rest, Rec is enabled with picture rec1 and Stop rec is disabled with picture
            // rec4.
            assertButtons(name + " idle", rec, true, R.drawable.rec1, stopRec, false, R.drawable.rec4);

            String before = stamp.format(new Date());
            rec.performClick();
            String after = stamp.format(new Date());
            // The recorder is read from the screen's mRecorder field, so its shadow can report the
            // output path, source and state.
            MediaRecorder recorder = FromLauncher.field(screen, "mRecorder");
            ShadowMediaRecorder shadow = shadowOf(recorder);
            String path = shadow.getOutputPath();
            // The expected path is the Music folder, "Magic Organ-", the stamp and ".mp3"; either
            // of the two stamps is accepted.
            assertTrue(name + " " + path, path.equals(music + "Magic Organ-" + before + ".mp3")
                    || path.equals(music + "Magic Organ-" + after + ".mp3"));
            assertEquals(name, MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
            assertEquals(name, ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
            // While recording, the enabled states swap and the pictures become rec2 and rec3.
            assertButtons(name + " recording", rec, false, R.drawable.rec2, stopRec, true, R.drawable.rec3);

            stopRec.performClick();
            assertEquals(name, ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
            // A null field after stopping means the next tap on Rec has to build a new recorder.
            assertNull(name, FromLauncher.field(screen, "mRecorder"));
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog text is "file created :" followed by the same path the recorder wrote to.
            assertEquals(name, "file created :" + path, shadowOf(shown).getMessage().toString());
            assertButtons(name + " stopped", rec, true, R.drawable.rec1, stopRec, false, R.drawable.rec4);
        }
    }

    @Test
    public void recWithoutPermissionsAsksForThemAndRecordsOnceTheyAreGranted() {
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            // Permissions are denied again on each pass, because the previous pass granted them.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity screen = FromLauncher.open(entry);
            screen.findViewById(R.id.button11).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // The request must name exactly these three permissions, in this order.
            assertArrayEquals(name, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
            // Having only asked, the screen creates no recorder and leaves the buttons in their
            // idle states.
            assertNull(name, FromLauncher.field(screen, "mRecorder"));
            assertTrue(name, screen.findViewById(R.id.button11).isEnabled());
            assertFalse(name, screen.findViewById(R.id.button12).isEnabled());

            // The user grants what was asked, then taps Rec again.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // The result is handed to the screen by hand, with one PERMISSION_GRANTED for each
            // requested permission, in the order asked.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            screen.findViewById(R.id.button11).performClick();
            // The second tap must now reach the recording state on a recorder created by that tap.
            assertEquals(name, ShadowMediaRecorder.STATE_RECORDING,
                    shadowOf(FromLauncher.<MediaRecorder>field(screen, "mRecorder")).getState());
        }
    }

    /**
     * Every failure message starts with the label given in when, so a failure names the screen and
     * the stage. The pictures are compared by the drawable resource ID each background was created
     * from.
     */
    private static void assertButtons(String when, Button rec, boolean recOn, int recPicture,
                                      Button stop, boolean stopOn, int stopPicture) {
        assertEquals(when + ": Rec", recOn, rec.isEnabled());
        assertEquals(when + ": Rec picture", recPicture, shadowOf(rec.getBackground()).getCreatedFromResId());
        assertEquals(when + ": Stop rec", stopOn, stop.isEnabled());
        assertEquals(when + ": Stop rec picture", stopPicture, shadowOf(stop.getBackground()).getCreatedFromResId());
    }
}
