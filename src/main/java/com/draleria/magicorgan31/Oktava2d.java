/*
 * Runs a full-screen organ screen: seventeen touch keys send MIDI note-on and note-off messages to
 * a software synthesizer, six toggles loop bundled audio clips, and a small player opens an audio
 * file the user picks. It also records the microphone to a timestamped file in the public Music
 * folder, shows a banner and an interstitial ad, and opens store pages. onCreate wires every view
 * to listeners that share the activity's player, recorder and button-state fields. onResume and
 * onPause pair the wake lock with the MIDI driver's start and stop, and the driver's start
 * callback sends a program change read from the launching intent. Permission answers return
 * through onRequestPermissionsResult, the picked file arrives through onActivityResult, and Back
 * and onDestroy free the players still held.
 */
package com.draleria.magicorgan31;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import org.billthefarmer.mididriver.MidiDriver.OnMidiStartListener;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements OnTouchListener so that one onTouch method serves every key view, and
 * OnMidiStartListener so that the driver can call onMidiStart once it is running.
 */
public class Oktava2d extends Activity implements OnTouchListener, OnMidiStartListener {
    /**
     * Request code for the three recording permissions asked by RequestPermissions. It must differ
     * from REQUEST_CODE_READ_EXTERNAL_PERMISSION (2), because onRequestPermissionsResult tells the
     * two answers apart only by this code.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    private Button RecButton1;
    private Button StopButton1;
    private Button Moreapps1;
    private Button Help1;
    private Button Rate1;
    private Button BuyPro1;
    private static final String LOG_TAG = "AudioRecording";
    /**
     * Path of the recording being made, set only when Rec starts one. It is static, so every
     * instance of this activity shares it.
     */
    private static String mFileName = null;
    /**
     * Non-null only from a Rec press until the Stop press or failure that releases it; onDestroy
     * frees it if the screen closes mid-recording.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Copy of the recording path that the Recording Stopped dialog shows after the recorder is
     * gone.
     */
    private String lastFileName;
    PowerManager powerManager = null;
    /**
     * Created in onCreate, acquired in onResume and released in onPause. The two calls must stay
     * paired, because releasing a reference-counted lock that is not held throws.
     */
    PowerManager.WakeLock wakeLock = null;
    private AdView mAdView;
    /**
     * Loaded once in onCreate and shown only from onBackPressed, and only if loading has finished
     * by then.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Started in onResume and stopped in onPause; every sendMidi overload writes its bytes to it.
     */
    protected MidiDriver midi;

    private SoundPool soundPool;
    private int tunesAdd = 0;
    /**
     * Maps a key index, offset by tunesAdd, to a sound id that playSound hands to the sound pool.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<>();
    private long lastBackTimestamp = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {




        // The no-title feature must be requested before any content is added, so this call stays
        // above setContentView; requesting it afterwards makes the window throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the keyboard gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osnovna10);

        AppRater.setPackageName(getApplicationContext().getPackageName());
        AppRater.app_launched(this);
        SysApplication.getInstance().addActivity(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and processor on while held; it is only created here,
        // and onResume takes it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");



        // Both toasts are queued 100 ms apart on the main thread, and the system shows them one
        // after the other.
        Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();
        try {
            Thread.sleep(100);                 //1000 milliseconds is one second delay
            Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
        } catch(InterruptedException ex) {
            ex.printStackTrace();
        }



        // Banner ad: one request is built and sent as the screen opens, with no retry.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The unit id must be set before loadAd. Loading starts now so that the ad may be ready by
        // the time Back is pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // Every callback body is empty, so a failed load is not retried; onBackPressed only logs
        // when isLoaded is still false.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }
        });


        // Play, Pause and Stop for the picked file. Their enabled states form a small state
        // machine kept by the three listeners below and by onActivityResult.
        startButton = this.findViewById(R.id.button8);
        pauseButton = this.findViewById(R.id.button10);
        stopButton = this.findViewById(R.id.button7);


        // Rec starts enabled and its Stop disabled, so the first press on this pair can only start
        // a recording.
        RecButton1 = this.findViewById(R.id.button11);
        StopButton1 = this.findViewById(R.id.button12);
        Moreapps1 = this.findViewById(R.id.buttonMoreApps);
        Help1 = this.findViewById(R.id.buttonHelp);
        Rate1 = this.findViewById(R.id.buttonRate);
        BuyPro1 = this.findViewById(R.id.buypro);
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);


        // The first bar sets the system music stream's index directly, which changes music volume
        // for every app. Its range 0..max is the stream's own index range, so progress is passed
        // through unchanged.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeBar;
        volumeBar = findViewById(R.id.seekBar3);
        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(currentVolume);
        volumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The second bar scales only the picked-file player. A player that Play creates later
        // starts at its default full volume until this bar moves again.
        final AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeBar2;
        volumeBar2 = findViewById(R.id.seekBar4);
        volumeBar2.setMax(maxVolume2);
        volumeBar2.setProgress(currentVolume2);
        volumeBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is divided by the bar's max, the music stream's max index, so the
                // top of the range gives a volume of 1.0f on both channels.
                float volume = (float) progress / seekBar.getMax();
                // Before Play has created a player, moving the bar sets nothing.
                if (null != audioPlayer) {
                    audioPlayer.setVolume(volume,volume);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The third bar scales all six loop players at once. With a stream maximum of 15 and
        // progress 5, each running loop gets 5/15 ≈ 0.33 on both channels.
        final AudioManager audioManager3 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume3 = audioManager3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume3 = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeBar3;
        volumeBar3 = findViewById(R.id.seekBar5);
        volumeBar3.setMax(maxVolume3);
        volumeBar3.setProgress(currentVolume3);
        volumeBar3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float volume = (float) progress / seekBar.getMax();
                // A loop player is null while its toggle is off, so only running loops are
                // changed; a toggle switched on afterwards creates its player without reading this
                // bar.
                if (null != mPlayer1) {
                    mPlayer1.setVolume(volume, volume);
                }
                if (null != mPlayer2) {
                    mPlayer2.setVolume(volume,volume);
                }
                if (null != mPlayer3) {
                    mPlayer3.setVolume(volume,volume);
                }
                if (null != mPlayer4) {
                    mPlayer4.setVolume(volume,volume);
                }
                if (null != mPlayer5) {
                    mPlayer5.setVolume(volume,volume);
                }
                if (null != mPlayer6) {
                    mPlayer6.setVolume(volume,volume);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The picker needs read access to storage. Without it, permission is requested, and
        // onRequestPermissionsResult opens the picker once the user grants it.
        browseAudioFileButton = this.findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    String[] PERMISSIONS_STORAGE = {
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    //Asking request Permissions
                    ActivityCompat.requestPermissions(Oktava2d.this, PERMISSIONS_STORAGE, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                }
                else
                {
                    selectAudioFile();
                }

            }



        });

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // no audio file chosen yet
                if (TextUtils.isEmpty(audioFileName)) {
                    Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The buttons switch to the playing state before the file is opened, and the
                // IOException branch below puts them back.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                stopButton.setEnabled(true);
                // The name is copied before stopCurrentPlayAudio runs, and only the copy is used
                // below.
                final String tmpAudioPath = audioFileName;
                // A playing player is released here and rebuilt below. A paused one survives, so
                // the null check below skips creation and start() resumes it from the paused
                // position.
                stopCurrentPlayAudio();

                try {
                    // Only a fresh player is given a source and prepared. prepare() runs
                    // synchronously, so this handler waits until the source is ready or fails.
                    if (null == audioPlayer) {
                        audioPlayer = new MediaPlayer();
                        Log.d(TAG_PLAY_AUDIO, tmpAudioPath);
                        if (tmpAudioPath.toLowerCase().startsWith("http://")) {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(tmpAudioPath);
                        } else {
                            if (null != audioFileUri) {
                                audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                            }

                        }
                        audioPlayer.prepare();
                    }
                } catch (IOException ex) {
                    Log.e(TAG_PLAY_AUDIO, ex.getMessage(), ex);
                    // The file can't be opened: the player is freed and Play is ready for another file.
                    audioPlayer.release();
                    audioPlayer = null;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    return;
                }
                audioPlayer.start();
                // The pause handler acts only while this flag is true.
                audioIsPlaying = true;
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop frees the player completely, so the next Play opens the file again from its
                // start.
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

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing keeps the player, so Play resumes it; a Pause press with nothing playing
                // does nothing.
                if (audioIsPlaying) {
                    audioPlayer.pause();

                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Paused !", Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;
                }

            }
        });


        RecButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Recording needs all three permissions that CheckPermissions tests. If any is
                    // missing, this press only asks for them, and the user must press Rec again
                    // after granting.
                    if (CheckPermissions()) {

                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);

                        // Locale.US keeps the timestamp in ASCII digits in any device language.
                        // The pattern gives eight date digits, a dash and six time digits, so
                        // recordings started in different seconds get different names that sort by
                        // start time.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);


                        // The path is the public Music folder, then the app name, a dash, the
                        // timestamp and the .mp3 suffix.
                        mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                + File.separator + getString(R.string.app_name) + "-" + dateFormat.format(new Date())+".mp3";
                        lastFileName = mFileName;

                        // A MediaRecorder must be configured in this order (audio source, output
                        // format, encoder, output file) before prepare(). Calls out of order throw
                        // IllegalStateException, which the outer catch logs.
                        mRecorder = new MediaRecorder();
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        mRecorder.setOutputFile(mFileName);

                        try {
                            // prepare() must succeed before start(); a failure jumps to the
                            // IOException branch, and the recorder never starts.
                            mRecorder.prepare();

                            mRecorder.start();

                            // The two buttons are looked up again by id and given the recording
                            // images: rec2 on Rec and rec3 on Stop.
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

                            // Tells the user that the device could not record. Both record buttons
                            // are then disabled for the rest of this screen's life.
                            AlertDialog alertDialog = new AlertDialog.Builder(Oktava2d.this).create();

                            alertDialog.setTitle("Recording can't be started");

                            alertDialog.setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");

                            alertDialog.setIcon(R.drawable.rec1);

                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            alertDialog.show();

                            RecButton1.setBackgroundResource(R.drawable.rec2);
                            RecButton1.setEnabled(false);
                            StopButton1.setEnabled(false);
                        }

                    }
                    else
                    {
                        // The answer comes back in onRequestPermissionsResult under
                        // REQUEST_AUDIO_PERMISSION_CODE, and that handler starts no recording.
                        RequestPermissions();
                    }
                } catch (IllegalStateException e) {
                    // Reached when a recorder call comes in the wrong state. It is only logged,
                    // and the buttons keep whatever states were set before the throw.
                    e.printStackTrace();
                }
            }
        });

        StopButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The buttons are set to the idle states and images before stopping, so they
                    // end idle whether stop() succeeds or throws.
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);

                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);


                    // With no recording running, a new unstarted recorder is created here. stop()
                    // on it throws, so this path ends in the catch below and shows no dialog.
                    if (mRecorder == null) {
                        mRecorder = new MediaRecorder();
                    }

                    if (mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.release();
                    }
                    // Cleared so that a later Stop press takes the branch above.
                    mRecorder = null;

                    // Confirms the stop and shows the saved path kept in lastFileName.
                    AlertDialog alertDialog = new AlertDialog.Builder(Oktava2d.this).create();

                    alertDialog.setTitle("Recording Stopped");

                    alertDialog.setMessage("file created :" + lastFileName);

                    alertDialog.setIcon(R.drawable.rec1);

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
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

        Moreapps1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Tries the store app's search scheme first; if no app handles it,
                    // ActivityNotFoundException sends the same search to the web store page below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                } catch (ActivityNotFoundException e) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/developer?id=ExamplePublisher")
                            )
                    );
                }
            }
        });
        Help1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the Help1 activity on top of this one and passes no extras.
                Intent myIntent = new Intent(Oktava2d.this, Help1.class);
                Oktava2d.this.startActivity(myIntent);

            }
        });

        Rate1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getRateIntent chooses between the store app and the web page before the intent
                // is started.
                startActivity(getRateIntent());
            }
        });
        BuyPro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The paid app's id is this package name with "pro" appended. For example,
                    // com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "pro")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Fallback to the web store page when no installed app handles the store
                    // scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "pro")));
                }
            }
        });


        // Each toggle owns one loop player: checking it creates and starts a looping player on its
        // raw clip, and unchecking stops and frees it. The listener fires only when the checked
        // state changes, so on and off calls alternate.
        ToggleButton toggleButton = findViewById(R.id.toggleButton1);
        toggleButton
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        if (isChecked) {




                            // MediaPlayer.create returns a player that is already prepared, so
                            // start() can follow at once. Looping is set just after start and
                            // applies when the clip reaches its end.
                            mPlayer1  = MediaPlayer.create(Oktava2d.this, R.raw.x1a);
                            mPlayer1.start();
                            mPlayer1.setLooping(true);




                        } else {
                            // stop() is called only while playing, release() frees the player in
                            // any state, and the field is cleared so that the volume bar and Back
                            // skip it.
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



        // Same pattern as the first toggle, with clip x2a held in mPlayer2.
        ToggleButton toggleButton2 = findViewById(R.id.toggleButton2);
        toggleButton2
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        if (isChecked) {




                            mPlayer2 = MediaPlayer.create(Oktava2d.this, R.raw.x2a);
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


        // Same pattern, with clip x3a held in mPlayer3.
        ToggleButton toggleButton3 = findViewById(R.id.toggleButton3);
        toggleButton3
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        if (isChecked) {

                        mPlayer3 = MediaPlayer.create(Oktava2d.this, R.raw.x3a);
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

        // Same pattern, with clip x4a held in mPlayer4.
        ToggleButton toggleButton4 = findViewById(R.id.toggleButton4);
        toggleButton4
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        if (isChecked) {




                            mPlayer4  = MediaPlayer.create(Oktava2d.this, R.raw.x4a);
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

        // Same pattern, with clip x5a held in mPlayer5.
        ToggleButton toggleButton5 = findViewById(R.id.toggleButton5);
        toggleButton5
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        if (isChecked) {

                            mPlayer5 = MediaPlayer.create(Oktava2d.this, R.raw.x5a);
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



        // Same pattern, with clip x6a held in mPlayer6.
        ToggleButton toggleButton6 = findViewById(R.id.toggleButton6);
        toggleButton6
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        if (isChecked) {




                            mPlayer6 = MediaPlayer.create(Oktava2d.this, R.raw.x6a);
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



        // The display image is set from code to display12.
        final ImageView displayImage = findViewById(R.id.imageView2);
        displayImage.setImageResource(R.drawable.display12);






        // The driver is only created here. onResume starts it, and that start leads to
        // onMidiStart.
        midi = new MidiDriver();

        // Every key view sends its touches to this activity's onTouch. The null checks let a
        // layout leave out any key without a crash.
        View s00Button = findViewById(R.id.s00_btn);
        if (null != s00Button) {
            s00Button.setOnTouchListener(this);
        }

        View c00Button = findViewById(R.id.c00_btn);
        if (null != c00Button) {
            c00Button.setOnTouchListener(this);
        }

        View s01Button = findViewById(R.id.s01_btn);
        if (null != s01Button) {
            s01Button.setOnTouchListener(this);
        }

        View c01Button = findViewById(R.id.c01_btn);
        if (null != c01Button) {
            c01Button.setOnTouchListener(this);
        }

        View s02Button = findViewById(R.id.s02_btn);
        if (null != s02Button) {
            s02Button.setOnTouchListener(this);
        }


        View s03Button = findViewById(R.id.s03_btn);
        if (null != s03Button) {
            s03Button.setOnTouchListener(this);
        }

        View c03Button = findViewById(R.id.c03_btn);
        if (null != c03Button) {
            c03Button.setOnTouchListener(this);
        }

        View s04Button = findViewById(R.id.s04_btn);
        if (null != s04Button) {
            s04Button.setOnTouchListener(this);
        }


        View c04Button = findViewById(R.id.c04_btn);
        if (null != c04Button) {
            c04Button.setOnTouchListener(this);
        }

        View s05Button = findViewById(R.id.s05_btn);
        if (null != s05Button) {
            s05Button.setOnTouchListener(this);
        }

        View c05Button = findViewById(R.id.c05_btn);
        if (null != c05Button) {
            c05Button.setOnTouchListener(this);
        }

        View s06Button = findViewById(R.id.s06_btn);
        if (null != s06Button) {
            s06Button.setOnTouchListener(this);
        }





        View s07Button = findViewById(R.id.s07_btn);
        if (null != s07Button) {
            s07Button.setOnTouchListener(this);
        }

        View c07Button = findViewById(R.id.c07_btn);
        if (null != c07Button) {
            c07Button.setOnTouchListener(this);
        }

        View s08Button = findViewById(R.id.s08_btn);
        if (null != s08Button) {
            s08Button.setOnTouchListener(this);
        }


        View c08Button = findViewById(R.id.c08_btn);
        if (null != c08Button) {
            c08Button.setOnTouchListener(this);
        }

        View s09Button = findViewById(R.id.s09_btn);
        if (null != s09Button) {
            s09Button.setOnTouchListener(this);
        }

        // The start listener is attached at the end of onCreate, which runs before onResume starts
        // the driver.
        if (null != midi) {
            midi.setOnMidiStartListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while this screen is in front.
        wakeLock.acquire();

        if (null != midi) {
            // Starting the driver leads to onMidiStart, which sends the program change.
            midi.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the acquire in onResume, so the lock count drops back to zero while the screen
        // is paused.
        wakeLock.release();

        if (null != midi) {
            // The driver stops here and starts again in onResume, so onMidiStart and its program
            // change run again on each return to the screen.
            midi.stop();
        }
    }

    /**
     * Turns a key touch into a MIDI note. ACTION_DOWN sends a note-on (status 0x90, channel 0,
     * velocity 0x7C = 124), and ACTION_UP sends a note-off (0x80, velocity 0) for the same note.
     * Notes rise one semitone per key in the listed order, from s00 = 0x30 (48) to s09 = 0x40
     * (64), seventeen keys in all, and each message is written three times. Every path returns
     * false, so the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared unmasked, so only plain DOWN and UP match. MOVE, CANCEL and
        // every other action fall through and send nothing.
        int action = event.getAction();
        int id = v.getId();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            {
                // For example, a press on c03_btn sends 0x90 0x36 0x7C, note 54 on, three times.
                switch (id) {
                    case R.id.s00_btn:
                        sendMidi(0x90, 0x30, 0x7C);
                        sendMidi(0x90, 0x30, 0x7C);
                        sendMidi(0x90, 0x30, 0x7C);
                        break;
                    case R.id.c00_btn:
                        sendMidi(0x90, 0x31, 0x7C);
                        sendMidi(0x90, 0x31, 0x7C);
                        sendMidi(0x90, 0x31, 0x7C);
                        break;
                    case R.id.s01_btn:
                        sendMidi(0x90, 0x32, 0x7C);
                        sendMidi(0x90, 0x32, 0x7C);
                        sendMidi(0x90, 0x32, 0x7C);
                        break;
                    case R.id.c01_btn:
                        sendMidi(0x90, 0x33, 0x7C);
                        sendMidi(0x90, 0x33, 0x7C);
                        sendMidi(0x90, 0x33, 0x7C);
                        break;
                    case R.id.s02_btn:
                        sendMidi(0x90, 0x34, 0x7C);
                        sendMidi(0x90, 0x34, 0x7C);
                        sendMidi(0x90, 0x34, 0x7C);
                        break;
                    case R.id.s03_btn:
                        sendMidi(0x90, 0x35, 0x7C);
                        sendMidi(0x90, 0x35, 0x7C);
                        sendMidi(0x90, 0x35, 0x7C);
                        break;
                    case R.id.c03_btn:
                        sendMidi(0x90, 0x36, 0x7C);
                        sendMidi(0x90, 0x36, 0x7C);
                        sendMidi(0x90, 0x36, 0x7C);
                        break;
                    case R.id.s04_btn:
                        sendMidi(0x90, 0x37, 0x7C);
                        sendMidi(0x90, 0x37, 0x7C);
                        sendMidi(0x90, 0x37, 0x7C);
                        break;
                    case R.id.c04_btn:
                        sendMidi(0x90, 0x38, 0x7C);
                        sendMidi(0x90, 0x38, 0x7C);
                        sendMidi(0x90, 0x38, 0x7C);
                        break;
                    case R.id.s05_btn:
                        sendMidi(0x90, 0x39, 0x7C);
                        sendMidi(0x90, 0x39, 0x7C);
                        sendMidi(0x90, 0x39, 0x7C);
                        break;
                    case R.id.c05_btn:
                        sendMidi(0x90, 0x3A, 0x7C);
                        sendMidi(0x90, 0x3A, 0x7C);
                        sendMidi(0x90, 0x3A, 0x7C);
                        break;
                    case R.id.s06_btn:
                        sendMidi(0x90, 0x3B, 0x7C);
                        sendMidi(0x90, 0x3B, 0x7C);
                        sendMidi(0x90, 0x3B, 0x7C);
                        break;
                    case R.id.s07_btn:
                        sendMidi(0x90, 0x3C, 0x7C);
                        sendMidi(0x90, 0x3C, 0x7C);
                        sendMidi(0x90, 0x3C, 0x7C);
                        break;
                    case R.id.c07_btn:
                        sendMidi(0x90, 0x3D, 0x7C);
                        sendMidi(0x90, 0x3D, 0x7C);
                        sendMidi(0x90, 0x3D, 0x7C);
                        break;
                    case R.id.s08_btn:
                        sendMidi(0x90, 0x3E, 0x7C);
                        sendMidi(0x90, 0x3E, 0x7C);
                        sendMidi(0x90, 0x3E, 0x7C);
                        break;
                    case R.id.c08_btn:
                        sendMidi(0x90, 0x3F, 0x7C);
                        sendMidi(0x90, 0x3F, 0x7C);
                        sendMidi(0x90, 0x3F, 0x7C);
                        break;
                    case R.id.s09_btn:
                        sendMidi(0x90, 0x40, 0x7C);
                        sendMidi(0x90, 0x40, 0x7C);
                        sendMidi(0x90, 0x40, 0x7C);
                        break;

                    // A view that is not one of the seventeen keys is left untouched.
                    default:
                        return false;
                }
                // performClick runs after the note-on, so click listeners and accessibility
                // services see each press.
                v.performClick();
            }
            break;

            case MotionEvent.ACTION_UP:
            {
                // The release table mirrors the press table: the same note number with status 0x80
                // and velocity 0. Each key's up case must use the note from its down case, or that
                // note keeps sounding.
                switch (id) {
                    case R.id.s00_btn:
                        sendMidi(0x80, 0x30, 0);
                        sendMidi(0x80, 0x30, 0);
                        sendMidi(0x80, 0x30, 0);
                        break;
                    case R.id.c00_btn:
                        sendMidi(0x80, 0x31, 0);
                        sendMidi(0x80, 0x31, 0);
                        sendMidi(0x80, 0x31, 0);
                        break;
                    case R.id.s01_btn:
                        sendMidi(0x80, 0x32, 0);
                        sendMidi(0x80, 0x32, 0);
                        sendMidi(0x80, 0x32, 0);
                        break;
                    case R.id.c01_btn:
                        sendMidi(0x80, 0x33, 0);
                        sendMidi(0x80, 0x33, 0);
                        sendMidi(0x80, 0x33, 0);
                        break;
                    case R.id.s02_btn:
                        sendMidi(0x80, 0x34, 0);
                        sendMidi(0x80, 0x34, 0);
                        sendMidi(0x80, 0x34, 0);
                        break;
                    case R.id.s03_btn:
                        sendMidi(0x80, 0x35, 0);
                        sendMidi(0x80, 0x35, 0);
                        sendMidi(0x80, 0x35, 0);
                        break;
                    case R.id.c03_btn:
                        sendMidi(0x80, 0x36, 0);
                        sendMidi(0x80, 0x36, 0);
                        sendMidi(0x80, 0x36, 0);
                        break;
                    case R.id.s04_btn:
                        sendMidi(0x80, 0x37, 0);
                        sendMidi(0x80, 0x37, 0);
                        sendMidi(0x80, 0x37, 0);
                        break;
                    case R.id.c04_btn:
                        sendMidi(0x80, 0x38, 0);
                        sendMidi(0x80, 0x38, 0);
                        sendMidi(0x80, 0x38, 0);
                        break;
                    case R.id.s05_btn:
                        sendMidi(0x80, 0x39, 0);
                        sendMidi(0x80, 0x39, 0);
                        sendMidi(0x80, 0x39, 0);
                        break;
                    case R.id.c05_btn:
                        sendMidi(0x80, 0x3A, 0);
                        sendMidi(0x80, 0x3A, 0);
                        sendMidi(0x80, 0x3A, 0);
                        break;
                    case R.id.s06_btn:
                        sendMidi(0x80, 0x3B, 0);
                        sendMidi(0x80, 0x3B, 0);
                        sendMidi(0x80, 0x3B, 0);
                        break;
                    case R.id.s07_btn:
                        sendMidi(0x80, 0x3C, 0);
                        sendMidi(0x80, 0x3C, 0);
                        sendMidi(0x80, 0x3C, 0);
                        break;
                    case R.id.c07_btn:
                        sendMidi(0x80, 0x3D, 0);
                        sendMidi(0x80, 0x3D, 0);
                        sendMidi(0x80, 0x3D, 0);
                        break;
                    case R.id.s08_btn:
                        sendMidi(0x80, 0x3E, 0);
                        sendMidi(0x80, 0x3E, 0);
                        sendMidi(0x80, 0x3E, 0);
                        break;
                    case R.id.c08_btn:
                        sendMidi(0x80, 0x3F, 0);
                        sendMidi(0x80, 0x3F, 0);
                        sendMidi(0x80, 0x3F, 0);
                        break;
                    case R.id.s09_btn:
                        sendMidi(0x80, 0x40, 0);
                        sendMidi(0x80, 0x40, 0);
                        sendMidi(0x80, 0x40, 0);
                        break;

                    default:
                        return false;

                }
            }
        }

        // Reached after either table has sent its messages.
        return false;
    }



    /**
     * Runs after the driver starts. It sends the program change from the launching intent, then
     * reads the driver's configuration array and formats its first four values with the format
     * string resource, so the array must hold at least four entries.
     */
    @Override
    public void onMidiStart() {
        sendMidi();

        int[] config = midi.config();

        String format = getResources().getString(R.string.format);
        String msg = String.format(
                Locale.getDefault(),
                format,
                config[0],
                config[1],
                config[2],
                config[3]);
    }

    /**
     * Packs three ints into one MIDI message. The byte casts keep only the low eight bits, so 0x90
     * becomes the signed byte -112 but still goes out as 0x90; the shown callers pass statuses
     * below 0x100 and data bytes 0..127.
     */
    protected void sendMidi(int m, int n, int v) {
        byte msg[] = new byte[3];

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
        // super.onDestroy runs last, after this class has freed its own players and recorder.
        super.onDestroy();
    }

    /**
     * A program change is two bytes: status 0xC0 and the program number.
     */
    protected void sendMidi() {
        byte msg[] = new byte[2];
        Intent intent = getIntent();
        // Program change, channel 0, program taken from the launching intent
        msg[0] = (byte) 0xc0;
        // The launching intent must carry a "message" string extra holding a whole number from
        // -128 to 127; parseByte throws NumberFormatException on a missing, empty or out-of-range
        // value.
        msg[1] =
                Byte.parseByte(intent.getStringExtra("message"));
        midi.write(msg);
    }


    public String audioFileName;
    private Button startButton;
    private Button pauseButton;
    private Button stopButton;
    private Button browseAudioFileButton;
    /**
     * One loop player per toggle, each null while its toggle is off.
     */
    MediaPlayer mPlayer1 = null;
    MediaPlayer mPlayer2 = null;
    MediaPlayer mPlayer3 = null;
    MediaPlayer mPlayer4 = null;
    MediaPlayer mPlayer5 = null;
    MediaPlayer mPlayer6 = null;
    /**
     * Player for the picked file. It is null until Play opens one, and again after Stop, a failed
     * open, a new pick while paused, or Back.
     */
    private MediaPlayer audioPlayer = null;
    // Uri of audio file
    private Uri audioFileUri = null;
    /**
     * True from a successful start until the next Pause or Stop.
     */
    private boolean audioIsPlaying = false;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Request codes: 0 for the picker result and 2 for the read-permission answer. Each is matched
     * in its own result callback, and they must stay distinct from each other and from
     * REQUEST_AUDIO_PERMISSION_CODE (1).
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;

    /**
     * Opens a picker for any audio type, and the choice arrives in onActivityResult. The toast
     * shows at once, before the user has chosen.
     */
    private void selectAudioFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a picker result with RESULT_OK is used, so a cancelled pick keeps the previous
        // file.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_AUDIO_FILE:
                if (resultCode == RESULT_OK) {
                    audioFileUri = data.getData();


                    // The last path segment only has to be non-empty for Play to accept the pick.
                    audioFileName = audioFileUri.getLastPathSegment();




                    // A paused player holds the file chosen before; it is freed so Play opens the new one.
                    if (audioPlayer != null && !audioIsPlaying) {
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                    // Play is enabled for the new file and Stop disabled, while Pause is left as
                    // it was. A player still playing keeps running until the next Play press stops
                    // it through stopCurrentPlayAudio and opens the new Uri.
                    startButton.setEnabled(true);
                    stopButton.setEnabled(false);


                }
                break;
            default:
                break;
        }
    }

    /**
     * Frees the player only while it plays; a paused player is kept, so Play can resume it instead
     * of reopening the file.
     */
    private void stopCurrentPlayAudio() {
        if (null != audioPlayer) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }


    /**
     * Plays one mapped sound, once and at full volume, on ACTION_DOWN or when no event is given.
     * Other actions do nothing, and the method returns false in every case.
     */
    private boolean playSound(int index, MotionEvent event) {
        if ((null == event) || (MotionEvent.ACTION_DOWN == event.getAction())) {

            // The map must hold an entry for index + tunesAdd. With tunesAdd 0, index 3 plays the
            // sound id stored under key 3.
            soundPool.play(
                    tunesSoundMap.get(index + tunesAdd),
                    1.0f, // leftVolume (float): left volume value (range = 0.0 to 1.0)
                    1.0f, // rightVolume (float): right volume value (range = 0.0 to 1.0)
                    0, // priority (int): stream priority (0 = lowest priority)
                    0, // loop (int): loop mode (0 = no loop, -1 = loop forever)
                    1.0f // rate (float): playback rate (1.0 = normal playback, range 0.5 to 2.0)
            );
        } else if (((null != event) && (MotionEvent.ACTION_UP == event.getAction()))
                || (MotionEvent.ACTION_CANCEL == event.getAction())) {

        }

        return false;
    }
    /**
     * Handles both permission answers in turn. For the record request, grantResults follows the
     * order used in RequestPermissions, so [0] is RECORD_AUDIO and [1] is WRITE_EXTERNAL_STORAGE,
     * and only a toast follows. For the read request, a grant opens the picker directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                // An empty result array means the request was interrupted, and nothing is shown.
                if (grantResults.length > 0) {
                    boolean RecordPermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean StoragePermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (RecordPermission && StoragePermission) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

        // A second switch rather than a second case; each request code matches only one of the two
        // switches.
        switch(requestCode){
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectAudioFile();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                    }
                }
        }

    }

    /**
     * True only when write storage, record audio and read storage are all granted, so a single
     * denial makes Rec ask again.
     */
    public boolean CheckPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The order of this array sets the order of grantResults in onRequestPermissionsResult.
     */
    private void RequestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    /**
     * Builds a view intent for this app's store page. It uses the store app's scheme when an app
     * handles it and the web page otherwise, with the package id written out in the string.
     */
    private Intent getRateIntent() {
        boolean marketAppInstalled = isMarketAppInstalled();

        String format = "%s?id=%s";
        String prefix = marketAppInstalled ? "market://details" : "https://play.google.com/store/apps/details";
        // The format puts the prefix first and the id second, giving prefix?id=package.
        Uri uri = Uri.parse(String.format(format, prefix, "com.draleria.magicorgan31"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        int flags;
        // NO_HISTORY keeps the store screen out of the back stack once it is left. MULTIPLE_TASK
        // with NEW_DOCUMENT opens it as its own task, and NEW_DOCUMENT is added only from
        // Lollipop, the level that introduced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        else
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the package manager whether any activity handles a store search; one or more matches
     * counts as installed.
     */
    private boolean isMarketAppInstalled() {
        boolean ok = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        if (list.size() > 0)
            ok = true;

        return ok;
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and the loop players are then stopped and released.
        // audioPlayer is released too, playing or paused.
        super.onBackPressed();
        // Each loop player goes through the same steps as a toggle switched off: it is stopped
        // only while playing, then released and cleared.
        if (null != mPlayer1) {
            if (mPlayer1.isPlaying()) {
                mPlayer1.stop();
            }
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (null != mPlayer2) {
            if (mPlayer2.isPlaying()) {
                mPlayer2.stop();
            }
            mPlayer2.release();
            mPlayer2 = null;
        }
        if (null != mPlayer3) {
            if (mPlayer3.isPlaying()) {
                mPlayer3.stop();
            }
            mPlayer3.release();
            mPlayer3 = null;
        }
        if (null != mPlayer4) {
            if (mPlayer4.isPlaying()) {
                mPlayer4.stop();
            }
            mPlayer4.release();
            mPlayer4 = null;
        }
        if (null != mPlayer5) {
            if (mPlayer5.isPlaying()) {
                mPlayer5.stop();
            }
            mPlayer5.release();
            mPlayer5 = null;
        }
        if (null != mPlayer6) {
            if (mPlayer6.isPlaying()) {
                mPlayer6.stop();
            }
            mPlayer6.release();
            mPlayer6 = null;
        }
        if (null != audioPlayer) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.release();
            audioPlayer = null;
        }


        // The interstitial is shown after super.onBackPressed has begun finishing the screen. An
        // ad that has not loaded is only logged.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }


    }


}
