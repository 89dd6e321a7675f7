/*
 * Posts a reminder notification asking the user to register, which opens SignUpActivity when
 * tapped, and then stops itself. The reminder is skipped while the sign-up screen is resumed.
 * AlarmReceiverRegistration starts this service each time the registration alarm fires, so the
 * reminder repeats until registration succeeds.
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
import com.velsarel.activities.SignUpActivity;

public class NotificationRegisterService extends Service {

	private NotificationManager manager;
	String message = "";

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
		  
		  	// The reminder would be pointless while the user is already on the sign-up screen.
		  	if(!SignUpActivity.isResumed){
	        manager = (NotificationManager)getApplicationContext().
	        		getSystemService(NOTIFICATION_SERVICE);             
	        Intent nextScreenIntent = new Intent(getApplicationContext(), SignUpActivity.class);
	         
	        // CLEAR_TOP with SINGLE_TOP reuses an existing SignUpActivity rather than stacking
	        // another copy.
	        nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nextScreenIntent,
	                    PendingIntent.FLAG_UPDATE_CURRENT);
	         
	        Notification notification = new NotificationCompat.Builder(getApplicationContext())
	        		.setSmallIcon(R.drawable.appicon).setTicker(getString(R.string.Register_in_GCare))
	        		.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.Register_in_GCare))
	        		.setContentIntent(pendingIntent).setAutoCancel(true).build();
	         
	         // Id 0 differs from the ids used for push messages (1) and rating prompts (2), so
	         // these notifications do not replace each other.
	         manager.notify(0, notification);
		  	}
		  	// stopSelf with startId stops the service only if no newer start request has arrived
		  	// since.
		  	stopSelf(startId);
	    }
		 
	 
}
