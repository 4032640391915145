/*
 * Runs one screen of a touch organ app with four sound paths: on-screen keys send note-on and
 * note-off messages to a MIDI driver, six toggles loop bundled sound clips, Play, Pause and Stop
 * control a file the user picks, and REC and Stop record the microphone to a file in the public
 * Music folder. onCreate wires every control, and the lifecycle methods bracket that work.
 * onResume and onPause acquire and release the wake lock and start and stop the MIDI driver. The
 * driver's start callback sends a program change taken from the launching intent. Back and
 * onDestroy free any player or recorder still held, and Back then shows an interstitial ad if one
 * has loaded.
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
import java.util.Locale;
import java.util.Map;

import org.billthefarmer.mididriver.MidiDriver;
import org.billthefarmer.mididriver.MidiDriver.OnMidiStartListener;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Handles the key views' touch events itself and receives the MIDI driver's start callback. Its
 * listeners share the player fields, so one listener's release and null can change what another
 * listener finds.
 */
public class Oktava1h extends Activity implements
		OnTouchListener, OnMidiStartListener

{

	/**
	 * The six looping clip players, one for each toggle. Each is null while its toggle is off; it
	 * is created when the toggle turns on and released and nulled when it turns off or Back is
	 * pressed.
	 */
	MediaPlayer mPlayer1 = null;

	MediaPlayer mPlayer2 = null;

	MediaPlayer mPlayer3 = null;

	MediaPlayer mPlayer4 = null;

	MediaPlayer mPlayer5 = null;

	MediaPlayer mPlayer6 = null;

	private Button startButton;
	private Button pauseButton;
	private Button stopButton;
	private Button RecButton1, StopButton1, Help1;
	private Button browseAudioFileButton;

	/**
	 * The wake lock is made once in onCreate and must stay balanced by lifecycle: onResume
	 * acquires it and onPause releases it.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	private int tunesAdd = 0;
	private long lastBackTimestamp = 0;

	private SoundPool soundPool;
	private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
	
	/**
	 * Holds the last path segment of the URI chosen in the picker; an empty or null value makes
	 * Play ask the user to choose a file first.
	 */
	public String audioFileName;


	/**
	 * The driver is created in onCreate, started in onResume and stopped in onPause; notes written
	 * while it is stopped have no driver to play on.
	 */
	protected MidiDriver midi;

	/**
	 * These are the MIDI note-off and note-on status bytes. The low four bits carry the channel,
	 * so NOTE_ON | 0 is 0x90, a note on for the first channel.
	 */
	private static final int NOTE_OFF = 0x80;
	private static final int NOTE_ON = 0x90;

	/**
	 * The three request codes must stay distinct, because onActivityResult and
	 * onRequestPermissionsResult choose their branch by comparing against them.
	 */
	private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
	private static final String LOG_TAG = "AudioRecording";
	/**
	 * Static, so the path is shared by every instance of this screen; lastFileName keeps the same
	 * path for the Stop dialog.
	 */
	private static String mFileName = null;
	private MediaPlayer   mPlayer = null;
	private MediaRecorder mRecorder = null;
	private Button  Rate1;
	private Button Moreapps1;
	private Button BuyPro1;

	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	private String lastFileName;
	public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;

	/**
	 * The picked-file player. It is null until Play first prepares it, it stays non-null while
	 * paused so Play can resume it, and it goes back to null on Stop, on a failed open, or when a
	 * new file is picked while paused.
	 */
	private MediaPlayer audioPlayer = null;
	private Uri audioFileUri = null;
	/**
	 * True only between a successful start() and the next Pause or Stop; Pause and
	 * onActivityResult read it to tell playing from paused.
	 */
	private boolean audioIsPlaying = false;
	public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
	private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before any content is added, so this call and the
		// fullscreen flags come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osnovna10);

		AppRater.setPackageName(getApplicationContext().getPackageName());
		AppRater.app_launched(this);

		SysApplication.getInstance().addActivity(this);

		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen and CPU on while this screen is in front; it is only
		// acquired later, in onResume.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");
		Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();

		try {

			// The sleep blocks the UI thread for 100 ms between the two toasts; if it is
			// interrupted, the second toast is skipped and the trace is printed.
			Thread.sleep(100);

			Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();



		} catch (InterruptedException e) {

			e.printStackTrace();

		}
		mAdView = findViewById(R.id.adView);

		// The banner ad is requested once per creation of this screen.
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);



		// The interstitial is loaded once here and shown only from onBackPressed, and only if it
		// has finished loading by then.
		mInterstitialAd = new InterstitialAd(this);

		// установоить идентификатор объявления

		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

		// запустить запрос начальной рекламы на сервере

		mInterstitialAd.loadAd(new AdRequest.Builder().build());



		// определить слушателя

		mInterstitialAd.setAdListener(new AdListener() {

			// действие при клике на объявлении

			@Override
			public void onAdClicked() {



			}



			// действие во время загрузки объявления

			@Override
			public void onAdLoaded() {



			}



			// действие, если размещение рекламы не удалось

			@Override
			public void onAdFailedToLoad(int errorCode) {



			}



			// действие при открытии объявления

			@Override
			public void onAdOpened() {



			}



			// действие при закрытии объявления

			@Override
			public void onAdClosed() {



			}



			// действие при уходе из приложения через объявление

			@Override
			public void onAdLeftApplication() {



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


		// Recording starts idle: REC is enabled and its Stop is disabled until a recording begins.
		RecButton1.setEnabled(true);
		StopButton1.setEnabled(false);


		// This first bar drives the system music stream volume itself. Its range is the stream's
		// index range, for example 0 to 15 on a device whose maximum is 15, and it starts at the
		// current index.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volumeControl = findViewById(R.id.seekBar3);
		volumeControl.setMax(maxVolume);
		volumeControl.setProgress(curVolume);

		volumeControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
										  int progress, boolean fromUser)
			{
				// The last argument, 0, passes no flags, so no system volume panel or sound
				// accompanies the change.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

			}
		});

		// This bar starts at the music stream's current index and uses the same maximum, but it
		// sets only the picked-file player's own gain.
		AudioManager audioManager1 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		final int maxVolume1 = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume1 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volumeControl1 = findViewById(R.id.seekBar4);
		volumeControl1.setMax(maxVolume1);
		volumeControl1.setProgress(curVolume1);

		volumeControl1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Progress over the bar's maximum is a MediaPlayer gain, so the top of the bar gives 1.0
				// on both channels. It only affects a player that exists now; a player created later
				// starts at its default gain until the bar moves.
				float volume = (float) progress / seekBar.getMax();
				if (audioPlayer!=null){
					audioPlayer.setVolume(volume, volume);
				}

			}
		});


		// This third bar scales all six clip players at once. With a maximum of 15 and progress 5,
		// each player gets about 0.33 on both channels.
		AudioManager audioManager2 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		final int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volumeControl2 = findViewById(R.id.seekBar5);
		volumeControl2.setMax(maxVolume2);
		volumeControl2.setProgress(curVolume2);

		volumeControl2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				float volume = (float) progress / seekBar.getMax();
				// Each player is null-checked, so only toggles that are on at this moment get the
				// new gain; a clip switched on later plays at its default gain.
				if (mPlayer1!=null){
					mPlayer1.setVolume(volume, volume);
				}
				if (mPlayer2!=null){
					mPlayer2.setVolume(volume, volume);
				}
				if (mPlayer3!=null){
					mPlayer3.setVolume(volume, volume);
				}
				if (mPlayer4!=null){
					mPlayer4.setVolume(volume, volume);
				}
				if (mPlayer5!=null){
					mPlayer5.setVolume(volume, volume);
				}
				if (mPlayer6!=null){
					mPlayer6.setVolume(volume, volume);
				}

			}
		});


		browseAudioFileButton = findViewById(R.id.button6);
		browseAudioFileButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Browsing needs read access to storage. Without it the request is made, and
				// onRequestPermissionsResult opens the picker if access is granted.
				if (ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted, request permission
					String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,};
					ActivityCompat.requestPermissions(Oktava1h.this, permissions,
							REQUEST_CODE_READ_EXTERNAL_PERMISSION);
				} else {
					// Permission is already granted, do your audio file browsing task
					selectAudioFile();
				}
			}
		});
		startButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// no audio file chosen yet
				if (TextUtils.isEmpty(audioFileName))
				{
					Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
					return;
				}
				// The buttons are switched before opening the file; the IOException branch below
				// switches them back if the open fails.
				startButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
				stopButton.setEnabled(true);


				// audioFileName holds only the last path segment of the chosen URI; the local branch
				// plays from audioFileUri instead.
				final String path = audioFileName;

						// stop existing audio player
						stopCurrentPlayAudio();  // important !

						try
						{
							// first time playing audio or resume playing.
							if (audioPlayer == null)
							{
								audioPlayer = new MediaPlayer();

								Log.d(TAG_PLAY_AUDIO, path);

								// Play Audio File or Audio Stream.
								if (path.toLowerCase().startsWith("http://")) {
									audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
									audioPlayer.setDataSource(path);
								} else if (audioFileUri != null) {  // Play local file.
									audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
								}

								// prepare() runs on the UI thread and blocks until the source is
								// ready, which can take a while for a stream.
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

						// This line is reached both for a newly prepared player and for a paused
						// one resumed without setup.
						audioPlayer.start();

						audioIsPlaying = true;
					}
		});

		stopButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// This branch runs while playback is active or paused; it releases the player and
				// sets it to null, and the next Play builds a new one.
				if (audioPlayer != null)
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


		pauseButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{


				// Pause acts only while audio is playing, so repeated taps or a tap before Play do
				// nothing. The player is kept, and Stop stays enabled so a paused file can still
				// be stopped.
				if (audioIsPlaying)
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


		RecButton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				try
				{
					// Recording needs microphone, write and read storage permission all at once.
					// If any is missing, the request is made and the user must tap REC again after
					// granting.
					if(CheckPermissions()) {

						// The buttons switch before the recorder is set up; the prepare-failure
						// branch below disables both again.
						RecButton1.setEnabled(false);
						StopButton1.setEnabled(true);


						// Record to the public Music directory
						SimpleDateFormat mSimpleDateFormat =
								new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US );
						mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)+ File.separator
								+ getString(R.string.app_name) + "-" +  mSimpleDateFormat.format(new Date())
								+ ".mp3";
						lastFileName = mFileName;

						// MediaRecorder requires this call order: source, then output format, then
						// encoder and output file, then prepare and start. A call out of order
						// throws IllegalStateException, which the outer catch prints.
						mRecorder = new MediaRecorder();



						// установить источник записи, в данном случае - микрофон

						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);



						// установить выходной формат, в данном случае MPEG-4

						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);



						// установить кодировщик, в данном случае AAC

						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);



						// установить имя файла записи

						mRecorder.setOutputFile(mFileName);



						// запустить запись

						try {
							mRecorder.prepare();

							mRecorder.start();

							// The REC and Stop buttons get new backgrounds to show that recording
							// is active.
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

							// After this dialog both recording buttons stay disabled, and nothing
							// else on this screen enables them again.
							AlertDialog alertDialog = new AlertDialog.Builder(Oktava1h.this).create();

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
					} else {RequestPermissions();}
				} catch (
						IllegalStateException e) {

					e.printStackTrace();

				}

			}

		});



		StopButton1.setOnClickListener(new OnClickListener() {

			@Override

			public void onClick(View v) {

				try {
					// The buttons and backgrounds are reset first, so the UI returns to idle even
					// if stop() throws below.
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

					if (mRecorder != null) {

						mRecorder.stop();

						mRecorder.release();

					}

					// The field is cleared after release so that onDestroy does not free the same
					// recorder again.
					mRecorder = null;

					AlertDialog alertDialog = new AlertDialog.Builder(Oktava1h.this).create();

					alertDialog.setTitle("Recording Stopped");

					// lastFileName holds the path built when REC was pressed.
					alertDialog.setMessage("file created :" +lastFileName);

					alertDialog.setIcon(R.drawable.rec1);

					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()

					{

						public void onClick(DialogInterface dialog,	int which)

						{

							Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();

						}

					});

					alertDialog.show();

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


		Moreapps1.setOnClickListener(new OnClickListener(){



			@Override

			public void onClick(View v) {

				try{

					// The market: scheme is handled by an installed store app. If none can take
					// it, startActivity throws ActivityNotFoundException and the web address is
					// opened instead.
					startActivity(new Intent(Intent.ACTION_VIEW,

							Uri.parse("market://search?q=pub:SamplePublisher")));

				} catch (ActivityNotFoundException e){

					startActivity(new Intent(Intent.ACTION_VIEW,

							Uri.parse("http://play.google.com/store/apps/developer?id=SamplePublisher")));

				}



			}

		});

		Help1.setOnClickListener(new OnClickListener() {

			@Override

			public void onClick(View v) {

				// Help1 here names the activity class to open, not the button field of the same
				// name.
				Intent intent = new Intent(Oktava1h.this, Help1.class);

				startActivity(intent);

			}

		});

		Rate1.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {

				Intent rateIntent = getRateIntent();

				startActivity(rateIntent);

			}

		});
		BuyPro1.setOnClickListener(new OnClickListener() {

			@Override

			public void onClick(View v) {


				String appPackageName = getPackageName();
				try {

					// The package name with "pro" added names the paid app:
					// com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro. If no store
					// app handles market:, the same page opens over https.
					Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "pro"));
					startActivity(storeIntent);
				} catch (ActivityNotFoundException anfe) {



					Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "pro"));
					startActivity(storeIntent);
				}

			}
		});

		////Instrument

		ToggleButton toggleButton1;
		// Turning a toggle on creates a new prepared player from its raw clip, starts it and sets
		// it to loop. Turning it off stops the player if it is playing, releases it and nulls it.
		// The next five toggles repeat this pattern with their own clip and field.
		toggleButton1 = findViewById(R.id.toggleButton1);
		toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				if (isChecked) {
					// MediaPlayer.create returns null if the clip cannot be prepared, and start()
					// on that result would throw.
					mPlayer1 = MediaPlayer.create(Oktava1h.this, R.raw.x1a);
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

		ToggleButton toggleButton2;
		toggleButton2 = findViewById(R.id.toggleButton2);
		toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				if (isChecked) {
					mPlayer2 = MediaPlayer.create(Oktava1h.this, R.raw.x2a);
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

		ToggleButton toggleButton3;
		toggleButton3 = findViewById(R.id.toggleButton3);
		toggleButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				if (isChecked) {
					mPlayer3 = MediaPlayer.create(Oktava1h.this, R.raw.x3a);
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

		ToggleButton toggleButton4;
		toggleButton4 = findViewById(R.id.toggleButton4);
		toggleButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				if (isChecked) {
					mPlayer4 = MediaPlayer.create(Oktava1h.this, R.raw.x4a);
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

		ToggleButton toggleButton5;
		toggleButton5 = findViewById(R.id.toggleButton5);
		toggleButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				if (isChecked) {
					mPlayer5 = MediaPlayer.create(Oktava1h.this, R.raw.x5a);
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

		ToggleButton toggleButton6;
		toggleButton6 = findViewById(R.id.toggleButton6);
		toggleButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				if (isChecked) {
					mPlayer6 = MediaPlayer.create(Oktava1h.this, R.raw.x6a);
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

		ImageView imgview2 = findViewById(R.id.imageView2);
		imgview2.setImageResource(R.drawable.display8);

		// The driver object is created here but not started; onResume starts it.
		midi = new MidiDriver();

		View v;

		// Every key shares this activity as touch listener, and onTouch tells them apart by view
		// id. A key missing from the layout comes back null and is skipped.
		v = findViewById(R.id.s00_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c00_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s01_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c01_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s02_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s03_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c03_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s04_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c04_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s05_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c05_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s06_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s07_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c07_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s08_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.c08_btn);
		if (null != v)
			v.setOnTouchListener(this);
		v = findViewById(R.id.s09_btn);
		if (null != v)
			v.setOnTouchListener(this);

		// The start listener is registered before onResume calls start(), so the first start
		// already reaches onMidiStart.
		if (midi != null) {
			midi.setOnMidiStartListener(this);
		}
	}

 	@Override
 	protected void onResume() {

 		super.onResume();
		// Acquire and release are paired across onResume and onPause. The lock counts references
		// by default, so a release without a matching acquire throws.
		wakeLock.acquire();
 		if (midi != null)
 			midi.start();
 	}

 	@Override
 	protected void onPause() {

		super.onPause();
		wakeLock.release();
		if (midi != null)
 			midi.stop();		
 	}

 	// MIDI Note ON (0x90) or OFF (0x80)
 	// note value: 0 - 127
 	// velocity value: 0 - 127
 	// ON = 124

 	@Override
 	public boolean onTouch(View v, MotionEvent me) {

		// On release, a known key sends note off with velocity 0, and on press, note on with
		// velocity 124. Each message is written three times. Keys map to notes 60 to 76: s00 is
		// 60, c00 61, s01 62, c01 63, s02 64, s03 65, c03 66, and so on up to s09 at 76. There is
		// no c02 or c06, so the notes run 64 to 65 and 71 to 72 with nothing between.
		switch (me.getAction()) {

 		case MotionEvent.ACTION_UP:
 			switch (v.getId()) {
	 			
    	 		case R.id.s01_btn:
    	 			// 000 is an octal literal and equals 0, the release velocity.
    	 			sendMidi(NOTE_OFF | 0, 62, 000);
					sendMidi(NOTE_OFF | 0, 62, 000);
					sendMidi(NOTE_OFF | 0, 62, 000);
					break;
				case R.id.s00_btn:
    	 			sendMidi(NOTE_OFF | 0, 60, 000);
					sendMidi(NOTE_OFF | 0, 60, 000);
					sendMidi(NOTE_OFF | 0, 60, 000);
					break;
    	 			
    	 		case R.id.c01_btn:
    	 			sendMidi(NOTE_OFF | 0, 63, 000);
					sendMidi(NOTE_OFF | 0, 63, 000);
					sendMidi(NOTE_OFF | 0, 63, 000);
					break;
				case R.id.c00_btn:
    	 			sendMidi(NOTE_OFF | 0 , 61, 000);
					sendMidi(NOTE_OFF | 0, 61, 000);
					sendMidi(NOTE_OFF | 0, 61, 000);
					break;
	
    	 		case R.id.s02_btn:
    	 			sendMidi(NOTE_OFF | 0, 64, 000);
					sendMidi(NOTE_OFF | 0, 64, 000);
					sendMidi(NOTE_OFF | 0, 64, 000);
					break;
    	 		
				case R.id.s03_btn:
    	 			sendMidi(NOTE_OFF | 0, 65, 000);
					sendMidi(NOTE_OFF | 0, 65, 000);
					sendMidi(NOTE_OFF | 0, 65, 000);
					break;
				case R.id.c03_btn:
    	 			sendMidi(NOTE_OFF | 0, 66, 000);
					sendMidi(NOTE_OFF | 0, 66, 000);
					sendMidi(NOTE_OFF | 0, 66, 000);
					break;
    	 		 	
				case R.id.s04_btn:
    	 			sendMidi(NOTE_OFF | 0, 67, 000);
					sendMidi(NOTE_OFF | 0, 67, 000);
					sendMidi(NOTE_OFF | 0, 67, 000);
					break;
				case R.id.c04_btn:
    	 			sendMidi(NOTE_OFF | 0, 68, 000);
					sendMidi(NOTE_OFF | 0, 68, 000);
					sendMidi(NOTE_OFF | 0, 68, 000);
					break;
				case R.id.s05_btn:
    	 			sendMidi(NOTE_OFF | 0, 69, 000);
					sendMidi(NOTE_OFF | 0, 69, 000);
					sendMidi(NOTE_OFF | 0, 69, 000);
					break;
    	 		 		 	
				case R.id.c05_btn:
    	 			sendMidi(NOTE_OFF | 0, 70, 000);
					sendMidi(NOTE_OFF | 0, 70, 000);
					sendMidi(NOTE_OFF | 0, 70, 000);
					break;
				case R.id.s06_btn:
    	 			sendMidi(NOTE_OFF | 0, 71, 000);
					sendMidi(NOTE_OFF | 0, 71, 000);
					sendMidi(NOTE_OFF | 0, 71, 000);
					break;
				case R.id.s07_btn:
    	 			sendMidi(NOTE_OFF | 0, 72, 000);
					sendMidi(NOTE_OFF | 0, 72, 000);
					sendMidi(NOTE_OFF | 0, 72, 000);
					break;
					
					case R.id.c07_btn:
						sendMidi(NOTE_OFF | 0, 73, 000);
						sendMidi(NOTE_OFF | 0, 73, 000);
						sendMidi(NOTE_OFF | 0, 73, 000);
						break;
					case R.id.s08_btn:
						sendMidi(NOTE_OFF | 0, 74, 000);
						sendMidi(NOTE_OFF | 0, 74, 000);
						sendMidi(NOTE_OFF | 0, 74, 000);
						break;
       	 		case R.id.c08_btn:
       	 			sendMidi(NOTE_OFF | 0, 75, 000);
					sendMidi(NOTE_OFF | 0, 75, 000);
					sendMidi(NOTE_OFF | 0, 75, 000);
					break;
       	 		case R.id.s09_btn:
       	 			sendMidi(NOTE_OFF | 0, 76, 000);
					sendMidi(NOTE_OFF | 0, 76, 000);
					sendMidi(NOTE_OFF | 0, 76, 000);
					break;

 				
 				// An unknown view on release returns false at once, leaving the event to the
 				// view's own handling.
 				default:
 					return false;
 			}
 			break;			
 		
 		// Move, cancel and other actions match neither case and fall through to return false
 		// without sending anything.
 		case MotionEvent.ACTION_DOWN:
 			switch (v.getId()) {


				case R.id.s01_btn:
					sendMidi(NOTE_ON | 0, 62, 124);
					sendMidi(NOTE_ON | 0, 62, 124);
					sendMidi(NOTE_ON | 0, 62, 124);
					break;
				case R.id.s00_btn:
					sendMidi(NOTE_ON | 0, 60, 124);
					sendMidi(NOTE_ON | 0, 60, 124);
					sendMidi(NOTE_ON | 0, 60, 124);
					break;

				case R.id.c01_btn:
					sendMidi(NOTE_ON | 0, 63, 124);
					sendMidi(NOTE_ON | 0, 63, 124);
					sendMidi(NOTE_ON | 0, 63, 124);
					break;
				case R.id.c00_btn:
					sendMidi(NOTE_ON | 0, 61, 124);
					sendMidi(NOTE_ON | 0, 61, 124);
					sendMidi(NOTE_ON | 0, 61, 124);
					break;

				case R.id.s02_btn:
					sendMidi(NOTE_ON | 0, 64, 124);
					sendMidi(NOTE_ON | 0, 64, 124);
					sendMidi(NOTE_ON | 0, 64, 124);
					break;

				case R.id.s03_btn:
					sendMidi(NOTE_ON | 0, 65, 124);
					sendMidi(NOTE_ON | 0, 65, 124);
					sendMidi(NOTE_ON | 0, 65, 124);
					break;
				case R.id.c03_btn:
					sendMidi(NOTE_ON | 0, 66, 124);
					sendMidi(NOTE_ON | 0, 66, 124);
					sendMidi(NOTE_ON | 0, 66, 124);
					break;

				case R.id.s04_btn:
					sendMidi(NOTE_ON | 0, 67, 124);
					sendMidi(NOTE_ON | 0, 67, 124);
					sendMidi(NOTE_ON | 0, 67, 124);
					break;
				case R.id.c04_btn:
					sendMidi(NOTE_ON | 0, 68, 124);
					sendMidi(NOTE_ON | 0, 68, 124);
					sendMidi(NOTE_ON | 0, 68, 124);
					break;
				case R.id.s05_btn:
					sendMidi(NOTE_ON | 0, 69, 124);
					sendMidi(NOTE_ON | 0, 69, 124);
					sendMidi(NOTE_ON | 0, 69, 124);
					break;

				case R.id.c05_btn:
					sendMidi(NOTE_ON | 0, 70, 124);
					sendMidi(NOTE_ON | 0, 70, 124);
					sendMidi(NOTE_ON | 0, 70, 124);
					break;
				case R.id.s06_btn:
					sendMidi(NOTE_ON | 0, 71, 124);
					sendMidi(NOTE_ON | 0, 71, 124);
					sendMidi(NOTE_ON | 0, 71, 124);
					break;
				case R.id.s07_btn:
					sendMidi(NOTE_ON | 0, 72, 124);
					sendMidi(NOTE_ON | 0, 72, 124);
					sendMidi(NOTE_ON | 0, 72, 124);
					break;

				case R.id.c07_btn:
					sendMidi(NOTE_ON | 0, 73, 124);
					sendMidi(NOTE_ON | 0, 73, 124);
					sendMidi(NOTE_ON | 0, 73, 124);
					break;
				case R.id.s08_btn:
					sendMidi(NOTE_ON | 0, 74, 124);
					sendMidi(NOTE_ON | 0, 74, 124);
					sendMidi(NOTE_ON | 0, 74, 124);
					break;
				case R.id.c08_btn:
					sendMidi(NOTE_ON | 0, 75, 124);
					sendMidi(NOTE_ON | 0, 75, 124);
					sendMidi(NOTE_ON | 0, 75, 124);
					break;
				case R.id.s09_btn:
					sendMidi(NOTE_ON | 0, 76, 124);
					sendMidi(NOTE_ON | 0, 76, 124);
					sendMidi(NOTE_ON | 0, 76, 124);
					break;

 				default:
 					return false;
 			}
			// performClick runs only after a known key is pressed, and the method still returns
			// false, so the view's own touch handling also runs.
			v.performClick();
		}
 		return false;
 	}
 	
 	@Override
 	public void onMidiStart() {

 		// Sends the program change first, then reads the driver's configuration and fills its
 		// first four values into the format string resource.
 		sendMidi();   	

 		int[] config = midi.config();

 		String msg = getResources().getString(R.string.format);
 		msg = String.format(Locale.getDefault(), msg, config[0], config[1], config[2],	config[3]);

	}
 	
 	/**
 	 * Builds a three-byte message from the arguments in order and writes it to the driver. Callers
 	 * pass status byte, note number and velocity, each cast to a byte.
 	 */
 	protected void sendMidi(int m, int c, int n) {

 		byte msg[] = new byte[3];

 		msg[0] = (byte) m;
 		msg[1] = (byte) c;
 		msg[2] = (byte) n;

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
 		super.onDestroy();

 	}

 	/**
 	 * Sends a two-byte program change on the first channel. Status 0xC0 is followed by a program
 	 * number read from the launching intent's "message" string extra.
 	 */
 	protected void sendMidi() {

 		Intent intent = getIntent();

 		byte msg[] = new byte[2];

 		msg[0] = (byte) 0xc0;

 		// Byte.parseByte accepts only a decimal from -128 to 127 and throws NumberFormatException
 		// on anything else, including a missing extra.
 		msg[1] = Byte.parseByte(intent.getStringExtra("message"));

 		midi.write(msg);
 		
 	}

	private void selectAudioFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);


		// The hint appears as soon as the picker opens, before the user has chosen anything.
		Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE &&
				resultCode == RESULT_OK) {

			// A cancelled pick skips this branch and leaves the previous file and player
			// untouched.
			audioFileUri = intent.getData();
			audioFileName = audioFileUri.getLastPathSegment();


			// A paused player holds the file chosen before; it is freed so Play opens the new one.
			if (audioPlayer != null && !audioIsPlaying)
			{
				audioPlayer.release();
				audioPlayer = null;
			}
			// If the old file is still playing, its player is kept here. The next Play finds it
			// playing, so stopCurrentPlayAudio frees it and a player for the new URI is built.
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
		}
	}

	private void stopCurrentPlayAudio() {
				// A paused or stopped player passes this check untouched; only a player that is
				// actively playing is stopped, released and cleared.
				if ((audioPlayer != null) && audioPlayer.isPlaying()) {
					audioPlayer.stop();
					audioPlayer.release();
					audioPlayer = null;

				}
	}

	private boolean playSound(int i, MotionEvent event) {
		if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
			soundPool.play(tunesSoundMap.get(i + tunesAdd), 1f, 1f, 0, 0, 1f);
		} else if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
			event.getAction();
		}

		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// The recording-permission result only shows a toast, and the user taps REC again to
		// record. That branch reads both the first and second result.
		switch (requestCode) {

			case REQUEST_AUDIO_PERMISSION_CODE:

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

		// Here the read external storage permission result is checked
		if (requestCode == REQUEST_CODE_READ_EXTERNAL_PERMISSION && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// This permission is granted.
				selectAudioFile();
			} else {
				Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns true only when all three permissions are granted; REC checks this before any
	 * recorder is made.
	 */
	public boolean CheckPermissions() {
		int result = ContextCompat.checkSelfPermission(getApplicationContext(),
				WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
				RECORD_AUDIO);
		int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE);

		return result == PackageManager.PERMISSION_GRANTED &&
				result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
	}

	private void RequestPermissions() {
		// The three permissions are requested together under one code, so
		// onRequestPermissionsResult sees their results in this order.
		ActivityCompat.requestPermissions(this, new
				String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);

	}
	private Intent getRateIntent()

	{

		// The market: scheme is used when some installed activity answers a market search;
		// otherwise the https store page is opened.
		String baseUrl = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";

		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", baseUrl, "com.draleria.magicorgan31")));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// NO_HISTORY keeps the store page out of the back stack after the user leaves it. From
			// API 21, NEW_DOCUMENT together with MULTIPLE_TASK opens the page in its own task each
			// time. Older versions use CLEAR_WHEN_TASK_RESET in its place.
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		} else {/* For Older Lv. */
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		}

		return rateIntent;

	}

	private boolean isMarketAppInstalled()

	{

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));

		PackageManager packageManager = getPackageManager();

		// queryIntentActivities lists the activities that can handle the probe intent, and an
		// empty list selects the web address in getRateIntent.
		return packageManager.queryIntentActivities(intent, 0).size() > 0;

	}

	@Override
	public void onBackPressed()

	{


		// For this activity the default handler finishes the screen; the players are freed right
		// after.
		super.onBackPressed();

		// Each clip player is stopped if playing, then released and nulled, so onDestroy finds
		// nothing left to free twice.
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
		// stop() is valid here because this player is either playing or paused; a failed open
		// already cleared it.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;

		}


		// The interstitial is shown only if its single load has finished; otherwise a log line is
		// written and no ad appears.
		if (mInterstitialAd.isLoaded()) {

			mInterstitialAd.show();

		} else {

			Log.d("TAG", "The interstitial wasn't loaded yet.");

		}



	}
}
