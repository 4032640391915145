package com.draleria.magicorgan31;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app: the launcher named MAIN/LAUNCHER in the manifest, or, with -Dentry=N, the
 * screen its N-th entry (1-based) opens. Writes target/screen.png and prints the buttons' texts.
 * Run it with: mvn -q test -Dtest=LaunchApp [-Dentry=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws IOException {
        String entry = System.getProperty("entry");
        Activity shown = entry == null ? FromLauncher.launcher() : FromLauncher.open(Integer.parseInt(entry) - 1);
        View window = shown.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown.getClass().getSimpleName() + " (picture in target/screen.png)");
        for (Button button : FromLauncher.buttons(window)) {
            System.out.println("[" + button.getText() + "]");
        }
    }
}
