// Stand-in for the native MIDI synthesizer org.billthefarmer:mididriver, which no registry here serves.
// It makes no sound: it keeps every message it is given, in order, so what the keys sent can be read back.
package org.billthefarmer.mididriver;

import java.util.ArrayList;
import java.util.List;

public class MidiDriver {
    /**
     * Told once the synth runs, so the caller can send its first messages.
     */
    public interface OnMidiStartListener {
        void onMidiStart();
    }

    // The stand-in's synth: voices, channels, sample rate and buffer size.
    private static final int[] CONFIG = {64, 2, 44100, 256};

    private final List<byte[]> messages = new ArrayList<>();
    private OnMidiStartListener listener;

    public void setOnMidiStartListener(OnMidiStartListener listener) {
        this.listener = listener;
    }

    // Starts the synth and, as the real driver does once it runs, tells the listener.
    public void start() {
        if (listener != null) {
            listener.onMidiStart();
        }
    }

    // Nothing plays here, so there is nothing to stop.
    public void stop() {
    }

    // Keeps a copy of the message, as the synth would play it.
    public boolean write(byte[] msg) {
        messages.add(msg.clone());
        return true;
    }

    public int[] config() {
        return CONFIG.clone();
    }

    // Every message written so far, oldest first.
    public List<byte[]> messages() {
        return messages;
    }
}
