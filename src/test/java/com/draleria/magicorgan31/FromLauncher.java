package com.draleria.magicorgan31;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the keyboard screens as a user does: the launcher starts, its entry is tapped, and the
 * screen it starts is created with the intent the launcher sent.
 */
final class FromLauncher {
    // What each launcher entry must open, in the launcher's order, and the program it sends.
    static final String[] SCREENS = {"Oktava1a", "Oktava1b", "Oktava1c", "Oktava1d", "Oktava1e", "Oktava1f",
            "Oktava1g", "Oktava1h", "Oktava2a", "Oktava2b", "Oktava2c", "Oktava2d"};
    static final String[] PROGRAMS = {"16", "17", "18", "19", "20", "21", "22", "23", "52", "53", "54", "19"};

    private FromLauncher() {
    }

    static Activity launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.draleria.magicorgan31");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(name, main).get();
    }

    /** Taps the launcher's entry (0-based) and returns the intent it starts. */
    static Intent tap(Activity launcher, int entry) {
        buttons(launcher.getWindow().getDecorView()).get(entry).performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Opens screen number entry (0-based) from the launcher, created, started and resumed. */
    static Activity open(int entry) {
        return openHeld(entry).get();
    }

    /** As open, but the screen stays in the test's hands, to be paused, stopped or destroyed. */
    static ActivityController<? extends Activity> openHeld(int entry) {
        Intent intent = tap(launcher(), entry);
        assertEquals(SCREENS[entry], intent.getComponent().getShortClassName().substring(1));
        return start(intent.getComponent().getClassName(), intent);
    }

    // Creates, starts and resumes the named activity with the intent, as the system would.
    private static ActivityController<? extends Activity> start(String className, Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the file through the screen's Folder button and the picker it opens. */
    static void pick(Activity screen, Uri file) {
        screen.findViewById(R.id.button6).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
    }

    /** A field of a screen (or other object of the app), as its own code holds it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<Button> buttons(View view) {
        return views(view, Button.class);
    }

    /** The views of a type in a view tree, in layout order. */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
