/*
 * Scheduled Firebase JobDispatcher job that only logs. Returning false from onStartJob reports the
 * work as already done, and false from onStopJob asks for no reschedule.
 */
package com.quaritec.udivinev.Firebase;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
