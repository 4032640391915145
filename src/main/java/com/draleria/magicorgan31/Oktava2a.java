/*
 * Drives one instrument screen: a row of touch keys that play notes through a software MIDI
 * synthesizer, six toggles that loop bundled backing tracks, playback of an audio file picked from
 * another app, and microphone recording into the public Music folder. onCreate binds every widget
 * to an anonymous listener, and those listeners share the player, recorder and flag fields
 * declared at the top, so a field's null state shows what is currently open. The MIDI driver is
 * started in onResume and stopped in onPause, with a screen wake lock held between them. The
 * driver reports its start through onMidiStart, which selects the instrument from the launching
 * Intent; key touches in onTouch then send note-on and note-off messages. Permission and picker
 * replies come back through onRequestPermissionsResult and onActivityResult, and players or a
 * recorder still open are freed by their stop handlers, onBackPressed or onDestroy.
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
 * Listens to touches on the keyboard keys itself through onTouch, and to the MIDI driver's start
 * notice through onMidiStart; every other widget gets its own anonymous listener in onCreate.
 */
public class Oktava2a extends Activity implements View.OnTouchListener, MidiDriver.OnMidiStartListener
{
    private Button Rate1;
    private Button Help1;
    private Button Moreapps1;
    private com.google.android.gms.ads.AdView mAdView;
	private SoundPool soundPool;
    private Button RecButton1;
    private Button StopButton1;
    /**
     * Open only from a successful record start until the stop-recording handler or a failed
     * prepare sets it back to null; onDestroy releases one still open.
     */
    private MediaRecorder mRecorder;
    /**
     * Each loop player is non-null only while its toggle is on; the loop volume bar, onBackPressed
     * and onDestroy skip the null ones.
     */
    MediaPlayer mPlayer1 = null;
    MediaPlayer mPlayer2 = null;
    MediaPlayer mPlayer3 = null;
    MediaPlayer mPlayer4 = null;
    MediaPlayer mPlayer5 = null;
    MediaPlayer mPlayer6 = null;
    private Button BuyPro1;
    private static final String LOG_TAG = "AudioRecording";
    /**
     * Static, so the path of the latest recording outlives this activity instance; it is rebuilt
     * from a fresh timestamp on every record press.
     */
    private static String mFileName;
    PowerManager powerManager = null;
    /**
     * Created in onCreate, acquired in onResume and released in onPause; the two calls must stay
     * paired, since releasing a reference-counted lock that is not held throws.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Created once in onCreate; onResume starts it, onPause stops it, and both sendMidi methods
     * write to it.
     */
    protected MidiDriver midi;
    /**
     * Offset added to a key id before the lookup in tunesSoundMap inside playSound.
     */
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0L;
    /**
     * Keys are view ids plus tunesAdd; values are the sound ids handed to soundPool.play.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
    /**
     * Loaded in onCreate and shown from onBackPressed only if loading has finished by then.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Request codes: 0 for the picker, 1 for recording permissions, 2 for read access.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    /**
     * Last path segment of the picked Uri; Play uses it to test that a file was chosen and as log
     * text, while the Uri branch opens audioFileUri itself.
     */
    public String audioFileName;
    private Button startButton;
    private Button pauseButton;
    private Button stopButton;
    private Button browseAudioFileButton;
    /**
     * Null when no file is open; Play creates and prepares it, while Stop, a failed prepare, a new
     * pick made while paused, Back and onDestroy release it.
     */
    private MediaPlayer audioPlayer = null;
    private Uri audioFileUri = null;
    private String recordedFileName;
    /**
     * True from Play's start() until Pause or Stop; Pause acts only when it is true, and a new
     * pick frees the player only when it is false.
     */
    private boolean audioIsPlaying = false;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    /**
     * Log tag for the file-player messages.
     */
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;

    /**
     * Builds the whole screen in one pass: window flags, ads, button lookups, three volume bars,
     * the file player, recorder and link buttons, six loop toggles and the keyboard keys.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before setContentView adds content, which is why both
        // window calls come ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osnovna10);
		AppRater.setPackageName(getApplicationContext().getPackageName());
        AppRater.app_launched(this);
        SysApplication.getInstance().addActivity(this);
        powerManager = (PowerManager) getSystemService(Activity.POWER_SERVICE);
        // The full wake lock keeps the screen on while the keyboard is in front; it is only
        // created here, and onResume acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();
        try
        {
            Thread.sleep(100L);
            Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // The banner loads at once; the interstitial takes its unit id from a string resource and
        // starts loading now so it can be ready when Back is pressed. Its listener overrides every
        // callback with an empty body, so ad events change nothing on this screen.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener()
        {

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
            }

            @Override
            public void onAdLeftApplication()
            {
            }

            @Override
            public void onAdOpened()
            {
            }

            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClicked()
            {
            }

            @Override
            public void onAdClosed()
            {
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
        // Only Record is usable at first; the stop-recording button is enabled once a recording
        // begins, so it cannot be pressed before one exists.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);
        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the device's own maximum for the music stream, so its steps map one
        // to one onto system volume steps.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar opens at the current system volume, so moving it continues from where the device
        // already is.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seekbar = findViewById(R.id.seekBar3);
        seekbar.setMax(maxVolume);
        seekbar.setProgress(currentVolume);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
            {
                // Sets the system music stream volume rather than one player's; flags of 0 show no
                // system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
        final AudioManager audioManager1 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // This bar borrows the stream's step count only as its range; its position is turned into
        // a 0 to 1 player volume below and is never sent to the system.
        int maxVolume1 = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume1 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seekbar1 = findViewById(R.id.seekBar4);
        seekbar1.setMax(maxVolume1);
        seekbar1.setProgress(currentVolume1);
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
            {
                // Maps the bar linearly onto MediaPlayer's per-player scale, where 1.0 is full
                // volume: the bar's maximum gives 1.0. Only the picked-file player
                // is affected.
                float volume = (float) progress / seekbar.getMax();
                // Example: with a maximum of 15, progress 9 gives 9 / 15 = 0.6 for both channels;
                // with no file open the value is dropped.
                if(audioPlayer != null)
                    audioPlayer.setVolume(volume, volume);
            }
        });
        // The third bar uses the same 0 to 1 mapping for all six loop players at once.
        AudioManager audioManager2 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seekbar2 = findViewById(R.id.seekBar5);
        seekbar2.setMax(maxVolume2);
        seekbar2.setProgress(currentVolume2);
        seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
            {
                // Example: with a maximum of 15, progress 5 gives about 0.33. The value reaches
                // only loop players that are on at that moment; the null checks skip toggles that
                // are off.
                float volume = (float) progress / seekbar.getMax();
                if(mPlayer1 != null)
                    mPlayer1.setVolume(volume, volume);
                if(mPlayer2 != null)
                    mPlayer2.setVolume(volume, volume);
                if(mPlayer3 != null)
                    mPlayer3.setVolume(volume, volume);
                if(mPlayer4 != null)
                    mPlayer4.setVolume(volume, volume);
                if(mPlayer5 != null)
                    mPlayer5.setVolume(volume, volume);
                if(mPlayer6 != null)
                    mPlayer6.setVolume(volume, volume);
            }
        });
        // The folder button opens the picker only once read access is granted.
        browseAudioFileButton = findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new android.view.View.OnClickListener()
        {

			public void onClick (View view)
            {
                // Without read access, REQUEST_CODE_READ_EXTERNAL_PERMISSION is requested and
                // onRequestPermissionsResult opens the picker on grant.
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    String permissions[] = {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    ActivityCompat.requestPermissions(Oktava2a.this, permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                } else
                {
                    selectAudioFile();
                }
            }

            
        });
        // Play both starts a newly chosen file and resumes a paused one.
        startButton.setOnClickListener(new android.view.View.OnClickListener()
        {


            @Override
            public void onClick(View view)
            {
                // no audio file chosen yet
                if (TextUtils.isEmpty(audioFileName))
                {
                    Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The buttons switch to the playing state before the file is opened; the
                // IOException path below switches them back.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                stopButton.setEnabled(true);
                String audioUrl = audioFileName;
                // Only a playing player is freed here. A paused one survives, so the null check
                // below is skipped and start() resumes it from its position: Play, Pause, Play
                // keeps one player and continues where it stopped.
                stopCurrentPlayAudio();
                try
                {
                    // A new player goes through setDataSource and prepare() before start(), the
                    // order MediaPlayer requires; prepare() runs synchronously on the UI thread.
                    if(audioPlayer == null)
                    {
                        audioPlayer = new MediaPlayer();
                        Log.d(TAG_PLAY_AUDIO, audioUrl);
                        // audioFileName comes from onActivityResult as a bare path segment, so a picked
                        // file normally takes the Uri branch rather than the URL branch.
                        if(audioUrl.toLowerCase().startsWith("http://"))
                        {
                            // STREAM_MUSIC is the stream the first seek bar controls.
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(audioUrl);
                        } else
                        if(audioFileUri != null)
                            audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                        audioPlayer.prepare();
                    }
                }
                catch(IOException e)
                {
                    Log.e(TAG_PLAY_AUDIO, e.getMessage(), e);
                    // The file can't be opened: the player is freed and Play is ready for another file.
                    audioPlayer.release();
                    audioPlayer = null;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    return;
                }
                // Reached with either a freshly prepared player or a paused one, and start() is
                // valid for both.
                audioPlayer.start();
                audioIsPlaying = true;
            }
        });
        // Stop frees the file player completely, so the next Play opens the file again from its
        // beginning.
        stopButton.setOnClickListener(new android.view.View.OnClickListener()
        {

			public void onClick(View view)
            {
                if(audioPlayer != null)
                {
                    // After release() the object can no longer be used, which is why the field is
                    // cleared straight after.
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
        // Pause keeps the player and its position; a later Play resumes it because
        // stopCurrentPlayAudio leaves a paused player alone.
        pauseButton.setOnClickListener(new android.view.View.OnClickListener()
        {

			public void onClick( View view)
            {
                // The guard reads the flag rather than the player, so a second Pause, or Pause
                // with nothing playing, does nothing.
                if(audioIsPlaying)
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
        // Records only when CheckPermissions passes; otherwise it asks for the permissions and the
        // user has to press Record again.
        RecButton1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                	if(CheckPermissions())
                	{
		                // Buttons swap before the recorder is set up; the IOException path below
		                // turns both off.
		                RecButton1.setEnabled(false);
		                StopButton1.setEnabled(true);
		                // Locale.US keeps the timestamp in ASCII digits whatever the device
		                // language, so every name has the same shape: app name, a hyphen, a
		                // yyyyMMdd-HHmmss stamp and ".mp3", in the public Music directory. Two
		                // presses within the same second produce the same name.
		                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		                mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + getString(R.string.app_name) + "-" + simpleDateFormat.format(new Date()) + ".mp3";
		                // Kept so the stop dialog can show the path of the file written.
		                recordedFileName = mFileName;
		                // A fresh recorder is built for every recording.
		                mRecorder = new MediaRecorder();
		                // The file holds MPEG-4 AAC data whatever its extension. This order keeps
		                // MediaRecorder's rule of source, then format, then encoder, all before
		                // prepare().
		                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		                // setOutputFile also has to come before prepare().
		                mRecorder.setOutputFile(mFileName);
		                try
		                {
		                    // prepare() must succeed before start(); an IOException from it lands
		                    // in the handler below.
		                    mRecorder.prepare();
		                    mRecorder.start();
		                    // The buttons are looked up again and given the backgrounds that show
		                    // recording in progress.
		                    RecButton1 = findViewById(R.id.button11);
		                    RecButton1.setBackgroundResource(R.drawable.rec2);
		                    StopButton1 = findViewById(R.id.button12);
		                    StopButton1.setBackgroundResource(R.drawable.rec3);
		                    Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_LONG).show();
		                }
		                catch(IOException e)
		                {
		                    Log.e(LOG_TAG, "prepare() failed");
		                    // The recorder that could not be prepared is freed.
		                    mRecorder.release();
		                    mRecorder = null;
		                    // The dialog's OK button only closes it.
		                    AlertDialog alertDialog = new AlertDialog.Builder(Oktava2a.this).create();
		                    alertDialog.setTitle("Recording can't be started");
		                    alertDialog.setMessage("ERROR : You don't have compatible recording capability on this \u00A0device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for\u00A0 this problem ! . REC buttons will be disabled");
		                    alertDialog.setIcon(R.drawable.rec1);
		                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new android.content.DialogInterface.OnClickListener()
		                    {

		                        @Override
		                        public void onClick(DialogInterface dialog, int which)
		                        {
		                        }
		                    });
		                    alertDialog.show();
		                    // Both REC buttons end up disabled, so recording stays off until the
		                    // screen is built again.
		                    RecButton1.setBackgroundResource(R.drawable.rec2);
		                    RecButton1.setEnabled(false);
		                    StopButton1.setEnabled(false);
	                	}
                	}
                    else
                    {
                        RequestPermissions();
                    }
                }
                catch(IllegalStateException e)
                {
                    // MediaRecorder calls made in a wrong state throw IllegalStateException; only
                    // the stack trace is printed here.
                    e.printStackTrace();
                }
            }

        });
        // Restores the idle buttons first, then finishes the file.
        StopButton1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	   try
                   {
            		   // Record becomes usable again and the backgrounds return to idle even when
            		   // stopping fails below.
            		   RecButton1.setEnabled(true);
            		   StopButton1.setEnabled(false);
            		   RecButton1 = findViewById(R.id.button11);
	                   RecButton1.setBackgroundResource(R.drawable.rec1);
	                   StopButton1 = findViewById(R.id.button12);
	                   StopButton1.setBackgroundResource(R.drawable.rec4);
                  
	                   if (mRecorder == null)
	                       mRecorder = new MediaRecorder();
	                   if(mRecorder != null)
	                   {
	                       // stop() finalizes the output file, and release() then frees the
	                       // recorder.
	                       mRecorder.stop();
	                       mRecorder.release();
	                   }
	                   mRecorder = null;
                   
                       // The dialog names the file just written, taken from recordedFileName; its
                       // OK button shows a hint toast.
                       AlertDialog alertDialog = new AlertDialog.Builder(Oktava2a.this).create();
                       alertDialog.setTitle("Recording Stopped");
                       alertDialog.setMessage("file created :" + recordedFileName);
                       alertDialog.setIcon(R.drawable.rec1);
                       alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new android.content.DialogInterface.OnClickListener()
                       {

                           public void onClick(DialogInterface dialog, int which)
                           {
                               Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();
                           }
                       });
                       alertDialog.show();
                   }
                   catch(RuntimeException e)
                   {
                       e.printStackTrace();
                       // stop() throws when no audio has arrived yet; the recorder is freed all the same.
                       if (mRecorder != null)
                       {
                           mRecorder.release();
                           mRecorder = null;
                       }
                   }
           	}
        });
        Moreapps1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                try
                {
                    // The market: scheme opens the store app; with no activity for it,
                    // ActivityNotFoundException switches to the web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev")));
                }
                catch(ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev")));
                }
            }
        });
        Help1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Opens the activity class Help1 inside this app.
                Intent intent = new Intent(Oktava2a.this, Help1.class);
                startActivity(intent);
            }


        });
        Rate1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // getRateIntent picks between the store app and the web page beforehand instead of
                // catching an exception.
                startActivity(getRateIntent());
            }

        });
        BuyPro1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // The target is this package name with "pro" appended, so
                // com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro; the fallback
                // works like the More apps handler.
                String appPackageName = getPackageName();
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "pro")));
                }
                catch(ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "pro")));
                }
            }

        });
        ((ToggleButton)findViewById(R.id.toggleButton1)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                // On builds a player that MediaPlayer.create has already prepared, starts it and
                // sets it to loop; off stops it if playing, releases it and clears the field so
                // the volume bar and onBackPressed skip it.
                if(on)
                {
                    mPlayer1 = MediaPlayer.create(Oktava2a.this, R.raw.x1a);
                    mPlayer1.start();
                    mPlayer1.setLooping(true);
                } else
                if(mPlayer1 != null)
                {
                    // isPlaying guards stop(), while release() is valid from any state.
                    if(mPlayer1.isPlaying())
                        mPlayer1.stop();
                    mPlayer1.release();
                    mPlayer1 = null;
                }
            }
        });
        ((ToggleButton)findViewById(R.id.toggleButton2)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                // Each toggle owns exactly one player field, so two toggles never share a player;
                // this one owns mPlayer2.
                if(on)
                {
                    mPlayer2 = MediaPlayer.create(Oktava2a.this, R.raw.x2a);
                    mPlayer2.start();
                    mPlayer2.setLooping(true);
                } else
                if(mPlayer2 != null)
                {
                    if(mPlayer2.isPlaying())
                        mPlayer2.stop();
                    mPlayer2.release();
                    mPlayer2 = null;
                }
            }
        });

        ((ToggleButton)findViewById(R.id.toggleButton3)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                // Turning a toggle on again after off builds a new player, since off always
                // releases and clears the field.
                if(on)
                {
                    mPlayer3 = MediaPlayer.create(Oktava2a.this, R.raw.x3a);
                    mPlayer3.start();
                    mPlayer3.setLooping(true);
                } else
                if(mPlayer3 != null)
                {
                    if(mPlayer3.isPlaying())
                        mPlayer3.stop();
                    mPlayer3.release();
                    mPlayer3 = null;
                }
            }
        });

        ((ToggleButton)findViewById(R.id.toggleButton4)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                if(on)
                {
                    mPlayer4 = MediaPlayer.create(Oktava2a.this, R.raw.x4a);
                    mPlayer4.start();
                    mPlayer4.setLooping(true);
                } else
                if(mPlayer4 != null)
                {
                    if(mPlayer4.isPlaying())
                        mPlayer4.stop();
                    mPlayer4.release();
                    mPlayer4 = null;
                }
            }
        });
        ((ToggleButton)findViewById(R.id.toggleButton5)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                if(on)
                {
                    mPlayer5 = MediaPlayer.create(Oktava2a.this, R.raw.x5a);
                    mPlayer5.start();
                    mPlayer5.setLooping(true);
                } else
                if(mPlayer5 != null)
                {
                    if(mPlayer5.isPlaying())
                        mPlayer5.stop();
                    mPlayer5.release();
                    mPlayer5 = null;
                }
            }
        });

        ((ToggleButton)findViewById(R.id.toggleButton6)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                if(on)
                {
                    mPlayer6 = MediaPlayer.create(Oktava2a.this, R.raw.x6a);
                    mPlayer6.start();
                    mPlayer6.setLooping(true);
                } else
                if(mPlayer6 != null)
                {
                    if(mPlayer6.isPlaying())
                        mPlayer6.stop();
                    mPlayer6.release();
                    mPlayer6 = null;
                }
            }
        });
        ((ImageView)findViewById(R.id.imageView2)).setImageResource(R.drawable.display9);
        // The driver is created here but not started until onResume.
        midi = new MidiDriver();
        // Each key view is registered only if the layout has it; all keys share onTouch, which
        // tells them apart by view id.
        View view = findViewById(R.id.s00_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c00_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s01_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c01_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s02_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s03_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c03_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s04_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c04_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s05_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c05_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s06_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s07_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c07_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s08_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.c08_btn);
        if(view != null)
            view.setOnTouchListener(this);
        view = findViewById(R.id.s09_btn);
        if(view != null)
            view.setOnTouchListener(this);
        // The listener is attached before onResume starts the driver, so the start notice reaches
        // onMidiStart.
        if(midi != null)
        {
            midi.setOnMidiStartListener(this);
        }
    }

    /**
     * Runs on every return to the screen, taking the wake lock and starting the driver again.
     */
    @Override
	protected void onResume()
	{
        super.onResume();
        wakeLock.acquire();
        if(midi != null)
            midi.start();
    }

    @Override
	protected void onPause()
	{
        super.onPause();
        // Released on every pause so the lock is not held while the activity is out of front; the
        // next onResume takes it again.
        wakeLock.release();
        if(midi != null)
            midi.stop();
    }

	/**
	 * Turns key touches into MIDI note messages on channel 0 and returns false on every path.
	 */
	public boolean onTouch(View view, MotionEvent event)
	{
		// Every action other than ACTION_DOWN and ACTION_UP, including a cancel, sends nothing.
		switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // key pressed: note on
            switch(view.getId())
            {
            // 144 is 0x90, note-on on channel 0, with velocity 124. Keys run in semitones from
            // note 60 (s00) to 76 (s09): c00 sends 61 and s02 sends 64. Each key writes the same
            // message three times in a row.
            case R.id.s00_btn: 
                sendMidi(144, 60, 124);
                sendMidi(144, 60, 124);
                sendMidi(144, 60, 124);
                break;

            case R.id.c00_btn: 
                sendMidi(144, 61, 124);
                sendMidi(144, 61, 124);
                sendMidi(144, 61, 124);
                break;

            case R.id.s01_btn: 
                sendMidi(144, 62, 124);
                sendMidi(144, 62, 124);
                sendMidi(144, 62, 124);
                break;

            case R.id.c01_btn: 
                sendMidi(144, 63, 124);
                sendMidi(144, 63, 124);
                sendMidi(144, 63, 124);
                break;

            case R.id.s02_btn: 
                sendMidi(144, 64, 124);
                sendMidi(144, 64, 124);
                sendMidi(144, 64, 124);
                
                break;

            case R.id.s03_btn: 
                sendMidi(144, 65, 124);
                sendMidi(144, 65, 124);
                sendMidi(144, 65, 124);
                break;

            case R.id.c03_btn: 
                sendMidi(144, 66, 124);
                sendMidi(144, 66, 124);
                sendMidi(144, 66, 124);
                break;

            case R.id.s04_btn: 
                sendMidi(144, 67, 124);
                sendMidi(144, 67, 124);
                sendMidi(144, 67, 124);
                break;

            case R.id.c04_btn: 
                sendMidi(144, 68, 124);
                sendMidi(144, 68, 124);
                sendMidi(144, 68, 124);
                break;

            case R.id.s05_btn: 
                sendMidi(144, 69, 124);
                sendMidi(144, 69, 124);
                sendMidi(144, 69, 124);
                break;

            case R.id.c05_btn: 
                sendMidi(144, 70, 124);
                sendMidi(144, 70, 124);
                sendMidi(144, 70, 124);
                break;

            case R.id.s06_btn: 
                sendMidi(144, 71, 124);
                sendMidi(144, 71, 124);
                sendMidi(144, 71, 124);
                break;

            case R.id.s07_btn: 
                sendMidi(144, 72, 124);
                sendMidi(144, 72, 124);
                sendMidi(144, 72, 124);
                
                break;

            case R.id.c07_btn: 
                sendMidi(144, 73, 124);
                sendMidi(144, 73, 124);
                sendMidi(144, 73, 124);
                
                break;

            case R.id.s08_btn: 
                sendMidi(144, 74, 124);
                sendMidi(144, 74, 124);
                sendMidi(144, 74, 124);
                
                break;

            case R.id.c08_btn: 
                sendMidi(144, 75, 124);
                sendMidi(144, 75, 124);
                sendMidi(144, 75, 124);
                
                break;

            case R.id.s09_btn: 
                sendMidi(144, 76, 124);
                sendMidi(144, 76, 124);
                sendMidi(144, 76, 124);
                
                break;

            // Views with no case here are left unhandled.
            default:
                return false;
            }
            // performClick lets click listeners and accessibility services see the key press.
            view.performClick();
            break;
            
            

        case MotionEvent.ACTION_UP:
            // key released: note off
            switch(view.getId())
            {
            // 128 is 0x80, note-off on channel 0; each key turns off the note number its
            // ACTION_DOWN case turned on, so the two switches must stay in step.
            case R.id.s00_btn: 
                sendMidi(128, 60, 0);
                sendMidi(128, 60, 0);
                sendMidi(128, 60, 0);
                break;

            case R.id.c00_btn: 
                sendMidi(128, 61, 0);
                sendMidi(128, 61, 0);
                sendMidi(128, 61, 0);
                break;

            case R.id.s01_btn: 
                sendMidi(128, 62, 0);
                sendMidi(128, 62, 0);
                sendMidi(128, 62, 0);
                break;

            case R.id.c01_btn: 
               sendMidi(128, 63, 0);
                sendMidi(128, 63, 0);
                sendMidi(128, 63, 0);
               
                break;

            case R.id.s02_btn: 
               sendMidi(128, 64, 0);
                sendMidi(128, 64, 0);
                sendMidi(128, 64, 0);
                
                break;

            case R.id.s03_btn: 
               sendMidi(128, 65, 0);
                sendMidi(128, 65, 0);
                sendMidi(128, 65, 0);
               
                break;

            case R.id.c03_btn: 
               sendMidi(128, 66, 0);
                sendMidi(128, 66, 0);
                sendMidi(128, 66, 0);
               
                break;

            case R.id.s04_btn: 
               sendMidi(128, 67, 0);
                sendMidi(128, 67, 0);
                sendMidi(128, 67, 0);
                
                break;

            case R.id.c04_btn: 
               sendMidi(128, 68, 0);
                sendMidi(128, 68, 0);
                sendMidi(128, 68, 0);
               
                break;

            case R.id.s05_btn: 
               sendMidi(128, 69, 0);
                sendMidi(128, 69, 0);
                sendMidi(128, 69, 0);
               
                break;

            case R.id.c05_btn: 
              sendMidi(128, 70, 0);
                sendMidi(128, 70, 0);
                sendMidi(128, 70, 0);
               
                break;

            case R.id.s06_btn: 
               sendMidi(128, 71, 0);
                sendMidi(128, 71, 0);
                sendMidi(128, 71, 0);
                break;

            case R.id.s07_btn: 
              sendMidi(128, 72, 0);
                sendMidi(128, 72, 0);
                sendMidi(128, 72, 0);
               
                break;

            case R.id.c07_btn: 
               sendMidi(128, 73, 0);
                sendMidi(128, 73, 0);
                sendMidi(128, 73, 0);
               
                break;

            case R.id.s08_btn: 
               sendMidi(128, 74, 0);
               sendMidi(128, 74, 0);
               sendMidi(128, 74, 0);
               
                break;

            case R.id.c08_btn: 
               sendMidi(128, 75, 0);
                sendMidi(128, 75, 0);
                sendMidi(128, 75, 0);
               
                break;

            case R.id.s09_btn: 
                sendMidi(128, 76, 0);
                sendMidi(128, 76, 0);
                sendMidi(128, 76, 0);
                
                break;

            default:
                return false;
            }
            break;
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }

    /**
     * Called once the driver is running, so the instrument is chosen before a key can sound.
     */
    @Override
	public void onMidiStart()
    {
        sendMidi();
        int config[] = midi.config();
        String format = getResources().getString(R.string.format);
        String.format(Locale.getDefault(), format, config[0], config[1], config[2], config[3]);
    }

    /**
     * Writes one three-byte channel message. Narrowing keeps the low eight bits, so 144 becomes
     * the Java byte -112 but goes out as 0x90; status must fit 0 to 255, note and velocity 0 to
     * 127.
     */
    protected void sendMidi(int m, int n, int v)
    {
        byte msg[] = new byte[3];
        msg[0] = (byte)m;
        msg[1] = (byte)n;
        msg[2] = (byte)v;
        midi.write(msg);
    }

    @Override
	protected void onDestroy()
    {
        // Players and the recorder still held when the screen closes (a turn of the device, the
        // system, or Back while recording) are freed here.
        for (MediaPlayer player : new MediaPlayer[]{mPlayer1, mPlayer2, mPlayer3, mPlayer4, mPlayer5, mPlayer6, audioPlayer})
        {
            if (player != null)
            {
                // release() is valid in any player state, so no stop() is needed first.
                player.release();
            }
        }
        if (mRecorder != null)
        {
            mRecorder.release();
        }
        // The framework's own teardown runs after the native resources are freed.
        super.onDestroy();
    }

    // program change to the instrument passed in the "message" extra
    protected void sendMidi()
    {
        byte msg[] = new byte[2];
        // 0xC0 is a program change on channel 0, which takes a single data byte.
        msg[0] = (byte) 0xC0;
        // The "message" extra must be a decimal string the byte parser accepts, such as "19" for
        // program 19; a missing or non-numeric extra throws NumberFormatException.
        msg[1] = Byte.parseByte(getIntent().getStringExtra("message"));
        midi.write(msg);
    }


    private void selectAudioFile()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(), "Please press PLAY button \u00A0to play ", Toast.LENGTH_LONG).show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled picker leaves the previous file and button states unchanged.
        if(requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == RESULT_OK)
        {
            // With RESULT_OK the reply carries the chosen content Uri, kept for setDataSource.
            audioFileUri = data.getData();
            audioFileName = audioFileUri.getLastPathSegment();
            // A paused player holds the file chosen before; it is freed so Play opens the new one.
            if (audioPlayer != null && !audioIsPlaying)
            {
                audioPlayer.release();
                audioPlayer = null;
            }
            // Play becomes usable and Stop stays disabled until the new file is playing.
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
        }
    }

    /**
     * Frees the file player only while it is playing; a paused or absent player is left as it is.
     */
    private void stopCurrentPlayAudio()
    {
        if(audioPlayer != null && audioPlayer.isPlaying())
        {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * On ACTION_DOWN, or with no event at all, plays the sound stored for id + tunesAdd once, at
     * full left and right volume, priority 0, no loop and normal rate; any other action does
     * nothing, and the result is false in both cases.
     */
    private boolean playSound(int id, MotionEvent event)
    {
        if(event == null || event.getAction() == MotionEvent.ACTION_DOWN)
        {
            soundPool.play(tunesSoundMap.get(id + tunesAdd), 1.0F, 1.0F, 0, 0, 1.0F);
        } else
        if(event != null && event.getAction() != MotionEvent.ACTION_UP)
        {
            event.getAction();
        }
        return false;
    }

   @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
   {
        // A grant of the recording request does not start recording; the user presses record
        // again.
        switch(requestCode)
        {
        // The read code falls through to default here and is handled by the check after the
        // switch.
        case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
        default:
            break;

        case REQUEST_AUDIO_PERMISSION_CODE:
            // An empty array, as on a cancelled request, shows no toast.
            if(grantResults.length > 0)
            {
                // Indices 0 and 1 rely on RequestPermissions asking for RECORD_AUDIO first and
                // WRITE_EXTERNAL_STORAGE second; changing that order changes what these mean.
                boolean RecordPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean StoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                // Only the first two results decide which toast appears.
                if(RecordPermission && StoragePermission)
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
            }
            break;
        }
        // The read request comes from the folder button and opens the picker on grant. An empty
        // result array, as on a cancelled request, does nothing.
        if(requestCode == REQUEST_CODE_READ_EXTERNAL_PERMISSION && grantResults.length > 0)
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                selectAudioFile();
            else
                Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
    }

    
    public boolean CheckPermissions()
    {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // The record handler starts recording only when all three are granted.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * REQUEST_AUDIO_PERMISSION_CODE is handled in onRequestPermissionsResult, which expects
     * results in this order.
     */
    private void RequestPermissions()
    {
        ActivityCompat.requestPermissions(this, new String[] {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        }, REQUEST_AUDIO_PERMISSION_CODE);
    }

    private Intent getRateIntent()
    {
        String marketUrlPrefix;
        if(isMarketAppInstalled())
            marketUrlPrefix = "market://details";
        else
            marketUrlPrefix = "https://play.google.com/store/apps/details";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", marketUrlPrefix, "com.draleria.magicorgan31")));
        // NO_HISTORY keeps the store page out of the back stack once left, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Asks the package manager whether any activity resolves a market: search URI; the query text
     * only has to form a valid URI.
     */
    private boolean isMarketAppInstalled()
    {
        return getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText")), 0).size() > 0;
    }

    @Override
	public void onBackPressed()
    {
        // super.onBackPressed() runs first, then the loop players are released so they stop
        // sounding once the screen closes. The picked-file player is released here too, playing
        // or paused.
        super.onBackPressed();
        if(mPlayer1 != null)
        {
            if(mPlayer1.isPlaying())
                mPlayer1.stop();
            mPlayer1.release();
            mPlayer1 = null;
        }
        if(mPlayer2 != null)
        {
            if(mPlayer2.isPlaying())
                mPlayer2.stop();
            mPlayer2.release();
            mPlayer2 = null;
        }
        if(mPlayer3 != null)
        {
            if(mPlayer3.isPlaying())
                mPlayer3.stop();
            mPlayer3.release();
            mPlayer3 = null;
        }
        if(mPlayer4 != null)
        {
            if(mPlayer4.isPlaying())
                mPlayer4.stop();
            mPlayer4.release();
            mPlayer4 = null;
        }
        if(mPlayer5 != null)
        {
            if(mPlayer5.isPlaying())
                mPlayer5.stop();
            mPlayer5.release();
            mPlayer5 = null;
        }
        if(mPlayer6 != null)
        {
            if(mPlayer6.isPlaying())
                mPlayer6.stop();
            mPlayer6.release();
            mPlayer6 = null;
        }
        // stop() is a valid call from the started and paused states alike.
        if(audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        // The interstitial appears only if the load begun in onCreate has finished; otherwise the
        // miss is only logged.
        if(mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else
            Log.d("TAG", "The interstitial wasn't loaded yet.");
    }

    
    
}
