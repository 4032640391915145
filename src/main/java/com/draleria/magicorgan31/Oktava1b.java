/*
 * Runs an organ-style keyboard screen: touching one of 17 key views sends MIDI note messages
 * through a MidiDriver synthesizer, and six toggles start or stop looping backing tracks. The
 * screen also plays an audio file the user picks, records the microphone to the public Music
 * folder, and offers three volume bars, ads and store links. The player fields (six loops plus the
 * file player) are shared by the toggles, the volume bars, the Back handler and onDestroy, so each
 * of them checks for null first. onCreate wires everything. onResume starts the driver, which
 * calls onMidiStart, and that sends a program change taken from the launching intent's "message"
 * extra.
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
import org.billthefarmer.mididriver.MidiDriver.OnMidiStartListener;

/**
 * Implements OnTouchListener so one onTouch method serves every key view, and OnMidiStartListener
 * so the driver can report when it is ready to take messages.
 */
public class Oktava1b extends Activity implements OnTouchListener,OnMidiStartListener {
	
	
    /**
     * Banner ad, loaded once in onCreate.
     */
    private AdView mAdView;
    /**
     * Loaded in onCreate and shown only from onBackPressed, and only if loading has finished by
     * then.
     */
    private InterstitialAd mInterstitialAd;
	
	/**
	 * Read only by playSound, together with tunesSoundMap and tunesAdd.
	 */
	private SoundPool soundPool;
	
	
	
    /**
     * Created in onCreate, started in onResume and stopped in onPause. Every sendMidi call writes
     * through it.
     */
    protected MidiDriver midi;
	
    /**
     * One looping player per toggle button, from mPlayer1 to mPlayer6. Each field is null while
     * its toggle is off, and every user of these fields tests for null first.
     */
    MediaPlayer mPlayer1 = null;
	MediaPlayer mPlayer2 = null;
	MediaPlayer mPlayer3 = null;
	MediaPlayer mPlayer4 = null;
	MediaPlayer mPlayer5 = null;
	MediaPlayer mPlayer6 = null;
	
	
	
	
	
	  private Button browseAudioFileButton;
		 
	      /**
	       * Path of the latest recording. The dialog after Stop shows it.
	       */
	      private String recordedFile;
	      /**
	       * Last path segment of the picked URI. Play refuses to start while this is null or
	       * empty.
	       */
	      public String audioFileName;
		 
	      public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
		 
	      private Button startButton;
	      private Button pauseButton;
	 
	      private Button stopButton;
	      private Button RecButton1;
	      private Button StopButton1;
	      private Button BuyPro1;
	      
	      private Button Moreapps1;
	      private Button Help1;
	      private Button Rate1;
	      
	      /**
	       * Codes 1 and 2 tell the two permission requests apart in onRequestPermissionsResult.
	       * Code 0 (REQUEST_CODE_SELECT_AUDIO_FILE) marks the file picker result.
	       */
	      public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
	      private MediaRecorder mRecorder;
	      private MediaPlayer mPlayer;
	      /**
	       * Static, so all instances of this activity share it. Each Rec press overwrites it with
	       * a new path.
	       */
	      private static String mFileName = null;
	    
	      private static final String LOG_TAG = "AudioRecording";
		  private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
		 
		  private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;

		  PowerManager powerManager = null;
		  /**
		   * Created in onCreate. It is acquired in onResume and released in onPause, so each
		   * acquire has exactly one release.
		   */
		  WakeLock wakeLock = null;
		 
		  /**
		   * Offset added to the key index in playSound. At 0, key i looks up map entry i.
		   */
		  private int tunesAdd = 0;
		  private long lastBackTimestamp = 0;

		  /**
		   * Maps a key index to the SoundPool sample id that playSound plays.
		   */
		  private Map<Integer, Integer> tunesSoundMap
		      = new HashMap<Integer, Integer>();
		  
		  
		  
		  
		  /**
		   * Player for the picked file. It is null before the first Play, after Stop, after a file
		   * fails to open, and after a new pick made while paused.
		   */
		  private MediaPlayer audioPlayer = null;
		  private Uri audioFileUri = null;
		  /**
		   * Set true when Play starts the player and false when Pause or Stop acts. Pause does
		   * nothing while it is false.
		   */
		  private boolean audioIsPlaying = false;
		  		
		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
			 // requestWindowFeature must run before any content is set, so it comes before
			 // setContentView. The framework throws if it is called later.
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
		     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
			 super.onCreate(savedInstanceState);
			 // Every findViewById below looks up views in this layout.
			 setContentView(R.layout.activity_osnovna10);
			 
			 
			    AppRater.setPackageName(getApplicationContext().getPackageName());
			    AppRater.app_launched(Oktava1b.this);
	   			SysApplication.getInstance().addActivity(this);
	   			
	   			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	   			// A FULL_WAKE_LOCK keeps the screen on at full brightness while it is held.
	   			wakeLock = powerManager.newWakeLock(
	   						PowerManager.FULL_WAKE_LOCK, "My Lock");
	   				
	   		    Toast.makeText(getApplicationContext(), "Loading sounds... please wait !", Toast.LENGTH_LONG).show();
	   		    	

	   		    	  
	   		    	    try {
	   		    	      Thread.sleep(100);
	   		    	      Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
	   		    	    } catch (InterruptedException e) {
	   		    	      e.printStackTrace();
	   		    	    }
	   		    	  
			    //ADS
	   		    
 		       
	   	        mAdView = findViewById(R.id.adView);
	   	        // Builds a default ad request for the banner.
	   	        AdRequest adRequest = new AdRequest.Builder().build();
	   	        mAdView.loadAd(adRequest);
	  	    
	  	        
		        // The ad unit id must be set before loadAd is called.
		        mInterstitialAd = new InterstitialAd(this);
		        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		        mInterstitialAd.loadAd(new AdRequest.Builder().build());

		        // Every callback is empty, so ad events change nothing on this screen.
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
	   		    
			
			 // Play, Pause and Stop control audioPlayer. The handlers below enable and disable
			 // these three buttons to match the player state.
			 startButton = findViewById(R.id.button8);
				pauseButton = findViewById(R.id.button10);
			    stopButton = findViewById(R.id.button7);
			    
			    RecButton1=findViewById(R.id.button11);
			    StopButton1=findViewById(R.id.button12);
			    
				 Moreapps1 = findViewById(R.id.buttonMoreApps);
			     Help1=findViewById(R.id.buttonHelp);
			     Rate1=findViewById(R.id.buttonRate);
			    
				  BuyPro1=findViewById(R.id.buypro);
				  
				  
				  
				  // Stop starts disabled, so it cannot be pressed before a recording has begun.
				  RecButton1.setEnabled(true);
			    	StopButton1.setEnabled(false);
					
					
			  	//System music volume
			  	final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				//MAX
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				//Current
				int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				
				// The range of this bar is the device's music-stream range, so progress equals a
				// stream volume index. For example, with a maximum of 15 and a current volume of
				// 7, the thumb starts at 7 of 15.
				final SeekBar volumeBar = findViewById(R.id.seekBar3);
				volumeBar.setMax(maxVolume);
				volumeBar.setProgress(currentVolume);
				volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void  onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Flag 0 shows no system volume panel and plays no sound. This changes the
						// device music volume itself, not one player.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
					  
					}
					
				});
				
			
				
				
				
				
				
				//SeekBar Volume Player
				
				
				final AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				//MAX
				int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				
				//Current
				int currentVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				
				// This bar borrows the stream range only as a scale. For example, with a maximum
				// of 15, moving to 9 gives 9/15 = 0.6 gain on the file player.
				final SeekBar volumeBar2 = findViewById(R.id.seekBar4);
				volumeBar2.setMax(maxVolume2);
				volumeBar2.setProgress(currentVolume2);
				volumeBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void  onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					      // MediaPlayer.setVolume takes a per-player scale where 1.0 is full. Here
					      // the bar's maximum gives 1.0. Only the player that exists at the moment is
					      // changed. A player created later starts at full scale until the bar
					      // moves again.
					      float volume=((float) progress / seekBar.getMax());
					      
					      if (audioPlayer != null) {
							  audioPlayer.setVolume(volume, volume);
							}
						  
					  
					}
					
				});
				
				
				//SeekBar TRack Volume
				
				
				final AudioManager audioManager3 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				//MAX
				int maxVolume3 = audioManager3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				
				//Current
				int currentVolume3 = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				
				// Same scaling as the file-player bar. For example, progress 5 of 15 gives about
				// 0.33 on every loop that is on.
				final SeekBar volumeBar3 = findViewById(R.id.seekBar5);
				volumeBar3.setMax(maxVolume3);
				volumeBar3.setProgress(currentVolume3);
				volumeBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void  onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					      // Same scale as the player bar, applied to whichever of the
					      // six loop players currently exist. A loop switched on later starts at
					      // full scale.
					      final float volume=((float) progress / seekBar.getMax());
					      
					      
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
					
				});
							  
			    
		//Select file and play !	  
				
				
				 
				 
				 browseAudioFileButton = findViewById(R.id.button6);
				 		 
				 		// Event for Browse Button
				 browseAudioFileButton.setOnClickListener(new OnClickListener() {
				 		 
				 			@Override
				 			public void onClick(View v) {
				 				// READ_EXTERNAL_STORAGE is checked first. Without it, a request
				 				// goes out and the picker opens later from
				 				// onRequestPermissionsResult, once the permission is granted.
				 				if (ContextCompat.checkSelfPermission(
				 							getApplicationContext(),
				 							Manifest.permission.READ_EXTERNAL_STORAGE)
				 						!= PackageManager.PERMISSION_GRANTED) {
				 					String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
				 					ActivityCompat.requestPermissions(Oktava1b.this,
				 							permissions,
				 							REQUEST_CODE_READ_EXTERNAL_PERMISSION);
				 				} else {
				 					selectAudioFile();
				 				}
				 			}
				 		});
				 		 
				 		// Event for Start Button
				 startButton.setOnClickListener(new OnClickListener() {
				 
				 @Override
				 public void onClick(View v) {
				 			// no audio file chosen yet
				 			if (TextUtils.isEmpty(audioFileName)) {
				 				Toast.makeText(getApplicationContext(),
				 				        "Please choose audio file to play from Folder button.",
				 				        Toast.LENGTH_LONG).show();
				 				return;
				 			}
				 			// Play is disabled while the file is playing, and Pause and Stop
				 			// become usable.
				 			startButton.setEnabled(false);
				 			pauseButton.setEnabled(true);
				 			stopButton.setEnabled(true);
				 			stopButton.setEnabled(true);
				 			String audioUrl = audioFileName;
				 			// Only a playing player is freed here. A paused player survives, so
				 			// the null test below skips setup and start() resumes from the pause
				 			// point.
				 			stopCurrentPlayAudio();
				 			try {
				 				if (audioPlayer == null) {
				 					audioPlayer = new MediaPlayer();
				 					Log.d(TAG_PLAY_AUDIO, audioUrl);
				 					if (audioUrl.toLowerCase().startsWith("http://")) {
				 						audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				 						
				 						audioPlayer.setDataSource(audioUrl);
				 					} else if (audioFileUri != null) {
				 						audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
				 					}
				 					// prepare() is synchronous, so it blocks the UI thread until
				 					// the source is ready. For an http stream that includes
				 					// network buffering.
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
				 			// Starts a freshly prepared player, or resumes a paused one kept by
				 			// stopCurrentPlayAudio.
				 			audioPlayer.start();
				 			audioIsPlaying = true;
				 		}
				 	});
				 	// Event for Stop Button
				 	stopButton.setOnClickListener(new OnClickListener() {
				 		 
				 			@Override
				 			public void onClick(View v) {
				 				// Acts only when a player exists. After release, the next Play
				 				// builds a new player from the same chosen file.
				 				if (audioPlayer != null) {
				 					audioPlayer.stop();
				 					audioPlayer.release();
				 					audioPlayer = null;
				 					audioIsPlaying = false;
				 					
				 					startButton.setEnabled(true);
				 		 			pauseButton.setEnabled(false);
				 		 			stopButton.setEnabled(false);
				 					Toast.makeText(getApplicationContext(),
				 				            "Stopped !",
				 				                Toast.LENGTH_LONG).show();
				 			}
				 		}
				 		});
				 	// Event for Pause button
				 	pauseButton.setOnClickListener(new OnClickListener() {
				 		 
				 			@Override
				 			public void onClick(View v) {
				 				if (audioIsPlaying) {
				 					// pause() keeps the position, and the player stays in
				 					// audioPlayer so Play can resume it.
				 					audioPlayer.pause();
				 					
				 					startButton.setEnabled(true);
				 		 			pauseButton.setEnabled(false);
				 		 			stopButton.setEnabled(true);
				 					Toast.makeText(getApplicationContext(),
				 				            "Paused !",
				 				                Toast.LENGTH_LONG).show();
				 					// Cleared so that a new pick in onActivityResult treats this
				 					// paused player as free to release.
				 					audioIsPlaying = false;
				 		}
				 	}
				 	});
				  		 
			
				  		  
						  
						  
						  
						  
				  		  
				  		//REC  		  
				  		  
				  		  
				  		  
				  		  
				  				  
					    
					    RecButton1.setOnClickListener(new OnClickListener() {
					    	

							public void onClick(View v) {
					    		try{

					    			// Recording needs all three permissions. Without them, a
					    			// request is sent and the user must press Rec again after
					    			// granting.
					    			if(CheckPermissions()) {
					    				
					    				RecButton1.setEnabled(false);
							 			StopButton1.setEnabled(true);
					    				
					    				
					    				        // Locale.US keeps the digits in the timestamp ASCII
					    				        // whatever the device locale is. The stamp has
					    				        // second precision, so two presses within the same
					    				        // second produce the same file name.
					    				        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
					    				        
					    				        mFileName = Environment.getExternalStoragePublicDirectory(
					    	                            Environment.DIRECTORY_MUSIC) + File.separator + getString(R.string.app_name) + "-" + sdf.format(new Date())+".mp3";

					    				        recordedFile=mFileName;
					    				      

					    				        mRecorder = new MediaRecorder();
					    				        
					    				        // MediaRecorder requires this order: source, then
					    				        // output format, then encoder and output file, then
					    				        // prepare and start. Calls out of order throw
					    				        // IllegalStateException.
					    				        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					    				        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					    				        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					    				        // The recorder writes an MPEG-4 container with AAC
					    				        // audio to this path.
					    				        mRecorder.setOutputFile(mFileName);
					    				       

					    				        try {
					    				            mRecorder.prepare();
					    				            mRecorder.start();
					    				    
					    				        // These lookups return the same button views. The
					    				        // background swap shows that recording is active.
					    				        RecButton1=findViewById(R.id.button11);
					    				        RecButton1.setBackgroundResource(R.drawable.rec2);
					    				        StopButton1=findViewById(R.id.button12);
					    				        StopButton1.setBackgroundResource(R.drawable.rec3);
					    				        
					    				        
					    				        
					    				    
					    				        Toast.makeText(getApplicationContext(),"Recording Started",Toast.LENGTH_LONG).show();
					    				        
					    				        
					    				        
					    				        } catch (IOException e) {
					    				            Log.e(LOG_TAG, "prepare() failed");
					    				            // The recorder that could not be prepared is freed.
					    				            mRecorder.release();
					    				            mRecorder = null;

					    				        	// The failure dialog is informational only. Its OK
					    				        	// button does nothing beyond closing it.
					    				        	AlertDialog alertDialog = new AlertDialog.Builder(
							     							
											  				Oktava1b.this).create();
											  	 
							  	        alertDialog.setTitle("Recording can't be started");
							  	        alertDialog.setMessage("ERROR : You don't have compatible recording capability on this  device ( some devices don't support this type of recording ) . Recording path can't be created on this device and SD card" + " . Get manufacturer help for  this problem ! . REC buttons will be disabled");
							  	      alertDialog.setIcon(R.drawable.rec1);
							  	          
							  
							  	        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
							  	              public void onClick(DialogInterface dialog, int which) {

							  	              }
							  	        });
							  
							  	        alertDialog.show();
							  	    
								        // Both Rec and Stop stay disabled for the rest of this
								        // activity instance after a failed start.
								        RecButton1.setBackgroundResource(R.drawable.rec2);
								        RecButton1.setEnabled(false);
								        StopButton1.setEnabled(false);
							  	        


					    				        }
					    				     
					    				

					    			}else{
					    	                // The result arrives in onRequestPermissionsResult
					    	                // with code 1. A grant there does not start recording.
					    	                RequestPermissions();
					    	            }

					    		}catch(IllegalStateException e) {
					    			// A recorder call made in the wrong state lands here and is
					    			// only logged. The buttons keep the state set above.
					    			e.printStackTrace();
					    		}
					    	}
					    });
					    
					    StopButton1.setOnClickListener(new OnClickListener(){

	
							public void onClick(View v) {
								try{

									// The buttons are reset before stop() runs, so Rec is usable
									// again even if stop() throws.
									RecButton1.setEnabled(true);
						 			StopButton1.setEnabled(false);

							        RecButton1=findViewById(R.id.button11);
							        RecButton1.setBackgroundResource(R.drawable.rec1);
							        StopButton1=findViewById(R.id.button12);
							        StopButton1.setBackgroundResource(R.drawable.rec4);
									if(mRecorder == null) {
										mRecorder = new MediaRecorder();
									}
									if(mRecorder != null) {
										// stop() finishes writing the file, and release() frees
										// the recorder.
										mRecorder.stop();
										mRecorder.release();
									}
									mRecorder = null;
									
									
									AlertDialog alertDialog = new AlertDialog.Builder(
											Oktava1b.this).create();
											alertDialog.setTitle("Recording Stopped");
											// Shows the full path saved when recording started.
											alertDialog.setMessage("file created :" + recordedFile);
										alertDialog.setIcon(R.drawable.rec1);
								      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
									      public void onClick(DialogInterface dialog, int which) {
												Toast.makeText(getApplicationContext(),"Open your file browser for record track !",Toast.LENGTH_LONG).show(); 
												}
									     });
								             alertDialog.show();		

								}catch(RuntimeException e){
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

							public void onClick(View v) {
								try
								{

									// The market: scheme opens the store app. When no app handles
									// it, ActivityNotFoundException switches to the web page.
									startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:SampleStudio")));
								}
								catch(ActivityNotFoundException e)
								{
					            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/developer?id=SampleStudio")));
								}
								
							}
					    });
					    
					    
					    Help1.setOnClickListener(new OnClickListener(){

							public void onClick(View v) {
					            // Starts the Help1 activity in this task, so Back returns here.
					            Intent myIntent = new Intent(Oktava1b.this, Help1.class);
					            Oktava1b.this.startActivity(myIntent);	    	             
							}
					   });
					    
					    Rate1.setOnClickListener(new OnClickListener() {
			    	    	 public void onClick(View arg0) {
			      	             // getRateIntent picks a store app URI or a web URI for this app's
			      	             // listing.
			      	             startActivity(getRateIntent());
			    	    	 }
			    	     });
					    
					    
					    BuyPro1.setOnClickListener(
												
												
												new OnClickListener(){
													public void onClick(View v) {
														
														// "pro" is appended with no separator. For example,
														// a package a.b becomes a.bpro.
														final String appPackageName = getPackageName(); // package name of the app
														try {
														        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName+"pro")));
														    } catch (android.content.ActivityNotFoundException anfe) {
														    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName+"pro")));
														}
										}
									
									
								
					});
			            
								
						
							
							
					    
					    
					    
		////sounds   
					    
					    
					    

						
						((ToggleButton) findViewById(R.id.toggleButton1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

						    // Checking the toggle creates a new, already prepared player, so
						    // start() can follow at once. Unchecking stops the player if it is
						    // playing, releases it and nulls the field, so the volume bar and Back
						    // skip it.
						    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
						    {
						        if(isChecked){
						        	// Each check makes a fresh player at full gain, whatever the
						        	// loop bar shows. The previous player was already freed by the
						        	// unchecked branch.
						        	mPlayer1=MediaPlayer.create(Oktava1b.this,R.raw.x1a);
						    		mPlayer1.start();
						    		mPlayer1.setLooping(true);
						           

						        }
						        else{ 
						        	if (mPlayer1 != null) {
										if(mPlayer1.isPlaying()){
											mPlayer1.stop();
										}
										mPlayer1.release();
										mPlayer1 = null;
									}
						     
						    }
						}});

						((ToggleButton) findViewById(R.id.toggleButton2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
							{
								if(isChecked){
									// Same on/off pattern as toggle 1, with its own resource and
									// field.
									mPlayer2=MediaPlayer.create(Oktava1b.this,R.raw.x2a);
									mPlayer2.start();
									mPlayer2.setLooping(true);
						           

								}
								else{ 
						        	if (mPlayer2 != null) {
										if(mPlayer2.isPlaying()){
											mPlayer2.stop();
										}
										mPlayer2.release();
										mPlayer2 = null;
									}
						     
						    }
						}});


						((ToggleButton) findViewById(R.id.toggleButton3)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
							{
								if(isChecked){
								    // Same pattern again. Each toggle owns exactly one field, so
								    // loops can run together.
								    mPlayer3=MediaPlayer.create(Oktava1b.this,R.raw.x3a);
						    		mPlayer3.start();
						    		mPlayer3.setLooping(true);
						           

								}
								else{ 
						        	if (mPlayer3 != null) {
										if(mPlayer3.isPlaying()){
											mPlayer3.stop();
										}
										mPlayer3.release();
										mPlayer3 = null;
									}
						     
						    }
						}});

						((ToggleButton) findViewById(R.id.toggleButton4)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
							{
								if(isChecked){
								     mPlayer4=MediaPlayer.create(Oktava1b.this,R.raw.x4a);
						    		mPlayer4.start();
						    		mPlayer4.setLooping(true);
						           

						        }
						        else{ 
						        	if (mPlayer4 != null) {
										if(mPlayer4.isPlaying()){
											mPlayer4.stop();
										}
										mPlayer4.release();
										mPlayer4 = null;
									}
						     
						    }
						}});


						((ToggleButton) findViewById(R.id.toggleButton5)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
							{
								if(isChecked){
								     mPlayer5=MediaPlayer.create(Oktava1b.this,R.raw.x5a);
						    		mPlayer5.start();
						    		mPlayer5.setLooping(true);
						           
						    		 
						           

						        }
						        else{ 
						        	if (mPlayer5 != null) {
										if(mPlayer5.isPlaying()){
											mPlayer5.stop();
										}
										mPlayer5.release();
										mPlayer5 = null;
									}
						     
						    }
						}});


						((ToggleButton) findViewById(R.id.toggleButton6)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
							{
								if(isChecked){
									 mPlayer6=MediaPlayer.create(Oktava1b.this,R.raw.x6a);
									    mPlayer6.start();
									    mPlayer6.setLooping(true);
						           

								}
								else{ 
						        	if (mPlayer6 != null) {
										if(mPlayer6.isPlaying()){
											mPlayer6.stop();
										}
										mPlayer6.release();
										mPlayer6 = null;
									}
						     
						    }
						}});

						// Sets the display image shown above the keys.
						ImageView imageView2 = findViewById(R.id.imageView2); 
						imageView2.setImageResource(R.drawable.display2);
						// Only constructed here. start() runs in onResume, which comes after
						// onCreate, so the listener set at the end of this method is in place
						// before the driver starts.
						midi = new MidiDriver();
						

						

						
						// Each key is looked up and registered with a null check, so a layout
						// without a given key id just leaves that key out.
						View s00 = findViewById(R.id.s00_btn);
				    	if(s00 != null) {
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

						// Registered before onResume calls start(), so the onMidiStart callback is
						// not missed.
						if(midi != null){
							midi.setOnMidiStartListener(this);
						}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is held only while the screen is in the foreground.
		wakeLock.acquire();
		if(midi != null){
			// Starting the driver leads to onMidiStart, which selects the instrument.
			midi.start();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		if(midi != null){
			// Stopping on pause means each resume starts the driver again, and onMidiStart sends
			// the program change again.
			midi.stop();
		}
	}

	// Key release sends note off (0x80), key press sends note on (0x90).
	public boolean onTouch(View view, MotionEvent event){
		// Stays false on every path, so the view's own touch handling also runs. The release
		// reaches this listener only if the view itself takes the gesture, as a clickable view
		// does.
		boolean retVal = false;
		int me_action = event.getAction();
		int me_id = view.getId();

		// Only ACTION_UP and ACTION_DOWN produce MIDI. Moves and other actions reach the default
		// branch and send nothing.
		switch(me_action){
		case MotionEvent.ACTION_UP:
			// The 17 key ids map to notes 60 through 76, one semitone apart in the order listed.
			// In MIDI numbering 60 is middle C, and 76 is the E sixteen semitones above it.
			// Note-off uses velocity 0.
			switch(me_id) {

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
			}

			retVal = false;
		break;
		
		case MotionEvent.ACTION_DOWN:
			switch(me_id) {

				case R.id.s00_btn: 
					// Note-on velocity is 124, close to the MIDI maximum of 127.
					sendMidi(0x90, 60, 124);
					sendMidi(0x90, 60, 124);
					sendMidi(0x90, 60, 124);              
					break;

				case R.id.c00_btn: 
					sendMidi(0x90, 61, 124);
					sendMidi(0x90, 61, 124);
					sendMidi(0x90, 61, 124);              
					break;

				case R.id.s01_btn: 
					sendMidi(0x90, 62, 124);
					sendMidi(0x90, 62, 124);
					sendMidi(0x90, 62, 124);              
					break;

				case R.id.c01_btn: 
					sendMidi(0x90, 63, 124);
					sendMidi(0x90, 63, 124);
					sendMidi(0x90, 63, 124);              
					break;

				case R.id.s02_btn: 
					sendMidi(0x90, 64, 124);
					sendMidi(0x90, 64, 124);
					sendMidi(0x90, 64, 124);              
					break;

				case R.id.s03_btn: 
					sendMidi(0x90, 65, 124);
					sendMidi(0x90, 65, 124);
					sendMidi(0x90, 65, 124);              
					break;

				case R.id.c03_btn: 
					sendMidi(0x90, 66, 124);
					sendMidi(0x90, 66, 124);
					sendMidi(0x90, 66, 124);              
					break;

				case R.id.s04_btn: 
					sendMidi(0x90, 67, 124);
					sendMidi(0x90, 67, 124);
					sendMidi(0x90, 67, 124);              
					break;

				case R.id.c04_btn: 
					sendMidi(0x90, 68, 124);
					sendMidi(0x90, 68, 124);
					sendMidi(0x90, 68, 124);              
					break;

				case R.id.s05_btn: 
					sendMidi(0x90, 69, 124);
					sendMidi(0x90, 69, 124);
					sendMidi(0x90, 69, 124);              
					break;

				case R.id.c05_btn: 
					sendMidi(0x90, 70, 124);
					sendMidi(0x90, 70, 124);
					sendMidi(0x90, 70, 124);              
					break;

				case R.id.s06_btn: 
					sendMidi(0x90, 71, 124);
					sendMidi(0x90, 71, 124);
					sendMidi(0x90, 71, 124);              
					break;

				case R.id.s07_btn: 
					sendMidi(0x90, 72, 124);
					sendMidi(0x90, 72, 124);
					sendMidi(0x90, 72, 124);              
					break;

				case R.id.c07_btn: 
					sendMidi(0x90, 73, 124);
					sendMidi(0x90, 73, 124);
					sendMidi(0x90, 73, 124);              
					break;

				case R.id.s08_btn: 
					sendMidi(0x90, 74, 124);
					sendMidi(0x90, 74, 124);
					sendMidi(0x90, 74, 124);              
					break;

				case R.id.c08_btn: 
					sendMidi(0x90, 75, 124);
					sendMidi(0x90, 75, 124);
					sendMidi(0x90, 75, 124);              
					break;

				case R.id.s09_btn: 
					sendMidi(0x90, 76, 124);
					sendMidi(0x90, 76, 124);
					sendMidi(0x90, 76, 124);              
					break;

				default:
					// Views not in the table return here, without performClick.
					return false;
			}

			// performClick reports the press as a click, for accessibility services and any click
			// listener, because the press itself is handled in onTouch.
			view.performClick();
			retVal = false;
			break;

		default:
			break;
		}
		
		return retVal;
	}

	/**
	 * Listener for MidiDriver. Called when the MidiDriver has started;
	 * selects the instrument passed in the launching intent.
	 */
	@Override
	public void onMidiStart() {
		// The instrument is selected before anything else is written.
		sendMidi();
		
		// Reads the driver's configuration array. Its first four values are formatted into status
		// using the format string from resources.
		int[] config = midi.config();

		String format = getResources().getString(R.string.format);
		String status = String.format(Locale.getDefault(), format, config[0],
				config[1], config[2], config[3]);
		
		
	}

	/**
	 * Writes a three-byte MIDI channel message. The byte casts keep the low 8 bits, so 0x90
	 * becomes -112 with the same bit pattern. A low nibble of 0 addresses the first MIDI channel.
	 * n and v must fit 0 to 127.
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
        super.onDestroy();
    }
	// Program change (0xC0) to the instrument number from the intent extra.
	protected void sendMidi(){
		// A two-byte program change on the first channel.
		byte msg[] = new byte[2];

		msg[0] = (byte) 0xC0;
		// parseByte throws NumberFormatException if the extra is missing, is not a number, or lies
		// outside -128 to 127. MIDI programs run from 0 to 127.
		msg[1] = Byte.parseByte(getIntent().getStringExtra("message"));

		
		midi.write(msg);

	}	
	private void selectAudioFile() {
		
	    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    intent.setType("audio/*");
	    startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
	  
	            					// This toast appears as the picker opens, before any file has
	            					// been chosen.
	            					Toast.makeText(getApplicationContext(),
					   "Please press PLAY button  to play ",  Toast.LENGTH_LONG).show();
	  


	  }
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 		 
		    // Result of the audio file picker.
	    if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE) {
	      // On cancel, the previous choice and the button states stay as they were.
	      if (resultCode == RESULT_OK) {
	       
	        audioFileUri = data.getData();
	        // Setting the name marks a file as chosen for Play's empty check.
	        audioFileName = audioFileUri.getLastPathSegment();
	      // A paused player holds the file chosen before; it is freed so Play opens the new one.
	      if (audioPlayer != null && !audioIsPlaying) {
	      	audioPlayer.release();
	      	audioPlayer = null;
	      }
	      // Play is enabled and Stop disabled. Pause keeps whatever state it had.
	      startButton.setEnabled(true);
			stopButton.setEnabled(false);
				
	      }
	    }


 }

	 
 	private void stopCurrentPlayAudio() {
		  // Only a playing player is freed. A paused or merely prepared player is kept.
		  if (audioPlayer != null && audioPlayer.isPlaying()) {
		    audioPlayer.stop();
		    audioPlayer.release();
		    audioPlayer = null;
		  }
}
 	private boolean playSound(int i, MotionEvent motionEvent) {
	    // On ACTION_DOWN, or with a null event, plays the sample at key i + tunesAdd with left and
	    // right volume 1, priority 0, no loop and rate 1.0. The other branches do nothing, and the
	    // method always returns false.
	    if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
	    	soundPool.play(tunesSoundMap.get(i + tunesAdd), 1, 1, 0, 0, 1);
	    } else if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_UP) {
	    	

	    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
	    	
	    }
	    return false;
	  }
	 
 	@Override
	
	  public void onRequestPermissionsResult(int requestCode,
	      String permissions[], int[] grantResults) {
	    // Code 1 comes from RequestPermissions and code 2 from the browse button.
	    switch (requestCode) {
	      case REQUEST_AUDIO_PERMISSION_CODE:
	        // grantResults is empty when the request is interrupted, and then nothing happens.
	        // Results follow the requested order: [0] is RECORD_AUDIO and [1] is
	        // WRITE_EXTERNAL_STORAGE.
	        if (grantResults.length > 0) {
	          boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
	          boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;
	          if (permissionToRecord && permissionToStore) {
	            Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
	          } else {
	            Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
	          }
	        }
	        break;
	      case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
	        if (grantResults.length > 0) {
	          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            // On a grant the picker opens at once, so the user need not press Folder again.
	            selectAudioFile();
	          } else {
	            Toast.makeText(getApplicationContext(),
	                "You denied read external storage permission.",
	                Toast.LENGTH_LONG).show();
	          }
	        }
	        break;
	    }
	  }
 	public boolean CheckPermissions() {

	      
	        // Returns true only when write storage, record audio and read storage are all granted.
	        int result =ContextCompat. checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
	        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
	        return result == PackageManager.PERMISSION_GRANTED &&
	                result1 == PackageManager.PERMISSION_GRANTED &&
	                result2 == PackageManager.PERMISSION_GRANTED;
	    }

	    private void RequestPermissions() {

	        // The order of this array sets which index onRequestPermissionsResult reads for each
	        // permission.
	        ActivityCompat.requestPermissions(this, new
	                String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);

	    }
	    private Intent getRateIntent() {
	        // Uses the market: scheme when some app handles it, and otherwise the https store
	        // page.
	        String url = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";
	        // The package id is written out here rather than taken from getPackageName.
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.draleria.magicorgan31")));
	        // NEW_DOCUMENT opens the store in its own recents entry, MULTIPLE_TASK allows a new
	        // task on each press, and NO_HISTORY drops that activity once the user leaves it.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
	        return intent;
	    }

	    private boolean isMarketAppInstalled() {
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
	        // Flags 0 query every matching activity. A count above zero means something on the
	        // device handles market: URIs.
	        return getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	    }

			  @Override
			  public void onBackPressed() {
					// The activity finishes first and the loop players are released afterwards.
					// This handler is where the six loops and the file player are released on
					// exit.
					super.onBackPressed();
					if(mPlayer1 != null) {
						if(mPlayer1.isPlaying()){
			        		mPlayer1.stop();	
			        	}
			        	mPlayer1.release();
			        	mPlayer1 = null;
						
					}
					if(mPlayer2 != null) {
						if(mPlayer2.isPlaying()){
			        		mPlayer2.stop();	
			        	}
			        	mPlayer2.release();
			        	mPlayer2 = null;
						
					}
					if(mPlayer3 != null) {
						if(mPlayer3.isPlaying()){
			        		mPlayer3.stop();	
			        	}
			        	mPlayer3.release();
			        	mPlayer3 = null;
						
					}
					if(mPlayer4 != null) {
						if(mPlayer4.isPlaying()){
			        		mPlayer4.stop();	
			        	}
			        	mPlayer4.release();
			        	mPlayer4 = null;
						
					}
					if(mPlayer5 != null) {
						if(mPlayer5.isPlaying()){
			        		mPlayer5.stop();	
			        	}
			        	mPlayer5.release();
			        	mPlayer5 = null;
						
					}
					if(mPlayer6 != null) {
						if(mPlayer6.isPlaying()){
			        		mPlayer6.stop();	
			        	}
			        	mPlayer6.release();
			        	mPlayer6 = null;
						
					}
					
					if (audioPlayer != null) {
						// stop() is valid on a started or paused player, and release() then frees
						// it.
						audioPlayer.stop();
						audioPlayer.release();
						audioPlayer = null;
					}
					
					  // The interstitial is shown only if it finished loading. Otherwise the miss
					  // is only logged.
					  if (mInterstitialAd.isLoaded()) {
						  mInterstitialAd.show();
				        } else {
				            Log.d("TAG", "The interstitial wasn't loaded yet.");
				        }
					
					
			  	  
			  }
	    
}
