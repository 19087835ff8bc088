/*
 * Full-screen alarm that wakes the device, plays a looping alarm sound and shows the alarm time
 * until dismissed. onCreate starts the sound and posts a one-minute timeout. onResume sets the
 * window flags and takes a wake lock, onPause releases the lock, and onDestroy frees the player.
 * Dismissing stops the sound, opens DrawerActivity on its to-do tab with the same hour and minute,
 * and closes this screen.
 */
package com.solderia.in.alarm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solderia.in.DrawerActivity;
import com.solderia.in.R;
import com.solderia.in.util.Constants;

public class AlarmScreen extends Activity {
	 /**
	  * 60 * 1000 = 60000 ms, so the flags and the wake lock are dropped after one minute.
	  */
	 private static final int WAKELOCK_TIMEOUT = 60 * 1000;
	 /**
	  * Keys for the extras sent on to DrawerActivity; they differ from the timeHour and timeMinute
	  * keys this screen reads.
	  */
	 protected static final String TIME_HOUR = "time_hour";
	 protected static final String TIME_MINUTE = "time_minute";
	 private PowerManager.WakeLock mWakeLock;
	 final public  String TAG = this.getClass().getSimpleName();
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_screen);
		final int timeHour = this.getIntent().getIntExtra("timeHour", 0);
		final int timeMinute = this.getIntent().getIntExtra("timeMinute", 0);
		TextView tvTime = (TextView) findViewById(R.id.alarm_screen_time);
		// Hour 7 and minute 5 show as "07 : 05"; missing extras show "00 : 00".
		tvTime.setText(String.format("%02d : %02d", timeHour, timeMinute));
		Button dismissButton = (Button) findViewById(R.id.alarm_screen_button);
		final Application application = this.getApplication();
		dismissButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPlayer.stop();
				
				final Intent intent = new Intent(getApplicationContext(), DrawerActivity.class);
				// The start goes through the Application context, which has no task of its own, so
				// NEW_TASK is required.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", Constants.TODO_FRAGMENT);
				intent.putExtra(TIME_HOUR, timeHour);
				intent.putExtra(TIME_MINUTE, timeMinute);
				
				application.startActivity(intent);
				// The alarm screen closes once dismissed; onDestroy releases the player.
				finish();
				
			}
		});
		mPlayer = new MediaPlayer();
		try {
		// When a default is not set, falls back from the alarm sound to the notification sound,
		// then to the ringtone.
		Uri alert = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {

			alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}

		
			if (alert != null && !alert.equals("") && alert != null) {
				mPlayer.setDataSource(this, alert);
				// The stream type must be set before prepare. Looping keeps the sound ringing
				// until dismiss calls stop.
				mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mPlayer.setLooping(true);
				mPlayer.prepare();
				mPlayer.start();
				
				
			}
			
	}catch (Exception e) {
		// A failure to load or start the sound is only logged, and the screen still shows without
		// sound.
		e.printStackTrace();
	}
		Runnable releaseWakelock = new Runnable() {
	           @Override
	           public void run() {
	                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	                if (mWakeLock != null && mWakeLock.isHeld()) {
	                         mWakeLock.release();
	                }
	           }
		};
		// The Handler is created on the main thread, so the timeout runs there. A later onResume
		// adds the flags and the wake lock back.
		new Handler().postDelayed(releaseWakelock, WAKELOCK_TIMEOUT);
	}
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (mWakeLock == null)
        	mWakeLock = pm.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK), this.TAG);
        if (!mWakeLock.isHeld()) {
             mWakeLock.acquire();
             Log.i(this.TAG, "Wakelock aquired!!");
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

}
