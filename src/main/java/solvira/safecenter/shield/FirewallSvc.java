/*
 * Stand-in: the ad-blocking firewall is not rebuilt here. This service only says it is on,
 * with the broadcast that the results screen waits for (POWER_KEY 1), and blocks nothing.
 */
package solvira.safecenter.shield;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirewallSvc extends Service
{
    public static void start(Context context)
    {
        context.startService(new Intent(context, FirewallSvc.class));
    }

    public static void stop(Context context)
    {
        context.stopService(new Intent(context, FirewallSvc.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        sendBroadcast(new Intent("com.htjf.power.action").putExtra("POWER_KEY", 1));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
