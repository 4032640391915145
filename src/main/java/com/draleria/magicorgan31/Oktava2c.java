/*
 * Runs one organ screen: touches on seventeen key views become MIDI note-on and note-off messages
 * written to a software MIDI driver, six toggles loop bundled tracks, and a file player plays an
 * audio item chosen through the system picker. A microphone recorder writes timestamped files to
 * the public Music folder, and three seek bars set either the music stream volume or the
 * per-player gain of the file and loop players. onCreate only builds views, ads and listeners.
 * onResume acquires the wake lock and starts the driver, whose start callback sends a program
 * change taken from the launching intent, and onPause undoes both. Player and recorder fields are
 * null whenever nothing is held, and the Back handler and onDestroy free whatever is still held.
 */
package com.draleria.magicorgan31;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.PowerManager.WakeLock;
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
import org.billthefarmer.mididriver.MidiDriver.OnMidiStartListener;

/**
 * Acts as the touch listener for every key view and as the driver's start listener, so both kinds
 * of callback land in this one object and share its fields.
 */
public class Oktava2c extends Activity implements OnTouchListener, OnMidiStartListener {

	/**
	 * Banner at the bottom of the layout, given one ad request in onCreate.
	 */
	private AdView mAdView;
	/**
	 * Loaded once in onCreate and shown only from the Back handler, and only if loading has
	 * finished by then.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Start, Pause and Stop for the file player; their enabled states are switched together so
	 * that only the actions that make sense for the player's state can be pressed.
	 */
	private Button pauseButton;
	private Button startButton;
	private Button stopButton;
	/**
	 * Path of the last recording started, kept so the Stop dialog can show where the file went.
	 */
	private String lastRecordedFile;
	/**
	 * Created in onCreate, started in onResume and stopped in onPause; every note and program
	 * change goes through its write method.
	 */
	protected MidiDriver midi;
	/**
	 * Record and stop-record buttons; Rec starts enabled and Stop disabled, and each press flips
	 * both.
	 */
	private Button RecButton1;
	private Button StopButton1;
	private Button Moreapps1;
	private Button Help1;
	private Button Rate1;
	private Button BuyPro1;
    private Button browseAudioFileButton;

    /**
     * One looping player per toggle; each is non-null only while its toggle is on, and the synth
     * volume bar adjusts whichever ones exist at the moment it moves.
     */
    MediaPlayer mPlayer1 = null;
	MediaPlayer mPlayer2 = null;
	MediaPlayer mPlayer3 = null;
	MediaPlayer mPlayer4 = null;
	MediaPlayer mPlayer5 = null;
	MediaPlayer mPlayer6 = null;
	/**
	 * Output path of the current recording, rebuilt from the clock on each Rec press.
	 */
	private static String mFileName;
	/**
	 * Non-null from a successful Rec press until Stop, a prepare failure, or destruction.
	 */
	private MediaRecorder mRecorder;
	private static final String LOG_TAG = "AudioRecording";
	private MediaPlayer mPlayer;
	public String audioFileName;
	/**
	 * Created in onCreate but held only between onResume and onPause.
	 */
	PowerManager powerManager = null;
	WakeLock wakeLock = null;
	// adding sound in tunes notes menu
	private SoundPool soundPool;
	/**
	 * Offset added to a sound index in playSound before the lookup in tunesSoundMap.
	 */
	private int tunesAdd = 0;
	private long lastBackTimestamp = 0;
	/**
	 * Maps an index, offset by tunesAdd, to the id that soundPool.play expects.
	 */
	private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();

	// These fields are for the folder access as well playing audio support
	public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Null when no file is open; stays non-null while paused so that the next Start resumes
     * instead of reopening the file.
     */
    private MediaPlayer audioPlayer = null;
    /**
     * Request code of the picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    /**
     * Item returned by the picker; read only when Start builds a new player.
     */
    private Uri audioFileUri = null;
    /**
     * True only between a Start that reached start() and the next Pause or Stop; Pause checks it
     * before touching the player.
     */
    private boolean audioIsPlaying = false;

    // These fields are for the external storage access(read) permission
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;


    /**
     * Request code for the record, write and read permissions asked together;
     * onRequestPermissionsResult tells it apart from the read-only request code 2.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;

	/**
	 * Builds the whole screen; nothing plays, records or sounds until the user acts, and the MIDI
	 * driver is only created here, not started.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these two calls come
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The layout has to be in place before any findViewById call below, or each lookup returns
		// null.
		setContentView(R.layout.activity_osnovna10);
		AppRater.setPackageName(getApplicationContext().getPackageName());
		AppRater.app_launched(this);
		SysApplication.getInstance().addActivity(this);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness while held; it is only created
		// here and is acquired in onResume.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();
		try {
			Thread.sleep(100);
			Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Every callback is empty, so ad events change nothing on this screen.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {}

			@Override
			public void onAdFailedToLoad(int errorCode) {}

			@Override
			public void onAdLeftApplication() {}

			@Override
			public void onAdLoaded() {}

			@Override
			public void onAdOpened() {}

			@Override
			public void onAdClicked() {}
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
		// Only Rec can be pressed at first; Stop becomes usable once a recording has started.
		RecButton1.setEnabled(true);
		StopButton1.setEnabled(false);

		// This bar drives the device's music stream volume itself, so it also changes the volume
		// of every other sound the app plays on that stream.
		final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		SeekBar volumeBar = findViewById(R.id.seekBar3);
		// Bar positions match stream volume steps one to one, for example 0 to 15 when the stream
		// has 15 steps.
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(curVolume);
		// The listener is attached after setProgress, so filling in the current volume does not
		// write it back.
		volumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
				// Flags 0 changes the volume without showing the system volume panel or playing a
				// sound.
				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						progress, 0);
			}
		});

        // Volume bar for the audio file selected by the user through the Folder button
        final AudioManager audioManagerForAudioFilePlay = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Shares the stream's range only for its scale; moving it changes the file player's own
        // gain, not the stream volume.
        int maxVolumeAudioFilePlay = audioManagerForAudioFilePlay.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolumeAudioFilePlay = audioManagerForAudioFilePlay.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar audioVolumeBar = findViewById(R.id.seekBar4);
        audioVolumeBar.setMax(maxVolumeAudioFilePlay);
        audioVolumeBar.setProgress(curVolumeAudioFilePlay);
        audioVolumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Scale the progress value down to the player's volume range
                float newVolumeValue = (float) progress / seekBar.getMax();
                // The gain is not stored, so with no player the move is lost and a player built
                // later starts at its default volume.
                if (audioPlayer != null) {
                    audioPlayer.setVolume(
                            newVolumeValue,
                            newVolumeValue);
                }
            }
        });

        // Volume bar for the looping synthesizer sound tracks
        final AudioManager audioManagerSynthSound = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolumeSynthSound = audioManagerSynthSound.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolumeSynthSound = audioManagerSynthSound.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeSynthSound = findViewById(R.id.seekBar5);
        volumeSynthSound.setMax(maxVolumeSynthSound);
        volumeSynthSound.setProgress(curVolumeSynthSound);
        volumeSynthSound.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Same scaling as the file bar, for example progress 5 of 15 gives 0.333 for both
                // channels of each loop player.
                float newVolumeValueSynthSound = (float) progress / seekBar.getMax();

                // Only players that exist now are changed; a loop toggled on later starts at its
                // default volume.
                if (mPlayer1 != null) {
                    mPlayer1.setVolume(newVolumeValueSynthSound,newVolumeValueSynthSound);
                }
                if (mPlayer2 != null) {
                    mPlayer2.setVolume(newVolumeValueSynthSound,newVolumeValueSynthSound);
                }
                if (mPlayer3 != null) {
                    mPlayer3.setVolume(newVolumeValueSynthSound,newVolumeValueSynthSound);
                }
                if (mPlayer4 != null) {
                    mPlayer4.setVolume(newVolumeValueSynthSound,newVolumeValueSynthSound);
                }
                if (mPlayer5 != null) {
                    mPlayer5.setVolume(newVolumeValueSynthSound,newVolumeValueSynthSound);
                }
                if (mPlayer6 != null) {
                    mPlayer6.setVolume(newVolumeValueSynthSound,newVolumeValueSynthSound);
                }
            }
        });


        // This works for the folder selection event, created using the folder button ....
        browseAudioFileButton = findViewById(R.id.button6);

        // The picker opens only with read permission; otherwise permission is requested and
        // onRequestPermissionsResult opens the picker itself once it is granted.
        browseAudioFileButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    // We need to ask for the read external storage permission in runtime...
                    final String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(Oktava2c.this,
                                                      permissions,
                                                      REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                } else {

                    // already have the read external storage permission, do the select audio file action
                    selectAudioFile();
                }
            }
        });


        // Support for audio file start play button
        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // no audio file chosen yet
                if (TextUtils.isEmpty(audioFileName)) {
                    Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Start is disabled while playing, so it can't be pressed again until Pause or
                // Stop turns it back on.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                stopButton.setEnabled(true);

                final String myUrl = audioFileName;

                // Only a playing player is freed here; a paused one survives, so the null check
                // below keeps it and start() resumes from the paused position.
                stopCurrentPlayAudio(); // stop any play first

                try {
                    // A new player is built only when none exists: on the first Start, after Stop,
                    // or after a new file is picked.
                    if (audioPlayer == null) {
                        audioPlayer = new MediaPlayer();

                        Log.d(TAG_PLAY_AUDIO, myUrl);

                        if (myUrl.toLowerCase().startsWith("http://")) {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(myUrl);
                        } else if (audioFileUri != null) {
                            audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                        }
                        // prepare() is synchronous, so the UI thread waits here until the source
                        // is ready or fails with IOException.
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
                // Either begins a freshly prepared player or continues a paused one.
                audioPlayer.start();
                audioIsPlaying = true;
            }
        });

        // event to Stop Play audio file
        stopButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stop frees the player, so the next Start rebuilds it from audioFileUri and plays
                // from the beginning.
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

        // event to Pause Play audio file

        pauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The player is kept rather than released, so the next Start resumes it.
                // audioIsPlaying is cleared, so Pause does nothing until playback starts again.
                if(audioIsPlaying){
                    audioPlayer.pause();
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);

                    Toast.makeText(getApplicationContext(), "Paused !", Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;
                }


            }
        });


			// Support for the recording system
			RecButton1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {

							// All three permissions must already be granted; if not, they are
							// requested and the user has to press Rec again, since the permission
							// result only shows a message.
							if (CheckPermissions()) {


								RecButton1.setEnabled(false);
								StopButton1.setEnabled(true);

								// Seconds are the finest unit in the name, so two recordings
								// started within the same second get the same path.
								@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

								// Builds the path from the public Music folder, the app name and
								// the timestamp, so each recording goes to its own file.
								mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + getString(R.string.app_name) + "-" + dateFormat.format(new Date()) + ".mp3";

								lastRecordedFile = mFileName;

								// MediaRecorder needs this order: source, then output format, then
								// encoder and output file, then prepare and start; calling them
								// out of order throws IllegalStateException.
								mRecorder = new MediaRecorder();
								mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
								mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
								mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
								mRecorder.setOutputFile(mFileName);
								try {
									mRecorder.prepare();
									mRecorder.start();
									// The buttons are looked up again and given the drawables that
									// show a recording in progress.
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
									// After a failed prepare both record buttons end up disabled,
									// so recording can't be tried again on this screen instance.
									AlertDialog alertDialog = new AlertDialog.Builder(Oktava2c.this).create();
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
								//We need permission...
								RequestPermissions();
							}

					}
                     catch (IllegalStateException e1)
					{
						// An IllegalStateException thrown anywhere in the setup above is only
						// printed, and the button states set before it stay as they are.
						e1.printStackTrace();
					}
				}
			});


			// Puts the buttons back to the idle look first, then stops and frees the recorder and
			// reports the file path.
			StopButton1.setOnClickListener(new OnClickListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {
					try {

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
							// The recording file is complete only after stop() returns; release()
							// then frees the recorder.
							mRecorder.stop();
							mRecorder.release();
						}
						mRecorder = null;

						// The dialog shows lastRecordedFile, which is the path set by the most
						// recent Rec press.
						AlertDialog alertDialog = new AlertDialog.Builder(
								Oktava2c.this).create();
						alertDialog.setTitle("Recording Stopped");
						alertDialog.setMessage("file created :"
								+ lastRecordedFile);
						alertDialog.setIcon(R.drawable.rec1);
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(
												getApplicationContext(),
												"Open your file browser for record track !",
												Toast.LENGTH_LONG).show();
									}
								});

						alertDialog.show();

					}
					 catch (RuntimeException e1) {
						e1.printStackTrace();
						// stop() throws when no audio has arrived yet; the recorder is freed all the same.
						if (mRecorder != null) {
							mRecorder.release();
							mRecorder = null;
						}
					}
				}
			});


		// Opens the store's publisher search in a store app, or the web page when no app handles
		// that scheme and startActivity throws ActivityNotFoundException.
		Moreapps1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:SamplePublisher")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/developer?id=SamplePublisher")));
				}
			}
		});

		Help1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the Help1 screen on top of this one.
				Intent intent = new Intent(Oktava2c.this, Help1.class);
				startActivity(intent);
			}
		});


		Rate1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// getRateIntent picks between the store app and the web page, so this press
					// doesn't need its own fallback.
					startActivity(getRateIntent());
				}
			});

		BuyPro1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The paid listing is looked up by adding pro to the package name, for example
				// com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro.
				final String appPackageName = getPackageName();
				try {
					// This is for the Market version :
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName + "pro")));
				} catch (ActivityNotFoundException anfe) {
					// ups, no Market ! Try using the web market
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "pro")));
				}
			}
		});


		// Toggles for the looping synthesizer sound tracks
		ToggleButton tb1 = findViewById(R.id.toggleButton1);
		// Checking a toggle builds a fresh player from its raw track and loops it; unchecking
		// stops and frees it and sets the field back to null, so each toggle holds at most one
		// player.
		tb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlayer1 = MediaPlayer.create(Oktava2c.this, R.raw.x1a);
					mPlayer1.start();
					// Looping can be set after start() and still applies from the end of the
					// current pass.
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

		// Same on/off pattern as the first toggle, for the second track.
		ToggleButton tb2 = findViewById(R.id.toggleButton2);
		tb2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlayer2 = MediaPlayer.create(Oktava2c.this, R.raw.x2a);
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

		// Same on/off pattern, for the third track.
		ToggleButton tb3 = findViewById(R.id.toggleButton3);
		tb3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlayer3 = MediaPlayer.create(Oktava2c.this, R.raw.x3a);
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

		// Same on/off pattern, for the fourth track.
		ToggleButton tb4 = findViewById(R.id.toggleButton4);
		tb4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlayer4 = MediaPlayer.create(Oktava2c.this, R.raw.x4a);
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

		// Same on/off pattern, for the fifth track.
		ToggleButton tb5 = findViewById(R.id.toggleButton5);
		tb5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlayer5 = MediaPlayer.create(Oktava2c.this, R.raw.x5a);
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

		// Same on/off pattern, for the sixth track.
		ToggleButton tb6 = findViewById(R.id.toggleButton6);
		tb6.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlayer6 = MediaPlayer.create(Oktava2c.this, R.raw.x6a);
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

		final ImageView imageView2 = findViewById(R.id.imageView2);

		imageView2.setImageResource(R.drawable.display11);

		// Only constructed here; onResume starts it and onPause stops it, so it runs only while
		// the screen is in front.
		midi = new MidiDriver();

		// Each key view sends its touches to onTouch; the null checks mean a layout without one of
		// these ids simply leaves that key out.
		View btn;
		// Piano keys
		btn = findViewById(R.id.s00_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c00_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s01_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c01_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s02_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s03_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c03_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s04_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c04_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s05_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c05_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s06_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s07_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c07_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s08_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.c08_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}
		btn = findViewById(R.id.s09_btn);
		if (btn != null) {
			btn.setOnTouchListener(this);
		}

		//
		// Call back when the MIDI driver has been started
		//
		if (midi != null) {
			// Registered after construction so that onMidiStart fires once midi.start() in
			// onResume has brought the driver up.
			midi.setOnMidiStartListener(this);
		}

	}

//
    // Activity override methods
//

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume acquires once and each pause releases once; the lock counts references by
		// default, so the pair must stay balanced.
		wakeLock.acquire();
		// Start the MIDI driver
		if (midi != null) {
			// The driver is started on every resume, which in turn leads to onMidiStart sending
			// the program change again.
			midi.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the acquire from onResume, so the screen can turn off while the app is in the
		// background.
		wakeLock.release();

		// Pause the MIDI driver
		if (midi != null) {
			midi.stop();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		int action = me.getAction();
		int id = v.getId();
    
		if (action == MotionEvent.ACTION_DOWN)  {	
			// 144 is 0x90, the MIDI note-on status for channel 1; note numbers count semitones
			// with 60 as middle C, so c00 gives 61 and s09 gives 76, and 124 is the velocity, out
			// of a maximum of 127.
			int value = 144;
			switch(id) {		
			case R.id.c00_btn: // C#1 Red
				sendMidi(value, 61, 124);
				sendMidi(value, 61, 124);
				sendMidi(value, 61, 124);
				break;
			case R.id.c01_btn: // D#1 Red
				sendMidi(value, 63, 124);
				sendMidi(value, 63, 124);
				sendMidi(value, 63, 124);
				break;
			case R.id.c03_btn: // F#1 Red
				sendMidi(value, 66, 124);
				sendMidi(value, 66, 124);
				sendMidi(value, 66, 124);
				break;
			case R.id.c04_btn: // G#1 Red
				sendMidi(value, 68, 124);
				sendMidi(value, 68, 124);
				sendMidi(value, 68, 124);
				break;
			case R.id.c05_btn: // A#1 Red
				sendMidi(value, 70, 124);
				sendMidi(value, 70, 124);
				sendMidi(value, 70, 124);
				break;
			case R.id.c07_btn: // C#2 Red
				sendMidi(value, 73, 124);
				sendMidi(value, 73, 124);
				sendMidi(value, 73, 124);
				break;
			case R.id.c08_btn: // d#2 Red
				sendMidi(value, 75, 124);
				sendMidi(value, 75, 124);
				sendMidi(value, 75, 124);
				break;			
			case R.id.s00_btn: // C1 White
				sendMidi(value, 60, 124);
				sendMidi(value, 60, 124);
				sendMidi(value, 60, 124);
				break;
			case R.id.s01_btn: // D1 White
				sendMidi(value, 62, 124);
				sendMidi(value, 62, 124);
				sendMidi(value, 62, 124);
				break;
			case R.id.s02_btn: // E1 White
				sendMidi(value, 64, 124);
				sendMidi(value, 64, 124);
				sendMidi(value, 64, 124);
				break;
			case R.id.s03_btn: // F1 White
				sendMidi(value, 65, 124);
				sendMidi(value, 65, 124);
				sendMidi(value, 65, 124);
				break;
			case R.id.s04_btn: // G1 White
				sendMidi(value, 67, 124);
				sendMidi(value, 67, 124);
				sendMidi(value, 67, 124);
				break;
			case R.id.s05_btn: // A1 White
				sendMidi(value, 69, 124);
				sendMidi(value, 69, 124);
				sendMidi(value, 69, 124);
				break;		
			case R.id.s06_btn: // B1 White
				sendMidi(value, 71, 124);
				sendMidi(value, 71, 124);
				sendMidi(value, 71, 124);
				break;
			case R.id.s07_btn: // C2 White
				sendMidi(value, 72, 124);
				sendMidi(value, 72, 124);
				sendMidi(value, 72, 124);
				break;
			case R.id.s08_btn: // D2 White
				sendMidi(value, 74, 124);
				sendMidi(value, 74, 124);
				sendMidi(value, 74, 124);
				break;
			case R.id.s09_btn: // E2 White
				sendMidi(value, 76, 124);
				sendMidi(value, 76, 124);
				sendMidi(value, 76, 124);
				break;
			default: 
				// Touches on any view not listed here are passed back untouched.
				return false; 
			}

			// The click is reported on press so that accessibility services see the key as
			// clicked.
			v.performClick();
		}
		else if (action == MotionEvent.ACTION_UP)  {	
			// 128 is 0x80, the MIDI note-off status for channel 1, and it is sent with velocity 0
			// for the note that the press turned on.
			int value = 128;
			switch(id) {
			case R.id.c00_btn: // C#1 Red
				sendMidi(value, 61, 0);
				sendMidi(value, 61, 0);
				sendMidi(value, 61, 0);
				break;
			case R.id.c01_btn: // D#1 Red
				sendMidi(value, 63, 0);
				sendMidi(value, 63, 0);
				sendMidi(value, 63, 0);
				break;
			case R.id.c03_btn: // F#1 Red
				sendMidi(value, 66, 0);
				sendMidi(value, 66, 0);
				sendMidi(value, 66, 0);
				break;
			case R.id.c04_btn: // G#1 Red
				sendMidi(value, 68, 0);
				sendMidi(value, 68, 0);
				sendMidi(value, 68, 0);
				break;
			case R.id.c05_btn: // A#1 Red
				sendMidi(value, 70, 0);
				sendMidi(value, 70, 0);
				sendMidi(value, 70, 0);
				break;
			case R.id.c07_btn: // C#2 Red
				sendMidi(value, 73, 0);
				sendMidi(value, 73, 0);
				sendMidi(value, 73, 0);
				break;
			case R.id.c08_btn: // d#2 Red
				sendMidi(value, 75, 0);
				sendMidi(value, 75, 0);
				sendMidi(value, 75, 0);
				break;			
			case R.id.s00_btn: // C1 White
				sendMidi(value, 60, 0);
				sendMidi(value, 60, 0);
				sendMidi(value, 60, 0);
				break;
			case R.id.s01_btn: // D1 White
				sendMidi(value, 62, 0);
				sendMidi(value, 62, 0);
				sendMidi(value, 62, 0);
				break;
			case R.id.s02_btn: // E1 White
				sendMidi(value, 64, 0);
				sendMidi(value, 64, 0);
				sendMidi(value, 64, 0);
				break;
			case R.id.s03_btn: // F1 White
				sendMidi(value, 65, 0);
				sendMidi(value, 65, 0);
				sendMidi(value, 65, 0);
				break;
			case R.id.s04_btn: // G1 White
				sendMidi(value, 67, 0);
				sendMidi(value, 67, 0);
				sendMidi(value, 67, 0);
				break;
			case R.id.s05_btn: // A1 White
				sendMidi(value, 69, 0);
				sendMidi(value, 69, 0);
				sendMidi(value, 69, 0);
				break;		
			case R.id.s06_btn: // B1 White
				sendMidi(value, 71, 0);
				sendMidi(value, 71, 0);
				sendMidi(value, 71, 0);
				break;
			case R.id.s07_btn: // C2 White
				sendMidi(value, 72, 0);
				sendMidi(value, 72, 0);
				sendMidi(value, 72, 0);
				break;
			case R.id.s08_btn: // D2 White
				sendMidi(value, 74, 0);
				sendMidi(value, 74, 0);
				sendMidi(value, 74, 0);
				break;
			case R.id.s09_btn: // E2 White
				sendMidi(value, 76, 0);
				sendMidi(value, 76, 0);
				sendMidi(value, 76, 0);
				break;			
			default: 
				return false;
			}
		}
		// Returning false lets the view's own touch handling run as well; the matching ACTION_UP
		// reaches this view only if that handling claims the gesture, as a clickable view does.
		return false;
	}

    //
    // MidiDriver.OnMidiStartListener
    //

	@Override
	public void onMidiStart() {
		// The program change is sent before any key can sound, so every note uses the instrument
		// named by the launching intent.
		sendMidi();
		// config() returns the driver's settings; its first four entries fill the localized format
		// string.
		int[] config = midi.config();

		// Get the localized format string
		String format = getResources().getString(R.string.format);

		// Format the message
		String msg = String.format(Locale.getDefault(), format, config[0], config[1], config[2], config[3]);
	}

    //
    // MIDI
    //

	protected void sendMidi(int m, int n, int v) {
		// Packs one three-byte channel message of status, note and velocity; casting 144 to byte
		// gives -112, but the bits stay 0x90, which is what the driver reads.
		byte msg[] = new byte[3]; // Array

		msg[0] = (byte) m;
		msg[1] = (byte) n;
		msg[2] = (byte) v;

		// write it to the MIDI device
		midi.write(msg);
	}

	/**
	 * Frees whatever is still held; the Back handler has already freed and nulled the loop and
	 * file players on that path, so nothing is released twice.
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

    // Sends a program change on channel 1, taking the program number from the "message" extra
    protected void sendMidi() {
        // A program change is two bytes: 0xC0, the status for channel 1, followed by the program
        // number, for example an extra of "19" gives {0xC0, 19}.
        byte msg[] = new byte[2];
        msg[0] = (byte) 0xc0;
        // A missing extra or one that isn't a number makes parseByte throw NumberFormatException;
        // values from 0 to 127 are the valid program numbers.
        msg[1] = Byte.parseByte(getIntent().getStringExtra("message"));
        // write it to the MIDI device
        midi.write(msg);
    }

    //
    // Media player methods to do the audio stuff
    //

    private void selectAudioFile() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);

        // The message shows as soon as the picker opens, before anything has been chosen.
        Toast.makeText(getApplicationContext(),"Please press PLAY button  to play "  , Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code leaves the previous choice and player
        // untouched.
        if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE) {
            if (resultCode == RESULT_OK) {


                // The returned Uri is kept as it is, and the player opens it through the content
                // resolver later.
                audioFileUri = data.getData();



                // Start is enabled so the new source can be played. The Uri is read only when the
                // next player is built.
                audioFileName = audioFileUri.getLastPathSegment();

                // A paused player holds the file chosen before; it is freed so Play opens the new one.
                if (audioPlayer != null && !audioIsPlaying) {
                    audioPlayer.release();
                    audioPlayer = null;
                }
                // With a new source chosen, Start is made available again.
                startButton.setEnabled(true);
                stopButton.setEnabled(false);

            }
        }
    }

    /**
     * Acts only on a playing player; a paused one is left as it is so that Start can resume it.
     */
    private void stopCurrentPlayAudio() {
        if ((audioPlayer != null) && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Plays the pooled sound stored under soundIndex + tunesAdd, for example index 3 with offset 0
     * looks up key 3, at full left and right volume, priority 0, no loop and normal rate; a null
     * event counts as a press.
     */
    private boolean playSound(int soundIndex, MotionEvent motionEvent) {
        if (motionEvent == null
                || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            soundPool.play(
                    tunesSoundMap.get(soundIndex + tunesAdd), 1f, 1f, 0,
                    0, 1f);
        }
        // Always false, so the event still goes on to the view's own handling.
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Two switches on the same code: the first handles the combined record request, the second
        // the read-only request from the folder button.
        switch (requestCode){

            case REQUEST_AUDIO_PERMISSION_CODE:

                // An empty result array means the request was interrupted, so nothing is shown;
                // the indices follow the order used in RequestPermissions, 0 for record and 1 for
                // write.
                if(grantResults.length>0){

                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if(permissionToRecord && permissionToStore){

                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();

                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // After the grant the picker opens straight away, so the folder button
                        // doesn't need a second press.
                        selectAudioFile();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when write, record and read permissions are all granted; any single denial makes
     * Rec ask again.
     */
    public boolean CheckPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);

        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);


        return result == PackageManager.PERMISSION_GRANTED &&
               result1 == PackageManager.PERMISSION_GRANTED &&
               result2 == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The order of this array decides the order of grantResults in onRequestPermissionsResult, and
     * that order is what the index checks there rely on.
     */
    private void RequestPermissions() {

        ActivityCompat.requestPermissions(Oktava2c.this,new
                String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_AUDIO_PERMISSION_CODE);
    }

	private Intent getRateIntent() {
        // Uses the store app's scheme when any app can handle it, otherwise the web page, and
        // always adds the fixed package id given here rather than getPackageName().
        final String urlString = String.format("%s?id=%s", isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details", "com.draleria.magicorgan31");
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
        // or CLEAR_WHEN_TASK_RESET opens it apart from this app's task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            //noinspection deprecation
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return rateIntent;
    }

    /**
     * Resolves a sample market search; if at least one activity can handle it, a store app is
     * taken to be present.
     */
    private boolean isMarketAppInstalled() {
        final Intent linkCheckIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        final List<ResolveInfo> list = getPackageManager().queryIntentActivities(linkCheckIntent, 0);
        return list.size() > 0;
    }

	@Override
	public void onBackPressed() {
		// The default handling runs first and finishes the screen; the cleanup below then runs
		// while the activity is still alive.
		super.onBackPressed();


        // Each loop player is stopped if playing, then freed and set to null, so onDestroy finds
        // nothing left to release.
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
            if (mPlayer4.isPlaying()){
                mPlayer4.stop();
            }
            mPlayer4.release();
            mPlayer4 = null;
            }
        if (mPlayer5 != null){
            if (mPlayer5.isPlaying()){
                mPlayer5.stop();
            }
            mPlayer5.release();
            mPlayer5 = null;
        }
        if (mPlayer6 != null){
            if (mPlayer6.isPlaying()){
                mPlayer6.stop();
            }
            mPlayer6.release();
            mPlayer6 = null;
        }
        // The file player is released here too, playing or paused.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

		// The interstitial is shown only if it has already loaded; otherwise a debug line is
		// logged and the screen just closes.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}
	}

}
