/*
 * Runs one screen of a touch keyboard instrument: touching a key view writes a MIDI note-on
 * through a MidiDriver and lifting it writes a note-off, while six toggles loop bundled clips, a
 * Play/Pause/Stop group plays a file chosen in a picker, and REC/STOP record the microphone to a
 * timestamped file. onCreate wires every view and listener. onResume acquires the wake lock and
 * starts the driver, and onPause releases and stops both, so the two must stay paired. The driver
 * calls onMidiStart once it runs, which sends a program change taken from the launching intent.
 * Players and the recorder are shared fields that handlers create, free and null, and
 * onBackPressed and onDestroy free whatever is left.
 */
package com.draleria.magicorgan31;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import org.billthefarmer.mididriver.MidiDriver.OnMidiStartListener;

/**
 * One instance is both the touch listener of every key view and the receiver of the driver's start
 * callback, so key presses and the program change all go through the same midi field.
 */
public class Oktava1c extends Activity implements
        OnTouchListener, OnMidiStartListener
{
    /**
     * Log tag for file playback; Play logs the chosen name under it each time it opens a new
     * player.
     */
    public static  final String TAG_PLAY_AUDIO = "PLAY_AUDIO";

    /**
     * Path of the current recording, rebuilt on each REC press; being static, it is shared by
     * every instance of this screen rather than held per instance.
     */
    private static String mFileName = null;

    /**
     * REC and STOP for recording are kept in opposite enabled states: REC enabled and STOP
     * disabled at rest, swapped while the microphone is recording.
     */
    private Button StopButton1 ;
    private Button RecButton1 ;
    private Button BuyPro1 ;
    private Button Moreapps1 ;
    private Button Help1 ;
    private Button Rate1 ;
    /**
     * One looping player per toggle button; each field is null while its toggle is off, and the
     * loops' volume bar, onBackPressed and onDestroy all test for null before touching it.
     */
    MediaPlayer mPlayer1 = null;
    MediaPlayer mPlayer2 = null;
    MediaPlayer  mPlayer3 = null;
    MediaPlayer mPlayer4 = null;
    MediaPlayer  mPlayer5= null;
    MediaPlayer  mPlayer6 = null;
    /**
     * The wake lock is created in onCreate, held from onResume to onPause, and keeps the screen on
     * while this screen is in front.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Request code for the record group (microphone plus both storage permissions);
     * onRequestPermissionsResult reads the first two results for it.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd ;
    /**
     * Offset added to the note index in playSound before the sound id is looked up; nothing in the
     * shown code changes it, so lookups use the note index itself.
     */
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0;
    private SoundPool soundPool;
    /**
     * Maps note index plus tunesAdd to the id that soundPool.play expects.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
    /**
     * Player for the picked file; null until Play opens it, and set back to null by Stop, by a
     * failed open, by picking a new file while paused, and on Back.
     */
    private MediaPlayer audioPlayer = null;
    private Button startButton, pauseButton, stopButton;
    private Button browseAudioFileButton = null;
    private Uri audioFileUri = null;
    /**
     * Code 0 matches the picker result in onActivityResult; codes 1 and 2 mark the two permission
     * requests, so all three stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    public  String audioFileName;
    /**
     * True from a successful start until Pause or Stop; Pause acts only when it is true, and
     * picking a new file frees the old player only when it is false.
     */
    private boolean audioIsPlaying = false;

    private static final String LOG_TAG = "AudioRecording";
    /**
     * Copy of the recording path, shown in the dialog after STOP so it survives the next REC press
     * rebuilding mFileName.
     */
    private String lastFileName;

    /**
     * Non-null only from REC until STOP or a failed prepare; STOP and onDestroy release it.
     */
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;



    /**
     * Created in onCreate, started in onResume and stopped in onPause; sendMidi writes every key
     * message and the program change through it.
     */
    protected MidiDriver midi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

      // requestWindowFeature must run before setContentView, or Android throws; the full-screen
      // flag is set in the same early step.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN); 

        // Init and register
        super.onCreate(savedInstanceState);
        // The layout must be in place before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_osnovna10);

            AppRater.setPackageName(getApplicationContext().getPackageName());
            AppRater.app_launched(Oktava1c.this);
        
        SysApplication.getInstance().addActivity(this);
     
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Wake locks are reference counted by default, so each acquire in onResume has to be
        // matched by one release in onPause; an extra release throws.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // Toasts queue one after another, so the short "Sounds loaded" message appears only after
        // the long one closes; the 100 ms sleep holds the main thread between the two calls.
        Toast.makeText(getApplicationContext(), "Loading sounds... please wait !",
                Toast.LENGTH_LONG ).show() ;
        try {
            Thread.sleep(100) ;
            Toast.makeText(getApplicationContext(), "Sounds loaded",
                    Toast.LENGTH_SHORT ).show() ;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

             
            // The banner ad loads with a default request when the screen is created.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder() .build();
            mAdView.loadAd(adRequest);

        // The interstitial starts loading here so it may be ready when Back is pressed;
        // onBackPressed shows it only if isLoaded() is true, and the empty callbacks mean nothing
        // reloads it after it closes or fails.
        mInterstitialAd = new InterstitialAd(Oktava1c.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }

        });


         // Roles by id: button8 is Play, button10 Pause, button7 Stop for the picked file,
         // button11 REC and button12 STOP for the microphone recording.
         startButton = findViewById(R.id.button8);
         pauseButton = findViewById(R.id.button10);
         stopButton = findViewById(R.id.button7);
        RecButton1= findViewById(R.id.button11);
        StopButton1= findViewById(R.id.button12);

     Moreapps1= findViewById(R.id.buttonMoreApps);
     Help1= findViewById(R.id.buttonHelp);
     Rate1= findViewById(R.id.buttonRate);
     BuyPro1= findViewById(R.id.buypro);

        // Start in the idle recording state: only REC can be pressed.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);

        // seekBar3 drives the system music stream directly; its range is 0 to the stream's maximum
        // index, so progress maps one to one onto the volume index, e.g. with a maximum of 15,
        // progress 7 sets index 7.
        final AudioManager audioManager=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar volumeController=findViewById(R.id.seekBar3);
        volumeController.setMax(maxVolume);
        volumeController.setProgress(currentVolume);

        volumeController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Flags 0 change the volume without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        final AudioManager audioManager1=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume1=audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume1=audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The bar starts at the current system volume but only scales the file player; with a
        // maximum of 15, progress 5 gives 5 / 15 ≈ 0.33 on both channels.
        SeekBar volumeController1=findViewById(R.id.seekBar4);
        volumeController1.setMax(maxVolume1);
        volumeController1.setProgress(currentVolume1);

        volumeController1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is divided by the bar's maximum, so the top of the bar sets both channels
                // to 1.0. Only a player that already exists is changed; a file started later plays at
                // its default volume until the bar moves.
                float volume1 = (float) progress / seekBar.getMax();
                if (audioPlayer != null) {
                    audioPlayer.setVolume(volume1, volume1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final AudioManager audioManager2=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume2=audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume2=audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Range and starting point come from the music stream, as for the other bars; with a
        // maximum of 15, progress 15 gives 1.0 and progress 0 mutes every running loop.
        SeekBar volumeController2=findViewById(R.id.seekBar5);
        volumeController2.setMax(maxVolume2);
        volumeController2.setProgress(currentVolume2);

        volumeController2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Same scaling, applied to every loop that is currently on. Loops switched on
                // later start at their default volume, and a loop switched off has a null field,
                // so it is skipped here.
                float volume = (float) progress / seekBar.getMax();
                if (mPlayer1 != null){
                    mPlayer1.setVolume(volume,volume);
                }
                if (mPlayer2 != null){
                    mPlayer2.setVolume(volume,volume);
                }
                if (mPlayer3 != null){
                    mPlayer3.setVolume(volume,volume);
                }
                if (mPlayer4 != null){
                    mPlayer4.setVolume(volume,volume);
                }
                if (mPlayer5 != null){
                    mPlayer5.setVolume(volume,volume);
                }
                if (mPlayer6 != null){
                    mPlayer6.setVolume(volume,volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Folder button: opens the system picker for an audio file, asking for read storage
        // permission first when it is missing.
        browseAudioFileButton = findViewById(R.id.button6);



      browseAudioFileButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                // The permission request is asynchronous: when it is missing, the picker is opened
                // later from onRequestPermissionsResult on grant, not from this handler.
                if(ContextCompat.checkSelfPermission
                        (getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(Oktava1c.this, permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                }
                else
                {
                    selectAudioFile();
                }

            }
        });

        startButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            // no audio file chosen yet
            if (TextUtils.isEmpty(audioFileName)) {
                Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Buttons switch to the playing state before the file is opened; the IOException
            // branch puts them back.
            startButton.setEnabled(false);
            pauseButton.setEnabled(true);
            stopButton.setEnabled(true);
            stopButton.setEnabled(true);

            String playAudioUrl = audioFileName;

            // A paused player is not playing, so it survives this call and the block below reuses
            // it; start() then resumes from the paused position instead of reopening the file.
            stopCurrentPlayAudio();

            try {
              // Only a freshly built player gets a data source and prepare(); prepare() is
              // synchronous, so the main thread waits until the file is ready.
              if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();

                  Log.d(TAG_PLAY_AUDIO, playAudioUrl);
                  if (playAudioUrl.toLowerCase().startsWith("http://")) {
                      audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                      audioPlayer.setDataSource(playAudioUrl);
                  } else {
                      if (audioFileUri != null) {
                          audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                      }
                  }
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
              // Reached for both a newly prepared player and a paused one that was kept.
              audioPlayer.start();
              audioIsPlaying=true;
          }
      });

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Stop acts only when a player exists; it is stopped, freed and nulled, and
              // audioFileName stays set, so the next Play opens the same file again from its
              // start.
              if(audioPlayer != null){
                  audioPlayer.stop();
                  audioPlayer.release();
                  audioPlayer = null;
                  audioIsPlaying=false;

                  startButton.setEnabled(true);
                  pauseButton.setEnabled(false);
                  stopButton.setEnabled(false);

                  Toast.makeText(getApplicationContext(), "Stopped !",
                          Toast.LENGTH_LONG ).show() ;

              }
            }
        } ) ;

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Pause is keyed to the flag rather than to null; the player is kept so that Play
              // resumes it.
              if(audioIsPlaying){
                  audioPlayer.pause();
                  startButton.setEnabled(true);
                  pauseButton.setEnabled(false);
                  // Stop stays enabled so a paused file can still be stopped and freed.
                  stopButton.setEnabled(true);

                  Toast.makeText(getApplicationContext(), "Paused !",
                          Toast.LENGTH_LONG).show();
                  audioIsPlaying=false;

              }
            }
        } ) ;






        RecButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

              try {
                  // All three permissions must already be granted; otherwise this press only asks
                  // for them, and recording starts on a later press after the grant.
                  if(CheckPermissions()) {RecButton1.setEnabled(false);
                      StopButton1.setEnabled(true);
                  // Names the file with an eight-digit date, a hyphen and a six-digit time;
                  // Locale.US keeps the digits ASCII in every locale, and two presses within the
                  // same second produce the same name.
                  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

                      // The recording goes to the shared public Music directory under the app
                      // name, not to app-private storage.
                      mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                              + File.separator
                              + getString(R.string.app_name)
                              + "-"
                              + simpleDateFormat.format(new Date())
                              + ".mp3";
                      lastFileName = mFileName;

                  // MediaRecorder needs this order: audio source, then output format, then encoder
                  // and output file, then prepare(), then start(); a call out of order throws
                  // IllegalStateException.
                  mRecorder = new MediaRecorder();
                  mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                  mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                  mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                  mRecorder.setOutputFile(mFileName);
                      try {
                          mRecorder.prepare();
                          mRecorder.start();
                          // The same views are looked up again; swapping their backgrounds shows
                          // the recording state.
                          RecButton1 = findViewById(R.id.button11);
                          RecButton1.setBackgroundResource(R.drawable.rec2);
                          StopButton1 = findViewById(R.id.button12);
                          StopButton1.setBackgroundResource(R.drawable.rec3);
                          Toast.makeText(getApplicationContext(), "Recording Started",
                                  Toast.LENGTH_LONG).show();
                      } catch (IOException e) {
                          Log.e(LOG_TAG, "prepare() failed");
                          // The recorder that could not be prepared is freed.
                          mRecorder.release();
                          mRecorder = null;
                          // After a failed prepare both recording buttons stay disabled, so
                          // recording is off until the screen is created again.
                          AlertDialog alertDialog = new AlertDialog.Builder(Oktava1c.this).create();
                          alertDialog.setTitle("Recording can't be started");
                          alertDialog.setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");
                          alertDialog.setIcon(R.drawable.rec1);
                          alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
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
                        else {
                            RequestPermissions();
                        }
                  }

          catch (IllegalStateException e) {
                  e.printStackTrace();

              }

                }
        }
        );

        StopButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              try {

                  // The buttons go back to the idle state before the recorder is stopped, so the
                  // screen shows idle even if stop() throws below.
                  RecButton1.setEnabled(true);
                  StopButton1.setEnabled(false);
                  RecButton1=findViewById(R.id.button11);
                  RecButton1.setBackgroundResource(R.drawable.rec1);
                  StopButton1= findViewById(R.id.button12);
              StopButton1.setBackgroundResource(R.drawable.rec4);

                  // An idle press builds a fresh recorder so stop() runs on an object; stop() on a
                  // recorder that never started throws, the catch below frees it, and no dialog
                  // appears.
                  if (mRecorder == null){
                      mRecorder = new MediaRecorder();
                  }
                  if (mRecorder != null) {
                      mRecorder.stop();
                      mRecorder.release();
                  }
                  mRecorder = null;
                  AlertDialog alertDialog = new AlertDialog.Builder(Oktava1c.this).create();
                  alertDialog.setTitle("Recording Stopped");
                  // lastFileName is used because it holds the path of the recording that just
                  // ended.
                  alertDialog.setMessage("file created :" + lastFileName);
                  alertDialog.setIcon(R.drawable.rec1);
                  alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                  Toast.makeText(getApplicationContext(), "Open your file browser for record track !",
                                          Toast.LENGTH_LONG).show();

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


        Moreapps1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Open the store, or the browser when no store app is present
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                }

            }
        });

        // Opens the Help1 activity of this package, named in full.
        Help1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Oktava1c.this,
                        com.draleria.magicorgan31.Help1.class);
                startActivity(intent);

            }
        });

        Rate1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the rating intent, choosing the store app or the web page depending on
                // what is installed.
                startActivity(getRateIntent());

            }
        });

        BuyPro1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Link flow : Play Store pro version app -> fallback to browser

                String packageName = getPackageName();
                try {

                        // The pro edition is looked up as this package name with "pro" appended,
                        // so com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse("market://details?id=" + packageName+"pro")));

                    // Google play app.
                } catch (android.content.ActivityNotFoundException anfe){
                    // Browser.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName+"pro")));
                }

            }
        });

        // Each toggle builds a new player from its raw clip when checked; create() returns it
        // already prepared, so start() runs at once, and looping set right after applies to the
        // running clip. Unchecking stops it if playing, frees it and nulls the field. The five
        // toggles below repeat these steps, each with its own field and clip.
        final ToggleButton toggleButton1 = findViewById(R.id.toggleButton1);

        toggleButton1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){

                            // The activity is the context; a ToggleButton alternates its state, so
                            // a second check without an uncheck between cannot reach this branch.
                            mPlayer1 = MediaPlayer.create(Oktava1c.this, R.raw.x1a);
                            mPlayer1.start();
                            mPlayer1.setLooping(true);
                        }

                        else{
                            if(mPlayer1 != null){
                                if(mPlayer1.isPlaying()){
                                    mPlayer1.stop();
                                }
                                mPlayer1.release();
                                mPlayer1 = null;
                            }
                        }

                    }
                });

        final ToggleButton toggleButton2 = findViewById(R.id.toggleButton2);

        toggleButton2
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){

                            mPlayer2 = MediaPlayer.create(Oktava1c.this, R.raw.x2a);
                            mPlayer2.start();
                            mPlayer2.setLooping(true);
                        }

                        else{
                            if(mPlayer2 != null){
                                if(mPlayer2.isPlaying()){
                                    mPlayer2.stop();
                                }
                                mPlayer2.release();
                                mPlayer2 = null;
                            }
                        }

                    }
                });

        final ToggleButton toggleButton3 = findViewById(R.id.toggleButton3);

        toggleButton3
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){

                            mPlayer3 = MediaPlayer.create(Oktava1c.this, R.raw.x3a);
                            mPlayer3.start();
                            mPlayer3.setLooping(true);
                        }

                        else{
                            if(mPlayer3 != null){
                                if(mPlayer3.isPlaying()){
                                    mPlayer3.stop();
                                }
                                mPlayer3.release();
                                mPlayer3 = null;
                            }
                        }

                    }
                });

        final ToggleButton toggleButton4 = findViewById(R.id.toggleButton4);

        toggleButton4
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){

                            mPlayer4 = MediaPlayer.create(Oktava1c.this, R.raw.x4a);
                            mPlayer4.start();
                            mPlayer4.setLooping(true);
                        }

                        else{
                            if(mPlayer4 != null){
                                if(mPlayer4.isPlaying()){
                                    mPlayer4.stop();
                                }
                                mPlayer4.release();
                                mPlayer4 = null;
                            }
                        }

                    }
                });

        final ToggleButton toggleButton5 = findViewById(R.id.toggleButton5);

        toggleButton5
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){

                            mPlayer5 = MediaPlayer.create(Oktava1c.this, R.raw.x5a);
                            mPlayer5.start();
                            mPlayer5.setLooping(true);
                        }

                        else{
                            if(mPlayer5 != null){
                                if(mPlayer5.isPlaying()){
                                    mPlayer5.stop();
                                }
                                mPlayer5.release();
                                mPlayer5 = null;
                            }
                        }

                    }
                });

        final ToggleButton toggleButton6 = findViewById(R.id.toggleButton6);

        toggleButton6
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){

                            mPlayer6 = MediaPlayer.create(Oktava1c.this, R.raw.x6a);
                            mPlayer6.start();
                            mPlayer6.setLooping(true);
                        }

                        else{
                            if(mPlayer6 != null){
                                if(mPlayer6.isPlaying()){
                                    mPlayer6.stop();
                                }
                                mPlayer6.release();
                                mPlayer6 = null;
                            }
                        }

                    }
                });




        // The display image is fixed when the screen starts and not changed afterwards.
        final ImageView displayImage = findViewById(R.id.imageView2);
        displayImage.setImageResource(R.drawable.display3);






        // The driver is built here but starts only in onResume; the listener attached below then
        // receives onMidiStart.
        this.midi = new MidiDriver();
        // Attach buttons
        View currentView = findViewById(R.id.s00_btn);
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c00_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s01_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c01_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById(R.id.s02_btn);
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s03_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c03_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s04_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c04_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s05_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c05_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s06_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s07_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c07_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById(R.id.s08_btn);
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.c08_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        currentView = findViewById( R.id.s09_btn );
        if (currentView != null)
            currentView.setOnTouchListener(this);

        // Add listener
        if (this.midi != null) this.midi.setOnMidiStartListener(this);

    }//of onCreate

    @Override
    protected void onResume()
    {
        super.onResume();
        // Held while this screen is in front; onPause gives it back.
        wakeLock.acquire();
        // Resume Midi
        if (this.midi != null) this.midi.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Released in the same count as onResume acquired it, so the reference-counted lock ends
        // free.
        wakeLock.release();
        // Pause Midi
        if (this.midi != null) this.midi.stop();
    }



    /**
     * OnTouchListener: sends note on / note off for the piano keys
     */
    @Override
    public boolean onTouch(View v, MotionEvent event){

        int action = event.getAction();
        int id = v.getId();

    switch(action)
    {
        case MotionEvent.ACTION_DOWN:
        {


        // Keys map to consecutive MIDI note numbers 60 to 76, a span of 17 semitones starting at
        // middle C in MIDI numbering; status 0x90 is note-on for channel index 0, and velocity
        // 0x7C is 124 out of 127. Each key writes the same note-on three times in a row.
        switch (id) {
            // Note on for the touched key
            case R.id.s00_btn: {
                sendMidi(0x90, 60, 0x7C);
                sendMidi(0x90, 60, 0x7C);
                sendMidi(0x90, 60, 0x7C);
                break;
            }
            case R.id.c00_btn: {
                sendMidi(0x90, 61, 0x7C);
                sendMidi(0x90, 61, 0x7C);
                sendMidi(0x90, 61, 0x7C);
                break;
            }
            case R.id.s01_btn: {
                sendMidi(0x90, 62, 0x7C);
                sendMidi(0x90, 62, 0x7C);
                sendMidi(0x90, 62, 0x7C);
                break;
            }
            case R.id.c01_btn: {
                sendMidi(0x90, 63, 0x7C);
                sendMidi(0x90, 63, 0x7C);
                sendMidi(0x90, 63, 0x7C);
                break;
            }
            case R.id.s02_btn: {
                sendMidi(0x90, 64, 0x7C);
                sendMidi(0x90, 64, 0x7C);
                sendMidi(0x90, 64, 0x7C);
                break;
            }
            case R.id.s03_btn: {
                sendMidi(0x90, 65, 0x7C);
                sendMidi(0x90, 65, 0x7C);
                sendMidi(0x90, 65, 0x7C);
                break;
            }
            case R.id.c03_btn: {
                sendMidi(0x90, 66, 0x7C);
                sendMidi(0x90, 66, 0x7C);
                sendMidi(0x90, 66, 0x7C);
                break;
            }
            case R.id.s04_btn: {
                sendMidi(0x90, 67, 0x7C);
                sendMidi(0x90, 67, 0x7C);
                sendMidi(0x90, 67, 0x7C);
                break;
            }
            case R.id.c04_btn: {
                sendMidi(0x90, 68, 0x7C);
                sendMidi(0x90, 68, 0x7C);
                sendMidi(0x90, 68, 0x7C);
                break;
            }
            case R.id.s05_btn: {
                sendMidi(0x90, 69, 0x7C);
                sendMidi(0x90, 69, 0x7C);
                sendMidi(0x90, 69, 0x7C);
                break;
            }
            case R.id.c05_btn: {
                sendMidi(0x90, 70, 0x7C);
                sendMidi(0x90, 70, 0x7C);
                sendMidi(0x90, 70, 0x7C);
                break;
            }
            case R.id.s06_btn: {
                sendMidi(0x90, 71, 0x7C);
                sendMidi(0x90, 71, 0x7C);
                sendMidi(0x90, 71, 0x7C);
                break;
            }
            case R.id.s07_btn: {
                sendMidi(0x90, 72, 0x7C);
                sendMidi(0x90, 72, 0x7C);
                sendMidi(0x90, 72, 0x7C);
                break;
            }
            case R.id.c07_btn: {
                sendMidi(0x90, 73, 0x7C);
                sendMidi(0x90, 73, 0x7C);
                sendMidi(0x90, 73, 0x7C);
                break;
            }
            case R.id.s08_btn: {
                sendMidi(0x90, 74, 0x7C);
                sendMidi(0x90, 74, 0x7C);
                sendMidi(0x90, 74, 0x7C);
                break;
            }
            case R.id.c08_btn: {
                sendMidi(0x90, 75, 0x7C);
                sendMidi(0x90, 75, 0x7C);
                sendMidi(0x90, 75, 0x7C);
                break;
            }
            case R.id.s09_btn: {
                sendMidi(0x90, 76, 0x7C);
                sendMidi(0x90, 76, 0x7C);
                sendMidi(0x90, 76, 0x7C);
                break;
            }
            default:
                // A view with no case returns false at once, so performClick is skipped for it.
                return false;

        }//of switch
       // Runs the view's click handling, including its accessibility click event, on each key
       // press.
       v.performClick();
       break;
    }





        case MotionEvent.ACTION_UP:
        {
        // Status 0x80 is note-off for channel index 0 with velocity 0, on the same note the press
        // sent; a view with no case sends nothing.
        switch (id) {
            // Note off for the released key
            case R.id.s00_btn: {
                sendMidi(0x80, 60, 0x00);
                sendMidi(0x80, 60, 0x00);
                sendMidi(0x80, 60, 0x00);
                break;
            }
            case R.id.c00_btn: {
                sendMidi(0x80, 61, 0x00);
                sendMidi(0x80, 61, 0x00);
                sendMidi(0x80, 61, 0x00);
                break;
            }
            case R.id.s01_btn: {
                sendMidi(0x80, 62, 0x00);
                sendMidi(0x80, 62, 0x00);
                sendMidi(0x80, 62, 0x00);
                break;
            }
            case R.id.c01_btn: {
                sendMidi(0x80, 63, 0x00);
                sendMidi(0x80, 63, 0x00);
                sendMidi(0x80, 63, 0x00);
                break;
            }
            case R.id.s02_btn: {
                sendMidi(0x80, 64, 0x00);
                sendMidi(0x80, 64, 0x00);
                sendMidi(0x80, 64, 0x00);
                break;
            }
            case R.id.s03_btn: {
                sendMidi(0x80, 65, 0x00);
                sendMidi(0x80, 65, 0x00);
                sendMidi(0x80, 65, 0x00);
                break;
            }
            case R.id.c03_btn: {
                sendMidi(0x80, 66, 0x00);
                sendMidi(0x80, 66, 0x00);
                sendMidi(0x80, 66, 0x00);
                break;
            }
            case R.id.s04_btn: {
                sendMidi(0x80, 67, 0x00);
                sendMidi(0x80, 67, 0x00);
                sendMidi(0x80, 67, 0x00);
                break;
            }
            case R.id.c04_btn: {
                sendMidi(0x80, 68, 0x00);
                sendMidi(0x80, 68, 0x00);
                sendMidi(0x80, 68, 0x00);
                break;
            }
            case R.id.s05_btn: {
                sendMidi(0x80, 69, 0x00);
                sendMidi(0x80, 69, 0x00);
                sendMidi(0x80, 69, 0x00);
                break;
            }
            case R.id.c05_btn: {
                sendMidi(0x80, 70, 0x00);
                sendMidi(0x80, 70, 0x00);
                sendMidi(0x80, 70, 0x00);
                break;
            }
            case R.id.s06_btn: {
                sendMidi(0x80, 71, 0x00);
                sendMidi(0x80, 71, 0x00);
                sendMidi(0x80, 71, 0x00);
                break;
            }
            case R.id.s07_btn: {

                sendMidi(0x80, 72, 0x00);
                sendMidi(0x80, 72, 0x00);
                sendMidi(0x80, 72, 0x00);
                break;
            }
            case R.id.c07_btn: {
                sendMidi(0x80, 73, 0x00);
                sendMidi(0x80, 73, 0x00);
                sendMidi(0x80, 73, 0x00);
                break;
            }
            case R.id.s08_btn: {
                sendMidi(0x80, 74, 0x00);
                sendMidi(0x80, 74, 0x00);
                sendMidi(0x80, 74, 0x00);
                break;
            }
            case R.id.c08_btn: {
                sendMidi(0x80, 75, 0x00);
                sendMidi(0x80, 75, 0x00);
                sendMidi(0x80, 75, 0x00);
                break;
            }
            case R.id.s09_btn: {
                sendMidi(0x80, 76, 0x00);
                sendMidi(0x80, 76, 0x00);
                sendMidi(0x80, 76, 0x00);
                break;
            }
        default:
            break;

        }//of switch
       break;

        }//of case

      }//of switch(action)
       
      // Returning false leaves the event to the view's own onTouchEvent; the UP that ends the note
      // reaches this listener only if the view takes the DOWN, as a clickable view does.
      return(false);

  }

    /**
     * Called by the driver once it is running; the program change goes out first so that later
     * notes use that program, then the driver's config() array fills the first four arguments of
     * the format string.
     */
    @Override
    public void onMidiStart()
    {
        // Program change
        sendMidi();

        // Config debug
        int[] config = this.midi.config();
        String format = getResources().getString(R.string.format);
        String message = String.format(Locale.getDefault(), format, config[0], config[1], config[2], config[3]);
    }

    /**
     * Send MIDI message
     * @param m MIDI byte or channel index
     * @param n MIDI byte or note index
     * @param v MIDI byte or velocity
     */
    protected void sendMidi(int m, int n, int v)
    {
        // Each int is cast to its low byte, so 0x90 (144) is stored as the Java byte -112 with the
        // same bits the driver receives.
        byte msg[] = new byte[3];

        msg[0] = (byte) m;
        msg[1] = (byte) n;
        msg[2] = (byte) v;
        this.midi.write(msg);
    }

    /**
     * Send MIDI program change taken from the "message" intent extra
     */
    protected void sendMidi()
    {
        // Status 0xC0 is program change for channel index 0, followed by the program number;
        // Byte.parseByte reads a decimal from -128 to 127, so "19" selects program 19, while a
        // missing extra or a non-number throws NumberFormatException.
        Intent intent = getIntent();
        byte msg[] = new byte[2];
        msg[0] = (byte) 0xC0;
        msg[1] = Byte.parseByte(intent.getStringExtra("message"));

        this.midi.write(msg);
    }//of sendMidi


    /**
     * onBackPressed nulls the fields it frees, so this loop finds only what is still held and
     * releases nothing twice; super.onDestroy runs last, after the players and recorder.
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
    }//of onDestroy

    private  void selectAudioFile(){

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("audio/*");

        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);

        Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ",
                Toast.LENGTH_LONG ).show() ;

    }//of selectAudioFile

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, leaves the previous file and player
        // untouched.
        if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE) {
            if (resultCode == RESULT_OK) {
                // Get the Uri of the selected file
                Uri uri = data.getData();

                audioFileUri = uri;

                audioFileName = audioFileUri.getLastPathSegment();

                // A paused player holds the file chosen before; it is freed so Play opens the new one.
                if (audioPlayer != null && !audioIsPlaying) {
                    audioPlayer.release();
                    audioPlayer = null;
                }
                // Play is enabled for the new file and Stop disabled; Pause keeps its previous
                // state.
                startButton.setEnabled(true);
                stopButton.setEnabled(false);


            }
        }
    }

  /**
   * Frees the player only while it is playing; a paused one is kept for Play to resume.
   */
  private void stopCurrentPlayAudio() {
    if (audioPlayer != null) {
      if (audioPlayer.isPlaying()) {
        audioPlayer.stop();
        audioPlayer.release();
        audioPlayer = null;
      }
    }
  }//of stopCurrentPlayAudio

    private boolean playSound(int noteIdx, MotionEvent event) {
        if (event == null) {
          soundPool.play(tunesSoundMap.get(noteIdx + tunesAdd), 1 , 1, 0, 0, 1);
        }
        else {
          if (event.getAction() == MotionEvent.ACTION_DOWN)
            soundPool.play(tunesSoundMap.get(noteIdx + tunesAdd), 1 , 1, 0, 0, 1);
          else if (event.getAction() == MotionEvent
                     .ACTION_UP) {
            ;   // DO NOTHING
          }
        }
        return false;
    }//of playSound

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

        // Results come in the order the permissions were requested in RequestPermissions:
        // microphone at index 0, write storage at index 1; only these two decide the toast, and
        // recording starts only on the next REC press.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length > 0) {

                    boolean RecordPermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;

                    boolean StoragePermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {

                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(getApplicationContext(),"Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }
        }



        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                // On a grant the picker opens directly, so the first Folder press still reaches it
                // once the permission dialog closes.
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        selectAudioFile();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.",
                                Toast.LENGTH_LONG ).show() ;
                    }
                }
                break;
        }

    }

  /**
   * Recording needs write storage, microphone and read storage; any one missing makes REC ask for
   * all three.
   */
  public boolean CheckPermissions() {

    int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
    int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
    int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
    return result == PackageManager.PERMISSION_GRANTED &&
            result1 == PackageManager.PERMISSION_GRANTED &&
            result2 == PackageManager.PERMISSION_GRANTED;

    }

    private void RequestPermissions() {
        ActivityCompat.requestPermissions(this, new
                String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    /**
     * The package name is fixed rather than read from the context; the store scheme is used when
     * some app handles it, otherwise the web page, with the fixed name as the id query value. The
     * flags open the page in a separate task that leaves no history.
     */
    private Intent getRateIntent() {
        final String packageName = "com.draleria.magicorgan31";
        final String marketUrlPrefix = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";
        final Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", marketUrlPrefix, packageName)));
        result.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        return result;
    }//of getRateIntent
    /**
     * Probes with a store search intent; any activity able to handle it counts as the store app
     * being installed.
     */
    private boolean isMarketAppInstalled() {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        final PackageManager manager = getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);

        return list.size() > 0;
    }



    @Override
    public void onBackPressed()
    {
        // super finishes the activity first; the players are freed afterwards, before onDestroy
        // runs, and the recorder is left for onDestroy.
        super.onBackPressed(); 
       
    // Each loop is stopped only if playing, then released and nulled, so onDestroy does not
    // release it a second time.
    if (mPlayer1 != null){
      if(mPlayer1.isPlaying()){
        mPlayer1.stop();
      }
      mPlayer1.release();
      mPlayer1 = null; 
    }  

    if (mPlayer2 != null){
       if(mPlayer2.isPlaying()){
            mPlayer2.stop();
        }
        mPlayer2.release();
        mPlayer2 = null;
    }

    if (mPlayer3 != null){
       if(mPlayer3.isPlaying()){
           mPlayer3.stop();
       }
       mPlayer3.release();
       mPlayer3 = null;
    }
        
    if (mPlayer4 != null){
        if(mPlayer4.isPlaying()){
            mPlayer4.stop();
        }
        mPlayer4.release();
        mPlayer4 = null;
    }

    if (mPlayer5 != null){
       if(mPlayer5.isPlaying()){
            mPlayer5.stop();
        }
        mPlayer5.release();
        mPlayer5 = null;
    }

    if (mPlayer6 != null){
        if(mPlayer6.isPlaying()){
            mPlayer6.stop();
        }
        mPlayer6.release();
        mPlayer6 = null;
    }

        // The file player is freed the same way, whether it is playing or paused.
        if (audioPlayer != null) {
          if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
          }
          audioPlayer.release();
          audioPlayer = null;
        }

      
      // Shown only if the request made in onCreate has finished loading; otherwise only a debug
      // line is logged.
      if (mInterstitialAd.isLoaded()) {
        mInterstitialAd.show();
    } else {
        Log.d("TAG", "The interstitial wasn't loaded yet.");
    }


    }//of onBackPressed
    

    }//of class
