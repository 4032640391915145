/*
 * Turns the screen into a small MIDI keyboard with looping backing tracks, an audio-file player
 * and a microphone recorder. Seventeen key views feed onTouch, which writes note-on and note-off
 * bytes through sendMidi to a MidiDriver; onResume starts the driver, and its onMidiStart callback
 * sends a program change taken from the launching intent's "message" extra. Six toggles each own
 * one looping MediaPlayer from a raw resource, and the audio player's state (audioPlayer,
 * audioIsPlaying, audioFileUri, audioFileName) is shared by the picker result, Play, Pause, Stop,
 * Back and onDestroy. REC and STOP share mRecorder and lastFileName, and three seek bars set the
 * music stream volume or per-player gains.
 */
package com.draleria.magicorgan31;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.draleria.magicorgan31.rate.AppRater;
import com.draleria.magicorgan31.utils.SysApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Registers itself as the touch listener of every key view and as the driver's start listener, so
 * both key presses and the synth start-up arrive through this one object.
 */
public class Oktava1e extends Activity implements View.OnTouchListener,
        MidiDriver.OnMidiStartListener {

    /**
     * Passed by RequestPermissions and matched in onRequestPermissionsResult; it must differ from
     * the read-storage code 2 so the two replies are told apart.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    private static final String LOG_TAG = "AudioRecording";
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Rebuilt on every REC press as the full output path, then copied into lastFileName for the
     * STOP dialog.
     */
    private static String mFileName = null;
    /**
     * Non-null from a REC press until STOP, a failed prepare or onDestroy releases it; STOP and
     * the error path set it back to null.
     */
    private MediaRecorder mRecorder = null;
    private SoundPool soundPool;
    /**
     * Each of the six track players is non-null only while its toggle is checked; the track bar
     * scales whichever of them exist at the moment it moves.
     */
    MediaPlayer mPlayer1 = null;
    MediaPlayer mPlayer2 = null;
    MediaPlayer mPlayer3 = null;
    MediaPlayer mPlayer4 = null;
    MediaPlayer mPlayer5 = null;
    MediaPlayer mPlayer6 = null;
    /**
     * The wake lock is created in onCreate but held only between onResume and onPause, so the
     * screen stays on while the activity is in front.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    private Button RecButton1, StopButton1;
    private Button Moreapps1,Help1,Rate1,BuyPro1;
    private MediaPlayer mPlayer = null;
    private String lastFileName;
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0L;
    private Map<Integer, Integer> tunesSoundMap = new HashMap();
    /**
     * Loaded once in onCreate and shown only from onBackPressed, and only if it has finished
     * loading by then.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Created in onCreate, started in onResume and stopped in onPause; sendMidi writes raw bytes
     * into it.
     */
    protected MidiDriver midi;
    private Button startButton;
    private Button pauseButton;
    private Button stopButton;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    private Button browseAudioFileButton;
    /**
     * Null until Play builds it; Stop, a new pick while paused, stopCurrentPlayAudio, Back and
     * onDestroy each release it, and every path except onDestroy sets it back to null.
     */
    private MediaPlayer audioPlayer = null;
    private Uri audioFileUri = null;
    /**
     * True only between a successful start and the next Pause or Stop; Pause does nothing while it
     * is false, and a new pick keeps the player only while it is true.
     */
    private boolean audioIsPlaying = false;

    /**
     * The request code handed to startActivityForResult by selectAudioFile; onActivityResult reads
     * the picked Uri only when this code comes back.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    /**
     * Empty or null until the picker returns, and Play refuses to start while it stays that way.
     */
    public String audioFileName;



    /**
     * Builds the whole screen in one pass: window flags, ads, button lookups, the three volume
     * bars, every click and toggle handler, and the key touch listeners. Nothing plays here; sound
     * starts only from user input or from the driver once onResume starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window features must be set before setContentView, since Android rejects a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osnovna10);
        AppRater.setPackageName(getApplicationContext().getPackageName());
        AppRater.app_launched(this);
        SysApplication.getInstance().addActivity(this);

        // Only creates the lock; acquiring it here as well would make the later acquire and
        // release calls in onResume and onPause go out of balance.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Lock");

        // The completion listener is empty, and the banner and interstitial requests below go out
        // straight away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        Toast.makeText(getApplicationContext(),
                "Loading sounds... please wait !", Toast.LENGTH_LONG)
                .show();

        // Blocks the calling thread for 100 ms and then shows the second toast; if the sleep is
        // interrupted, only the stack trace is printed and that toast is skipped.
        try {
            Thread.sleep(100);
            Toast.makeText(getApplicationContext(),
                    "Sounds loaded", Toast.LENGTH_SHORT)
                    .show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The interstitial is requested once here; every listener callback below is empty, so
        // nothing requests another ad after one is shown or fails to load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }


            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        startButton = findViewById(R.id.button8);
        pauseButton = findViewById(R.id.button10);
        stopButton = findViewById(R.id.button7);

        RecButton1 = findViewById(R.id.button11);
        StopButton1 = findViewById(R.id.button12);
        Moreapps1 = findViewById(R.id.buttonMoreApps);
        Help1 = findViewById(R.id.buttonHelp);
        Rate1 = findViewById(R.id.buttonRate);
        BuyPro1 = findViewById(R.id.buypro);

        // Starting state for recording: REC is usable and STOP is not, until a recording actually
        // starts.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);


        // The first bar drives the system music stream directly; if the stream's maximum index is
        // 15, the bar runs from 0 to 15 and starts at the current index.
        final AudioManager audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final SeekBar volumeSeekbar = findViewById(R.id.seekBar3);
        volumeSeekbar.setMax(maxVolume);
        volumeSeekbar.setProgress(currentVolume);

        volumeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Flags 0 change the stream index without showing the system volume panel;
                        // dragging to 8 on a 0–15 bar sets index 8.
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });



        // This bar borrows the stream's range only to size itself; its position is later turned
        // into a gain ratio for the file player and never touches the stream volume.
        final AudioManager audioManager1 = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume1 = audioManager1
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int currentVolume1 = audioManager1
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final SeekBar audioVolumeSeekbar = findViewById(R.id.seekBar4);
        audioVolumeSeekbar.setMax(maxVolume1);
        audioVolumeSeekbar.setProgress(currentVolume1);

        audioVolumeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Progress over the bar's maximum is a per-player gain: the top of the bar
                        // gives 1.0 on both channels. Only a player that exists when the bar moves is
                        // adjusted. One built later starts at its default gain.
                        float volume = (float) progress / seekBar.getMax();
                        if(audioPlayer != null) {
                            audioPlayer.setVolume(volume,volume);
                        }

                    }
                });

        // Same sizing as the other bars, but the ratio goes to every looping track at once, for
        // example 5 on a 0–15 bar gives each track a gain of about 0.33 on both channels.
        final AudioManager audioManager2 = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        final int trackmaxVolume = audioManager2
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int trackcurrentVolume = audioManager2
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final SeekBar trackVolumeSeekbar = findViewById(R.id.seekBar5);
        trackVolumeSeekbar.setMax(trackmaxVolume);
        trackVolumeSeekbar.setProgress(trackcurrentVolume);

        trackVolumeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // A toggle turned on after the bar has moved starts at full gain, because
                        // the gain is applied only here when the bar changes.
                        float volume = (float) progress / seekBar.getMax();
                        if (mPlayer1 != null)
                            mPlayer1.setVolume(volume, volume);
                        if (mPlayer2 != null)
                            mPlayer2.setVolume(volume, volume);
                        if (mPlayer3 != null)
                            mPlayer3.setVolume(volume, volume);
                        if (mPlayer4 != null)
                            mPlayer4.setVolume(volume, volume);
                        if (mPlayer5 != null)
                            mPlayer5.setVolume(volume, volume);
                        if (mPlayer6 != null)
                            mPlayer6.setVolume(volume, volume);
                    }
                });

        browseAudioFileButton = findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without read access the picker is not opened here; onRequestPermissionsResult
                // opens it once the request with code 2 is granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // request permission
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(Oktava1e.this, permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                } else {
                    selectAudioFile();
                }
            }
        });

        // Play either builds a new player for the current pick or resumes a paused one, depending
        // on whether audioPlayer is still set.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no audio file chosen yet
                if (TextUtils.isEmpty(audioFileName)) {
                    Toast.makeText(getApplicationContext(),
                            "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Play is disabled while playing so a second press cannot start over; Pause and
                // Stop become usable.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                stopButton.setEnabled(true);

                // audioFileName holds the last path segment of the picked Uri, set in onActivityResult.
                // A picked file itself is played through audioFileUri.
                String audioPath = audioFileName;


                // First we stop currently playing audio.
                stopCurrentPlayAudio();
                // Now play audio.

                try {
                    // A new player is built only when none is held, which happens on the first
                    // Play, after Stop, or after a new file is picked while paused.
                    if (audioPlayer == null) {
                        audioPlayer = new MediaPlayer();
                        Log.d(TAG_PLAY_AUDIO, audioPath);

                        if (audioPath.toLowerCase().startsWith("http://")) {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(audioPath);

                        } else {
                            if (audioFileUri != null) {
                                audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                            }
                        }

                        // Synchronous prepare: the UI waits until the source is opened, and an
                        // IOException here goes to the catch below.
                        audioPlayer.prepare();
                    }
                } catch (IOException e) {
                    Log.e(TAG_PLAY_AUDIO, e.getMessage(), e);
                    // The file can't be opened: the player is freed and Play is ready for another file.
                    audioPlayer.release();
                    audioPlayer = null;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    return;
                }

                // Starts a freshly prepared player or resumes a paused one; either way the pause
                // handler is now allowed to act.
                audioPlayer.start();
                audioIsPlaying = true;
            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts on a playing or paused player. Releasing the player and nulling the
                // field makes the next start build a fresh one from the current file.
                if (audioPlayer != null) {

                    audioPlayer.stop();

                    audioPlayer.release();
                    audioPlayer = null;
                    audioIsPlaying = false;


                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);

                    // The toast appears only when there was a player to stop; pressing Stop with
                    // nothing held changes no state.
                    Toast.makeText(getApplicationContext(),
                            "Stopped !", Toast.LENGTH_LONG).show();
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the player reference, guards this call, so a second Pause while
                // already paused is ignored.
                if (audioIsPlaying) {

                    audioPlayer.pause();
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    // Stop stays enabled while paused so the held player can still be released.
                    stopButton.setEnabled(true);

                    Toast.makeText(getApplicationContext(),
                            "Paused !", Toast.LENGTH_LONG)
                            .show();

                    audioIsPlaying = false;
                }
            }
        });
        // Recording needs all three permissions at once; if any one is missing, a request goes out
        // and the user has to press REC again after granting.
        RecButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (CheckPermissions()) {

                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);
                        // Locale.US keeps the digits ASCII, so the stamp is always eight date
                        // digits, a dash and six time digits, which gives each REC press within a
                        // different second its own file name.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

                        // The file goes into the public Music directory, named after the app's
                        // name string, a dash, the stamp and the extension.
                        mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + getString(R.string.app_name) + "-" + sdf.format(new Date()) + ".mp3";
                        lastFileName = mFileName;

                        // MediaRecorder needs this order: source, output format, encoder, output
                        // file, then prepare and start. Calling them out of order throws
                        // IllegalStateException, which the outer catch below only prints.
                        mRecorder = new MediaRecorder();
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(mFileName);
                        try {
                            mRecorder.prepare();
                            mRecorder.start();
                            // The same buttons are looked up again by id before their backgrounds
                            // are switched to the recording images.
                            RecButton1 = findViewById(R.id.button11);
                            RecButton1.setBackgroundResource(R.drawable.rec2);
                            StopButton1 = findViewById(R.id.button12);
                            StopButton1.setBackgroundResource(R.drawable.rec3);

                            Toast.makeText(getApplicationContext(),
                                    "Recording Started", Toast.LENGTH_LONG)
                                    .show();

                        } catch (IOException e) {
                            Log.e(LOG_TAG, "prepare() failed");
                            // The recorder that could not be prepared is freed.
                            mRecorder.release();
                            mRecorder = null;
                            // After a failed prepare both REC and STOP are disabled, and nothing
                            // in this screen enables them again until the activity is created
                            // anew.
                            AlertDialog alertDialog = new AlertDialog.Builder(Oktava1e.this).create();
                            alertDialog.setTitle("Recording can't be started");
                            alertDialog.setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");
                            alertDialog.setIcon(R.drawable.rec1);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.show();

                            RecButton1.setBackgroundResource(R.drawable.rec2);
                            RecButton1.setEnabled(false);
                            StopButton1.setEnabled(false);


                        }

                    } else {
                        // The grant result only shows a toast; no recording starts from it.
                        RequestPermissions();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });

        // Resets the buttons first, so the UI returns to ready-to-record even if stopping fails
        // below.
        StopButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {


                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);

                    // With no recording in progress a fresh recorder is made, and calling stop()
                    // on one that never started throws IllegalStateException, which the
                    // RuntimeException catch below handles by releasing it.
                    if (mRecorder == null) {
                        mRecorder = new MediaRecorder();

                    }
                    if (mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.release();
                    }
                    mRecorder = null;

                    // Reached only when stop() returned normally; if it threw, control jumps to
                    // the catch and no dialog is shown.
                    AlertDialog alertDialog = new AlertDialog.Builder(Oktava1e.this).create();
                    alertDialog.setTitle("Recording Stopped");
                    // lastFileName still holds the path set by the last REC press.
                    alertDialog.setMessage("file created :"+ lastFileName);
                    alertDialog.setIcon(R.drawable.rec1);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface Dialog, int id) {

                            Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();

                        }
                    });
                    alertDialog.show();

                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // stop() throws when no audio has arrived yet; the recorder is freed all the same.
                    if (mRecorder != null) {
                        mRecorder.release();
                        mRecorder = null;
                    }
                }
            }
        });
        // Tries the store app's search scheme first and falls back to the web store address when
        // no app handles it.
        Moreapps1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:ExampleDev")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id="
                                    + "ExampleDev")));
                }
            }
        });
        Help1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the activity class named Help1 in this package; the Button field of the
                // same name plays no part, since a class literal always names a type.
                Intent intent = new Intent(Oktava1e.this, Help1.class);
                startActivity(intent);
            }
        });
        Rate1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getRateIntent decides between the store scheme and the web address before the
                // activity starts.
                startActivity(getRateIntent());
            }
        });

        BuyPro1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String appPackageName = getPackageName();

                try {
                    // The pro edition's id is this package name plus "pro", so
                    // "com.draleria.magicorgan31" becomes "com.draleria.magicorgan31pro".
                    // Without a store app, ActivityNotFoundException falls back to the web URL.
                    Oktava1e.this.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName + "pro")));
                } catch (ActivityNotFoundException anfe) {
                    Oktava1e.this.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName +"pro")));
                }
            }
        });

        // Each toggle creates a new prepared player from its raw resource, starts it and sets it
        // to loop; unchecking stops it if it is playing, releases it and clears the field so the
        // track bar and Back skip it.
        final ToggleButton toggleButton1 = findViewById(R.id.toggleButton1);
        toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer1 = MediaPlayer.create(Oktava1e.this, R.raw.x1a);
                    mPlayer1.start();
                    // Looping is switched on right after start, so the track repeats until its
                    // toggle is turned off.
                    mPlayer1.setLooping(true);

                } else {
                    if (mPlayer1 != null) {
                        if (mPlayer1.isPlaying()) {
                            mPlayer1.stop();
                        }
                        mPlayer1.release();
                        mPlayer1 = null;
                    }
                }
            }
        });
        // Second track, handled the same way as the first, through mPlayer2.
        final ToggleButton toggleButton2 = findViewById(R.id.toggleButton2);
        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer2 = MediaPlayer.create(Oktava1e.this, R.raw.x2a);
                    mPlayer2.start();
                    mPlayer2.setLooping(true);
                } else {
                    if (mPlayer2 != null) {
                        if (mPlayer2.isPlaying()) {
                            mPlayer2.stop();
                        }
                        mPlayer2.release();
                        mPlayer2 = null;
                    }
                }
            }
        });

        // Third track through mPlayer3, with the same create, loop and release steps.
        final ToggleButton toggleButton3 = findViewById(R.id.toggleButton3);
        toggleButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer3 = MediaPlayer.create(Oktava1e.this, R.raw.x3a);
                    mPlayer3.start();
                    mPlayer3.setLooping(true);

                } else {
                    if (mPlayer3 != null) {
                        if (mPlayer3.isPlaying()) {
                            mPlayer3.stop();
                        }
                        mPlayer3.release();
                        mPlayer3 = null;
                    }

                }
            }
        });

        // Fourth track through mPlayer4, same pattern.
        final ToggleButton toggleButton4 = findViewById(R.id.toggleButton4);
        toggleButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer4 = MediaPlayer.create(Oktava1e.this, R.raw.x4a);
                    mPlayer4.start();
                    mPlayer4.setLooping(true);
                } else {
                    if (mPlayer4 != null) {
                        if (mPlayer4.isPlaying()) {
                            mPlayer4.stop();
                        }
                        mPlayer4.release();
                        mPlayer4 = null;
                    }

                }
            }
        });

        // Fifth track through mPlayer5, same pattern.
        final ToggleButton toggleButton5 = findViewById(R.id.toggleButton5);
        toggleButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer5 = MediaPlayer.create(Oktava1e.this, R.raw.x5a);
                    mPlayer5.start();
                    mPlayer5.setLooping(true);
                } else {
                    if (mPlayer5 != null) {
                        if (mPlayer5.isPlaying()) {
                            mPlayer5.stop();
                        }
                        mPlayer5.release();
                        mPlayer5 = null;
                    }

                }
            }
        });

        // Sixth track through mPlayer6, same pattern.
        final ToggleButton toggleButton6 = findViewById(R.id.toggleButton6);
        toggleButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer6 = MediaPlayer.create(Oktava1e.this, R.raw.x6a);
                    mPlayer6.start();
                    mPlayer6.setLooping(true);
                } else {
                    if (mPlayer6 != null) {
                        if (mPlayer6.isPlaying()) {
                            mPlayer6.stop();
                        }
                        mPlayer6.release();
                        mPlayer6 = null;
                    }

                }
            }
        });

        ((ImageView) findViewById(R.id.imageView2)).setImageResource(R.drawable.display5);


        // The driver exists from here on but makes no sound until onResume calls start().
        midi = new MidiDriver();
        // Oktava
        View view = findViewById(R.id.s00_btn);
        // Seventeen key views are wired to onTouch: s00 to s09 and c00, c01, c03, c04, c05, c07
        // and c08. The null check lets a layout without one of these ids skip it.
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.c00_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.s01_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.c01_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.s02_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.s03_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }
        view = findViewById(R.id.c03_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.s04_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.c04_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }
        view = findViewById(R.id.s05_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.c05_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }
        view = findViewById(R.id.s06_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }
        view = findViewById(R.id.s07_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.c07_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }
        view = findViewById(R.id.s08_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        view = findViewById(R.id.c08_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }
        view = findViewById(R.id.s09_btn);
        if (view != null) {
            view.setOnTouchListener(this);
        }

        // The listener is attached before onResume starts the driver, so onMidiStart is in place
        // for the first start.
        if (midi != null) {
            midi.setOnMidiStartListener(this);
        }


    }



    /**
     * Paired with onPause: the wake lock and the driver are taken on each resume and given back on
     * each pause, keeping the lock's acquire and release counts equal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        if (midi != null) {
            midi.start();
        }

    }

    /**
     * Stopping the driver here means onMidiStart fires again on the next resume, which resends the
     * program change.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        if (midi != null) {
            midi.stop();
        }
    }

    /**
     * Maps each key id to a MIDI note number and writes note messages on channel 1. The s keys
     * give 60, 62, 64, 65, 67, 69, 71, 72, 74, 76 and the c keys the notes between them, for
     * example s03 gives 65 and c03 gives 66. Only DOWN and UP send anything; every path returns
     * false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int id = v.getId();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                switch (id) {
                    case R.id.s00_btn:
                        // Status 0x90 is note-on on channel 1 with velocity 0x7C, which is 124.
                        // Each key writes its note-on three times, and its UP case writes three
                        // note-offs.
                        sendMidi(0x90, 60, 0x7C);
                        sendMidi(0x90, 60, 0x7C);
                        sendMidi(0x90, 60, 0x7C);
                        break;
                    case R.id.s01_btn:
                        sendMidi(0x90, 62, 0x7C);
                        sendMidi(0x90, 62, 0x7C);
                        sendMidi(0x90, 62, 0x7C);
                        break;
                    case R.id.s02_btn:
                        sendMidi(0x90, 64, 0x7C);
                        sendMidi(0x90, 64, 0x7C);
                        sendMidi(0x90, 64, 0x7C);
                        break;
                    case R.id.s03_btn:
                        sendMidi(0x90, 65, 0x7C);
                        sendMidi(0x90, 65, 0x7C);
                        sendMidi(0x90, 65, 0x7C);
                        break;
                    case R.id.s04_btn:
                        sendMidi(0x90, 67, 0x7C);
                        sendMidi(0x90, 67, 0x7C);
                        sendMidi(0x90, 67, 0x7C);
                        break;
                    case R.id.s05_btn:
                        sendMidi(0x90, 69, 0x7C);
                        sendMidi(0x90, 69, 0x7C);
                        sendMidi(0x90, 69, 0x7C);
                        break;
                    case R.id.s06_btn:
                        sendMidi(0x90, 71, 0x7C);
                        sendMidi(0x90, 71, 0x7C);
                        sendMidi(0x90, 71, 0x7C);
                        break;
                    case R.id.s07_btn:
                        sendMidi(0x90, 72, 0x7C);
                        sendMidi(0x90, 72, 0x7C);
                        sendMidi(0x90, 72, 0x7C);
                        break;
                    case R.id.s08_btn:
                        sendMidi(0x90, 74, 0x7C);
                        sendMidi(0x90, 74, 0x7C);
                        sendMidi(0x90, 74, 0x7C);
                        break;
                    case R.id.s09_btn:
                        sendMidi(0x90, 76, 0x7C);
                        sendMidi(0x90, 76, 0x7C);
                        sendMidi(0x90, 76, 0x7C);
                        break;
                    case R.id.c00_btn:
                        sendMidi(0x90, 61, 0x7C);
                        sendMidi(0x90, 61, 0x7C);
                        sendMidi(0x90, 61, 0x7C);
                        break;
                    case R.id.c01_btn:
                        sendMidi(0x90, 63, 0x7C);
                        sendMidi(0x90, 63, 0x7C);
                        sendMidi(0x90, 63, 0x7C);
                        break;
                    case R.id.c03_btn:
                        sendMidi(0x90, 66, 0x7C);
                        sendMidi(0x90, 66, 0x7C);
                        sendMidi(0x90, 66, 0x7C);
                        break;
                    case R.id.c04_btn:
                        sendMidi(0x90, 68, 0x7C);
                        sendMidi(0x90, 68, 0x7C);
                        sendMidi(0x90, 68, 0x7C);
                        break;
                    case R.id.c05_btn:
                        sendMidi(0x90, 70, 0x7C);
                        sendMidi(0x90, 70, 0x7C);
                        sendMidi(0x90, 70, 0x7C);
                        break;
                    case R.id.c07_btn:
                        sendMidi(0x90, 73, 0x7C);
                        sendMidi(0x90, 73, 0x7C);
                        sendMidi(0x90, 73, 0x7C);
                        break;
                    case R.id.c08_btn:
                        sendMidi(0x90, 75, 0x7C);
                        sendMidi(0x90, 75, 0x7C);
                        sendMidi(0x90, 75, 0x7C);
                        break;
                    default:
                        // A touched view that is not a key returns here without calling
                        // performClick.
                        return false;
                }
                // performClick runs only after a key's note-on has been sent, so a click listener
                // or accessibility service sees each key press.
                v.performClick();
                break;
            case MotionEvent.ACTION_UP:
                switch (id) {
                    case R.id.s00_btn:
                        // Status 0x80 is note-off on channel 1 with velocity 0, for the same note
                        // number the DOWN case used.
                        sendMidi(0x80, 60, 0x00);
                        sendMidi(0x80, 60, 0x00);
                        sendMidi(0x80, 60, 0x00);
                        return false;
                    case R.id.s01_btn:
                        sendMidi(0x80, 62, 0x00);
                        sendMidi(0x80, 62, 0x00);
                        sendMidi(0x80, 62, 0x00);
                        return false;
                    case R.id.s02_btn:
                        sendMidi(0x80, 64, 0x00);
                        sendMidi(0x80, 64, 0x00);
                        sendMidi(0x80, 64, 0x00);
                        return false;
                    case R.id.s03_btn:
                        sendMidi(0x80, 65, 0x00);
                        sendMidi(0x80, 65, 0x00);
                        sendMidi(0x80, 65, 0x00);
                        return false;
                    case R.id.s04_btn:
                        sendMidi(0x80, 67, 0x00);
                        sendMidi(0x80, 67, 0x00);
                        sendMidi(0x80, 67, 0x00);
                        return false;
                    case R.id.s05_btn:
                        sendMidi(0x80, 69, 0x00);
                        sendMidi(0x80, 69, 0x00);
                        sendMidi(0x80, 69, 0x00);
                        return false;
                    case R.id.s06_btn:
                        sendMidi(0x80, 71, 0x00);
                        sendMidi(0x80, 71, 0x00);
                        sendMidi(0x80, 71, 0x00);
                        return false;
                    case R.id.s07_btn:
                        sendMidi(0x80, 72, 0x00);
                        sendMidi(0x80, 72, 0x00);
                        sendMidi(0x80, 72, 0x00);
                        return false;
                    case R.id.s08_btn:
                        sendMidi(0x80, 74, 0x00);
                        sendMidi(0x80, 74, 0x00);
                        sendMidi(0x80, 74, 0x00);
                        return false;
                    case R.id.s09_btn:
                        sendMidi(0x80, 76, 0x00);
                        sendMidi(0x80, 76, 0x00);
                        sendMidi(0x80, 76, 0x00);
                        return false;
                    case R.id.c00_btn:
                        sendMidi(0x80, 61, 0x00);
                        sendMidi(0x80, 61, 0x00);
                        sendMidi(0x80, 61, 0x00);
                        return false;
                    case R.id.c01_btn:
                        sendMidi(0x80, 63, 0x00);
                        sendMidi(0x80, 63, 0x00);
                        sendMidi(0x80, 63, 0x00);
                        return false;
                    case R.id.c03_btn:
                        sendMidi(0x80, 66, 0x00);
                        sendMidi(0x80, 66, 0x00);
                        sendMidi(0x80, 66, 0x00);
                        return false;
                    case R.id.c04_btn:
                        sendMidi(0x80, 68, 0x00);
                        sendMidi(0x80, 68, 0x00);
                        sendMidi(0x80, 68, 0x00);
                        return false;
                    case R.id.c05_btn:
                        sendMidi(0x80, 70, 0x00);
                        sendMidi(0x80, 70, 0x00);
                        sendMidi(0x80, 70, 0x00);
                        return false;
                    case R.id.c07_btn:
                        sendMidi(0x80, 73, 0x00);
                        sendMidi(0x80, 73, 0x00);
                        sendMidi(0x80, 73, 0x00);
                        return false;
                    case R.id.c08_btn:
                        sendMidi(0x80, 75, 0x00);
                        sendMidi(0x80, 75, 0x00);
                        sendMidi(0x80, 75, 0x00);
                        return false;
                }
                break;
            default:
                // Moves and other actions send nothing and leave any sounding note as it is.
                return false;
        }
        return false;
    }

    /**
     * Called by the driver once its synth is running; the program change is sent first so keys
     * played afterwards use the chosen instrument.
     */
    @Override
    public void onMidiStart() {
        sendMidi();

        int[] config = midi.config();
        String format = getResources().getString(R.string.format);
        String.format(Locale.getDefault(), format, config[0], config[1], config[2], config[3]);


    }

    /**
     * Packs status, note and velocity into three bytes; the cast keeps the low eight bits, so 0x90
     * is stored as the signed byte -112 with the same bit pattern.
     */
    protected void sendMidi(int op, int note, int velo) {
        byte[] msg = new byte[3];
        msg[0] = (byte) (op);
        msg[1] = (byte) (note);
        msg[2] = (byte) (velo);
        midi.write(msg);
    }

    /**
     * Releases each player that is still held and the recorder, before the superclass tears the
     * activity down.
     */
    @Override
    protected void onDestroy() {
        // Players and the recorder still held when the screen closes (a turn of the device, the
        // system, or Back while recording) are freed here.
        for (MediaPlayer player : new MediaPlayer[]{mPlayer1, mPlayer2, mPlayer3, mPlayer4, mPlayer5, mPlayer6, audioPlayer}) {
            if (player != null) {
                player.release();
            }
        }
        if (mRecorder != null) {
            mRecorder.release();
        }
        super.onDestroy();


    }

    /**
     * Builds a two-byte program change on channel 1 from the "message" extra. The text must parse
     * as a byte from -128 to 127, so "19" sends C0 13, and a missing or non-numeric extra throws
     * NumberFormatException.
     */
    protected void sendMidi() {
        byte program = Byte.parseByte(getIntent().getStringExtra("message"));
        byte[] msg = new byte[2];
        msg[0] = (byte) 0xC0;
        msg[1] = program;

        midi.write(msg);
    }

    /**
     * Opens any app that can return audio content, and the result comes back to onActivityResult
     * with code 0; the toast appears right away, before the user has picked anything.
     */
    private void selectAudioFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(),
                "Please press PLAY button  to play ", Toast.LENGTH_LONG)
                .show();

    }
    /**
     * A cancelled pick or another request code leaves the previous Uri, name and player untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE) {
            if (resultCode == Activity.RESULT_OK) {

                    audioFileUri = data.getData();
                    audioFileName = audioFileUri.getLastPathSegment();

                    // A paused player holds the file chosen before; it is freed so Play opens the new one.
                    if (audioPlayer != null && !audioIsPlaying) {
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                    // Play becomes available for the new pick and Stop is disabled; the Pause
                    // button's state is left as it was.
                    startButton.setEnabled(true);
                    stopButton.setEnabled(false);

            }
        }
    }

    /**
     * Acts only on a player that is currently playing; a paused or absent player is left alone.
     */
    private void stopCurrentPlayAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but the rest of this method still runs. It
        // releases every looping track and the audio player before the interstitial is
        // shown.
        super.onBackPressed();
        if (mPlayer1 != null) {
            if (mPlayer1.isPlaying()) {
                mPlayer1.stop();
            }
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (mPlayer2 != null) {
            if (mPlayer2.isPlaying()) {
                mPlayer2.stop();
            }
            mPlayer2.release();
            mPlayer2 = null;
        }
        if (mPlayer3 != null) {
            if (mPlayer3.isPlaying()) {
                mPlayer3.stop();
            }
            mPlayer3.release();
            mPlayer3 = null;
        }

        if (mPlayer4 != null) {
            if (mPlayer4.isPlaying()) {
                mPlayer4.stop();
            }
            mPlayer4.release();
            mPlayer4 = null;
        }

        if (mPlayer5 != null) {
            if (mPlayer5.isPlaying()) {
                mPlayer5.stop();
            }
            mPlayer5.release();
            mPlayer5 = null;
        }
        if (mPlayer6 != null) {
            if (mPlayer6.isPlaying()) {
                mPlayer6.stop();
            }
            mPlayer6.release();
            mPlayer6 = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        // Shown only if loading has finished; otherwise the attempt is only logged and nothing
        // else is shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }
    private boolean playSound(int id, MotionEvent event) {
        if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            soundPool.play(tunesSoundMap.get(id + tunesAdd), 1, 1, 0, 0, 1);
        } else if (event.getAction() != MotionEvent.ACTION_UP) {

            event.getAction();

        }
        return false;
    }

    /**
     * Handles both request codes one after the other. For code 1 the first two results follow the
     * order used in RequestPermissions, record then write, and both must be granted for the
     * success toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (permissionToRecord && permissionToStore) {

                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
        switch (requestCode) {
            // For code 2 a grant goes straight on to the audio picker, so the user does not have
            // to press the Folder button a second time.
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if (grantResults.length > 0) {
                    boolean permissionToReadExternalStorage = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (permissionToReadExternalStorage) {
                        // permission granted by user, do something
                        selectAudioFile();
                    } else {
                        // permission denied by user, display a message
                        Toast.makeText(getApplicationContext(),
                                "You denied read external storage permission.", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
        }
    }


    /**
     * Returns true only when write storage, record audio and read storage are all granted; REC
     * uses this before building a recorder.
     */
    public boolean CheckPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void RequestPermissions() {
        // The order of this array fixes which result index onRequestPermissionsResult reads for
        // each permission, with record at 0 and write at 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    private Intent getRateIntent() {
        // Chooses the store's own scheme when some app handles market links and the web address
        // otherwise, so the intent started by Rate always has a handler.
        String url = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.draleria.magicorgan31")));
        // NO_HISTORY keeps the store page out of this task's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK open it in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    private boolean isMarketAppInstalled() {
        // Only probes the resolver with a search link; any matching activity counts as a store app
        // being present.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        return getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

}
