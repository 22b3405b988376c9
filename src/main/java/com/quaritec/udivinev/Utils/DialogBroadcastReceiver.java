package com.quaritec.udivinev.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quaritec.udivinev.R;

/**
 *
 * Receives broadcasts asking the activity to dismiss its dialog, show a
 * no internet toast or show a generic dialog.
 *
 */
class DialogBroadcastReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    /**
     *
     * @param activity
     *          the Activity instantiating the BroadcastReceiver
     */
    DialogBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Method will be called when a Broadcast is received.
     * The action to execute is identified by extras inside the intent.
     *
     * @param context
     *          the Context in which the receiver is running
     * @param intent
     *          an Intent to identify an action marked for execution
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras are read by these exact keys, spaces included. A missing flag defaults to false
        // and a missing dialog text to null. When one intent sets several, all of them run, in the
        // order below.
        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        boolean showNoInternetDialog = intent.getBooleanExtra("show no internet dialog", false);
        boolean showNoInternetToast = intent.getBooleanExtra("show no internet toast", false);
        String showGenericDialog = intent.getStringExtra("show generic dialog");

        if(dismissDialog){
            activity.dismissDialog();
        }
        if (showNoInternetDialog){
            // No dialog is shown here; only the finishing state is queried.
            activity.isFinishing();
        }
        if(showNoInternetToast){
            // No toast is shown once the activity is finishing, so a late broadcast cannot raise
            // one over a closing screen.
            if(!activity.isFinishing()){
                Toast.makeText(activity, activity.getString(R.string.no_internet_connection),
                        Toast.LENGTH_LONG).show();
            }
        }
        // Any non-null text, even an empty one, shows the dialog.
        if (showGenericDialog != null){
            activity.showDialog(showGenericDialog,false);
        }

    }
}
