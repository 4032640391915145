/*
 * Checks that each launcher entry starts its keyboard screen with its MIDI program, and that each
 * screen sends that program and plays all of its keys. MIDI output is read from the list the
 * screen's midi field, a MidiDriver, keeps through messages(); keys are pressed by dispatching
 * touch events at their centres.
 */
package com.draleria.magicorgan31;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {
    // The keys from the lowest note up, one semitone apart.
    private static final int[] KEYS = {R.id.s00_btn, R.id.c00_btn, R.id.s01_btn, R.id.c01_btn, R.id.s02_btn,
            R.id.s03_btn, R.id.c03_btn, R.id.s04_btn, R.id.c04_btn, R.id.s05_btn, R.id.c05_btn, R.id.s06_btn,
            R.id.s07_btn, R.id.c07_btn, R.id.s08_btn, R.id.c08_btn, R.id.s09_btn};

    @Test
    public void launcherOpensEachScreenWithItsProgram() {
        Activity launcher = FromLauncher.launcher();
        for (int entry = 0; entry < 12; entry++) {
            // One launcher serves all twelve taps; each tap's intent is taken from the launcher's
            // started-activity queue.
            Intent intent = FromLauncher.tap(launcher, entry);
            assertEquals("com.draleria.magicorgan31." + FromLauncher.SCREENS[entry], intent.getComponent().getClassName());
            assertEquals(FromLauncher.PROGRAMS[entry], intent.getStringExtra("message"));
        }
    }

    @Test
    public void programChangeReachesSynthAndEveryKeyPlays() {
        for (int entry = 0; entry < 12; entry++) {
            Activity screen = FromLauncher.open(entry);
            String name = FromLauncher.SCREENS[entry];
            List<byte[]> sent = FromLauncher.<MidiDriver>field(screen, "midi").messages();
            // The first message must be a MIDI program change on channel 1 (0xC0) carrying the
            // entry's program, for example 19 for Oktava1d.
            assertArrayEquals(name, new byte[]{(byte) 0xC0, Byte.parseByte(FromLauncher.PROGRAMS[entry])}, sent.get(0));
            // Oktava2d plays an octave lower than the others.
            int lowest = name.equals("Oktava2d") ? 48 : 60;
            for (int k = 0; k < KEYS.length; k++) {
                View key = screen.findViewById(KEYS[k]);
                int before = sent.size();
                touch(key, MotionEvent.ACTION_DOWN);
                touch(key, MotionEvent.ACTION_UP);
                // One press and release must add exactly six messages: three note-ons at velocity
                // 124, then three note-offs. For key 4 on Oktava1a that is 0x90 64 124 three
                // times, then 0x80 64; the note-off velocity is not checked.
                assertEquals(name + " key " + k, before + 6, sent.size());
                for (int i = 0; i < 3; i++) {
                    assertArrayEquals(name + " key " + k, new byte[]{(byte) 0x90, (byte) (lowest + k), 124}, sent.get(before + i));
                    assertEquals(name + " key " + k, (byte) 0x80, sent.get(before + 3 + i)[0]);
                    assertEquals(name + " key " + k, lowest + k, sent.get(before + 3 + i)[1]);
                }
            }
        }
    }

    /**
     * The event is placed at the view's centre with the same down and event time, and it is
     * recycled after dispatch because MotionEvent.obtain takes it from a shared pool.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
