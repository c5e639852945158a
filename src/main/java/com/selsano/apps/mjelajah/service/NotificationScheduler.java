/*
 * Process-wide singleton wrapping one Handler that NotificationService and NotificationPoller use
 * to post the polling Runnable, plus a running flag with a getter and setter.
 */
package com.selsano.apps.mjelajah.service;

import android.os.Handler;

public class NotificationScheduler
{
    private static NotificationScheduler instance = new NotificationScheduler();
    private Boolean running;
    private Handler handler;

    public static NotificationScheduler getInstance()
    {
        return instance;
    }

    private NotificationScheduler()
    {
        running = Boolean.valueOf(false);
        // Handler() binds to the Looper of the thread that first initialises this class, so posted
        // runnables run on that thread.
        handler = new Handler();
    }

    public Boolean getRunning()
    {
        return running;
    }

    public void setRunning(Boolean running)
    {
        this.running = running;
    }

    public void post(Runnable r)
    {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delay)
    {
        handler.postDelayed(r, delay);
    }

}
