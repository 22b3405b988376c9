// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves here.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service that runs scheduled jobs. The app schedules none, so nothing starts jobs
 * here; a subclass only supplies the two callbacks.
 */
public abstract class JobService extends Service {

    /** Starts job; returns true while work for it is still going on. */
    public abstract boolean onStartJob(JobParameters job);

    /** Stops job early; returns true to have it run again later. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
