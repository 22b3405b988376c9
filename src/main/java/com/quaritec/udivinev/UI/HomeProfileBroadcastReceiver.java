/*
 * Refreshes the home screen after profile events. A dismiss extra closes the progress dialog. An
 * update extra reads the profile held on the application object, saves its user id in shared
 * preferences, sets the gender and age-group analytics properties, reloads the profile image and
 * shows the full name. Both extras can come in one intent and are handled in that order.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

class HomeProfileBroadcastReceiver extends BroadcastReceiver {


    final HomeActivity homeActivity;

    HomeProfileBroadcastReceiver(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){


        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);

        boolean updateProfile = intent.getBooleanExtra("update profile", false);

        if (dismissDialog) {
            homeActivity.dismissDialog();
        }

        if (updateProfile) {
            Timber.d("Broadcast update profile received...");
            // The profile comes from the application object, so it must be filled before this
            // broadcast is sent.
            homeActivity.setUserName(((globalPool)homeActivity.getApplicationContext()).userProfile.getFirstName());

            Profile userProfile = ((globalPool)homeActivity.getApplicationContext()).userProfile;
            // Set user id
            if(userProfile.getUserId() != null)
                SharePref.setUserId(homeActivity.context, userProfile.getUserId());

            // Only male or female, in any letter case, set UserGender; any other value leaves the
            // property untouched.
            if (userProfile.getGender().equalsIgnoreCase("male")) {
                ((globalPool)homeActivity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "male");
            } else if (userProfile.getGender().equalsIgnoreCase("female")) {
                ((globalPool)homeActivity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "female");
            }

            // An empty age group is skipped, so AgeGroup is never set to an empty string here.
            if (userProfile.getUserAgeGroup().length() > 0) {
                ((globalPool)homeActivity.getApplicationContext()).getAnalytics().setUserProperty("AgeGroup", userProfile.getUserAgeGroup());
            }

            homeActivity.updateProfileImage(false);
            TextView userTextView = homeActivity.findViewById(R.id.user_name);
            // The name view gets the first and last name joined by a space, while setUserName
            // above receives only the first name.
            userTextView.setText(((globalPool)homeActivity.getApplicationContext()).userProfile.getFirstName() + " " + ((globalPool)homeActivity.getApplicationContext()).userProfile.getLastName());
        }

    }
}
