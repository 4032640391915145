/*
 * Plays an on-screen organ keyboard through a MIDI synthesizer, together with six looping backing
 * tracks, a user-chosen audio file and microphone recording to a timestamped file. onCreate wires
 * every view: three volume sliders, the file player's buttons, the recording buttons, store and
 * help links, six toggles that each own one looping MediaPlayer, and touch listeners on the keys.
 * onTouch turns key presses into note-on and note-off messages and writes them to the MidiDriver,
 * which runs from onResume to onPause. When the driver's thread starts, onMidiStart sends a
 * program change taken from the launching Intent's "message" extra. The file player runs from the
 * picker (selectAudioFile, onActivityResult) to the Play, Pause and Stop handlers, which share
 * audioPlayer, audioIsPlaying and the buttons' enabled states, and players and the recorder are
 * released on Back and in onDestroy.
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * One instance is both the touch listener for every key view and the MidiDriver start listener, so
 * key events and the synthesizer's start callback arrive at the same object and share its midi
 * field.
 */
public class Oktava1f extends Activity implements View.OnTouchListener,
MidiDriver.OnMidiStartListener {
	
	public String audioFileName;
	
	    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";

	    /**
	     * True only between a successful Play and the next Pause or Stop. Pause does nothing while
	     * it is false, and onActivityResult frees a leftover player only when it is false.
	     */
	    private boolean audioIsPlaying = false;
	    /**
	     * Player for the chosen file. Null means the next Play creates and prepares a fresh one,
	     * so every path that releases it also sets it back to null.
	     */
	    private MediaPlayer audioPlayer = null;
	    /**
	     * URI returned by the picker. Play reads it as the data source whenever the name is not an
	     * http address.
	     */
	    private Uri audioFileUri = null ;
	    
	    private Button browseAudioFileButton;
	    private Button startButton;
	    private Button stopButton;
	    private Button pauseButton;
	    
	    /**
	     * One player per backing-track toggle, non-null only while that toggle has created it. The
	     * backing-track slider, onBackPressed and onDestroy all test for null before touching
	     * these.
	     */
	    MediaPlayer mPlayer1 = null;
	    MediaPlayer mPlayer2 = null;
	    MediaPlayer mPlayer3 = null;
	    MediaPlayer mPlayer4 = null;
	    MediaPlayer mPlayer5 = null;
	    MediaPlayer mPlayer6 = null;
	    
	    /**
	     * Created once in onCreate; the wake lock is acquired in onResume and released in onPause,
	     * so each acquire has a matching release.
	     */
	    PowerManager powerManager = null;
		PowerManager.WakeLock wakeLock = null;
		 
	  		
	/**
	 * Request codes that let onActivityResult and onRequestPermissionsResult tell the picker and
	 * the storage prompt apart from the recording prompt, which uses code 1.
	 */
	private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
	private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
	/**
	 * Offset added to the key index in playSound before the sound-map lookup. Nothing in this
	 * class assigns it, so it stays 0 and index i looks up entry i.
	 */
	private int tunesAdd = 0;
	
    private SoundPool soundPool;
    
    private long lastBackTimestamp = 0;
	
	private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
	
	private static final String LOG_TAG = "AudioRecording";
	/**
	 * Code for the combined record, write and read prompt sent by RequestPermissions;
	 * onRequestPermissionsResult reads the grant results in that array's order.
	 */
	public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;

	// Store the name of file where in we will save the sound file as
	private static String mFileName;

	// Record button to help you record sound
	private Button StopButton1, RecButton1, Moreapps1, Help1, Rate1, BuyPro1;
	/**
	 * Non-null while a recording runs. Stop, the failed-prepare branch and onDestroy release it.
	 */
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;
	/**
	 * Path of the latest recording, kept so the Stop dialog can name the file after mRecorder is
	 * gone.
	 */
	private String lastFileName;
	private AdView mAdView;
	/**
	 * Loaded once in onCreate and shown only from onBackPressed, if that load has finished.
	 */
	private InterstitialAd mInterstitialAd;	
	
	  /**
	   * Created in onCreate, started in onResume and stopped in onPause; both sendMidi methods
	   * write raw message bytes to it.
	   */
	  protected MidiDriver midi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, and requestWindowFeature
		// throws once content exists, which is why these two calls come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osnovna10);

		AppRater.setPackageName(getApplicationContext().getPackageName());
        AppRater.app_launched(this);

		SysApplication.getInstance().addActivity(this);

		// Keep the screen on while playing
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen lit at full brightness. The lock is only created here;
		// acquiring it waits for onResume.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

				Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();
		try {
			Thread.sleep(100);
			Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
			} catch (InterruptedException e) {e.printStackTrace();}



		// Instantiate the buttons
		Help1 = findViewById(R.id.buttonHelp);
		Rate1 = findViewById(R.id.buttonRate);
		BuyPro1 = findViewById(R.id.buypro);



		// Banner and interstitial ads
		mAdView = findViewById(R.id.adView);
		// The banner loads a single request now; the shown code sends it no further requests.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The interstitial is requested once here. All listener callbacks are empty, so nothing
		// reloads it after it closes or fails to load.
		mInterstitialAd = new InterstitialAd(Oktava1f.this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest2);
		mInterstitialAd.setAdListener(new AdListener() {	
            @Override
            public void onAdClicked() {
               
            }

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
            public void onAdLeftApplication() {
               
            }

          
            @Override
            public void onAdClosed() {
                
            }
        });

		
		// Play (button8), Pause (button10) and Stop (button7) for the chosen file; each handler
		// below switches all three enabled states together.
		startButton = findViewById(R.id.button8);
		pauseButton = findViewById(R.id.button10);
		stopButton = findViewById(R.id.button7);
		

		
		RecButton1 = findViewById(R.id.button11); // start record
		StopButton1 = findViewById(R.id.button12); // stop record
		Moreapps1 = findViewById(R.id.buttonMoreApps);
		
	
		// Recording starts idle, with only Rec pressable until a recording begins.
		RecButton1.setEnabled(true);
		StopButton1.setEnabled(false);
		// Master music stream volume
		final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		// The slider's range equals the music stream's own index range, so progress maps
		// one-to-one onto volume steps: with a maximum of 15, progress 7 sets step 7.
		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int streamMusicVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		SeekBar slider = findViewById(R.id.seekBar3);
		slider.setMax(maxVolume);
		slider.setProgress(streamMusicVolume);
		
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Flag 0 changes the stream volume without showing the system volume panel or playing
			// a feedback sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		public void onStopTrackingTouch(SeekBar seekBar) {}
				                      });
		// Audio file player volume
	    AudioManager audioManager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // Range and starting position come from the stream, but moving this slider changes only
	    // the file player's own gain; the starting position is not applied to a player until the
	    // slider is moved.
	    final int maxVolume1 = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    int streamMusicVolume1 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
	    SeekBar slider1 = findViewById(R.id.seekBar4);
	    slider1.setMax(maxVolume1);
	    slider1.setProgress(streamMusicVolume1);
	    
	    
	    slider1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		
		public void onStopTrackingTouch(SeekBar seekBar) {}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		public void onProgressChanged(SeekBar seekBar, int progress, boolean changed) {
			// MediaPlayer.setVolume takes a per-channel scalar where 1.0 is full volume. Progress
			// is divided by the slider's maximum, so its top becomes 1.0. Only a player that already exists is
			// affected, and a player created later starts at its default volume.
			float volume=(float) progress / seekBar.getMax();
     	    
			
			 if (audioPlayer != null) {
				 audioPlayer.setVolume(volume, volume);
	     						 		           }  
		               }
			
	                     });
		// Volume of the six looping backing tracks
	    AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // Same stream-derived range as the sliders above, but this one drives the gain of the
	    // backing-track players.
	    final int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    int streamMusicVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
	    SeekBar slider2 = findViewById(R.id.seekBar5);
	    slider2.setMax(maxVolume2);
	    slider2.setProgress(streamMusicVolume2);
	    
	    
	    slider2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		
		public void onStopTrackingTouch(SeekBar seekBar) {}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		public void onProgressChanged(SeekBar seekBar, int progress, boolean changed) {
			// Uses the same scale for every backing track that is currently
			// on. A track switched on later keeps its default volume until this slider moves
			// again.
			float volume=(float) progress / seekBar.getMax();
     	   if (mPlayer1 != null)  {      mPlayer1.setVolume(volume, volume); }
     	   if (mPlayer2 != null)  {      mPlayer2.setVolume(volume, volume); }
     	   if (mPlayer3 != null)  {      mPlayer3.setVolume(volume, volume); }
     	   if (mPlayer4 != null)  {      mPlayer4.setVolume(volume, volume); }
     	   if (mPlayer5 != null)  {      mPlayer5.setVolume(volume, volume); }
     	   if (mPlayer6 != null)  {      mPlayer6.setVolume(volume, volume); }
     	 
    							                }});
	
		
		// Audio file player
		 browseAudioFileButton = findViewById(R.id.button6);
	        // The picker opens only once read permission is granted. Otherwise the prompt's answer
	        // arrives in onRequestPermissionsResult under REQUEST_CODE_READ_EXTERNAL_PERMISSION,
	        // and that method opens the picker itself.
	        browseAudioFileButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Application wants read external storage permission. We check if we have
	                // already that permission or not.

	                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
	                        PackageManager.PERMISSION_GRANTED) {

	                    // We don't have permission so prompt the user
	                    String[] PERMISSIONS_STORAGE = {
	                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
	                    };

	                    ActivityCompat.requestPermissions(
	                            Oktava1f.this,
	                            PERMISSIONS_STORAGE,
	                            REQUEST_CODE_READ_EXTERNAL_PERMISSION
	                    );
	                } else {
	                    selectAudioFile();
	                }
	            }
	        });

	        startButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// no audio file chosen yet
	            	if (TextUtils.isEmpty(audioFileName)) {
	            		Toast.makeText(getApplicationContext(),"Please choose audio file to play from Folder button.",Toast.LENGTH_LONG).show();
	            		return;
	            	}
	            	
	            	// Buttons switch to the playing state before the file is opened; the
	            	// IOException branch below switches them back.
	            	startButton.setEnabled(false);
					pauseButton.setEnabled(true);
					stopButton.setEnabled(true);
					stopButton.setEnabled(true);
                
	                final String audioUrl = audioFileName;
	                // A paused player is not playing, so it survives this call, skips creation
	                // below and start() resumes it from where it paused. A player that is playing
	                // is released here and rebuilt, so it restarts from the beginning.
	                stopCurrentPlayAudio();
	                try {
	                    // A new player is built only when no paused player is left over from an
	                    // earlier Play.
	                    if (audioPlayer == null) {
	                        audioPlayer = new MediaPlayer();
	                        Log.d(TAG_PLAY_AUDIO, audioUrl);
	                        // audioFileName is only the last path segment of the chosen URI, so the http
	                        // branch applies only when that string is itself an http address.
	                        // Picked files go through audioFileUri instead.
	                        if (audioUrl.toLowerCase().startsWith("http://")) {
	                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	                            audioPlayer.setDataSource(audioUrl);
	                        } else if (audioFileUri != null) {
	                            audioPlayer.setDataSource(getApplicationContext(),audioFileUri);
	                        }
	                        // prepare() is synchronous and blocks until the source is ready; a
	                        // source that can't be read throws IOException here.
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
	                // Start the player.
	                audioPlayer.start();
	                // Set only after start() so Pause knows a player is running.
	                audioIsPlaying = true;
	            }
	        });

	        stopButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Acts on a playing or paused player: it is stopped and released here.
	            	if (audioPlayer != null) {
	            		audioPlayer.stop();
	            		audioPlayer.release();
	            		audioPlayer = null; // we have already release the audioPlayer, so set it
	                                          // to be null in order to recreate it later.
	                    audioIsPlaying = false;
	                    // Enable play, disable pause and stop.
						startButton.setEnabled(true);
						pauseButton.setEnabled(false);
						stopButton.setEnabled(false);
						Toast.makeText(getApplicationContext(),"Stopped !", Toast.LENGTH_LONG).show();
	            	}
	            }
	        });
	        
	        pauseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// The check uses the flag rather than the player, so Pause pressed after Stop
					// or before any Play does nothing, since both leave the flag false.
					if(audioIsPlaying)
					{
					    audioPlayer.pause();
						// Enable the stop and play button.
						startButton.setEnabled(true);
						pauseButton.setEnabled(false);
						stopButton.setEnabled(true);
						Toast.makeText(getApplicationContext(),"Paused !", Toast.LENGTH_LONG).show();
						audioIsPlaying = false;
					}
						
				}
			});

	
		// Start recording

		RecButton1.setOnClickListener(new View.OnClickListener() {
			// Recording needs record, write and read permission together. Without all three the
			// prompt is shown and the press does nothing else, so the user presses Rec again after
			// granting.
			public void onClick(View v) {
				try {
					if (CheckPermissions()) {
						RecButton1.setEnabled(false);
						StopButton1.setEnabled(true);
						// Timestamp to the second in a fixed US locale, so the digits stay ASCII
						// and recordings started in different seconds get different names.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		                // The path in the public Music directory is copied to lastFileName before
		                // recording starts, so the Stop dialog can report it.
		                mFileName = Environment.getExternalStoragePublicDirectory(
		                        Environment.DIRECTORY_MUSIC) + File.separator+ getString(R.string.app_name) + "-" +  sdf.format(new Date()) + ".mp3";
						
		                lastFileName= mFileName;

						mRecorder = new MediaRecorder();
						// MediaRecorder setters must run in this order: audio source, then output
						// format, then encoder and output file, then prepare and start. Reordering
						// them throws IllegalStateException, which the outer catch only logs.
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

						mRecorder.setOutputFile(mFileName);

						try {
							mRecorder.prepare();
							mRecorder.start();
							// These lookups use the same ids as onCreate; the backgrounds then
							// switch to the recording look.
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

							// display alert dialog on error
							AlertDialog alertDialog = new AlertDialog.Builder(Oktava1f.this).create();

							// Setting Dialog Title
							alertDialog.setTitle("Recording can't be started");

							// Setting Dialog Message
							alertDialog.setMessage("ERROR : You don't have compatible recording capability on this " +" device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card . Get manufacturer help for  this problem ! . REC buttons will be disabled");

							// Setting Icon to Dialog
							alertDialog.setIcon(R.drawable.rec1);

							// Setting OK Button
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

								}
							});

							// Showing Alert Message
							alertDialog.show();

							// Both recording buttons end disabled, so no further recording can
							// start from this screen until onCreate runs again.
							RecButton1.setBackgroundResource(R.drawable.rec2);
							RecButton1.setEnabled(false);
							StopButton1.setEnabled(false);
						}
					} else {
						RequestPermissions();
					}
				}catch ( IllegalStateException e ) 
				{
					
					// An IllegalStateException from any recorder call above ends here and is only
					// logged.
					e.printStackTrace();
					
				}
			}
			
		});

		// Stop recording
		StopButton1.setOnClickListener(new View.OnClickListener() {
			// Buttons and backgrounds return to idle before the recorder is touched, so they are
			// reset even when stop() throws.
			public void onClick(View v) {
				try {
					RecButton1.setEnabled(true);
					StopButton1.setEnabled(false);
				RecButton1 = findViewById(R.id.button11);
				RecButton1.setBackgroundResource(R.drawable.rec1);
				StopButton1 = findViewById(R.id.button12);
				StopButton1.setBackgroundResource(R.drawable.rec4);
				// With no recorder, a new unconfigured one is made so stop() still runs; stop()
				// before start() throws IllegalStateException, the catch below releases it, and no
				// success dialog appears.
				if (mRecorder == null)
				{
					mRecorder = new MediaRecorder();				
				}
				if (mRecorder != null) 
				{
					mRecorder.stop();
					mRecorder.release();
					
				}
				// Cleared after release so onDestroy and the next Stop don't reuse a freed
				// recorder.
				mRecorder = null;
                
			// Reached only when stop() succeeded; the dialog names the path saved when recording
			// began.
			AlertDialog alertDialog = new AlertDialog.Builder(Oktava1f.this).create();

				// Setting Dialog Title
				alertDialog.setTitle("Recording Stopped");

				// Setting Dialog Message
		alertDialog.setMessage("file created :"+lastFileName);

				// Setting Icon to Dialog
				alertDialog.setIcon(R.drawable.rec1);

				// Setting OK Button
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();
							
						}
					});

				// Showing Alert Message
				alertDialog.show();
				}catch ( RuntimeException e2 ) 
				{
					
					// Catching RuntimeException covers IllegalStateException as well as the
					// failure of stop().
					e2.printStackTrace();
					// stop() throws when no audio has arrived yet; the recorder is freed all the same.
					if (mRecorder != null)
					{
						mRecorder.release();
						mRecorder = null;
					}
					
				}
				  
				  }
				
			
		});

		// More apps
		Moreapps1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Tries the store app's market: scheme first; the web address is used when no
					// activity handles that scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:ExampleDev")));
				} catch (ActivityNotFoundException anfe) {

					 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev")));
				}
			}
		});

		Help1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the help screen on top of this one; nothing is passed in the intent.
				Intent intent = new Intent(Oktava1f.this, com.draleria.magicorgan31.Help1.class);
	            startActivity(intent);
			}
		});
		
		Rate1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// getRateIntent picks the store app or the web page, depending on whether any
					// activity resolves market: links.
					startActivity(getRateIntent()); 
			}
		});

		BuyPro1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The pro edition's package is this package plus "pro":
				// com.draleria.magicorgan31 becomes com.draleria.magicorgan31pro.
				final String appPackageName = Oktava1f.this.getPackageName();
				// Same fallback as More apps: the store app's scheme first, the web page when no
				// activity can open it.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName+"pro")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName+"pro")));
				}

			}
		});
                  
		// Looping backing tracks x1..x6
		final ToggleButton a1Btn = findViewById(R.id.toggleButton1);
		// Checking creates a fresh player for this track and unchecking stops and frees it, so
		// each player lives only while its toggle is on.
		a1Btn.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {			
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		            // create() returns a player that is already prepared, so start() follows
		            // directly; looping set just after start still applies when the first pass
		            // ends.
		            mPlayer1 = MediaPlayer.create(Oktava1f.this, R.raw.x1a);		            
		            mPlayer1.start();
		    		mPlayer1.setLooping(true);		            
		        } else {
		    		// stop() runs only when the track is playing, but release() runs either way to
		    		// free the player's resources.
		    		if (mPlayer1 != null) {
		    			if (mPlayer1.isPlaying()) {
		    				mPlayer1.stop();
		        }
		    			mPlayer1.release();
		    			mPlayer1 = null;
		     }
		    }
		}});
		
		
		
		// Same pattern as track 1, with raw x2a held in mPlayer2.
		final ToggleButton a2Btn = findViewById(R.id.toggleButton2);
		a2Btn.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {			
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		            mPlayer2 = MediaPlayer.create(Oktava1f.this, R.raw.x2a);		            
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
		}});
		
		
		
		// Same pattern as track 1, with raw x3a held in mPlayer3.
		final ToggleButton a3Btn = findViewById(R.id.toggleButton3);
		a3Btn.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {			
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		            mPlayer3 = MediaPlayer.create(Oktava1f.this, R.raw.x3a);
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
		}});
		
		
		
		
		// Same pattern as track 1, with raw x4a held in mPlayer4.
		final ToggleButton a4Btn = findViewById(R.id.toggleButton4);
		a4Btn.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {			
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		            mPlayer4 = MediaPlayer.create(Oktava1f.this, R.raw.x4a);	            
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
		}});
		
		
		// Same pattern as track 1, with raw x5a held in mPlayer5.
		final ToggleButton a5Btn = findViewById(R.id.toggleButton5);
		a5Btn.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {			
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		            mPlayer5 = MediaPlayer.create(Oktava1f.this, R.raw.x5a);	            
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
		}});
		
		
		// Same pattern as track 1, with raw x6a held in mPlayer6.
		final ToggleButton a6Btn = findViewById(R.id.toggleButton6);
		a6Btn.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {			
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		            mPlayer6 = MediaPlayer.create(Oktava1f.this, R.raw.x6a);	            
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
		}});
		// The display image is fixed to display6 for this screen.
		final ImageView displayImage = findViewById(R.id.imageView2);
		displayImage.setImageResource(R.drawable.display6);

		// The driver is created here but not started; onResume starts it, and only then do
		// onMidiStart and key presses reach the synthesizer.
		midi = new MidiDriver();
		
		  // Get the keys and register the touch listener.
		  View b;
		  
		  // onTouch maps these 17 keys onto the contiguous notes 60 to 76: s00 is 60, c00 61, s01
		  // 62, c01 63, s02 64, s03 65, and so on up to s09 at 76. No listener is registered for
		  // c02, c06 or c09, and a key missing from the layout is skipped by the null checks.
		  b = findViewById(R.id.s00_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById( R.id.c00_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  b = findViewById(R.id.s01_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById(R.id.c01_btn);
		  if (b != null) b.setOnTouchListener(this);
		  

		  b = findViewById(R.id.s02_btn);
		  if (b != null) b.setOnTouchListener(this);
		  

		  b = findViewById(R.id.s03_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById(R.id.c03_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  b = findViewById(R.id.s04_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById(R.id.c04_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  b = findViewById(R.id.s05_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById(R.id.c05_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  b = findViewById(R.id.s06_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  
		  b = findViewById(R.id.s07_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById(R.id.c07_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  b = findViewById(R.id.s08_btn);
		  if (b != null) b.setOnTouchListener(this);
		  b = findViewById(R.id.c08_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
		  b = findViewById(R.id.s09_btn);
		  if (b != null) b.setOnTouchListener(this);
		  
	      // Signal when midi thread starts
		  if (midi != null) midi.setOnMidiStartListener(this);
	
	}
	

	@Override
	protected void onResume()
		{
		super.onResume();
		// The lock is held only while this screen is in the foreground, since onPause releases it.
		wakeLock.acquire();
		// Start midi processing
		
		if (midi != null) midi.start();	
	}
		
	
	@Override
	protected void onPause()
		{
		super.onPause();
		// Balances the acquire in onResume.
		wakeLock.release();
			// Stop midi processing
		
			if (midi != null) midi.stop();

	
	}
	
	
	// Each key sends its note three times: 144 = note on, 128 = note off
	@Override
	  public boolean onTouch(View v, MotionEvent event) 
	    {
	    // Each handled action overwrites the starting value: 124 on press and 0 on release.
	    int velocity = 1;
	    // Only ACTION_DOWN and ACTION_UP are handled; every other action returns false without
	    // sending anything.
	    switch(event.getAction()) {
	      // On press down
	      case MotionEvent.ACTION_DOWN:
	        velocity = 124;
	        switch(v.getId()) {
	        case R.id.s00_btn:

	      	// Pressing s00 writes the bytes 144, 60, 124: 144 is 0x90, note-on for channel 1, and
	      	// 60 is middle C.
	      	sendMidi( 144,  60, velocity);sendMidi( 144,  60, velocity);sendMidi( 144,  60, velocity);
			  break;
			 case R.id.c00_btn:
		 sendMidi( 144,  61, velocity);sendMidi( 144,  61, velocity);sendMidi( 144,  61, velocity);
			  break;
	        case R.id.s01_btn:

	      	sendMidi( 144,  62, velocity);sendMidi( 144,  62, velocity);sendMidi( 144,  62, velocity);
			  break;
			 case R.id.c01_btn:
		 sendMidi( 144,  63, velocity);sendMidi( 144,  63, velocity);sendMidi( 144,  63, velocity);
			  break;
	        case R.id.s02_btn:

	      	sendMidi( 144,  64, velocity);sendMidi( 144,  64, velocity);sendMidi( 144,  64, velocity);
			  break;
	        case R.id.s03_btn:

	      	sendMidi( 144,  65, velocity);sendMidi( 144,  65, velocity);sendMidi( 144,  65, velocity);
			  break;
			 case R.id.c03_btn:
		 sendMidi( 144,  66, velocity);sendMidi( 144,  66, velocity);sendMidi( 144,  66, velocity);
			  break;
	        case R.id.s04_btn:

	      	sendMidi( 144,  67, velocity);sendMidi( 144,  67, velocity);sendMidi( 144,  67, velocity);
			  break;
			 case R.id.c04_btn:
		 sendMidi( 144,  68, velocity);sendMidi( 144,  68, velocity);sendMidi( 144,  68, velocity);
			  break;
	        case R.id.s05_btn:

	      	sendMidi( 144,  69, velocity);sendMidi( 144,  69, velocity);sendMidi( 144,  69, velocity);
			  break;
			 case R.id.c05_btn:
		 sendMidi( 144,  70, velocity);sendMidi( 144,  70, velocity);sendMidi( 144,  70, velocity);
			  break;
	        case R.id.s06_btn:

	      	sendMidi( 144,  71, velocity);sendMidi( 144,  71, velocity);sendMidi( 144,  71, velocity);
			  break;
	        case R.id.s07_btn:

	      	sendMidi( 144,  72, velocity);sendMidi( 144,  72, velocity);sendMidi( 144,  72, velocity);
			  break;
			 case R.id.c07_btn:
		 sendMidi( 144,  73, velocity);sendMidi( 144,  73, velocity);sendMidi( 144,  73, velocity);
			  break;
	        case R.id.s08_btn:

	      	sendMidi( 144,  74, velocity);sendMidi( 144,  74, velocity);sendMidi( 144,  74, velocity);
			  break;
			 case R.id.c08_btn:
		 sendMidi( 144,  75, velocity);sendMidi( 144,  75, velocity);sendMidi( 144,  75, velocity);
			  break;
	        case R.id.s09_btn:

	      	sendMidi( 144,  76, velocity);sendMidi( 144,  76, velocity);sendMidi( 144,  76, velocity);
			  break;
	        // Views that aren't keys return false, so the event is left for other handlers.
	        default:
	          return false;
	        }

	        // performClick keeps accessibility click handling in step with touches that this
	        // listener handles.
	        v.performClick();
	        break;

	      // On release
	      case MotionEvent.ACTION_UP:
	        // Release sends note-off with velocity 0, using the same note number as the press so
	        // the synthesizer ends that note.
	        velocity = 0;
	        switch(v.getId()) {
	       case R.id.s00_btn:

	      	 sendMidi( 128,  60, velocity);sendMidi( 128,  60, velocity);sendMidi( 128,  60, velocity);
			  break;
			 case R.id.c00_btn:
		  sendMidi( 128,  61, velocity);sendMidi( 128,  61, velocity);sendMidi( 128,  61, velocity);
			  break;
	        case R.id.s01_btn:

	      	 sendMidi( 128,  62, velocity);sendMidi( 128,  62, velocity);sendMidi( 128,  62, velocity);
			  break;
			 case R.id.c01_btn:
		  sendMidi( 128,  63, velocity);sendMidi( 128,  63, velocity);sendMidi( 128,  63, velocity);
			  break;
	        case R.id.s02_btn:

	      	 sendMidi( 128,  64, velocity);sendMidi( 128,  64, velocity);sendMidi( 128,  64, velocity);
			  break;
	        case R.id.s03_btn:

	      	 sendMidi( 128,  65, velocity);sendMidi( 128,  65, velocity);sendMidi( 128,  65, velocity);
			  break;
			 case R.id.c03_btn:
		  sendMidi( 128,  66, velocity);sendMidi( 128,  66, velocity);sendMidi( 128,  66, velocity);
			  break;
	        case R.id.s04_btn:

	      	 sendMidi( 128,  67, velocity);sendMidi( 128,  67, velocity);sendMidi( 128,  67, velocity);
			  break;
			 case R.id.c04_btn:
		  sendMidi( 128,  68, velocity);sendMidi( 128,  68, velocity);sendMidi( 128,  68, velocity);
			  break;
	        case R.id.s05_btn:

	      	 sendMidi( 128,  69, velocity);sendMidi( 128,  69, velocity);sendMidi( 128,  69, velocity);
			  break;
			 case R.id.c05_btn:
		  sendMidi( 128,  70, velocity);sendMidi( 128,  70, velocity);sendMidi( 128,  70, velocity);
			  break;
	        case R.id.s06_btn:

	      	 sendMidi( 128,  71, velocity);sendMidi( 128,  71, velocity);sendMidi( 128,  71, velocity);
			  break;
	        case R.id.s07_btn:

	      	 sendMidi( 128,  72, velocity);sendMidi( 128,  72, velocity);sendMidi( 128,  72, velocity);
			  break;
			 case R.id.c07_btn:
		  sendMidi( 128,  73, velocity);sendMidi( 128,  73, velocity);sendMidi( 128,  73, velocity);
			  break;
	        case R.id.s08_btn:

	      	 sendMidi( 128,  74, velocity);sendMidi( 128,  74, velocity);sendMidi( 128,  74, velocity);
			  break;
			 case R.id.c08_btn:
		  sendMidi( 128,  75, velocity);sendMidi( 128,  75, velocity);sendMidi( 128,  75, velocity);
			  break;
	        case R.id.s09_btn:

	      	 sendMidi( 128,  76, velocity);sendMidi( 128,  76, velocity);sendMidi( 128,  76, velocity);
			  break;
	        default:
	          return false;
	        }

	        break;

	      default:
	        return false;
	    }
	    // Returns false even for handled keys, so the view's own touch handling also runs.
	    return false;
	  }

	  // MidiDriver makes its first run
	
	  @Override
	  public void onMidiStart()
	    {
	    // Send an initial program change to the midi
	    sendMidi();
	    
	    // config() is read as an array of at least four ints, which are indexed 0 to 3 below.
	    int[] config = midi.config();
	    String midiFormat = getResources().getString(R.string.format);
	    
	    @SuppressWarnings("unused")
		String msg = String.format(Locale.getDefault(), midiFormat, 
	      config[0], config[1], config[2], config[3]);
	    }

	  // Convenience method to send a midi message
	  
	  protected void sendMidi(int m, int v1, int v2)
	    {
	    // Each value is cast to byte, keeping its low 8 bits: 144 becomes 0x90, 128 becomes 0x80,
	    // and data values 0 to 127 pass through unchanged.
	    byte msg[] = new byte[3];
	    msg[0] = (byte) m;
	    msg[1] = (byte) v1;
	    msg[2] = (byte) v2;
	    // The three bytes go out as one message, so a status byte is never separated from its data
	    // bytes.
	    midi.write(msg);
	    }

	@Override
	protected void onDestroy() {
		
		// Players and the recorder still held when the screen closes (a turn of the device, the
		// system, or Back while recording) are freed here.
		for (MediaPlayer player : new MediaPlayer[]{mPlayer1, mPlayer2, mPlayer3, mPlayer4, mPlayer5, mPlayer6, audioPlayer}) {
			// release() frees a player in any state, so players are not stopped first; audioPlayer
			// is freed here too, whether playing or paused.
			if (player != null) {
				player.release();
			}
		}
		if (mRecorder != null) {
			mRecorder.release();
		}
		// The base class is called last, after the players and recorder have been freed.
		super.onDestroy();
		
		
	}
	
	  // Program change to the instrument passed in the "message" extra
	  protected void sendMidi()
	    {byte msg[] = new byte[2];
	    // The extra must be a decimal string in -128 to 127: for example "19" sends program 19,
	    // while null or other text makes parseByte throw NumberFormatException.
	    String message = getIntent().getStringExtra("message");		  
	    byte value = Byte.parseByte(message); 
	    // 0xC0 is a program change on channel 1. A program change carries a single
	    // data byte, so this message is two bytes long.
	    msg[0] = (byte) 0xC0;
	    msg[1] = value;
	    midi.write(msg);
	    }	

	private void selectAudioFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
        // The toast shows as soon as the picker opens, before any file has been chosen.
        Toast.makeText(getApplicationContext(),"Please press PLAY button  to play ",Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code leaves the previous choice and player
        // untouched.
        if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == Activity.RESULT_OK) {
            // Selected audio file URI.
            audioFileUri = data.getData();
             // audioFileName receives only the last path segment, while playback itself uses
             // audioFileUri.
             audioFileName=audioFileUri.getLastPathSegment();
            // A paused player holds the file chosen before; it is freed so Play opens the new one.
            if (audioPlayer != null && !audioIsPlaying) {
                audioPlayer.release();
                audioPlayer = null;
            }
            // Enable the play button.
            startButton.setEnabled(true);
            // Stop stays disabled until Play creates a player for the new file.
            stopButton.setEnabled(false);

            
        }
    }

    /**
     * Frees the player only while it is playing; a paused player is kept so Play can resume it.
     */
    private void stopCurrentPlayAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null; // we have already release the audioPlayer, so set it to be null in order to recreate it later.
        }
    }
    
    /**
     * Plays the sound mapped to key i plus tunesAdd once, at full volume on both channels,
     * priority 0, no loop and rate 1.0. Any non-null event other than ACTION_DOWN returns false
     * without sound, and a null event counts as a press.
     */
    private boolean playSound(int i,MotionEvent motionEvent){ 
    if(motionEvent!=null&&motionEvent.getAction()!=MotionEvent.ACTION_DOWN){   
       if(motionEvent!=null&&motionEvent.getAction()!=MotionEvent.ACTION_UP){   
          switch(motionEvent.getAction()){   
             default: break;    }    
          }
       return false;}    
          soundPool.play(tunesSoundMap.get(i+tunesAdd), 1.0f, 1.0f, 0, 0, 1.0f);    
          return false;
          }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The two switches are separate, so each request code matches at most one of them.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    // Indices follow RequestPermissions' array: 0 is RECORD_AUDIO and 1 is
                    // WRITE_EXTERNAL_STORAGE; the read result at index 2 is not consulted.
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Only a toast is shown here; recording does not start until Rec is pressed
                    // again.
                    if (permissionToRecord && permissionToStore) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            
            
        }
        // Read external storage permission prompt
        switch (requestCode){case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if (grantResults.length > 0) {
                    // Only the read permission was requested, so index 0 decides; a grant opens
                    // the picker straight away.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The user allow read external storage permission so we prompt them to
                        // select audio file.
                        selectAudioFile();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                    }
                }}
            
            
    }

    /**
     * All three permissions must be granted; a single denial sends the Rec press to
     * RequestPermissions instead.
     */
    public boolean CheckPermissions() {
        // this method is used to check permission
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2== PackageManager.PERMISSION_GRANTED;
        
        
    }

    /**
     * The order of this array fixes the order of grantResults in onRequestPermissionsResult.
     */
    private void RequestPermissions() {
        // this method is used to request the
        // permission for audio recording and storage.
        ActivityCompat.requestPermissions(Oktava1f.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

	
	/**
	 * Uses the market: scheme when some activity resolves it and the web page otherwise. The id is
	 * a fixed string rather than getPackageName(), so the link stays the same in any build of this
	 * class.
	 */
	private Intent getRateIntent() {
		
		final String storeUrl = isMarketAppInstalled() ?
				"market://details" : "https://play.google.com/store/apps/details";
			  Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
					    	 "%s?id=%s", storeUrl, "com.draleria.magicorgan31")));
			 
					 // NO_HISTORY drops the store screen from the back stack once it is left, and
					 // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
					 rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					       Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					       Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					return rateIntent;
}
		 
	private boolean isMarketAppInstalled() {
			  // Probes with a search URI: any activity that resolves a market: link counts as
			  // installed.
			  Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + "anyText"));
			 
			 
			  PackageManager packageManager = getPackageManager();
			 
			  // Flag 0 means no match filter; an empty list gives false.
			  List activities = packageManager.queryIntentActivities(rateIntent, 0);
			 
			  boolean isIntentSafe = activities.size() > 0;
			 
			  return isIntentSafe;
	}
	
	@Override
	public void onBackPressed() {
		
		// The base class runs first; the cleanup below still happens within this same call.
		super.onBackPressed();
		
		  // Stop and release all backing track players
		if (mPlayer1 != null) {
			if (mPlayer1.isPlaying())
	    		mPlayer1.stop();
			mPlayer1.release();
			mPlayer1 = null;
	       }
		
		if (mPlayer2 != null) {
			if (mPlayer2.isPlaying())
	    		mPlayer2.stop();
			mPlayer2.release();
			mPlayer2 = null;
	       }
		
		if (mPlayer3 != null) {
			if (mPlayer3.isPlaying())
	    		mPlayer3.stop();
			mPlayer3.release();
			mPlayer3 = null;
	       }
		
		if (mPlayer4 != null) {
			if (mPlayer4.isPlaying())
	    		mPlayer4.stop();
			mPlayer4.release();
			mPlayer4 = null;
	       }
		
		if (mPlayer5 != null) {
			if (mPlayer5.isPlaying())
	    		mPlayer5.stop();
			mPlayer5.release();
			mPlayer5 = null;
	       }
		
		if (mPlayer6 != null) {
			if (mPlayer6.isPlaying())
	    		mPlayer6.stop();
			mPlayer6.release();
			mPlayer6 = null;
			
	       }
		
	    // Calling stop() is valid on both a playing and a paused player, so either is ended before
	    // release.
	    if (audioPlayer != null) {
            audioPlayer.stop();
           audioPlayer.release();
            audioPlayer = null; // we have already release the audioPlayer, so set it to be null in order to recreate it later.
        }        
 
        
    	// The interstitial is shown only if the single load from onCreate has finished; otherwise
    	// Back just logs.
    	if (mInterstitialAd.isLoaded()) {
		    mInterstitialAd.show();
     	} else {
		Log.d("TAG", "The interstitial wasn't loaded yet.");
	}
        
        
	}

}
