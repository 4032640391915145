/*
 * Runs one screen that combines a touch keyboard, six looping backing tracks, a player for an
 * audio file the user picks, and a microphone recorder. onCreate wires the listeners. Keyboard
 * views report to onTouch, which turns each press and release into MIDI note-on and note-off bytes
 * that sendMidi writes to the MidiDriver; the driver is started in onResume and stopped in
 * onPause, together with the wake lock. The six toggle buttons each create and free their own
 * MediaPlayer from a raw resource. A picked file flows from selectAudioFile through
 * onActivityResult into audioFileUri and audioFileName, which the Play, Pause and Stop buttons
 * then drive through audioPlayer, while recording first needs the permissions that
 * CheckPermissions tests and RequestPermissions asks for.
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
import android.widget.CompoundButton.OnCheckedChangeListener;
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

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as its own touch listener for every keyboard view and as the MIDI start listener. The
 * framework therefore calls onTouch, and the driver calls onMidiStart; this class calls neither
 * directly.
 */
public class Oktava1a extends Activity implements View.OnTouchListener, MidiDriver.OnMidiStartListener {
    private Button          browseAudioFileButton;

    /**
     * Path of the take being recorded, rebuilt from the current time on each press of Rec. Because
     * it is static, every instance of this screen shares it.
     */
    private static String mFileName;
    private static final String LOG_TAG = "AudioRecording";
    /**
     * One player per toggle button, non-null only while that toggle is on. The organ volume bar,
     * onBackPressed and onDestroy all act on whichever of these are set at the time.
     */
    MediaPlayer mPlayer1 = null;
    MediaPlayer mPlayer2 = null;
    MediaPlayer mPlayer3 = null;
    MediaPlayer mPlayer4 = null;
    MediaPlayer mPlayer5 = null;
    MediaPlayer mPlayer6 = null;
    PowerManager powerManager = null;
    /**
     * Created in onCreate and held from onResume to onPause, so the screen stays on while the
     * keyboard is in use.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Recorder for the current take, set by Rec. The stop button and the error paths free it and
     * clear it; onDestroy frees it only.
     */
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    //Buton reprodukcije
    private Button startButton;
    private Button pauseButton;
    private Button stopButton;
    private Button RecButton1;
    private Button StopButton1;
    private Button Moreapps1;
    private Button Help1;
    private Button Rate1;
    private Button BuyPro1;
    /**
     * Added to the pitch in playSound before the lookup in tunesSoundMap. At 0, each pitch maps to
     * its own entry.
     */
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0;
    /**
     * Request code for the combined record-and-storage request. onRequestPermissionsResult matches
     * it before reading the first two grant results.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    /**
     * Request code for the file picker, checked in onActivityResult so that other results are
     * ignored.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Maps a pitch, shifted by tunesAdd, to the sound id that playSound passes to soundPool.play.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<>();
    /**
     * Player for the picked file. Play creates it on demand and Pause keeps it, so a later Play
     * resumes it. Stop, a failed open, a new pick while not playing, Back and onDestroy each free
     * it.
     */
    private MediaPlayer audioPlayer = null;
    /**
     * Uri returned by the picker. Local playback reads from this Uri, not from audioFileName.
     */
    private Uri audioFileUri = null;
    /**
     * True only between a successful start and the next pause or stop. Pause does nothing while it
     * is false.
     */
    private boolean audioIsPlaying = false;
    public String audioFileName = null;
    /**
     * Path of the last take started, shown in the dialog after the stop button is pressed.
     */
    private String lastFileName;

    /**
     * Request code for the Folder button's read-permission request. A grant for it opens the
     * picker directly.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;

    //Code za zvukove
    private SoundPool soundPool;
    /**
     * Driver that receives raw MIDI bytes. It is created in onCreate and is started and stopped
     * along with the activity's resume and pause.
     */
    protected MidiDriver midi;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The no-title feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Set content view
        setContentView(R.layout.activity_osnovna10);
        // The package name is handed to AppRater before app_launched is called with this activity,
        // and these two calls keep that order.
        AppRater.setPackageName(getApplicationContext().getPackageName());
        AppRater.app_launched(this);
        //sistem addActivity
        SysApplication.getInstance().addActivity(this);

        //podesavanja za "OS Hibernate"
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; acquiring and releasing happen in onResume and onPause. The tag is
        // just a label for the lock.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        //UCITAVANJE / NAPUNI TOAST
        Toast toast = Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG);
        toast.show();
        // The sleep runs on the main thread and pauses it for 100 ms between queuing the two
        // toasts. An interrupt only prints the stack trace, and the second toast is then skipped.
        try {
            Thread.sleep(100);
            toast = Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT);
            toast.show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //Banner lis init
        mAdView = findViewById(R.id.adView);
        // The banner and the interstitial each get their own default AdRequest. The interstitial
        // loads here, so it may be ready by the time onBackPressed checks isLoaded.
        AdRequest adRequest = new AdRequest.Builder().
                build();
        mAdView.loadAd(adRequest);

        // Create an ad.
        //INTERSTITIAL BANNER LIS INIT/ADMOB
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest1);
        // Every callback is empty, so ad events change nothing on this screen.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

            }
            public void onAdFailedToLoad(int errorCode) {

            }
            public void onAdLeftApplication() {

            }
            public void onAdClicked() {

            }
            public void onAdOpened() {

            }
            public void onAdLoaded() {

            }
        });

        // The buttons are looked up once here. Rec starts enabled and the recording stop button
        // starts disabled, so the first recording press must be Rec.
        startButton = findViewById(R.id.button8);
        pauseButton = findViewById(R.id.button10);
        stopButton = findViewById(R.id.button7);
        RecButton1 = findViewById(R.id.button11);
        StopButton1 = findViewById(R.id.button12);
        Moreapps1 = findViewById(R.id.buttonMoreApps);
        Help1 = findViewById(R.id.buttonHelp);
        Rate1 = findViewById(R.id.buttonRate);
        BuyPro1 = findViewById(R.id.buypro);
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);

        //SeekBar for the music stream volume
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range and starting position copy the device's music-stream range and current
        // level, so each step of the bar is one step of system volume.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seek1 = findViewById(R.id.seekBar3);
        seek1.setMax(maxVolume);
        seek1.setProgress(currentVolume);
        // fromUser is ignored, so any change of progress alters the volume. The listener is
        // attached after setProgress, so the starting value does not trigger it.
        seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sets the system music-stream volume with flags 0, so no volume panel appears.
                // The change affects all music-stream audio on the device, not only this screen.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //SeekBarVOL2 for Play
        AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Same range as the first bar, but here the bar value becomes a gain on the file player
        // instead of a change to the system volume.
        int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seek2 = findViewById(R.id.seekBar4);
        seek2.setMax(maxVolume2);
        seek2.setProgress(currentVolume2);
        seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by the bar's maximum, the device's music-stream maximum, so
                // the top of the bar is full volume 1.0f.
                float volume = (float) progress / seekBar.getMax();
                // Applies only to a player that already exists. A player that Play creates later
                // starts at the MediaPlayer default gain of 1.0, not at this bar's value.
                if (audioPlayer != null) {
                    audioPlayer.setVolume(volume, volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //SeekBarVOL3 for Organ
        AudioManager audioManager3 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume3 = audioManager3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume3 = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seek3 = findViewById(R.id.seekBar5);
        seek3.setMax(maxVolume3);
        seek3.setProgress(currentVolume3);
        seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: if the stream maximum is 15 and progress is 5, the volume is 5 / 15 ≈
                // 0.33 for both channels.
                float volume = (float) progress / seekBar.getMax();
                // Only the loops that are on right now change. A loop switched on afterwards
                // starts at full gain until this bar moves again.
                if (mPlayer1 != null) {
                    mPlayer1.setVolume(volume, volume);
                }
                if (mPlayer2 != null) {
                    mPlayer2.setVolume(volume, volume);
                }
                if (mPlayer3 != null) {
                    mPlayer3.setVolume(volume, volume);
                }
                if (mPlayer4 != null) {
                    mPlayer4.setVolume(volume, volume);
                }
                if (mPlayer5 != null) {
                    mPlayer5.setVolume(volume, volume);
                }
                if (mPlayer6 != null) {
                    mPlayer6.setVolume(volume, volume);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //PLAY ZVUKA
        //BUTTON Browes audio
        browseAudioFileButton = findViewById(R.id.button6);
        // Asks for read access first. The picker opens here only if access is already granted;
        // otherwise onRequestPermissionsResult opens it after a grant.
        browseAudioFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Request the READ_EXTERNAL_STORAGE permission
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(
                            Oktava1a.this,
                            permissions,
                            REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                } else {
                    selectAudioFile();
                }
            }
        });
        //START BUTTON
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no audio file chosen yet
                if (TextUtils.isEmpty(audioFileName)) {
                    Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The buttons switch before the open is tried, and the IOException path below
                // switches them back.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                // For a picked file this holds only the Uri's last path segment, as set in
                // onActivityResult.
                String audioUrl = audioFileName;
                // Frees the player only while it is playing. A paused player survives, so the null
                // check below skips creation and start() resumes from the point of the pause.
                stopCurrentPlayAudio();
                try {
                    if (audioPlayer == null) {
                        audioPlayer = new MediaPlayer();
                        Log.d(TAG_PLAY_AUDIO, audioUrl);
                        if (audioUrl.toLowerCase().startsWith("http://")){
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(audioUrl);
                        } else {
                            if (audioFileUri != null) {
                                audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                            }
                        }
                        // prepare() blocks, so the file is opened on the main thread before
                        // start() can run.
                        audioPlayer.prepare();
                    }
                } catch (IOException ioe) {
                    Log.e(TAG_PLAY_AUDIO, ioe.getMessage(), ioe);
                    // The file can't be opened: the player is freed and Play is ready for another file.
                    audioPlayer.release();
                    audioPlayer = null;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    return;
                }
                // Reached both by a newly prepared player and by a paused one, which carries on
                // from where it stopped.
                audioPlayer.start();
                audioIsPlaying = true;
            }
        });
        //STOP BUTTON
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop frees the player instead of pausing it, so the next Play opens the file
                // again from the beginning. With no player, the press does nothing.
                if (audioPlayer != null) {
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
        //PAUSE BUTTON
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioIsPlaying) {
                    // The player is kept, and Stop stays enabled so that a paused track can still
                    // be freed.
                    audioPlayer.pause();
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Paused !", Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;
                }
            }
        });
        // buttons for starting and stopping a recording
        RecButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Record, write and read permissions must all be granted. If any is missing,
                    // the request is made and this press records nothing, so the user presses Rec
                    // again after granting.
                    if(CheckPermissions()) {
                        //update button
                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);

                        // creating path for recordings
                        Date currentDate = new Date();

                        SimpleDateFormat formatter = null;

                        // The pattern gives an eight-digit date, a hyphen and a six-digit 24-hour
                        // time, so file names sort by start time. Locale.US keeps the digits ASCII
                        // whatever the device language.
                        formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

                            // The file goes into the shared public Music directory, named from the
                            // app_name string, a hyphen, the time stamp and an .mp3 extension. Two
                            // takes started within the same second get the same path.
                            mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + getString(R.string.app_name) + "-" + formatter.format(currentDate) + ".mp3";
                            lastFileName = mFileName;

                            // MediaRecorder needs its calls in this order: audio source, then
                            // output format, then encoder and output file, then prepare and start.
                            // A call out of order throws IllegalStateException, which the outer
                            // catch handles.
                            mRecorder = new MediaRecorder();
                            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            mRecorder.setOutputFile(mFileName);

                        try {
                            mRecorder.prepare();
                            mRecorder.start();
                            // The fields are looked up again, and only their backgrounds swap to
                            // mark a take in progress.
                            RecButton1 = findViewById(R.id.button11);
                            RecButton1.setBackgroundResource(R.drawable.rec2);

                            StopButton1 = findViewById(R.id.button12);
                            StopButton1.setBackgroundResource(R.drawable.rec3);
                            Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "prepare() failed");
                            // The recorder that could not be prepared is freed.
                            mRecorder.release();
                            mRecorder = null;

                            // The dialog only informs, and its OK handler is empty. Rec and Stop
                            // are then both disabled, so recording stays off until onCreate runs
                            // again.
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    Oktava1a.this).create();
                            alertDialog.setTitle("Recording can't be started");
                            alertDialog
                                    .setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");
                            alertDialog.setIcon(R.drawable.rec1);

                            alertDialog.setButton(
                                    DialogInterface.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    });
                            alertDialog.show();

                            RecButton1.setBackgroundResource(R.drawable.rec2);
                            RecButton1.setEnabled(false);
                            StopButton1.setEnabled(false);

                        }
                    }
                    else {
                        RequestPermissions();
                    }

                }
                catch(IllegalStateException e) {
                    e.printStackTrace();

                }
            }
        });

        StopButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole stop sequence sits in one try block, so a failing stop() skips the
                // dialog below and goes straight to the catch.
                try {

                    // Stop.

                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                    // The fields are fetched again and given their idle backgrounds.
                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);

                    // Any exception from stop() is caught below, where the recorder is freed. The
                    // buttons have already been reset by then.
                    if(mRecorder==null){
                        // With no take running, a new recorder is created so the branch below
                        // always has one. Calling stop() on a recorder that never started throws
                        // IllegalStateException, a RuntimeException, so the catch frees that
                        // recorder.
                        mRecorder = new MediaRecorder();
                    }
                    if(mRecorder!=null){
                        mRecorder.stop();
                        mRecorder.release();
                    }
                    // Cleared after release so that onDestroy and the next stop press never touch
                    // a freed recorder.
                    mRecorder = null;

                    AlertDialog alertDialog1 = new AlertDialog.Builder(
                            Oktava1a.this).create();
                    alertDialog1.setTitle("Recording Stopped");
                    // Shows the full path kept in lastFileName, the take started most recently.
                    alertDialog1.setMessage("file created :"+lastFileName);
                    alertDialog1.setIcon(R.drawable.rec1);

                    alertDialog1.setButton(
                            DialogInterface.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();
                                }
                            });
                    alertDialog1.show();


                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                    // stop() throws when no audio has arrived yet; the recorder is freed all the same.
                    if (mRecorder != null) {
                        mRecorder.release();
                        mRecorder = null;
                    }
                }
            }
        });
        Moreapps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The market scheme opens the store app. If no activity handles it,
                    // ActivityNotFoundException switches to the web address of the same publisher
                    // page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExamplePublisher")));
                }
            }
        });
        Help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here Help1 names the screen class to start, while elsewhere in this class Help1
                // is the button field.
                Intent i1 = new Intent(Oktava1a.this, Help1.class);
                startActivity(i1);
            }
        });
        Rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRateIntent chooses between the store app and the web address, depending on
                // whether any activity handles market links.
                startActivity(getRateIntent());

            }
        });
        BuyPro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              final String appPackageName = getPackageName();
                try {
                    // "pro" is appended to the app's own package id. "com.draleria.magicorgan31"
                    // becomes "com.draleria.magicorgan31pro".
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ appPackageName+ "pro")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName + "pro")));
                }
                // The toast shows the market address even when the web fallback was used.
                Toast.makeText(getApplicationContext(), "market://details?id="+appPackageName+"pro", Toast.LENGTH_LONG).show();
            }
        });
        // Each toggle creates its player when checked and frees it when unchecked.
        // MediaPlayer.create returns a player that is already prepared, so start() can follow at
        // once, and looping can be set on a player that has started.
        ToggleButton button1 = findViewById(R.id.toggleButton1);
        button1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPlayer1 = MediaPlayer.create(Oktava1a.this, R.raw.x1a);
                    mPlayer1.start();
                    mPlayer1.setLooping(true);
                } else {
                    // Unchecking with no player does nothing. Otherwise the player is stopped only
                    // if it is playing and then freed, so the field never holds a freed player.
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
        // Same pattern as the first toggle, looping resource x2a in mPlayer2.
        ToggleButton button2 = findViewById(R.id.toggleButton2);
        button2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked2) {
                if (isChecked2) {
                    mPlayer2 = MediaPlayer.create(Oktava1a.this, R.raw.x2a);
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
        // Same pattern, looping resource x3a in mPlayer3.
        ToggleButton button3 = findViewById(R.id.toggleButton3);
        button3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked3) {
                if (isChecked3) {
                    mPlayer3 = MediaPlayer.create(Oktava1a.this, R.raw.x3a);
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
        // Same pattern, looping resource x4a in mPlayer4.
        ToggleButton button4 = findViewById(R.id.toggleButton4);
        button4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked4) {
                if (isChecked4) {
                    mPlayer4 = MediaPlayer.create(Oktava1a.this, R.raw.x4a);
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
        // Same pattern, looping resource x5a in mPlayer5.
        ToggleButton button5 = findViewById(R.id.toggleButton5);
        button5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked5) {
                if (isChecked5) {
                    mPlayer5 = MediaPlayer.create(Oktava1a.this, R.raw.x5a);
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
        // Same pattern, looping resource x6a in mPlayer6.
        ToggleButton button6 = findViewById(R.id.toggleButton6);
        button6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked6) {
                if (isChecked6) {
                    mPlayer6 = MediaPlayer.create(Oktava1a.this, R.raw.x6a);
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

        ImageView displayImage = findViewById(R.id.imageView2);displayImage.setImageResource(R.drawable.display1);
        // Midi zvukovi
        midi = new MidiDriver();
        // dirke
        View s00 = findViewById(R.id.s00_btn);
        // Each key view is registered only if the layout has it. A layout that lacks some of these
        // ids still loads, and a missing key simply sends nothing.
        if(s00 != null){
            s00.setOnTouchListener(this);
        }
        View c00 = findViewById(R.id.c00_btn);
        if(c00 != null){
            c00.setOnTouchListener(this);
        }
        View s01 = findViewById(R.id.s01_btn);
        if(s01 != null){
            s01.setOnTouchListener(this);
        }
        View c01 = findViewById(R.id.c01_btn);
        if(c01 != null){
            c01.setOnTouchListener(this);
        }
        View s02 = findViewById(R.id.s02_btn);
        if(s02 != null){
            s02.setOnTouchListener(this);
        }
        View s03 = findViewById(R.id.s03_btn);
        if(s03 != null){
            s03.setOnTouchListener(this);
        }
        View c03 = findViewById(R.id.c03_btn);
        if(c03 != null){
            c03.setOnTouchListener(this);
        }
        View s04 = findViewById(R.id.s04_btn);
        if(s04 != null){
            s04.setOnTouchListener(this);
        }
        View c04 = findViewById(R.id.c04_btn);
        if(c04 != null){
            c04.setOnTouchListener(this);
        }
        View s05 = findViewById(R.id.s05_btn);
        if(s05 != null){
            s05.setOnTouchListener(this);
        }
        View c05 = findViewById(R.id.c05_btn);
        if(c05 != null){
            c05.setOnTouchListener(this);
        }
        View s06 = findViewById(R.id.s06_btn);
        if(s06 != null){
            s06.setOnTouchListener(this);
        }
        View s07 = findViewById(R.id.s07_btn);
        if(s07 != null){
            s07.setOnTouchListener(this);
        }
        View c07 = findViewById(R.id.c07_btn);
        if(c07 != null){
            c07.setOnTouchListener(this);
        }
        View s08 = findViewById(R.id.s08_btn);
        if(s08 != null){
            s08.setOnTouchListener(this);
        }
        View c08 = findViewById(R.id.c08_btn);
        if(c08 != null){
            c08.setOnTouchListener(this);
        }
        View s09 = findViewById(R.id.s09_btn);
        if(s09 != null){
            s09.setOnTouchListener(this);
        }
        //Kraj Midi zvukovi
        if(midi != null){
            // Set after all the keys. The driver calls onMidiStart once it starts, which happens
            // from onResume.
            midi.setOnMidiStartListener(this);
        }

    }

    /**
     * Returns true only when write, record and read permissions are all granted; a denial of any
     * one returns false. It only reports and never asks.
     */
    public boolean CheckPermissions() {
        //permission for storage
        int WriteExternalStorageResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        // permission for RecordAudio
        int RecordAudioPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        return WriteExternalStorageResult == PackageManager.PERMISSION_GRANTED &&
                RecordAudioPermissionResult == PackageManager.PERMISSION_GRANTED && result == PackageManager.PERMISSION_GRANTED;
    }

    protected void onResume() {
        super.onResume();
        // Acquiring here and releasing in onPause keeps each acquire paired with one release,
        // which matters because the wake lock counts references by default.
        wakeLock.acquire();
        if(midi != null) {
            midi.start();
        }
    }

    protected void onPause() {
        super.onPause();
        // Must follow the acquire in onResume, because releasing a reference-counted lock that is
        // not held throws.
        wakeLock.release();
        if(midi != null) {
            midi.stop();

        }
    }



    /**
     * Maps each key's view id to one MIDI note. ACTION_DOWN sends a note-on (status 0x90, first
     * channel) at velocity 124, and ACTION_UP sends a note-off (0x80) at velocity 0. The notes
     * rise one semitone per key in the listed order, from 0x3C (60) for s00_btn to 0x4C (76) for
     * s09_btn, 17 keys in all. Every path returns false, so the view's own onTouchEvent still
     * runs.
     */
    public boolean onTouch(View v, MotionEvent e){
        int action = e.getAction();
        int id = v.getId();
        // Other actions, such as ACTION_MOVE and ACTION_CANCEL, reach the default branch and send
        // nothing.
        switch(action){
            case MotionEvent.ACTION_DOWN:
                switch(id){
                    case R.id.s00_btn:
                        // Example: s00_btn sends the bytes 0x90 0x3C 0x7C, which is note 60 on the
                        // first channel at velocity 124. Each key writes its message three times
                        // in a row.
                        sendMidi(0X90, 0X3C, 0X7C);
                        sendMidi(0X90, 0X3C, 0X7C);
                        sendMidi(0X90, 0X3C, 0X7C);
                        break;
                    case R.id.c00_btn:
                        // 0x3D is note 61, one semitone above s00_btn.
                        sendMidi(0X90, 0X3D, 0X7C);
                        sendMidi(0X90, 0X3D, 0X7C);
                        sendMidi(0X90, 0X3D, 0X7C);
                        break;
                    case R.id.s01_btn:
                        sendMidi(0X90, 0X3E, 0X7C);
                        sendMidi(0X90, 0X3E, 0X7C);
                        sendMidi(0X90, 0X3E, 0X7C);
                        break;
                    case R.id.c01_btn:
                        sendMidi(0X90, 0X3F, 0X7C);
                        sendMidi(0X90, 0X3F, 0X7C);
                        sendMidi(0X90, 0X3F, 0X7C);
                        break;
                    case R.id.s02_btn:
                        sendMidi(0X90, 0X40, 0X7C);
                        sendMidi(0X90, 0X40, 0X7C);
                        sendMidi(0X90, 0X40, 0X7C);
                        break;
                    case R.id.s03_btn:
                        sendMidi(0X90, 0X41, 0X7C);
                        sendMidi(0X90, 0X41, 0X7C);
                        sendMidi(0X90, 0X41, 0X7C);
                        break;
                    case R.id.c03_btn:
                        sendMidi(0X90, 0X42, 0X7C);
                        sendMidi(0X90, 0X42, 0X7C);
                        sendMidi(0X90, 0X42, 0X7C);
                        break;
                    case R.id.s04_btn:
                        sendMidi(0X90, 0X43, 0X7C);
                        sendMidi(0X90, 0X43, 0X7C);
                        sendMidi(0X90, 0X43, 0X7C);
                        break;
                    case R.id.c04_btn:
                        sendMidi(0X90, 0X44, 0X7C);
                        sendMidi(0X90, 0X44, 0X7C);
                        sendMidi(0X90, 0X44, 0X7C);
                        break;
                    case R.id.s05_btn:
                        sendMidi(0X90, 0X45, 0X7C);
                        sendMidi(0X90, 0X45, 0X7C);
                        sendMidi(0X90, 0X45, 0X7C);
                        break;
                    case R.id.c05_btn:
                        sendMidi(0X90, 0X46, 0X7C);
                        sendMidi(0X90, 0X46, 0X7C);
                        sendMidi(0X90, 0X46, 0X7C);
                        break;
                    case R.id.s06_btn:
                        sendMidi(0X90, 0X47, 0X7C);
                        sendMidi(0X90, 0X47, 0X7C);
                        sendMidi(0X90, 0X47, 0X7C);
                        break;
                    case R.id.s07_btn:
                        sendMidi(0X90, 0X48, 0X7C);
                        sendMidi(0X90, 0X48, 0X7C);
                        sendMidi(0X90, 0X48, 0X7C);
                        break;
                    case R.id.c07_btn:
                        sendMidi(0X90, 0X49, 0X7C);
                        sendMidi(0X90, 0X49, 0X7C);
                        sendMidi(0X90, 0X49, 0X7C);
                        break;
                    case R.id.s08_btn:
                        sendMidi(0X90, 0X4A, 0X7C);
                        sendMidi(0X90, 0X4A, 0X7C);
                        sendMidi(0X90, 0X4A, 0X7C);
                        break;
                    case R.id.c08_btn:
                        sendMidi(0X90, 0X4B, 0X7C);
                        sendMidi(0X90, 0X4B, 0X7C);
                        sendMidi(0X90, 0X4B, 0X7C);
                        break;
                    case R.id.s09_btn:
                        sendMidi(0X90, 0X4C, 0X7C);
                        sendMidi(0X90, 0X4C, 0X7C);
                        sendMidi(0X90, 0X4C, 0X7C);
                        break;
                    default:
                        // An unknown view id returns before performClick, so only keyboard views
                        // are reported as clicks.
                        return false;

                }
                // Runs after the notes are sent, so the key counts as a click for accessibility
                // services and any click listener. The method still returns false.
                v.performClick();
                return false;
            case MotionEvent.ACTION_UP:
                switch(id){
                    case R.id.s00_btn:
                        // Example: releasing s00_btn sends 0x80 0x3C 0x00, a note-off for note 60
                        // on the first channel.
                        sendMidi(0X80, 0X3C, 0X00);
                        sendMidi(0X80, 0X3C, 0X00);
                        sendMidi(0X80, 0X3C, 0X00);
                        break;
                    case R.id.c00_btn:
                        sendMidi(0X80, 0X3D, 0X00);
                        sendMidi(0X80, 0X3D, 0X00);
                        sendMidi(0X80, 0X3D, 0X00);
                        break;
                    case R.id.s01_btn:
                        sendMidi(0X80, 0X3E, 0X00);
                        sendMidi(0X80, 0X3E, 0X00);
                        sendMidi(0X80, 0X3E, 0X00);
                        break;
                    case R.id.c01_btn:
                        sendMidi(0X80, 0X3F, 0X00);
                        sendMidi(0X80, 0X3F, 0X00);
                        sendMidi(0X80, 0X3F, 0X00);
                        break;
                    case R.id.s02_btn:
                        sendMidi(0X80, 0X40, 0X00);
                        sendMidi(0X80, 0X40, 0X00);
                        sendMidi(0X80, 0X40, 0X00);
                        break;
                    case R.id.s03_btn:
                        sendMidi(0X80, 0X41, 0X00);
                        sendMidi(0X80, 0X41, 0X00);
                        sendMidi(0X80, 0X41, 0X00);
                        break;
                    case R.id.c03_btn:
                        sendMidi(0X80, 0X42, 0X00);
                        sendMidi(0X80, 0X42, 0X00);
                        sendMidi(0X80, 0X42, 0X00);
                        break;
                    case R.id.s04_btn:
                        sendMidi(0X80, 0X43, 0X00);
                        sendMidi(0X80, 0X43, 0X00);
                        sendMidi(0X80, 0X43, 0X00);
                        break;
                    case R.id.c04_btn:
                        sendMidi(0X80, 0X44, 0X00);
                        sendMidi(0X80, 0X44, 0X00);
                        sendMidi(0X80, 0X44, 0X00);
                        break;
                    case R.id.s05_btn:
                        sendMidi(0X80, 0X45, 0X00);
                        sendMidi(0X80, 0X45, 0X00);
                        sendMidi(0X80, 0X45, 0X00);
                       break;
                    case R.id.c05_btn:
                        sendMidi(0X80, 0X46, 0X00);
                        sendMidi(0X80, 0X46, 0X00);
                        sendMidi(0X80, 0X46, 0X00);
                        break;
                    case R.id.s06_btn:
                        sendMidi(0X80, 0X47, 0X00);
                        sendMidi(0X80, 0X47, 0X00);
                        sendMidi(0X80, 0X47, 0X00);
                        break;
                    case R.id.s07_btn:
                        sendMidi(0X80, 0X48, 0X00);
                        sendMidi(0X80, 0X48, 0X00);
                        sendMidi(0X80, 0X48, 0X00);
                        break;
                    case R.id.c07_btn:
                        sendMidi(0X80, 0X49, 0X00);
                        sendMidi(0X80, 0X49, 0X00);
                        sendMidi(0X80, 0X49, 0X00);
                        break;
                    case R.id.s08_btn:
                        sendMidi(0X80, 0X4A, 0X00);
                        sendMidi(0X80, 0X4A, 0X00);
                        sendMidi(0X80, 0X4A, 0X00);
                        break;
                    case R.id.c08_btn:
                        sendMidi(0X80, 0X4B, 0X00);
                        sendMidi(0X80, 0X4B, 0X00);
                        sendMidi(0X80, 0X4B, 0X00);
                        break;
                    case R.id.s09_btn:
                        sendMidi(0X80, 0X4C, 0X00);
                        sendMidi(0X80, 0X4C, 0X00);
                        sendMidi(0X80, 0X4C, 0X00);
                        break;
                    default:
                        return false;
                }
                // A release also returns false, just like a press.
                return false;
            default:
                return false;
        }
    }

    /**
     * Called by the driver once it is running. It first sends the program change so that the
     * keyboard plays the instrument named by the intent's message extra. Four values from config()
     * then fill the placeholders of R.string.format.
     */
    public void onMidiStart(){
        sendMidi();

        // Get the configuration.
        int[] config = midi.config();
        // Format the details.
        String msg = getResources().getString(R.string.format);
        msg = String.format(Locale.getDefault(), msg, config[0], config[1],
                config[2], config[3]);

    }

    /**
     * Packs status, note and velocity into one three-byte message. The casts keep the low eight
     * bits, so 0x90 becomes the Java byte -112 but still carries the bits 0x90 to the driver.
     */
    protected void sendMidi(int m, int n, int v) {
        byte msg[] = new byte[3];
        msg[0] = (byte) m;
        msg[1] = (byte) n;
        msg[2] = (byte) v;
        midi.write(msg);
    }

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

    // Program change to the instrument passed in the "message" extra
    protected void sendMidi() {
            // Two bytes: status 0xC0, a program change on the first channel, then the program
            // number parsed from the string extra named message. Example: the extra "19" gives
            // 0xC0 0x13. Byte.parseByte accepts -128 to 127 and throws NumberFormatException for
            // other text or for a missing extra.
            byte msg[] = new byte[2];
            msg[0] = (byte) 0xC0;
            msg[1] = Byte.parseByte(getIntent().getStringExtra("message"));
            midi.write(msg);
        }


    private void selectAudioFile() {
        Intent browseAudioIntent = new Intent(Intent.ACTION_GET_CONTENT);
        browseAudioIntent.setType("audio/*");
        startActivityForResult(browseAudioIntent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code changes nothing, so the file chosen before
        // stays selected.
        if(requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == RESULT_OK) {
            audioFileUri = data.getData();
            // audioFileName holds only the last path segment of the Uri. The start button checks it for
            // emptiness, while playback of local files uses audioFileUri.
            audioFileName = audioFileUri.getLastPathSegment();
            // A paused player holds the file chosen before; it is freed so Play opens the new one.
            if (audioPlayer != null && !audioIsPlaying) {
                audioPlayer.release();
                audioPlayer = null;
            }
            // Play is enabled and Stop disabled, while Pause stays as it was. If a track is still
            // playing, pressing Play stops that track through stopCurrentPlayAudio and opens the
            // new file.
            startButton.setEnabled(true);
            stopButton.setEnabled(false);

        }
    }

    /**
     * Frees only a player that is playing. A paused player is left for Play to resume.
     */
    private void stopCurrentPlayAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * On ACTION_DOWN or a null event, plays the sound mapped to pitch + tunesAdd at full left and
     * right volume, priority 0, no loop and rate 1. The other branches do nothing, and the result
     * is always false.
     */
    private boolean playSound(int pitch, MotionEvent e) {
        if (e == null || e.getAction() == MotionEvent.ACTION_DOWN) {
            soundPool.play(tunesSoundMap.get(pitch + tunesAdd), 1, 1, 0, 0, 1);
        } else if (e != null && e.getAction() == MotionEvent.ACTION_UP) {

        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {

        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Two request codes end up here. The recording request reads its first two results, and
        // the read request opens the picker on a grant.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                // An empty result array, which arrives when the request is interrupted, skips the
                // toast.
                if (grantResults.length > 0) {

                    // Index 0 is RECORD_AUDIO and index 1 is WRITE_EXTERNAL_STORAGE, matching the
                    // order of the array in RequestPermissions.
                    boolean RecordPermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;

                    boolean StoragePermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    // Neither outcome starts a recording. The user presses Rec again, and that
                    // press checks all three permissions once more.
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }

                break;
            default:
                break;
        }

        // Checked apart from the switch, which has no case for this code and ends in default.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectAudioFile();
            } else {
                Toast.makeText(getApplicationContext(), "You denied read external " +
                        "storage permission.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void RequestPermissions() {
        // The order of this array must match the indices read in onRequestPermissionsResult:
        // record first, storage second. Read access, which CheckPermissions also needs, comes last.
        ActivityCompat.requestPermissions(this, new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    private Intent getRateIntent() {

        String marketUrlPrefix;
        // The store app's details scheme is used when some activity handles market links;
        // otherwise the web details page is used. In both cases the id is this app's package.
        if (isMarketAppInstalled()) {
            marketUrlPrefix = "market://details";
        } else {
            marketUrlPrefix = "https://play.google.com/store/apps/details";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format("%s?id=%s", marketUrlPrefix, "com.draleria.magicorgan31")));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it. NEW_DOCUMENT
        // together with MULTIPLE_TASK opens it as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    private boolean isMarketAppInstalled() {
        // Any activity that resolves a market search link counts as a store app. The query text
        // only makes the link well formed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        int size = resolveInfos.size();
        return size > 0;
    }


    public void onBackPressed(){
        // super.onBackPressed runs first. Then every player is stopped and freed, and an
        // interstitial is shown if one has loaded.
        super.onBackPressed();

        // Same sequence as the toggle handlers: stop if playing, free, then clear. onDestroy later
        // finds these fields null and skips them.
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

        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Only logs; this method makes no new load request.
            Log.d("TAG", "The interstitial wasn't loaded yet.");


        }
    }

}
