package com.valrinix.harmonicalite.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valrinix.harmonicalite.R;
import com.valrinix.harmonicalite.ViewStationActivity;

public class NotifyService extends Service {
    /** interface for clients that bind */
    
	public class ServiceBinder extends Binder
	{
	    NotifyService getService()
	    { 
	        return NotifyService.this;
	    }
	}
	
    private final IBinder mBinder = new ServiceBinder();

    /** Called when the service is being created. */
    @Override
    public void onCreate() {
   
    }

    /** The service is starting, due to a call to startService() */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {    	
    	Bundle bundle = intent.getExtras();

    	showNotification(bundle);
    	
        return START_NOT_STICKY;
    }

    /** A client is binding to the service with bindService() */
    @Override
    public IBinder onBind(Intent intent) 
    {
        return mBinder;
    }

    /** Called when all clients have unbound with unbindService() */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {

    	super.onDestroy();
    }
    
    private void showNotification(Bundle bundle)
    {
        int icon = R.drawable.ic_launcher;
        
        NotificationCompat.Builder mBuilder =
        	        new NotificationCompat.Builder(this)
        	        .setSmallIcon(icon)
        	        .setContentTitle("Vote Now")
        	        .setContentText(String.format("%s's countdown starts in less than an hour.", bundle.getString("name")));
        	
        Intent i = new Intent(this, ViewStationActivity.class);
        i.putExtras(bundle);
        // one notification per station, opening that station
        int id = bundle.getString("callsign").hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(this, id,
                     i, PendingIntent.FLAG_UPDATE_CURRENT);
        
        mBuilder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, mBuilder.build());
        // stop the service itself
        stopSelf();
    }
}
