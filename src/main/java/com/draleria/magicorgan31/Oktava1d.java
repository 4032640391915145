/*
 * Runs a one-octave organ screen: seventeen touch keys send note-on and note-off messages to a
 * MidiDriver synth, six toggles loop bundled tracks, and a separate player plays an audio file the
 * user picks. onCreate wires every view and listener. onResume and onPause pair the wake lock with
 * starting and stopping the synth, and onMidiStart sends the instrument change taken from the
 * launching intent once the synth is up. Each player field is null whenever nothing is held, and
 * the volume bars, Back handling and onDestroy rely on that to skip absent players. A microphone
 * recorder writes a timestamped file to the public Music folder once the record permissions are
 * granted, while banner and interstitial ads and store links fill out the screen.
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

import androidx.annotation.NonNull;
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

public class Oktava1d extends Activity implements View.OnTouchListener, MidiDriver.OnMidiStartListener
{
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	private Button Moreapps1;
	private Button Help1;
	private Button Rate1;
	private Button BuyPro1;
	private Button RecButton1;
	private Button StopButton1;
	/**
	 * One looping player per toggle button, mPlayer1 for toggleButton1 through mPlayer6 for
	 * toggleButton6; each is null while its toggle is off.
	 */
	MediaPlayer mPlayer1 = null;
	MediaPlayer mPlayer2 = null;
	MediaPlayer mPlayer3 = null;
	MediaPlayer mPlayer4 = null;
	MediaPlayer mPlayer5 = null;
	MediaPlayer mPlayer6 = null;
	/**
	 * Full wake lock created in onCreate, acquired in onResume and released in onPause, so the two
	 * calls stay paired across each visit to the screen.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	/**
	 * Offset added to the sound number in playSound before the lookup in tunesSoundMap; at 0 the
	 * sound number is used as the key unchanged.
	 */
	private int tunesAdd = 0;

	private long lastBackTimestamp;
	private SoundPool soundPool;
	/**
	 * Maps sound keys to SoundPool sample ids for playSound; a key with no entry gives null from
	 * get.
	 */
	private Map<Integer, Integer> tunesSoundMap = new HashMap<>();
	private Button browseAudioFileButton;
	private Button startButton;
	private Button stopButton;
	private Button pauseButton;

	/**
	 * Player for the picked file: null until Play succeeds, kept through a pause so Play can
	 * resume it, and set back to null on Stop, on a failed open, when a new file is picked while
	 * it is not playing, and on Back.
	 */
	private MediaPlayer audioPlayer = null;
	private Uri audioFileUri = null;
	public String audioFileName;
	/**
	 * True only between a successful start and the next Pause or Stop; Pause checks it to decide
	 * whether there is anything to pause.
	 */
	private boolean audioIsPlaying = false;
	/**
	 * Request codes tell the file-picker result and the two permission requests apart in the
	 * callbacks below, so the three values must stay distinct.
	 */
	private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
	private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
	public final static String TAG_PLAY_AUDIO = "PLAY_AUDIO";

	/**
	 * Path of the current or last recording, shown in the dialog when recording stops; it holds
	 * the same text as mFileName.
	 */
	private String recordingPath;
	public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
	private MediaRecorder mRecorder;
	private static final String LOG_TAG = "AudioRecording";
	private static String mFileName;
	/**
	 * Synth fed raw MIDI bytes by both sendMidi methods; it is created once in onCreate, started
	 * in onResume and stopped in onPause.
	 */
	protected MidiDriver midi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature and fullscreen flag are set before super.onCreate and setContentView,
		// because a window feature must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osnovna10);
		String pkgname =  getApplicationContext().getPackageName();
		AppRater.setPackageName(pkgname);
		AppRater.app_launched(this);
		SysApplication.getInstance().addActivity(this);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is only created here; onResume takes it.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();
		try
		{
			// Blocks the calling thread for 100 ms; an interrupt skips the second toast and only
			// prints the trace.
			Thread.sleep( 100 ); // do nothing for 100 milliseconds
			Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		// The banner ad is requested at once. The interstitial is loaded now but shown only from
		// onBackPressed, and only if its loading has finished by then.
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);  //Load large ad box

		// Show interstitial ad on back key pressed
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdClicked() { }
			@Override
			public void onAdFailedToLoad(int errorCode) { }
			@Override
			public void onAdLeftApplication() { }
			@Override
			public void onAdLoaded()
			{
			}
			@Override
			public void onAdOpened() { }
		});

		// Play, Pause and Stop for the picked file; every handler below switches their enabled
		// states together.
		startButton = findViewById(R.id.button8);
		pauseButton = findViewById(R.id.button10);
		stopButton = findViewById(R.id.button7);

		RecButton1 = findViewById(R.id.button11);
		StopButton1 = findViewById(R.id.button12);
		Moreapps1 =findViewById(R.id.buttonMoreApps);
		Help1 =findViewById(R.id.buttonHelp);
		Rate1 =findViewById(R.id.buttonRate);
		BuyPro1 =findViewById(R.id.buypro);

		// Recording starts with only REC usable; the two buttons swap their enabled state on each
		// start and stop.
		RecButton1.setEnabled(true);
		StopButton1.setEnabled(false);

		// This bar sets the system music-stream volume itself, so it affects every player on that
		// stream. Its range runs from 0 to the stream maximum, and it opens at the current level.
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume3 = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume3 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		final SeekBar volumeBar3=findViewById(R.id.seekBar3);
		volumeBar3.setMax(maxVolume3);
		volumeBar3.setProgress(volume3);

		volumeBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// Flag 0 changes the level without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		final AudioManager audioManager4 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume4 = audioManager4.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume4 = audioManager4.getStreamVolume(AudioManager.STREAM_MUSIC);
		final SeekBar volumeBar4=findViewById(R.id.seekBar4);
		volumeBar4.setMax(maxVolume4);
		volumeBar4.setProgress(volume4);

		volumeBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// Progress is divided by the bar's maximum, so its top sets both channels to 1.0f. The change
				// applies only to a player that exists at that moment.
				float volume = (float) value / seekBar.getMax();
				// For example, with a maximum of 15, a progress of 6 gives 6 / 15 = 0.4f on both
				// channels.
				if (audioPlayer != null)
				{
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

		final AudioManager audioManager5 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume5 = audioManager5.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume5 = audioManager5.getStreamVolume(AudioManager.STREAM_MUSIC);
		final SeekBar volumeBar5=findViewById(R.id.seekBar5);
		volumeBar5.setMax(maxVolume5);
		volumeBar5.setProgress(volume5);
		volumeBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// Applies the same scaling to every looping track that exists when the bar
				// moves. A track toggled on afterwards starts at the player's default level.
				float volume = (float) value / seekBar.getMax();
				// With a maximum of 15, progress 15 gives 1.0f, and progress 0 gives 0.0f, which
				// silences the tracks without stopping them.
				if (mPlayer1 != null)
				{
					mPlayer1.setVolume(volume, volume);
				}
				if (mPlayer2 != null)
				{
					mPlayer2.setVolume(volume, volume);
				}
				if (mPlayer3 != null)
				{
					mPlayer3.setVolume(volume, volume);
				}
				if (mPlayer4 != null)
				{
					mPlayer4.setVolume(volume, volume);
				}
				if (mPlayer5 != null)
				{
					mPlayer5.setVolume(volume, volume);
				}
				if (mPlayer6 != null)
				{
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

		// The Folder button asks for storage read access first. If access is already granted, the
		// picker opens at once; otherwise onRequestPermissionsResult opens it after the grant.
		browseAudioFileButton = findViewById(R.id.button6);
		browseAudioFileButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Check permission
				if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// Request READ_EXTERNAL_STORAGE permission to access to user files
					String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
					ActivityCompat.requestPermissions(Oktava1d.this, permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);

				} else {
					// We already have permission, just select audio file
					selectAudioFile();
				}
			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// no audio file chosen yet
				if (TextUtils.isEmpty(audioFileName)) {
					Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
					return;
				}
				startButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
				stopButton.setEnabled(true);
				String url = audioFileName;
				// A player that is still playing is freed first. A paused one is kept, skips the
				// creation block below, and start() resumes it where it paused.
				stopCurrentPlayAudio();
				try {
					// Create media player
					if (audioPlayer == null) {
						audioPlayer = new MediaPlayer();
						Log.d(TAG_PLAY_AUDIO, url);
						if (url.toLowerCase().startsWith("http://")) {
							// a web URL
							audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							audioPlayer.setDataSource(url);
						} else {
							// a local file
							if (audioFileUri != null) {
								audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
							}
						}
						// prepare() is synchronous, so for a URL this thread waits on the network
						// before start() runs.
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
				// Start playing
				audioPlayer.start();
				audioIsPlaying = true;
			}
		});

		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stop frees the player entirely, so the next Play reopens the file from its
				// start; with no player it does nothing.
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

		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pause keeps the player, so Play continues from the same point. A second Pause is
				// ignored because the flag is already false.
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

		RecButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try
				{
					// Without all three permissions nothing is recorded. The system dialog is
					// shown instead, and the user must press REC again after granting.
					if (CheckPermissions())
					{
						RecButton1.setEnabled(false);
						StopButton1.setEnabled(true);

						// The file name is the app name, a dash, the local time as yyyyMMdd-HHmmss
						// and .mp3, placed in the public Music folder; Locale.US keeps the digits
						// ASCII under any device locale.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
						mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + getString(R.string.app_name) + "-" + simpleDateFormat.format(new Date()) + ".mp3";
						recordingPath = mFileName;
						// Source, format, encoder and output file are set in this order before
						// prepare(), as MediaRecorder requires. The data is AAC in an MPEG-4
						// container whatever the file extension says.
						mRecorder = new MediaRecorder();
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						mRecorder.setOutputFile(mFileName);
						try
						{
							mRecorder.prepare();
							// start() is reached only if prepare() succeeded; the swapped
							// backgrounds then mark recording as active.
							mRecorder.start();
							RecButton1 = findViewById(R.id.button11);
							RecButton1.setBackgroundResource(R.drawable.rec2);
							StopButton1 = findViewById(R.id.button12);
							StopButton1.setBackgroundResource(R.drawable.rec3);
							Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_LONG).show();
						}
						catch (IOException e)
						{
							Log.e(Oktava1d.LOG_TAG, "prepare() failed");
							// The recorder that could not be prepared is freed.
							mRecorder.release();
							mRecorder = null;
							AlertDialog alertDialog = new AlertDialog.Builder(Oktava1d.this).create();
							alertDialog.setTitle("Recording can't be started");
							alertDialog.setMessage( "ERROR : You don't have compatible recording capability on this " + " device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for " + " this problem ! . REC buttons will be disabled");
							alertDialog.setIcon(R.drawable.rec1);
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
								}
							});
							alertDialog.show();
							// After a failed start both REC and Stop are disabled, so recording
							// stays off for the rest of this screen's life.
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
				catch (IllegalStateException e)
				{
					// An IllegalStateException from the recorder setup is logged, and the buttons
					// keep whatever state was set before the throw.
					e.printStackTrace();
				}
			}
		});

		StopButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try
				{
					// Buttons and backgrounds return to idle before the recorder is touched, so
					// they are reset even when stop() throws below.
					RecButton1.setEnabled(true);
					StopButton1.setEnabled(false);
					RecButton1 = findViewById(R.id.button11);
					RecButton1.setBackgroundResource(R.drawable.rec1);
					StopButton1 = findViewById(R.id.button12);
					StopButton1.setBackgroundResource(R.drawable.rec4);
					if (mRecorder == null)
					{
						mRecorder = new MediaRecorder();
					}
					if (mRecorder != null)
					{
						mRecorder.stop();
						mRecorder.release();
					}
					mRecorder = null;
					// The dialog is shown only when stop succeeds; its OK button adds a further
					// hint toast.
					AlertDialog alertDialog = new AlertDialog.Builder(Oktava1d.this).create();
					alertDialog.setTitle("Recording Stopped");
					alertDialog.setMessage("file created :" + recordingPath);
					alertDialog.setIcon(R.drawable.rec1);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();
						}
					});
					alertDialog.show();
				}
				catch (RuntimeException e)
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

		Moreapps1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// The market: link opens the store app. On a device without one,
					// ActivityNotFoundException falls back to the web store page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
				}
				catch( android.content.ActivityNotFoundException anfe )
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExamplePublisher")));
				}
			}
		});

		Help1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Help1.class names an activity class here, not the Help1 button field.
				Intent myIntent = new Intent(Oktava1d.this, Help1.class);
				Oktava1d.this.startActivity(myIntent);
			}
		});

		Rate1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// getRateIntent chooses the scheme before launching, so this handler needs no
				// ActivityNotFoundException fallback.
				Oktava1d.this.startActivity(getRateIntent());
			}
		});

		BuyPro1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String appPackageName = getPackageName();
				try
				{
					// The pro edition's id is this package name with "pro" appended, so
					// com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "pro")));
				}
				catch (android.content.ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "pro")));
				}
			}
		});

		// Each toggle owns one bundled raw track. Checking it creates a new player that loops that
		// track; unchecking it stops the player if playing, frees it and clears the field.
		ToggleButton btn1 = findViewById(R.id.toggleButton1);
		btn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					mPlayer1 = MediaPlayer.create(Oktava1d.this, R.raw.x1a);//our music is raw :)
					mPlayer1.start();
					mPlayer1.setLooping(true);
				}
				else
				{
					if(mPlayer1 != null)
					{
						if (mPlayer1.isPlaying())
						{
							mPlayer1.stop();
						}
						mPlayer1.release();
						// Clearing the field keeps the volume bar, Back handling and onDestroy
						// from touching a released player.
						mPlayer1 = null;
					}
				}
			}
		});

		ToggleButton btn2 = findViewById(R.id.toggleButton2);
		btn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					mPlayer2 = MediaPlayer.create(Oktava1d.this, R.raw.x2a);//our music is raw :)
					mPlayer2.start();
					mPlayer2.setLooping(true);
				}
				else
				{
					if(mPlayer2 != null)
					{
						if (mPlayer2.isPlaying())
						{
							mPlayer2.stop();
						}
						mPlayer2.release();
						mPlayer2 = null;
					}
				}
			}
		});

		ToggleButton btn3 = findViewById(R.id.toggleButton3);
		btn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					mPlayer3 = MediaPlayer.create(Oktava1d.this, R.raw.x3a);//our music is raw :)
					mPlayer3.start();
					mPlayer3.setLooping(true);
				}
				else
				{
					if(mPlayer3 != null)
					{
						if (mPlayer3.isPlaying())
						{
							mPlayer3.stop();
						}
						mPlayer3.release();
						mPlayer3 = null;
					}
				}
			}
		});

		ToggleButton btn4 = findViewById(R.id.toggleButton4);
		btn4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					mPlayer4 = MediaPlayer.create(Oktava1d.this, R.raw.x4a);//our music is raw :)
					mPlayer4.start();
					mPlayer4.setLooping(true);
				}
				else
				{
					if(mPlayer4 != null)
					{
						if (mPlayer4.isPlaying())
						{
							mPlayer4.stop();
						}
						mPlayer4.release();
						mPlayer4 = null;
					}
				}
			}
		});

		ToggleButton btn5 = findViewById(R.id.toggleButton5);
		btn5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					mPlayer5 = MediaPlayer.create(Oktava1d.this, R.raw.x5a);//our music is raw :)
					mPlayer5.start();
					mPlayer5.setLooping(true);
				}
				else
				{
					if(mPlayer5 != null)
					{
						if (mPlayer5.isPlaying())
						{
							mPlayer5.stop();
						}
						mPlayer5.release();
						mPlayer5 = null;
					}
				}
			}
		});

		ToggleButton btn6 = findViewById(R.id.toggleButton6);
		btn6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					mPlayer6 = MediaPlayer.create(Oktava1d.this, R.raw.x6a);//our music is raw :)
					mPlayer6.start();
					mPlayer6.setLooping(true);
				}
				else
				{
					if(mPlayer6 != null)
					{
						if (mPlayer6.isPlaying())
						{
							mPlayer6.stop();
						}
						mPlayer6.release();
						mPlayer6 = null;
					}
				}
			}
		});

		ImageView displayImage = findViewById(R.id.imageView2);
		displayImage.setImageResource(R.drawable.display4);

		// Instantiate our MidiDriver
		midi = new MidiDriver();

		// Attach the touch handler to every key of the octave
		View aButton;
		// Every key shares this activity as its touch listener, and onTouch tells the keys apart
		// by view id. A key missing from the layout is skipped.
		aButton = findViewById(R.id.s00_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c00_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s01_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c01_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s02_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s03_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c03_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s04_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c04_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s05_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c05_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s06_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s07_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c07_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s08_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.c08_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		aButton = findViewById(R.id.s09_btn);
		if (aButton != null)
		{
			aButton.setOnTouchListener(this);
		}
		if (midi != null)
		{
			// Registers onMidiStart, which sends the instrument change once the driver reports
			// that it has started.
			midi.setOnMidiStartListener(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Acquired on every resume and released on every pause, so the screen is held on only
		// while this activity is in front.
		wakeLock.acquire();
		if (midi != null)
		{
			// The synth runs only while the activity is in front; midi.stop() in onPause ends it.
			midi.start();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		wakeLock.release();
		if (midi != null)
		{
			midi.stop();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// getAction() is compared unmasked, so only the first finger's ACTION_DOWN and the last
		// finger's ACTION_UP match. Pointer events from extra fingers, and moves, fall to default
		// and send nothing.
		int action = event.getAction();
		int id = view.getId();
		switch (action)
		{
			// Each key sends note-on (status 0x90, channel 0) three times at velocity 0x7C = 124.
			// Keys map in layout order to notes 60 to 76, one semitone apart: s00 is 60, c00 is
			// 61, and s09 is 76.
			case MotionEvent.ACTION_DOWN: // Start Sound
				switch (id)
				{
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
				// performClick runs the key's click handling and its accessibility click event;
				// returning false still lets the view's own touch handling run.
				view.performClick();
				return false;
			// Release sends note-off (0x80) for the same note at velocity 0, three times, matching
			// the three note-ons sent on press.
			case MotionEvent.ACTION_UP: // Stop Sound
				switch (id)
				{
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
				return false;
			// Moves and all other actions send nothing.
			default:
				return false;
		}
	}

	@Override
	public void onMidiStart()
	{
		// The program change goes out first, as soon as the synth has started; the first four
		// config entries are then formatted into debugOptionString, so config must hold at least
		// four.
		sendMidi();
		// Format some info about the midi device
		int[] config = midi.config();
		String formatString = getResources().getString(R.string.format);
		String debugOptionString = String.format(Locale.getDefault(), formatString,
				config[0], config[1], config[2], config[3]);
	}

	protected void sendMidi(int m, int n, int v)
	{
		// Builds one three-byte channel message: status, note, velocity. Each int is cast to byte,
		// which keeps its low 8 bits, so 0x90 stays the byte 0x90 on the wire even though Java
		// reads it as -112.
		byte msg[] = new byte[3];
		msg[0] = (byte) m;
		msg[1] = (byte) n;
		msg[2] = (byte) v;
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
				player.release();
			}
		}
		// The recorder is released without stop(), so a recording still in progress is ended by
		// release alone.
		if (mRecorder != null)
		{
			mRecorder.release();
		}
		// super.onDestroy runs last, after every media object has been freed.
		super.onDestroy();
	}

	/**
	 * Sends a two-byte program change: the status 0xC0 on channel 0, then the program number
	 * parsed from the launching intent's "message" extra. That extra must be decimal text within
	 * -128..127, or Byte.parseByte throws NumberFormatException; MIDI programs use 0..127.
	 */
	protected void sendMidi()
	{
		// Change instrument
		String message = getIntent().getStringExtra("message");
		byte[] event = new byte[2];
		byte cmd = (byte) 0xC0;
		// OR-ing with 0 keeps channel 0; any other channel number would go into the low four bits.
		event[0] = (byte) (cmd | 0);
		event[1] = Byte.parseByte(message);
		midi.write(event);
	}
	private void selectAudioFile()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
		Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the earlier Uri and audioFileName in place.
		if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == Activity.RESULT_OK)
		{
			// store Uri and display it on the screen
			audioFileUri = data.getData();
			// Only the last path segment is kept in audioFileName, and the start button checks that text
			// for an http prefix.
			audioFileName = audioFileUri.getLastPathSegment();
			// A paused player holds the file chosen before; it is freed so Play opens the new one.
			if (audioPlayer != null && !audioIsPlaying)
			{
				audioPlayer.release();
				audioPlayer = null;
			}
			// Play is enabled for the new file, and Stop stays disabled until playback starts.
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
		}
	}

	private void stopCurrentPlayAudio()
	{
		// Only a player reporting isPlaying() is stopped, freed and cleared; a paused or null
		// player is left untouched.
		if (audioPlayer != null && audioPlayer.isPlaying())
		{
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	/**
	 * Acts only on ACTION_DOWN or a null event, playing one pool sample; every other action falls
	 * through the empty branches and does nothing. It always returns false.
	 */
	private boolean playSound(int sound, MotionEvent event)
	{
		if (event != null && event.getAction() != MotionEvent.ACTION_DOWN)
		{
			if (event != null && event.getAction() != MotionEvent.ACTION_UP)
			{
				if (event.getAction() != MotionEvent.ACTION_MOVE)
				{
				}
			}
		}
		else
		{
			// For example, sound 3 with tunesAdd 0 looks up key 3. Volume is 1 on both sides, with
			// priority 0, loop 0 (play once) and rate 1 (normal speed).
			soundPool.play(tunesSoundMap.get(sound + tunesAdd), 1, 1, 0, 0, 1);
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{

		// Code 1 comes from RequestPermissions, whose array puts RECORD_AUDIO at index 0 and
		// WRITE_EXTERNAL_STORAGE at index 1; the toast reports only those two. A grant does not
		// start a recording.
		switch (requestCode)
		{
			case REQUEST_AUDIO_PERMISSION_CODE:
				if (grantResults.length > 0)
				{
					boolean RecordPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					boolean StoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
					if (RecordPermission && StoragePermission)
					{
						Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
					}
				}
		}
		// Code 2 comes from the Folder button; a grant opens the picker immediately, so the user
		// need not press Folder again.
		if (requestCode == REQUEST_CODE_READ_EXTERNAL_PERMISSION && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted, select audio file
				selectAudioFile();
			} else {
				Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();

			}
		}
	}

	public boolean CheckPermissions()
	{
		// True only when write storage, microphone and read storage are all granted; if any one is
		// missing, REC asks for all three.
		int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
		int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
	}

	private void RequestPermissions()
	{
		ActivityCompat.requestPermissions(this, new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
	}

	/**
	 * Builds the store page for the fixed id com.draleria.magicorgan31, using market: only when
	 * some app handles that scheme.
	 */
	private Intent getRateIntent() {
		String url = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";
		final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.draleria.magicorgan31")));
		// NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
		// MULTIPLE_TASK opens it as a separate task in recents.
		final int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
		Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
		rateIntent.addFlags(flags);
		return rateIntent;
	}

	private boolean isMarketAppInstalled() {
		// Asks the package manager whether any activity handles a market: search link. One or more
		// matches make getRateIntent use market: links; none makes it fall back to the https store
		// page.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
		final PackageManager manager = getPackageManager();
		final List infos = manager.queryIntentActivities(intent, 0);

		return infos.size() > 0;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first and by default finishes the activity. The players are
		// then freed while the activity closes, and a loaded interstitial is shown over it.
		super.onBackPressed();

		if(mPlayer1 != null)
		{
			if (mPlayer1.isPlaying())
			{
				mPlayer1.stop();
			}
			mPlayer1.release();
			mPlayer1 = null;
		}
		if(mPlayer2 != null)
		{
			if (mPlayer2.isPlaying())
			{
				mPlayer2.stop();
			}
			mPlayer2.release();
			mPlayer2 = null;
		}
		if(mPlayer3 != null)
		{
			if (mPlayer3.isPlaying())
			{
				mPlayer3.stop();
			}
			mPlayer3.release();
			mPlayer3 = null;
		}
		if(mPlayer4 != null)
		{
			if (mPlayer4.isPlaying())
			{
				mPlayer4.stop();
			}
			mPlayer4.release();
			mPlayer4 = null;
		}
		if(mPlayer5 != null)
		{
			if (mPlayer5.isPlaying())
			{
				mPlayer5.stop();
			}
			mPlayer5.release();
			mPlayer5 = null;
		}
		if(mPlayer6 != null)
		{
			if (mPlayer6.isPlaying())
			{
				mPlayer6.stop();
			}
			mPlayer6.release();
			mPlayer6 = null;
		}
		// The file player is released here, playing or paused.
		if (audioPlayer != null)
		{
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
		// An interstitial that has not finished loading is skipped, leaving only a debug log
		// entry.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}
	}
}
