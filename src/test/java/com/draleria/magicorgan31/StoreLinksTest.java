package com.draleria.magicorgan31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
    private static final String PAGE = "details?id=com.draleria.magicorgan31";

    @Before
    public void aBrowserAnswersAndNothingElse() {
        // As on a device: a link that no app takes throws ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handles("browser", "http", "https");
    }

    @Test
    public void helpOpensHelp1() {
        // Help must start Help1 on every screen; only the first screen's Help1 is built, to check
        // its text.
        for (int entry = 0; entry < 12; entry++) {
            Activity screen = FromLauncher.open(entry);
            screen.findViewById(R.id.buttonHelp).performClick();
            Intent help = shadowOf(screen).getNextStartedActivity();
            assertEquals(FromLauncher.SCREENS[entry], Help1.class.getName(), help.getComponent().getClassName());
            if (entry == 0) {
                Activity shown = Robolectric.buildActivity(Help1.class, help).setup().get();
                // The first TextView found under Help1's window must contain the help sentence.
                TextView text = FromLauncher.views(shown.getWindow().getDecorView(), TextView.class).get(0);
                assertTrue(text.getText().toString().contains("Folder picks an audio file"));
            }
        }
    }

    @Test
    public void storeButtonsOpenTheStoreAppWhenOneAnswersElseTheWebPages() {
        // With only the browser registered, Rate and Buy Pro must give https Play pages and More
        // apps an http developer page.
        opensOnEveryScreen("https://play.google.com/store/apps/", "http://play.google.com/store/apps/developer?id=");
        handles("store", "market");
        opensOnEveryScreen("market://", "market://search?q=pub:");
    }

    // Rate opens the app's page, More apps the publisher's, Buy Pro the pro app's, each on one tap.
    private static void opensOnEveryScreen(String store, String publisher) {
        for (int entry = 0; entry < 12; entry++) {
            String name = FromLauncher.SCREENS[entry];
            Activity screen = FromLauncher.open(entry);
            assertEquals(name, store + PAGE, tap(screen, R.id.buttonRate));
            assertTrue(name, tap(screen, R.id.buttonMoreApps).startsWith(publisher));
            // The pro page is the app's own page with "pro" appended to the package ID.
            assertEquals(name, store + PAGE + "pro", tap(screen, R.id.buypro));
        }
    }

    // One tap on the button; the address of the page it opened.
    private static String tap(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the queue, so each tap reads the intent it
        // started.
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    private static void handles(String app, String... schemes) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The fake app is the component "test.<app>/test.<app>.Main", for example
        // "test.market/test.market.Main".
        ComponentName component = new ComponentName("test." + app, "test." + app + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The filter needs CATEGORY_DEFAULT because startActivity adds that category to implicit
        // intents; without it the filter would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        packages.addIntentFilterForActivity(component, filter);
    }
}
