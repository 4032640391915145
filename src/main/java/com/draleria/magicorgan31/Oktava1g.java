/*
 * Runs one full-screen organ screen that mixes four sound sources. Piano-style key views write
 * note-on and note-off messages to a MidiDriver synthesizer. Six toggle tiles each loop a bundled
 * raw clip in its own MediaPlayer. A separate player handles an audio file picked through the
 * system content picker, and a microphone recorder writes a timestamped file into the public Music
 * folder. onCreate wires every button, seek bar and key view, while onResume and onPause pair the
 * wake lock and the driver. The players, recorder and chosen file live in fields shared by the
 * click handlers, onActivityResult, onBackPressed and onDestroy, with null meaning nothing is
 * open.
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
import java.util.Locale;
import java.util.Map;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Acts as the touch listener for every key view and as the driver's start listener, so onTouch and
 * onMidiStart both run on this instance.
 */
public class Oktava1g extends Activity implements OnTouchListener,MidiDriver.OnMidiStartListener {
	private Button startButton;
	public String audioFileName;
	private Button pauseButton;
	private Button stopButton;
	/**
	 * Loop players for the six tiles, one per toggle. Each is non-null only while its toggle is
	 * on, and the loop volume bar, onBackPressed and onDestroy all walk these same six fields.
	 */
	MediaPlayer mPlayer1 = null;
	MediaPlayer mPlayer2 = null;
	MediaPlayer mPlayer3 = null;
	MediaPlayer mPlayer4 = null;
	MediaPlayer mPlayer5 = null;
	MediaPlayer mPlayer6 = null;
	private InterstitialAd mInterstitialAd;
	/**
	 * Full wake lock created once in onCreate. onResume acquires it and onPause releases it, so
	 * the screen is kept on only while this screen is in front.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	private Button RecButton1;
	private Button StopButton1;
	/**
	 * Recorder for the current take, null when no recording is open. The Rec handler creates it;
	 * the Stop handler, its catch block or onDestroy frees it.
	 */
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;
	/**
	 * Static, so the last output path outlives this instance; it is rebuilt on each Rec press.
	 */
	private static String mFileName = null;
	private String lastFileName;
	private Button Moreapps1;
	private Button Help1;
	public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
	/**
	 * Codes that route results: 0 marks the file picker in onActivityResult, while 1 and 2 tell
	 * the recording and read-storage permission requests apart in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
	private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
	public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
	private Button Rate1;
	private Button BuyPro1;
	private AdView mAdView;
	private SoundPool soundPool;
	/**
	 * Synthesizer driver built in onCreate, started in onResume and stopped in onPause. Every note
	 * leaves through sendMidi into it.
	 */
	protected MidiDriver midi;
	private int tunesAdd = 0;
	private long lastBackTimestamp = 0L;
	/**
	 * Maps a row index, offset by tunesAdd, to a SoundPool sample id for playSound.
	 */
	private Map<Integer,Integer> tunesSoundMap = new HashMap<Integer,Integer>();

	// Audio: Path
	private static final String LOG_TAG = "AudioRecording";
	/**
	 * Player for the picked file, null when none is open. Play creates it lazily and Pause pauses
	 * it. Stop frees it, as do a new pick while paused, Back and onDestroy.
	 */
	private MediaPlayer audioPlayer = null;
	private Uri audioFileUri = null;
	/**
	 * Set true after a successful start and false by Pause and Stop. Pause does nothing while it
	 * is false, and onActivityResult frees the player only when it is false.
	 */
	private boolean audioIsPlaying = false;


	private Button browseAudioFileButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature and fullscreen flags are set before super.onCreate and
		// setContentView, because window features must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osnovna10);
		AppRater.setPackageName(getApplicationContext().getPackageName());
		AppRater.app_launched(this);
		SysApplication.getInstance().addActivity(this);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness while held; creating it here does
		// not acquire it.
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

		
         
		///////    SOUNDS LOADER   ///////////////////
		
		 Toast.makeText(
       		      getApplicationContext(),"Loading sounds... please wait !", Toast.LENGTH_LONG).show();
		 
			// Sleeps 100 ms on the main thread, then queues the second toast after the first one.
			// An interrupt skips that toast and only prints the trace.
			try {
				Thread.sleep(100);
				Toast.makeText(
						getApplicationContext(),"Sounds loaded", Toast.LENGTH_SHORT).show();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

		
		///////////////////////////////////////////////////
		
		
		mAdView = findViewById(R.id.adView);
		// A banner request with default settings fills the layout's ad view.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
		 // The interstitial is loaded once here and shown from onBackPressed if loading has
		 // finished by then. Its listener callbacks take no action.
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
				public void onAdClosed() {
					
				}

				@Override
				public void onAdClicked() {
					
				}

				@Override
				public void onAdLeftApplication() {
					
				}

				@Override
				public void onAdOpened() {
					
				}
		
		    }) ;
		 
		    // Looks up Play, Pause and Stop for the picked file, then Rec and Stop for recording,
		    // then the four link buttons.
		    startButton = findViewById(R.id.button8);
			pauseButton = findViewById(R.id.button10);
			stopButton = findViewById(R.id.button7);
		RecButton1 = findViewById(R.id.button11);
		StopButton1 = findViewById(R.id.button12);
		Moreapps1 = findViewById(R.id.buttonMoreApps);
		Help1 = findViewById(R.id.buttonHelp);
		BuyPro1 = findViewById(R.id.buypro);
		Rate1 = findViewById(R.id.buttonRate);

		
		// Recording starts idle: only Rec can be pressed until a take begins.
		RecButton1.setEnabled(true);
		StopButton1.setEnabled(false);

		///////////////////////////////////////////

			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The device volume bar maps its steps one to one onto the music stream's index. The
			// stream maximum becomes the bar's max and the current index its starting position.
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			SeekBar volumeControl = findViewById(R.id.seekBar3);
			volumeControl.setMax(maxVolume);
			volumeControl.setProgress(curVolume);
			
			volumeControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Writes the bar position straight to the device's music stream with flags 0,
					// so no system volume panel is shown. This changes the device volume, not just
					// this screen's sounds.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}

				
			});
			
			
			////////    Additional volume controller for Player 
			
			
		AudioManager audioManager2 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// This bar also starts at the device's music index, but its value only scales the file
		// player's own volume. For example, position 7 on a bar whose max is 15 gives 7/15 ≈ 0.47
		// on both channels.
		int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		
		SeekBar  playerVolController = findViewById(R.id.seekBar4);
		playerVolController.setMax(maxVolume2);
		playerVolController.setProgress(curVolume2);
		
		playerVolController.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				 // Progress over the bar's maximum, so the top of the bar gives 1.0 on left and right. Nothing
				 // changes when no file player exists.
				 float volume = (float) progress / seekBar.getMax();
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
		
		
		///////////////////////////////////////
		
		// Additional volume controller for 6 tunes !
		
		AudioManager audioManager3 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Same starting range for the loop bar. With a max of 15, position 15 gives 1.0 and
		// position 0 mutes every open loop.
		int maxVolume3 = audioManager3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume3 = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		
		SeekBar loopsVolController = findViewById(R.id.seekBar5);
		loopsVolController.setMax(maxVolume3);
		loopsVolController.setProgress(curVolume3);
		
		loopsVolController.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Progress over the bar's maximum, so the top of the bar gives 1.0 on both channels. The value
				// is applied only to loops playing at that moment. A tile started later keeps its
				// default volume until the bar moves again.
				float volume = (float) progress / seekBar.getMax();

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



		////// BROWSE AUDIO BUTTON ///////


		browseAudioFileButton = findViewById(R.id.button6);

		// Play needs a chosen file. Without read permission the request goes out and
		// onRequestPermissionsResult opens the picker on a grant; with it, the picker opens at
		// once.
		browseAudioFileButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// if we don't have READ_EXTERNAL_STORAGE permission
				if (ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// ask for permission
					String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE };
					ActivityCompat.requestPermissions(Oktava1g.this,
							permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
				} else {
					selectAudioFile();
				}
			}

		});


		
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// no audio file chosen yet
				if (TextUtils.isEmpty(audioFileName)) {
					Toast.makeText(
							getApplicationContext(),"Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
					return;
				}
				// Buttons switch to the playing state before the player is opened; the IOException
				// branch below switches them back.
				startButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
				stopButton.setEnabled(true);
				// audioFileName is set only in onActivityResult. The picked content itself is reached
				// through audioFileUri.
				String path = audioFileName;
				// A player that is still playing is stopped and freed first. Only a paused player
				// survives to the null check, so it is resumed rather than reopened.
				stopCurrentPlayAudio();
				try {
					if (audioPlayer == null) {
						audioPlayer = new MediaPlayer();
						Log.d(TAG_PLAY_AUDIO, path);
						if (path.toLowerCase().startsWith("http://")) {
							audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							audioPlayer.setDataSource(path);
						} else if (audioFileUri != null) {
							audioPlayer.setDataSource(getApplicationContext(),
									audioFileUri);
						}
						// prepare() is synchronous, so the source is fully opened before start()
						// below; a streamed source also waits here on the main thread.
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
				// Reached both for a freshly prepared player and for a paused one, which start()
				// resumes from its current position.
				audioPlayer.start();
				audioIsPlaying = true;
			}
		});

		// stop audio
		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop acts on a playing or paused player, so Stop pressed after Pause frees it
				// too.
				if (audioPlayer != null) {
					// The order is stop, then release, then null; the null makes the next Play
					// build a new player.
					audioPlayer.stop();
					audioPlayer.release();
					audioPlayer = null;
					audioIsPlaying = false;
					startButton.setEnabled(true);
					pauseButton.setEnabled(false);
					stopButton.setEnabled(false);
					Toast.makeText(getApplicationContext(), "Stopped !",Toast.LENGTH_LONG).show();
				}

			}
		});

		// pause audio
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guarded by the flag, so a second Pause, or Pause with nothing playing, does
				// nothing. Play is re-enabled so the same player can resume.
				if (audioIsPlaying) {
					audioPlayer.pause();
					startButton.setEnabled(true);
					pauseButton.setEnabled(false);
					stopButton.setEnabled(true);
					Toast.makeText(getApplicationContext(), "Paused !",Toast.LENGTH_LONG).show();
					audioIsPlaying = false;
				}
			}
		});







		///////////////////////////////////////////////////

		
		RecButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Record, write and read permissions must all be held. Otherwise the request
					// goes out, and the user presses Rec again after granting.
					if (CheckPermissions()) {

						// Recording is currently stopped and a button is clicked

						RecButton1.setEnabled(false);
						StopButton1.setEnabled(true);

						// The timestamp makes each take's name unique to the second. For example,
						// a press at 14:05:09 gives a name ending in -140509.mp3 after the date
						// digits. The US locale keeps the digits ASCII.
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMdd-HHmmss", Locale.US);

						mFileName = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
								+ File.separator
								+ getString(R.string.app_name)
								+ "-"
								+ format.format(new Date()) + ".mp3";

						// lastFileName keeps the path of the last started recording for the Stop
						// dialog.
						lastFileName = mFileName;

						// MediaRecorder setters must run in this order: source, output format,
						// encoder, output file, then prepare and start. The file holds AAC audio
						// in an MPEG-4 container.
						mRecorder = new MediaRecorder();
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder
								.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						mRecorder
								.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						mRecorder.setOutputFile(mFileName);

						try {
							mRecorder.prepare();
							mRecorder.start();
							// Both buttons are looked up again before their backgrounds change to
							// the recording images.
							RecButton1 = findViewById(R.id.button11);
							RecButton1
									.setBackgroundResource(R.drawable.rec2);
							StopButton1 = findViewById(R.id.button12);
							StopButton1
									.setBackgroundResource(R.drawable.rec3);

							Toast.makeText(
									getApplicationContext(),
									"Recording Started",
									Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							Log.e(LOG_TAG, "prepare() failed");
							// The recorder that could not be prepared is freed.
							mRecorder.release();
							mRecorder = null;

							// On failure the dialog says the device cannot record here, and both
							// recording buttons are disabled. Recording stays off until the screen
							// is created again.
							AlertDialog alertDialog;
							alertDialog = new AlertDialog.Builder(
									Oktava1g.this).create();
							alertDialog
									.setTitle("Recording can't be started");
							alertDialog
									.setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");
							alertDialog.setIcon(R.drawable.rec1);

							// Setting OK Button
							alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int which) {
							    }
							});
							// Showing Alert Message
							alertDialog.show();

							RecButton1
									.setBackgroundResource(R.drawable.rec2);
							RecButton1.setEnabled(false);
							StopButton1.setEnabled(false);
						}
					} else {

						// Nothing is recorded on this press. The permission result only shows a
						// toast.
						RequestPermissions();
					}

				} catch (IllegalStateException e) {
					// Ignore
					e.printStackTrace();
				}
			}
		});

		// Buttons to stop recording of the sound

		StopButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Buttons and images are reset to idle before stopping, so they are reset even
					// when stop throws.
					RecButton1.setEnabled(true);
					StopButton1.setEnabled(false);
					RecButton1 = findViewById(R.id.button11);
					RecButton1.setBackgroundResource(R.drawable.rec1);
					StopButton1 = findViewById(R.id.button12);
					StopButton1.setBackgroundResource(R.drawable.rec4);

					// With no recorder open, a fresh unprepared one is made here. The stop below
					// then ends in the catch block, which frees it, and no dialog is shown.
					if (mRecorder == null) {
						mRecorder = new MediaRecorder();
					}

					if (mRecorder != null) {

						mRecorder.stop();
						mRecorder.release();
					}
					mRecorder = null;
					AlertDialog alertDialog2;
					alertDialog2 = new AlertDialog.Builder(Oktava1g.this)
							.create();
					alertDialog2.setTitle("Recording Stopped");
					// lastFileName is the path set by the most recent Rec press, shown so the user
					// can find the file.
					alertDialog2.setMessage("file created :" + lastFileName);
					alertDialog2.setIcon(R.drawable.rec1);

					// Setting OK Button
					alertDialog2.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {

							Toast.makeText(
									getApplicationContext(),
									"Open your file browser for record track !",
									Toast.LENGTH_LONG).show();
						}
					});
					// Showing Alert Message
					alertDialog2.show();
				} catch (RuntimeException e) {
					// Ignore
					e.printStackTrace();
					// stop() throws when no audio has arrived yet; the recorder is freed all the same.
					if (mRecorder != null) {
						mRecorder.release();
						mRecorder = null;
					}
				}
			}
		});

		// Button LINK for More Apps on Google Play...
		Moreapps1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// A market: URI opens the store app. When no activity handles it, the web
					// address for the same publisher search opens instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:SampleStudio")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/developer?id=SampleStudio")));
				}
			}
		});

	
		Help1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Help1.class names a class called Help1, not the Help1 button field; the explicit
                // intent opens that screen.
                Intent i = new Intent(Oktava1g.this, Help1.class);
                startActivity(i);
            }
        });



		Rate1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// getRateIntent chooses between the store app and the web page.
				startActivity(getRateIntent());
			}
		});

		BuyPro1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The target package is this package with "pro" appended, so
				// com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro.
				String appPackageName = getPackageName();
				// Uses the same pattern as More Apps: store app first, web page as fallback.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName + "pro")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName + "pro")));
				}
			}
		});


		//// SOUND TILE CONTROLS ( 6 TILES)  ////


		final ToggleButton toggleButton1 = findViewById(R.id.toggleButton1);

		// Checking a tile creates, starts and loops a new player for its raw clip; unchecking
		// stops it if playing and frees it. The other five tiles repeat this with their own clip
		// and field.
		toggleButton1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                   // create() returns an already prepared player, so start() can follow at once.
                   // Looping is set right after start and takes effect at the clip's end.
                   mPlayer1 = MediaPlayer.create(Oktava1g.this, R.raw.x1a);
                   mPlayer1.start();
                   mPlayer1.setLooping(true);

                } else {
                    //  Stop playing !
                    if (mPlayer1 != null) {
                        // isPlaying guards stop(), while release() runs either way. The null marks
                        // the tile as off for the volume bar, Back and onDestroy.
                        if (mPlayer1.isPlaying()) {
                            mPlayer1.stop();
                        }
                        mPlayer1.release();
                        mPlayer1 = null;
                    }
                }
            }
        });


		final ToggleButton toggleButton2 = findViewById(R.id.toggleButton2);

		toggleButton2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                   mPlayer2 = MediaPlayer.create(Oktava1g.this, R.raw.x2a);
                   mPlayer2.start();
                   mPlayer2.setLooping(true);

                } else {
                    //  Stop playing !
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


		final ToggleButton toggleButton3 = findViewById(R.id.toggleButton3);

		toggleButton3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                   mPlayer3 = MediaPlayer.create(Oktava1g.this, R.raw.x3a);
                   mPlayer3.start();
                   mPlayer3.setLooping(true);

                } else {
                    //  Stop playing !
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


		final ToggleButton toggleButton4 = findViewById(R.id.toggleButton4);

		toggleButton4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                   mPlayer4 = MediaPlayer.create(Oktava1g.this, R.raw.x4a);
                   mPlayer4.start();
                   mPlayer4.setLooping(true);

                } else {
                    //  Stop playing !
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


		
		final ToggleButton toggleButton5 = findViewById(R.id.toggleButton5);


		toggleButton5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                   mPlayer5 = MediaPlayer.create(Oktava1g.this, R.raw.x5a);
                   mPlayer5.start();
                   mPlayer5.setLooping(true);

                } else {
                    //  Stop playing !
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


		
		
		final ToggleButton toggleButton6 = findViewById(R.id.toggleButton6);

		toggleButton6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                   mPlayer6 = MediaPlayer.create(Oktava1g.this, R.raw.x6a);
                   mPlayer6.start();
                   mPlayer6.setLooping(true);

                } else {
                    //  Stop playing !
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
		
		
		

		/////
												
		// set display				
	    ImageView imageView = findViewById(R.id.imageView2);
	    // The display image is set, then the MIDI driver is built; the driver produces sound only
	    // after onResume starts it.
	    imageView.setImageResource(R.drawable.display7);

			midi = new MidiDriver();

			// Each key view gets this activity as its touch listener, and a view missing from the
			// layout is skipped. Naturals have s ids and sharps have c ids. There is no c02, c06
			// or c09, matching the keyboard gaps after E, B and the top e.
			View s00 = findViewById(R.id.s00_btn);
			if (s00 != null) {
				s00.setOnTouchListener(this);
			}
			View c00 = findViewById(R.id.c00_btn);
			if (c00 != null) {
				c00.setOnTouchListener(this);
			}
			View s01 = findViewById(R.id.s01_btn);
			if (s01 != null) {
				s01.setOnTouchListener(this);
			}
			View c01 = findViewById(R.id.c01_btn);
			if (c01 != null) {
				c01.setOnTouchListener(this);
			}
			View s02 = findViewById(R.id.s02_btn);
			if (s02 != null) {
				s02.setOnTouchListener(this);
			}
			View s03 = findViewById(R.id.s03_btn);
			if (s03 != null) {
				s03.setOnTouchListener(this);
			}
			View c03 = findViewById(R.id.c03_btn);
			if (c03 != null) {
				c03.setOnTouchListener(this);
			}
			View s04 = findViewById(R.id.s04_btn);
			if (s04 != null) {
				s04.setOnTouchListener(this);
			}
			View c04 = findViewById(R.id.c04_btn);
			if (c04 != null) {
				c04.setOnTouchListener(this);
			}
			View s05 = findViewById(R.id.s05_btn);
			if (s05 != null) {
				s05.setOnTouchListener(this);
			}
			View c05 = findViewById(R.id.c05_btn);
			if (c05 != null) {
				c05.setOnTouchListener(this);
			}
			View s06 = findViewById(R.id.s06_btn);
			if (s06 != null) {
				s06.setOnTouchListener(this);
			}
			View s07 = findViewById(R.id.s07_btn);
			if (s07 != null) {
				s07.setOnTouchListener(this);
			}
			View c07 = findViewById(R.id.c07_btn);
			if (c07 != null) {
				c07.setOnTouchListener(this);
			}
			View s08 = findViewById(R.id.s08_btn);
			if (s08 != null) {
				s08.setOnTouchListener(this);
			}
			View c08 = findViewById(R.id.c08_btn);
			if (c08 != null) {
				c08.setOnTouchListener(this);
			}
			View s09 = findViewById(R.id.s09_btn);
			if (s09 != null) {
				s09.setOnTouchListener(this);
			}


			// The listener is registered before onResume starts the driver, so onMidiStart can run
			// once the driver is running.
			if(midi!=null) {
				// Register the listener
				midi.setOnMidiStartListener(this);
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The acquire here is paired with the release in onPause.
		wakeLock.acquire();
		// Start the MidiDriver
		if(midi!=null) {
			midi.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here balances the acquire in onResume. The driver stops too, so keys are
		// silent while the screen is in the background.
		wakeLock.release();
		// Stop the MidiDriver
		if(midi!=null)	{
			midi.stop();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN and ACTION_UP are handled; moves and cancels fall into the final else
		// and send nothing.
		int action = event.getAction();
		int id = v.getId();

		if(action==MotionEvent.ACTION_DOWN) {
			switch(id) {
				// key on
				case R.id.s00_btn:		// C
					// Note-on on channel 1 (status 0x90) for note 0x3C = 60, which MIDI numbers as
					// middle C, at velocity 0x7C = 124. Each key writes three identical messages.
					// Other naturals add their semitone offset; D, for example, is 0x3E = 62.
					sendMidi(0x90,0x3C,0x7C);
					sendMidi(0x90,0x3C,0x7C);
					sendMidi(0x90,0x3C,0x7C);
					break;
				case R.id.s01_btn:		// D
					sendMidi(0x90,0x3E,0x7C);
					sendMidi(0x90,0x3E,0x7C);
					sendMidi(0x90,0x3E,0x7C);
					break;
				case R.id.s02_btn:		// E
					sendMidi(0x90,0x40,0x7C);
					sendMidi(0x90,0x40,0x7C);
					sendMidi(0x90,0x40,0x7C);
					break;
				case R.id.s03_btn:		// F
					sendMidi(0x90,0x41,0x7C);
					sendMidi(0x90,0x41,0x7C);
					sendMidi(0x90,0x41,0x7C);
					break;
				case R.id.s04_btn:		// G
					sendMidi(0x90,0x43,0x7C);
					sendMidi(0x90,0x43,0x7C);
					sendMidi(0x90,0x43,0x7C);
					break;
				case R.id.s05_btn:		// A
					sendMidi(0x90,0x45,0x7C);
					sendMidi(0x90,0x45,0x7C);
					sendMidi(0x90,0x45,0x7C);
					break;
				case R.id.s06_btn:		// B
					sendMidi(0x90,0x47,0x7C);
					sendMidi(0x90,0x47,0x7C);
					sendMidi(0x90,0x47,0x7C);
					break;
				case R.id.s07_btn:		// c
					sendMidi(0x90,0x48,0x7C);
					sendMidi(0x90,0x48,0x7C);
					sendMidi(0x90,0x48,0x7C);
					break;
				case R.id.s08_btn:		// d
					sendMidi(0x90,0x4A,0x7C);
					sendMidi(0x90,0x4A,0x7C);
					sendMidi(0x90,0x4A,0x7C);
					break;
				case R.id.s09_btn:		// e
					sendMidi(0x90,0x4C,0x7C);
					sendMidi(0x90,0x4C,0x7C);
					sendMidi(0x90,0x4C,0x7C);
					break;

					/////////////////////////////////////////////////////////////

				case R.id.c00_btn:		// C#
					// Sharps take the semitones between naturals; C# here is 0x3D = 61.
					sendMidi(0x90,0x3D,0x7C);
					sendMidi(0x90,0x3D,0x7C);
					sendMidi(0x90,0x3D,0x7C);
					break;
				case R.id.c01_btn:		// D#
					sendMidi(0x90,0x3F,0x7C);
					sendMidi(0x90,0x3F,0x7C);
					sendMidi(0x90,0x3F,0x7C);
					break;
				case R.id.c03_btn:		// F#
					sendMidi(0x90,0x42,0x7C);
					sendMidi(0x90,0x42,0x7C);
					sendMidi(0x90,0x42,0x7C);
					break;
				case R.id.c04_btn:		// G#
					sendMidi(0x90,0x44,0x7C);
					sendMidi(0x90,0x44,0x7C);
					sendMidi(0x90,0x44,0x7C);
					break;
				case R.id.c05_btn:		// A#
					sendMidi(0x90,0x46,0x7C);
					sendMidi(0x90,0x46,0x7C);
					sendMidi(0x90,0x46,0x7C);
					break;
				case R.id.c07_btn:		// c#
					sendMidi(0x90,0x49,0x7C);
					sendMidi(0x90,0x49,0x7C);
					sendMidi(0x90,0x49,0x7C);
					break;
				case R.id.c08_btn:		// d#
					sendMidi(0x90,0x4B,0x7C);
					sendMidi(0x90,0x4B,0x7C);
					sendMidi(0x90,0x4B,0x7C);
					break;


				// Ids without a case return false at once and skip performClick.
				default:
					return false;
			}

			// performClick runs after the note is sent, so click handling and accessibility see
			// the key press.
			v.performClick();

		} else if(action==MotionEvent.ACTION_UP) {
			// key off
			switch(id) {
				case R.id.s00_btn:		// c
					// Note-off (status 0x80) for the same note number at velocity 0, written as
					// many times as the note-on, so each note-on gets a matching off.
					sendMidi(0x80,0x3C,0x00);
					sendMidi(0x80,0x3C,0x00);
					sendMidi(0x80,0x3C,0x00);
					break;
				case R.id.s01_btn:		// d
					sendMidi(0x80,0x3E,0x00);
					sendMidi(0x80,0x3E,0x00);
					sendMidi(0x80,0x3E,0x00);
					break;
				case R.id.s02_btn:		// e
					sendMidi(0x80,0x40,0x00);
					sendMidi(0x80,0x40,0x00);
					sendMidi(0x80,0x40,0x00);
					break;
				case R.id.s03_btn:		// f
					sendMidi(0x80,0x41,0x00);
					sendMidi(0x80,0x41,0x00);
					sendMidi(0x80,0x41,0x00);
					break;
				case R.id.s04_btn:		// g
					sendMidi(0x80,0x43,0x00);
					sendMidi(0x80,0x43,0x00);
					sendMidi(0x80,0x43,0x00);
					break;
				case R.id.s05_btn:		// a
					sendMidi(0x80,0x45,0x00);
					sendMidi(0x80,0x45,0x00);
					sendMidi(0x80,0x45,0x00);
					break;
				case R.id.s06_btn:		// b
					sendMidi(0x80,0x47,0x00);
					sendMidi(0x80,0x47,0x00);
					sendMidi(0x80,0x47,0x00);
					break;
				case R.id.s07_btn:		// c
					sendMidi(0x80,0x48,0x00);
					sendMidi(0x80,0x48,0x00);
					sendMidi(0x80,0x48,0x00);
					break;
				case R.id.s08_btn:		// d
					sendMidi(0x80,0x4A,0x00);
					sendMidi(0x80,0x4A,0x00);
					sendMidi(0x80,0x4A,0x00);
					break;
				case R.id.s09_btn:		// e
					sendMidi(0x80,0x4C,0x00);
					sendMidi(0x80,0x4C,0x00);
					sendMidi(0x80,0x4C,0x00);
					break;

					/////////////////////////////////////////////

				case R.id.c00_btn:		// C#
					sendMidi(0x80,0x3D,0x00);
					sendMidi(0x80,0x3D,0x00);
					sendMidi(0x80,0x3D,0x00);
					break;
				case R.id.c01_btn:		// D#
					sendMidi(0x80,0x3F,0x00);
					sendMidi(0x80,0x3F,0x00);
					sendMidi(0x80,0x3F,0x00);
					break;
				case R.id.c03_btn:		// F#
					sendMidi(0x80,0x42,0x00);
					sendMidi(0x80,0x42,0x00);
					sendMidi(0x80,0x42,0x00);
					break;
				case R.id.c04_btn:		// G#
					sendMidi(0x80,0x44,0x00);
					sendMidi(0x80,0x44,0x00);
					sendMidi(0x80,0x44,0x00);
					break;
				case R.id.c05_btn:		// A#
					sendMidi(0x80,0x46,0x00);
					sendMidi(0x80,0x46,0x00);
					sendMidi(0x80,0x46,0x00);
					break;
				case R.id.c07_btn:		// c#
					sendMidi(0x80,0x49,0x00);
					sendMidi(0x80,0x49,0x00);
					sendMidi(0x80,0x49,0x00);
					break;
				case R.id.c08_btn:		// d#
					sendMidi(0x80,0x4B,0x00);
					sendMidi(0x80,0x4B,0x00);
					sendMidi(0x80,0x4B,0x00);


					break;



					///////////////////////////////////////////////

				default:
					return false;
			}

		} else {
			return false;
		}
		// Every path returns false, so the view's own touch handling still runs after this
		// listener.
		return false;
	}

	@Override
	public void onMidiStart() {
		// The program change is sent first, before the driver configuration is read.
		sendMidi();
				
		// Get the configuration.
    	int[] config = midi.config();

		// Format the details.
        String format = getResources().getString(R.string.format); 
        String msg = String.format(Locale.getDefault(),
        		format,
    			config[0],
    			config[1],
    			config[2],
    			config[3]);
	}
	
	/**
	 * Send a midi message.
	 */
	protected void sendMidi(int m, int n, int v) {
		// Each int is cut to its low byte, so 0x90 becomes the byte -112 with the same bits.
		// Status, note and velocity go out as one three-byte MIDI message.
		byte[] msg = {(byte) m, (byte) n, (byte) v};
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
		// super.onDestroy runs last, after the resources are freed.
		super.onDestroy();
	}

	protected void sendMidi() {
		// The instrument number comes from the "message" extra of the intent that opened this
		// screen, parsed as a decimal byte. For example, "19" gives the two-byte program change
		// 0xC0 19 on channel 1. Text that is not a number in -128..127 makes parseByte throw
		// NumberFormatException.
		Intent intent = getIntent();
		String message = intent.getStringExtra("message");
		byte[] msg = {(byte) 0xC0, Byte.parseByte(message)};
		midi.write(msg);
	}

	// code for audio path

	/*
     * Select audio file
     */
	private void selectAudioFile() {
		Intent selectAudioFileIntent = new Intent(
				Intent.ACTION_GET_CONTENT);
		selectAudioFileIntent.setType("audio/*");
		startActivityForResult(selectAudioFileIntent, REQUEST_CODE_SELECT_AUDIO_FILE);
		Toast.makeText(
				getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// A cancelled pick or any other request code changes nothing.
		if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE
				&& resultCode == RESULT_OK) {
			audioFileUri = data.getData();
			audioFileName = audioFileUri.getLastPathSegment();
			// A paused player holds the file chosen before; it is freed so Play opens the new one.
			if (audioPlayer != null && !audioIsPlaying) {
				audioPlayer.release();
				audioPlayer = null;
			}
			// Play is enabled for the new file; Pause keeps whatever state it had.
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
		}
	}

	/*
	 * Stop currently playing audio (if any).
	 */
	private void stopCurrentPlayAudio() {
		// Only a player that is actually playing is freed here; a paused one is kept so Play can
		// resume it.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	private boolean playSound(int row, MotionEvent motionEvent) {

		// A null event counts as a press, so a caller can trigger a sound without a touch.
		if ( (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				|| motionEvent == null ) {

				// The sample id is looked up under row + tunesAdd; row 3 with tunesAdd 0 plays the
				// sample stored under key 3. It plays at volume 1 on both channels, priority 0,
				// with no loop and rate 1.
				soundPool.play( tunesSoundMap.get( row + tunesAdd ), 1 , 1 , 0 , 0, 1  );

		}

		if ( motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_UP ) { }

		return false;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Two separate switches handle the recording request (code 1) and the read request (code
		// 2).
		switch (requestCode) {
			case REQUEST_AUDIO_PERMISSION_CODE:
				if (grantResults.length> 0) {
					// Results follow the order used in RequestPermissions: index 0 is record and
					// index 1 is write.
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
			case REQUEST_CODE_READ_EXTERNAL_PERMISSION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					// A grant opens the file picker right away, so the user need not press the
					// folder button again.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						selectAudioFile();
					} else {
						// permission denied
						Toast.makeText(
								getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	public boolean CheckPermissions() {
		// True only when write, record and read storage are all granted.
		int result= ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
		int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
	}

	private void RequestPermissions(){
		// The order in this array fixes which result index onRequestPermissionsResult reads for
		// each permission.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
	}

	// code for rate app

	private Intent getRateIntent()
	{
		// Uses the store-app scheme when some activity answers a market: URI, otherwise the web
		// page. Both SDK branches build the same URI for the fixed package name.
		String url = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";
		Intent i;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.draleria.magicorgan31")));
		else
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.draleria.magicorgan31")));

		// NO_HISTORY means the store screen is not kept once the user leaves it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return i;
	}

	private boolean isMarketAppInstalled()
	{
		// Any activity that resolves a market: search URI counts as a store app; the query text is
		// arbitrary.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
		return getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}

		///// Release all tunes on back press /////
	
	 @Override
		public void onBackPressed() {
			// super.onBackPressed runs first and finishes the screen, and the cleanup below still
			// runs in the same call.
			super.onBackPressed();
			
			// Each loop player is stopped if playing, freed and nulled, so onDestroy finds nothing
			// left to free for it.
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
	            								
	    	
		// Stop audio.

	    	if (audioPlayer != null) {
				// stop() is called on the file player whether it is playing or paused, and the
				// field is nulled so onDestroy skips it.
				audioPlayer.stop();
				audioPlayer.release();
				audioPlayer = null;
			}

	    		// The interstitial is shown only if it finished loading; otherwise the screen
	    		// closes without it.
	    		if (mInterstitialAd.isLoaded()) {
	    			mInterstitialAd.show();
	    		} else {
	    			Log.d("TAG", "The interstitial wasn't loaded yet.");
	    		}

		
		 
	 }
	
}
