/*
 * An Android screen that joins a touch keyboard played through a MIDI synthesizer, six looping
 * accompaniment tracks, a player for one user-chosen audio file, a microphone recorder and ads.
 * onCreate wires every control. Key views route through onTouch to sendMidi, which writes raw
 * messages to the MidiDriver that onResume starts and onPause stops; once the driver reports it
 * has started, onMidiStart sends a program change taken from the launching Intent. The file
 * player's state is shared through audioPlayer, audioFileUri, audioFileName and audioIsPlaying by
 * the Play, Pause, Stop and folder handlers and by onActivityResult. Back and onDestroy free
 * whatever players and recorder are still held.
 */
package com.draleria.magicorgan31;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.draleria.magicorgan31.rate.AppRater;
import com.draleria.magicorgan31.utils.SysApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Acts both as the touch listener for every key view and as the driver's start listener, so key
 * presses and the driver's start notice both arrive at this activity.
 */
public class Oktava2b extends Activity implements View.OnTouchListener, MidiDriver.OnMidiStartListener {

    /**
     * Log tag for the file player; the chosen name is logged under it just before a new player
     * loads it.
     */
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";

    private static final String LOG_TAG = "AudioRecording";
    /**
     * Path of the recording in progress, rebuilt on each Rec press. Being static, it is shared by
     * every instance of this class rather than held per screen.
     */
    private static String mFileName = null;
    /**
     * Set on each Rec press and put back to null by Stop or by a failed prepare; onDestroy
     * releases it if it is still held.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Request code for the three permissions asked for by Rec; onRequestPermissionsResult matches
     * it to report a grant or a denial.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    /**
     * Loaded in onCreate and shown from onBackPressed, but only if loading has finished by then.
     */
    private InterstitialAd mInterstitialAd;


    private AdView mAdView;


    /**
     * One looping player per toggle. Each is created when its toggle is checked and is released
     * and set back to null when it is unchecked, on Back or in onDestroy. The tones bar sets the
     * volume of whichever of them are non-null.
     */
    MediaPlayer mPlayer1 = null;
    MediaPlayer mPlayer2 = null;
    MediaPlayer mPlayer3 = null;
    MediaPlayer mPlayer4 = null;
    MediaPlayer mPlayer5 = null;
    MediaPlayer mPlayer6 = null;


    /**
     * The wake lock is created in onCreate and is acquired in onResume and released in onPause, so
     * the two calls stay paired for each visible period.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;


    /**
     * Copy of the recording path, kept so the dialog after Stop can name the file.
     */
    private String lastFileName;
    private Button BuyPro1,Help1,Rate1,Moreapps1,RecButton1, StopButton1;

    private MediaPlayer mPlayer;
    private SoundPool soundPool;
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0;
    private Map<Integer,Integer> tunesSoundMap = new HashMap<Integer,Integer>();


    private Button startButton, pauseButton, stopButton, browseAudioFileButton;
    /**
     * Player for the chosen file. It is null until Play builds it; Stop, a failed load, a new pick
     * while paused, stopCurrentPlayAudio and Back all set it back to null, so a null value always
     * means the next Play loads from scratch.
     */
    private MediaPlayer audioPlayer = null;
    private Uri audioFileUri = null;
    /**
     * True only from Start until Pause or Stop. Pause acts only while it is true.
     */
    private boolean audioIsPlaying = false;

    /**
     * Request code of the picker started by selectAudioFile, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    /**
     * Request code of the folder button's read permission; a grant for it opens the picker at
     * once.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;

    /**
     * Last path segment of the picked URI. Play refuses to start while it is null or empty, and
     * its prefix decides how the source is loaded.
     */
    public String audioFileName;



    /**
     * Builds the whole screen: window flags, ads, three volume bars, file player controls,
     * recorder, store and help links, six loop toggles and the key views. Every listener is
     * attached here, so no control responds until this has run, and the driver gets its start
     * listener only after all key views are wired.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title feature and full-screen flag are set before setContentView, because a window
        // feature can only be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osnovna10);

        AppRater.setPackageName(getApplicationContext().getPackageName());

        AppRater.app_launched(this);


        SysApplication.getInstance().addActivity(this);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Created once here; the lifecycle methods below only acquire and release this same lock.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");


        startButton = findViewById(R.id.button8);
        pauseButton = findViewById(R.id.button10);
        stopButton = findViewById(R.id.button7);
        RecButton1 = findViewById(R.id.button11);
        StopButton1 = findViewById(R.id.button12);
        Moreapps1 = findViewById(R.id.buttonMoreApps);
        Help1 = findViewById(R.id.buttonHelp);
        Rate1 = findViewById(R.id.buttonRate);
        BuyPro1 = findViewById(R.id.buypro);

        // Only Rec is usable at first; Stop becomes usable once a recording has actually started.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);


        Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();


        try {
            // Sleep for 100 ms
            Thread.sleep(100);
            Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The banner's request is sent as soon as the layout exists.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial's unit id comes from the string resources, so it can change without
        // touching this code.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

        // Create ad request.
        AdRequest interstitialadRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(interstitialadRequest);


        // Set the AdListener.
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


        AudioManager manager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        int maxVolume = manager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = manager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // This bar drives the device's STREAM_MUSIC volume itself, so it is ranged from 0 to the
        // stream maximum and starts at the current level. For example, with a maximum of 15 and a
        // current level of 9, the thumb starts at 9 of 15.
        SeekBar bar = findViewById(R.id.seekBar3);
        bar.setMax(maxVolume);
        bar.setProgress(currentVolume);
// A sound effects
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean b) {
                // Flags of 0 change the stream volume without showing the system volume panel or
                // playing a feedback sound.
                manager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        p, 0);
            }

            public void onStartTrackingTouch(SeekBar s) { }

            public void onStopTrackingTouch(SeekBar s) { }
        });


        // audio background

        AudioManager audioManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        int Max = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int Current = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // Starts at the current stream level like the first bar, but moving it changes only the
        // file player's own gain, on top of the stream volume set by the first bar.
        SeekBar audioPlayerSeekBar = findViewById(R.id.seekBar4);
        audioPlayerSeekBar.setMax(Max);
        audioPlayerSeekBar.setProgress(Current);
        audioPlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean b) {
                if (audioPlayer != null) {
                    // Scales the bar position by the bar's maximum, the device's STREAM_MUSIC
                    // maximum, for MediaPlayer.setVolume: the top of the bar gives 1.0f on both
                    // channels.
                    audioPlayer.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }

            }

            public void onStartTrackingTouch(SeekBar s) { }

            public void onStopTrackingTouch(SeekBar s) { }
        });



        //for tones

        AudioManager tonesManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        int tonesMax = tonesManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int tonesCurrent = tonesManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // Same scale as the other bars, applied to the six loop players.
        SeekBar tonesSeekBar = findViewById(R.id.seekBar5);
        tonesSeekBar.setMax(tonesMax);
        tonesSeekBar.setProgress(tonesCurrent);
        tonesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar s, int p, boolean b) {
                // Each loop player that exists gets the same gain. For example, with a maximum of
                // 15, progress 6 gives 6 / 15 = 0.4f on both channels. A loop switched on after
                // the bar moved keeps the player's default volume until the bar is moved again.
                if (mPlayer1 != null) {
                    mPlayer1.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }
                if (mPlayer2 != null) {
                    mPlayer2.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }
                if (mPlayer3 != null) {
                    mPlayer3.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }
                if (mPlayer4 != null) {
                    mPlayer4.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }
                if (mPlayer5 != null) {
                    mPlayer5.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }
                if (mPlayer6 != null) {
                    mPlayer6.setVolume((float) p / s.getMax(), (float) p / s.getMax());
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // Audio file browser
        browseAudioFileButton = findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Without read permission the picker is not opened now; the grant arrives in
                // onRequestPermissionsResult, which opens it.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    String[] permissionRequest = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(Oktava2b.this, permissionRequest,
                            REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                }
                else
                {
                    selectAudioFile();
                }
            }
        });

        startButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // no audio file chosen yet
                if (TextUtils.isEmpty(audioFileName))
                {
                    Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
                    return;
                }

                // The buttons are switched before loading, so Play can't be pressed again while
                // the source loads; the IOException path below switches them back.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                stopButton.setEnabled(true);

                final String audioUrl = audioFileName;
                // Frees a player that is still playing, so the branch below builds a fresh one for
                // the current name.
                stopCurrentPlayAudio();

                // A new player is built only when audioPlayer is null. After Pause the player is
                // still held and is not playing, so stopCurrentPlayAudio leaves it alone. start()
                // then resumes it from the paused position. A file picked while paused frees the
                // old player, so that file is loaded here.
                try
                {
                    if (audioPlayer == null)
                    {
                        audioPlayer = new MediaPlayer();
                        Log.d(TAG_PLAY_AUDIO, audioUrl);

                        if (audioUrl.toLowerCase().startsWith("http://"))
                        {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(audioUrl);
                        }
                        else if (audioFileUri != null)
                        {
                            audioPlayer.setDataSource(getApplicationContext(), audioFileUri );
                        }
                        // prepare() loads the source before it returns, so start() below can run
                        // at once.
                        audioPlayer.prepare();
                    }
                }
                catch (IOException ex)
                {
                    Log.e(TAG_PLAY_AUDIO, ex.getMessage(), ex);
                    // The file can't be opened: the player is freed and Play is ready for another file.
                    audioPlayer.release();
                    audioPlayer = null;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    return;
                }

                // Reached both after a fresh load and with a player kept from Pause; in both cases
                // playback runs, and the flag lets Pause act again.
                audioPlayer.start();
                audioIsPlaying = true;
            }
        });


        stopButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Does nothing when no player exists. Otherwise the player is stopped and
                // released, so the next Play loads the file again from its start.
                if(audioPlayer != null)
                {
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    audioIsPlaying = false;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Stopped !", Toast.LENGTH_LONG).show();
                }

            }


        });

        pauseButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Pause keeps the player so Play can resume it, and Stop stays enabled so a paused
                // track can still be ended.
                if(audioIsPlaying == true)
                {
                    audioPlayer.pause();
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Paused !", Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;

                }

            }


        });


        RecButton1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Recording starts only when all three permissions checked by CheckPermissions
                    // are held. Otherwise the request is made and nothing is recorded, so the user
                    // must press Rec again after granting.
                    if(CheckPermissions()) {
                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);
                        // The pattern yyyyMMdd-HHmmss gives eight date digits, a dash and six time
                        // digits. The name is prefixed by the app name and placed in the public
                        // Music folder.
                        SimpleDateFormat mDateTimeFormat1 = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
                        mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                + File.separator + getString(R.string.app_name)+ "-" + mDateTimeFormat1.format(new Date()) + ".mp3";
                        lastFileName = mFileName;
                        // The setters run in the order MediaRecorder requires: source, then output
                        // format, then encoder and output file, all before prepare.
                        mRecorder = new MediaRecorder();
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(mFileName);


                        try {
                            mRecorder.prepare();
                            mRecorder.start();
                            RecButton1 = findViewById(R.id.button11);
                            // The two button images are swapped to show that recording is under
                            // way; Stop restores them.
                            RecButton1.setBackgroundResource(R.drawable.rec2);
                            StopButton1 = findViewById(R.id.button12);
                            StopButton1.setBackgroundResource(R.drawable.rec3);
                            Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_LONG).show();

                        } catch (IOException e) {
                            Log.e(LOG_TAG, "prepare() failed");
                            // The recorder that could not be prepared is freed.
                            mRecorder.release();
                            mRecorder = null;
                            // A failed prepare shows this dialog and then disables both recording
                            // buttons; nothing in this class enables them again while this screen
                            // lives.
                            AlertDialog alertDialog = new AlertDialog.Builder(Oktava2b.this).create();
                            alertDialog.setTitle("Recording can't be started");
                            alertDialog.setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");
                            alertDialog.setIcon(R.drawable.rec1);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    });
                            alertDialog.show();

                            RecButton1.setBackgroundResource(R.drawable.rec2);
                            RecButton1.setEnabled(false);
                            StopButton1.setEnabled(false);
                        }
                    } else {
                        RequestPermissions();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        StopButton1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The buttons and images are reset before stopping, so they return to idle
                    // even when stop() throws into the handler below.
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);
                    if (mRecorder == null) {
                        mRecorder = new MediaRecorder();
                    }
                    if (mRecorder != null) {
                        mRecorder.stop();       // stop recording
                        mRecorder.release();
                    }
                    mRecorder = null;


                    // The dialog names lastFileName, the path chosen by the last Rec press.
                    AlertDialog alertDialog = new AlertDialog.Builder(Oktava2b.this).create();
                    alertDialog.setTitle("Recording Stopped");
                    alertDialog.setMessage("file created :" + lastFileName);
                    alertDialog.setIcon(R.drawable.rec1);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
        Moreapps1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The market: scheme is tried first, and the web address is opened when no
                    // activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
                            + "ExampleStudio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                }
            }
        });
        Help1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Oktava2b.this, Help1.class);
                startActivity(intent);
            }
        });
        Rate1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // getRateIntent picks the market: address or the web address, depending on what
                // the device can open.
                startActivity(getRateIntent());

            }
        });
        BuyPro1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                String appPackageName = getPackageName();
                try {
                    // The paid edition is expected under this package name with "pro" appended.
                    // For example, "com.draleria.magicorgan31" becomes
                    // "com.draleria.magicorgan31pro". The market scheme is tried first, and the
                    // web page is opened when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName +"pro")));
                }
                catch(android.content.ActivityNotFoundException e)  {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName +"pro")));

                }
            }
        });


            ToggleButton toggle = findViewById(R.id.toggleButton1);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking creates a new player for the raw resource, starts it and loops it;
                    // unchecking stops it if it is playing, releases it and clears the field. The
                    // field is therefore null whenever this toggle is off.
                    if (isChecked) {
                        mPlayer1 = MediaPlayer.create(Oktava2b.this, R.raw.x1a);
                        mPlayer1.start();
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

            // Same pattern as the first toggle, for mPlayer2 and its own resource.
            ToggleButton toggle2 = findViewById(R.id.toggleButton2);
            toggle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPlayer2 = MediaPlayer.create(Oktava2b.this, R.raw.x2a);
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

            // Same pattern again, for mPlayer3.
            ToggleButton toggle3 = findViewById(R.id.toggleButton3);
            toggle3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPlayer3 = MediaPlayer.create(Oktava2b.this, R.raw.x3a);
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

            // Same pattern, for mPlayer4.
            ToggleButton toggle4 = findViewById(R.id.toggleButton4);
            toggle4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPlayer4 = MediaPlayer.create(Oktava2b.this, R.raw.x4a);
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

            // Same pattern, for mPlayer5.
            ToggleButton toggle5 = findViewById(R.id.toggleButton5);
            toggle5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPlayer5 = MediaPlayer.create(Oktava2b.this, R.raw.x5a);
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

            // Same pattern, for the sixth and last loop player.
            ToggleButton toggle6 = findViewById(R.id.toggleButton6);
            toggle6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPlayer6 = MediaPlayer.create(Oktava2b.this, R.raw.x6a);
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



            ImageView imageView2 = findViewById(R.id.imageView2);
            imageView2.setImageResource(R.drawable.display10);


        // The driver is created before the key listeners so onTouch always has it to write to; it
        // makes sound only after onResume starts it.
        midi = new MidiDriver();
        View s00_btn = findViewById(R.id.s00_btn);
        // Each key view is optional in the layout; a missing id is skipped rather than causing a
        // crash.
        if (s00_btn != null) {
            s00_btn.setOnTouchListener(this);
        }
        View c00_btn = findViewById(R.id.c00_btn);
        if (c00_btn != null) {
            c00_btn.setOnTouchListener(this);
        }
        View s01_btn = findViewById(R.id.s01_btn);
        if (s01_btn != null) {
            s01_btn.setOnTouchListener(this);
        }
        View c01_btn = findViewById(R.id.c01_btn);
        if (c01_btn != null) {
            c01_btn.setOnTouchListener(this);
        }
        View s02_btn = findViewById(R.id.s02_btn);
        if (s02_btn != null) {
            s02_btn.setOnTouchListener(this);
        }
        View s03_btn = findViewById(R.id.s03_btn);
        if (s03_btn != null) {
            s03_btn.setOnTouchListener(this);
        }
        View c03_btn = findViewById(R.id.c03_btn);
        if (c03_btn != null) {
            c03_btn.setOnTouchListener(this);
        }
        View s04_btn = findViewById(R.id.s04_btn);
        if (s04_btn != null) {
            s04_btn.setOnTouchListener(this);
        }
        View c04_btn = findViewById(R.id.c04_btn);
        if (c04_btn != null) {
            c04_btn.setOnTouchListener(this);
        }
        View s05_btn = findViewById(R.id.s05_btn);
        if (s05_btn != null) {
            s05_btn.setOnTouchListener(this);
        }
        View c05_btn = findViewById(R.id.c05_btn);
        if (c05_btn != null) {
            c05_btn.setOnTouchListener(this);
        }
        View s06_btn = findViewById(R.id.s06_btn);
        if (s06_btn != null) {
            s06_btn.setOnTouchListener(this);
        }
        View s07_btn = findViewById(R.id.s07_btn);
        if (s07_btn != null) {
            s07_btn.setOnTouchListener(this);
        }
        View c07_btn = findViewById(R.id.c07_btn);
        if (c07_btn != null) {
            c07_btn.setOnTouchListener(this);
        }
        View s08_btn = findViewById(R.id.s08_btn);
        if (s08_btn != null) {
            s08_btn.setOnTouchListener(this);
        }
        View c08_btn = findViewById(R.id.c08_btn);
        if (c08_btn != null) {
            c08_btn.setOnTouchListener(this);
        }
        View s09_btn = findViewById(R.id.s09_btn);
        if (s09_btn != null) {
            s09_btn.setOnTouchListener(this);
        }
        // The start listener is what triggers onMidiStart, which sends the instrument change.
        if (null != midi)
            midi.setOnMidiStartListener(this);


    }

    /**
     * Runs after onCreate and each time the screen comes back to the front, taking the wake lock
     * and starting the driver that onPause gives up.
     */
    protected void onResume() {
        super.onResume();
        this.wakeLock.acquire();
        if (null != midi)
            midi.start();
    }

    /**
     * Releases the lock taken in onResume and stops the driver, so neither is held while the
     * screen is in the background.
     */
    protected void onPause() {
        super.onPause();
        this.wakeLock.release();
        if (null != midi)
            midi.stop();
    }

    // Each note on/off message is sent three times.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press and the release are handled. Moves, cancels and unknown views return
        // false, so the view's own handling proceeds.
        int action = event.getAction();
        int id = v.getId();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Key views map to consecutive note numbers from 60 to 76 in layout order: s00 is
                // 60, c00 61, s01 62, c01 63, s02 64, then s03 65, because there is no c02;
                // likewise there is no c06 and no c09. Status 0x90 is MIDI note-on on channel 1,
                // and 0x7C is velocity 124 of 127.
                switch (id) {
                    case R.id.s00_btn:
                        sendMidi(0x90, 60, 0x7C);
                        sendMidi(0x90, 60, 0x7C);
                        sendMidi(0x90, 60, 0x7C);
                        break;
                    case R.id.c00_btn:
                        sendMidi(0x90, 61, 0x7C);
                        sendMidi(0x90, 61, 0x7C);
                        sendMidi(0x90, 61, 0x7C);
                        break;
                    case R.id.s01_btn:
                        sendMidi(0x90, 62, 0x7C);
                        sendMidi(0x90, 62, 0x7C);
                        sendMidi(0x90, 62, 0x7C);
                        break;
                    case R.id.c01_btn:
                        sendMidi(0x90, 63, 0x7C);
                        sendMidi(0x90, 63, 0x7C);
                        sendMidi(0x90, 63, 0x7C);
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
                    case R.id.c03_btn:
                        sendMidi(0x90, 66, 0x7C);
                        sendMidi(0x90, 66, 0x7C);
                        sendMidi(0x90, 66, 0x7C);
                        break;

                    case R.id.s04_btn:
                        sendMidi(0x90, 67, 0x7C);
                        sendMidi(0x90, 67, 0x7C);
                        sendMidi(0x90, 67, 0x7C);
                        break;
                    case R.id.c04_btn:
                        sendMidi(0x90, 68, 0x7C);
                        sendMidi(0x90, 68, 0x7C);
                        sendMidi(0x90, 68, 0x7C);
                        break;
                    case R.id.s05_btn:
                        sendMidi(0x90, 69, 0x7C);
                        sendMidi(0x90, 69, 0x7C);
                        sendMidi(0x90, 69, 0x7C);
                        break;
                    case R.id.c05_btn:
                        sendMidi(0x90, 70, 0x7C);
                        sendMidi(0x90, 70, 0x7C);
                        sendMidi(0x90, 70, 0x7C);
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
                    case R.id.c07_btn:
                        sendMidi(0x90, 73, 0x7C);
                        sendMidi(0x90, 73, 0x7C);
                        sendMidi(0x90, 73, 0x7C);
                        break;



                    case R.id.s08_btn:
                        sendMidi(0x90, 74, 0x7C);
                        sendMidi(0x90, 74, 0x7C);
                        sendMidi(0x90, 74, 0x7C);
                        break;
                    case R.id.c08_btn:
                        sendMidi(0x90, 75, 0x7C);
                        sendMidi(0x90, 75, 0x7C);
                        sendMidi(0x90, 75, 0x7C);
                        break;
                    case R.id.s09_btn:
                        sendMidi(0x90, 76, 0x7C);
                        sendMidi(0x90, 76, 0x7C);
                        sendMidi(0x90, 76, 0x7C);
                        break;



                    default:
                        return false;
                }
                // A custom touch listener calls performClick so that accessibility services still
                // see the press.
                v.performClick();
                break;
            case MotionEvent.ACTION_UP:

            // 0x80 is MIDI note-off on channel 1, sent with velocity 0 for the same note number
            // the press started.
            switch (id) {
                case R.id.s00_btn:
                    sendMidi(0x80, 60, 0);
                    sendMidi(0x80, 60, 0);
                    sendMidi(0x80, 60, 0);
                    break;
                case R.id.c00_btn:
                    sendMidi(0x80, 61, 0);
                    sendMidi(0x80, 61, 0);
                    sendMidi(0x80, 61, 0);
                    break;
                case R.id.s01_btn:
                    sendMidi(0x80, 62, 0);
                    sendMidi(0x80, 62, 0);
                    sendMidi(0x80, 62, 0);
                    break;
                case R.id.c01_btn:
                    sendMidi(0x80, 63, 0);
                    sendMidi(0x80, 63, 0);
                    sendMidi(0x80, 63, 0);
                    break;
                case R.id.s02_btn:
                    sendMidi(0x80, 64, 0);
                    sendMidi(0x80, 64, 0);
                    sendMidi(0x80, 64, 0);
                    break;
                case R.id.s03_btn:
                    sendMidi(0x80, 65, 0);
                    sendMidi(0x80, 65, 0);
                    sendMidi(0x80, 65, 0);
                    break;
                case R.id.c03_btn:
                    sendMidi(0x80, 66, 0);
                    sendMidi(0x80, 66, 0);
                    sendMidi(0x80, 66, 0);
                    break;

                case R.id.s04_btn:
                    sendMidi(0x80, 67, 0);
                    sendMidi(0x80, 67, 0);
                    sendMidi(0x80, 67, 0);
                    break;
                case R.id.c04_btn:
                    sendMidi(0x80, 68, 0);
                    sendMidi(0x80, 68, 0);
                    sendMidi(0x80, 68, 0);
                    break;
                case R.id.s05_btn:
                    sendMidi(0x80, 69, 0);
                    sendMidi(0x80, 69, 0);
                    sendMidi(0x80, 69, 0);
                    break;
                case R.id.c05_btn:
                    sendMidi(0x80, 70, 0);
                    sendMidi(0x80, 70, 0);
                    sendMidi(0x80, 70, 0);
                    break;
                case R.id.s06_btn:
                    sendMidi(0x80, 71, 0);
                    sendMidi(0x80, 71, 0);
                    sendMidi(0x80, 71, 0);
                    break;
                case R.id.s07_btn:
                    sendMidi(0x80, 72, 0);
                    sendMidi(0x80, 72, 0);
                    sendMidi(0x80, 72, 0);
                    break;
                case R.id.c07_btn:
                    sendMidi(0x80, 73, 0);
                    sendMidi(0x80, 73, 0);
                    sendMidi(0x80, 73, 0);
                    break;



                case R.id.s08_btn:
                    sendMidi(0x80, 74, 0);
                    sendMidi(0x80, 74, 0);
                    sendMidi(0x80, 74, 0);
                    break;
                case R.id.c08_btn:
                    sendMidi(0x80, 75, 0);
                    sendMidi(0x80, 75, 0);
                    sendMidi(0x80, 75, 0);
                    break;
                case R.id.s09_btn:
                    sendMidi(0x80, 76, 0);
                    sendMidi(0x80, 76, 0);
                    sendMidi(0x80, 76, 0);
                    break;



                default:
                    return false;
            }
            break;
            default:
                return false;
        }
        // Handled events also return false, so the view's own touch handling still runs after the
        // note is sent.
        return false;
    }



    @Override
    public void onMidiStart() {
        // The program change goes out as soon as the driver reports it is running, before the user
        // can play any note.
        sendMidi();
        final int config[] = midi.config();
        final String format = getResources().getString(R.string.format);
        String.format(
                Locale.getDefault(),
                format,
                config[0], config[1], config[2], config[3]
        );
    }

    /**
     * Packs status, note and velocity into one message. Each cast keeps the low eight bits, so
     * 0x90 becomes the byte -112 but holds the same bit pattern the driver reads.
     */
    protected void sendMidi(int m, int n, int v) {
        byte[] msg = new byte[3];
        msg[0] = (byte) m;
        msg[1] = (byte) n;
        msg[2] = (byte) v;
        midi.write(msg);
    }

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
        // The base class is called only after every player and the recorder owned here have been
        // released.
        super.onDestroy();
    }

    // Program change to the instrument passed in the "message" extra.
    protected void sendMidi() {
        // Status 0xC0 is MIDI program change on channel 1, followed by one data byte.
        // Byte.parseByte reads decimal text, so an extra of "19" selects program 19; text outside
        // -128 to 127 or not numeric makes it throw NumberFormatException.
        byte[] msg = new byte[2];
        msg[0] = (byte) 0xc0;
        msg[1] = Byte.parseByte(getIntent().getStringExtra("message"));
        midi.write(msg);
    }

    private void selectAudioFile()
    {
        Intent getAudioFileIntent = new Intent();
        getAudioFileIntent.setAction(Intent.ACTION_GET_CONTENT);
        getAudioFileIntent.setType("audio/*" ); // Music file selection from library
        startActivityForResult(getAudioFileIntent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {
        // Only a successful pick with this request code is handled. If the picker is cancelled,
        // the previous URI and audioFileName are kept.
        if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == RESULT_OK)
        {
            audioFileUri = resultIntent.getData();
            audioFileName = audioFileUri.getLastPathSegment();
            // A paused player holds the file chosen before; it is freed so Play opens the new one.
            if (audioPlayer != null && !audioIsPlaying)
            {
                audioPlayer.release();
                audioPlayer = null;
            }
            // Play is made available for the new pick, and Stop is disabled until that pick starts
            // playing.
            startButton.setEnabled(true);
            stopButton.setEnabled(false);


        }
    }

    /**
     * Acts only on a player that is playing. A paused or absent player is left as it is, which is
     * what lets Play resume after Pause.
     */
    private void stopCurrentPlayAudio()
    {
        // Stop current audio being played (if any)
        if (audioPlayer != null && audioPlayer.isPlaying())
        {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }




    private boolean playSound(final int music, MotionEvent me)
    {
        if (me != null && me.getAction() != MotionEvent.ACTION_DOWN) {
            if (me != null && me.getAction() != MotionEvent.ACTION_UP) {
                me.getAction();
            }
        }
        else
        {
            Integer soundId = tunesSoundMap.get(music + tunesAdd);
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The two switches are independent, one for each request code. An empty result array,
        // which Android delivers when the request is interrupted, is ignored by both.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length> 0) {
                    // The indexes follow the order of the array in RequestPermissions: the
                    // microphone first, then write access.
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (permissionToRecord && permissionToStore) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if (grantResults.length > 0) {
                    // A grant opens the picker directly, completing the folder press that asked
                    // for it.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectAudioFile();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when write, microphone and read access are all granted; one missing permission is
     * enough for Rec to ask for all three again.
     */
    public boolean CheckPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests microphone, write and read access together, all three of which Rec checks. The
     * folder button asks for READ_EXTERNAL_STORAGE on its own.
     */
    private void RequestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }


    private Intent getRateIntent() {
        final String appPackageName = "com.draleria.magicorgan31";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String marketUrl = "https://play.google.com/store/apps/details";

        if (isMarketAppInstalled()) {
            marketUrl = "market://details";
        }

        intent.setData(Uri.parse(String.format("%s?id=%s", marketUrl, appPackageName)));
        // NO_HISTORY keeps the store screen off the back stack once it is left, and NEW_DOCUMENT
        // with MULTIPLE_TASK opens it as a separate task in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        return intent;
    }


    /**
     * Probes with an arbitrary search URI; any installed activity that resolves a market: link
     * makes this true.
     */
    private boolean isMarketAppInstalled(){
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://search?q=anyText"));
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        int size = resInfo.size();
        return (size > 0);
    }

    /**
     * super.onBackPressed finishes the activity first. The players are then freed here, and the
     * interstitial is shown only if it has finished loading.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();


        // Same teardown as unchecking a toggle, applied in turn to each of the six loop players.
        if (mPlayer1 != null) {
            if (mPlayer1.isPlaying()) {
                mPlayer1.stop();
            }
            mPlayer1.release();
            mPlayer1 = null;}

        if (mPlayer2 != null) {
            if (mPlayer2.isPlaying()) {
                mPlayer2.stop();
            }
            mPlayer2.release();
            mPlayer2 = null;}

        if (mPlayer3 != null) {
            if (mPlayer3.isPlaying()) {
                mPlayer3.stop();
            }
            mPlayer3.release();
            mPlayer3 = null;}

        if (mPlayer4 != null) {
            if (mPlayer4.isPlaying()) {
                mPlayer4.stop();
            }
            mPlayer4.release();
            mPlayer4 = null;}

        if (mPlayer5 != null) {
            if (mPlayer5.isPlaying()) {
                mPlayer5.stop();
            }
            mPlayer5.release();
            mPlayer5 = null;}

        if (mPlayer6 != null) {
            if (mPlayer6.isPlaying()) {
                mPlayer6.stop();
            }
            mPlayer6.release();
            mPlayer6 = null;}

        // stop() is called without checking isPlaying, since a MediaPlayer accepts stop() while
        // prepared, started, paused or completed; setting the field to null lets onDestroy skip
        // it.
        if(audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer= null;
        }

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }


    }


    /**
     * Created in onCreate; onResume starts it, onPause stops it, and each sendMidi writes through
     * it.
     */
    protected MidiDriver midi;
}
