package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.raynet.globalPool;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.SharePref;

import app.state.ProgramType;

import timber.log.Timber;

class UnpairAction extends PressEffectListener {

  final UnpairActivity activity;

  UnpairAction(UnpairActivity activity, int pressed, int released) {
    super(pressed, released);
    this.activity = activity;
  }

  /**
   * Unregistering by name (the stored chair name) is skipped when chairName is empty. The device
   * is then forgotten (its stored address, so the app no longer connects to it), the
   * program is set to STOPPED, and the connection is closed. The menu is refreshed to show the
   * stopped state.
   */
  @Override
  public void onRelease() {
    Timber.d("Unpairing... ");
    if (activity.chairName.length() > 0) {
      SharePref.set_bluetooth_id(activity, "");
    }
    activity.preferences.edit().remove("deviceMacAddr").apply();
    activity.pairingInfo.getProgramState()
        .setValue(ProgramType.STOPPED);
    activity.invalidateOptionsMenu();
    if (activity.downloadStateHolder.getConnectionDisposable() != null) {
      activity.downloadStateHolder.getConnectionDisposable().dispose();
    }
    if (((globalPool) activity.getApplicationContext()).musicPagerAdapter != null) {
      if (((globalPool) activity.getApplicationContext()).mediaPlayer != null) {
        ((globalPool) activity.getApplicationContext()).mediaPlayer.stop();
        ((globalPool) activity.getApplicationContext()).playbackCommand = "stop";
      }
    }
    // Set only after all the teardown steps above have run.
    activity.unpairing = true;
  }
}
