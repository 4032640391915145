package com.draleria.magicorgan31;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The app's start: one button per keyboard screen, labelled with its instrument. A tap opens
 * that screen with its MIDI program in the "message" extra, as a decimal string.
 */
public class MainActivity extends Activity {
    // The screens, their instruments and the MIDI programs they play, in the same order.
    static final Class<?>[] SCREENS = {Oktava1a.class, Oktava1b.class, Oktava1c.class, Oktava1d.class,
            Oktava1e.class, Oktava1f.class, Oktava1g.class, Oktava1h.class,
            Oktava2a.class, Oktava2b.class, Oktava2c.class, Oktava2d.class};
    static final String[] INSTRUMENTS = {"Drawbar Organ", "Percussive Organ", "Rock Organ", "Church Organ",
            "Reed Organ", "Accordion", "Harmonica", "Tango Accordion",
            "Choir Aahs", "Voice Oohs", "Synth Voice", "Church Organ (octave lower)"};
    static final int[] PROGRAMS = {16, 17, 18, 19, 20, 21, 22, 23, 52, 53, 54, 19};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < SCREENS.length; i++) {
            final int screen = i;
            Button button = new Button(this);
            button.setText(INSTRUMENTS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, SCREENS[screen]);
                    intent.putExtra("message", String.valueOf(PROGRAMS[screen]));
                    startActivity(intent);
                }
            });
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
