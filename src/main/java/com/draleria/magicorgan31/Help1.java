package com.draleria.magicorgan31;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Help screen opened by the Help button of every keyboard screen. It explains the screen's
 * controls.
 */
public class Help1 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.help_text);
        text.setPadding(24, 24, 24, 24);
        // The text scrolls when it is longer than the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
