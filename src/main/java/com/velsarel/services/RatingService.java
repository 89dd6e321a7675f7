/*
 * Posts a notification asking the user to rate a service centre, opening RatingActivity when
 * tapped, and then stops itself. Unlike the registration reminder, it has no condition: every
 * start posts the notification. Each new prompt replaces the previous one because it uses the same
 * notification id.
 */
package com.velsarel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.velsarel.R;
import com.velsarel.activities.RatingActivity;

public class RatingService extends Service {

	private NotificationManager manager;
	String pendingMessage = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();

	}
	
		
	  @Override
	    public void onStart(Intent intent, int startId) {
		  super.onStart(intent, startId);
		  		  
	        manager = (NotificationManager)getApplicationContext().
	        		getSystemService(NOTIFICATION_SERVICE);             
	        Intent nextScreenIntent = new Intent(getApplicationContext(), RatingActivity.class);
	        // Tags the launch source as "receiver" for RatingActivity to read.
	        nextScreenIntent.putExtra("comefrom", "receiver");
	         
	        // CLEAR_TOP with SINGLE_TOP reuses an open RatingActivity instead of stacking a new
	        // one.
	        nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // Request code 0 with FLAG_UPDATE_CURRENT refreshes the extras of an existing
	        // PendingIntent for RatingActivity instead of keeping stale ones.
	        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nextScreenIntent,
	                    PendingIntent.FLAG_UPDATE_CURRENT);
	         
	        Notification notification = new NotificationCompat.Builder(getApplicationContext())
	        		.setSmallIcon(R.drawable.appicon).setTicker(getString(R.string.Rate_Service_Center))
	        		.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.Rate_Service_Center))
	        		.setContentIntent(pendingIntent).setAutoCancel(true).build();
	        // Id 2 keeps this prompt apart from the registration (0) and push (1) notifications.
	        manager.notify(2, notification);
		  	// Stops only if no newer start request has arrived, so a prompt queued after this one
		  	// still runs.
		  	stopSelf(startId);
	    }
		 
	 
}
