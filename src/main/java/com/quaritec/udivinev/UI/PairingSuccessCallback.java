/*
 * Session callbacks for a confirmed pairing: with no session it opens login and finishes the page,
 * and after a refresh it marks the user logged in, asks for the product list and shows a loading
 * dialog.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.CognitoSessionManager;
import com.quaritec.udivinev.Utils.SharePref;

class PairingSuccessCallback extends CognitoSessionManager {

  final PairingPageConfirmAction action;

  PairingSuccessCallback(PairingPageConfirmAction action, AppCompatActivity activity) {
    super(activity);
    this.action = action;
  }

  @Override
  public void onNoSession() {
    Intent intent = new Intent(action.activity, LoginActivity.class);
    // NEW_TASK with CLEAR_TASK clears the old task, so Back from login cannot return to the
    // pairing page.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    action.activity.startActivity(intent);
    action.activity.finish();
  }

  @Override
  public void onSessionRefreshed() {
    SharePref.set_is_logged_in(action.activity, true);
    action.activity.tracker.getProductList(7, 1, "udivinev");
    action.activity.showDialog(action.activity.getString(R.string.com_facebook_loading),false);
  }
}
