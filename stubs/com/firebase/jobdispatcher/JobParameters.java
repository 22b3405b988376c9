// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves here.
package com.firebase.jobdispatcher;

/** Describes the job a JobService is asked to run. */
public interface JobParameters {
    /** The tag the job was scheduled with. */
    String getTag();
}
