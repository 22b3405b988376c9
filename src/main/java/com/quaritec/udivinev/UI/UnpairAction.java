package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.raynet.globalPool;
import com.quaritec.udivinev.Utils.PressEffectListener;

import app.state.ProgramType;

class UnpairAction extends PressEffectListener {

  final UnpairActivity activity;

  UnpairAction(UnpairActivity activity, int pressed, int released) {
    super(pressed, released);
    this.activity = activity;
  }

  /**
   * Unregistering by name is skipped when chairName is empty. The device is then forgotten, the
   * program is set to STOPPED, and the connection is closed. The menu is refreshed to show the
   * stopped state.
   */
  @Override
  public void onRelease() {
    k.a.b_2.a("Unpairing... ");
    if (activity.chairName.length() > 0) {
      activity.pairingManager.unregisterDevice(activity.chairName);
    }
    activity.downloadStateHolder.forgetDevice(activity.pairingState.getDeviceAddress());
    activity.pairingInfo.getProgramState()
        .set(ProgramType.STOPPED);
    activity.invalidateOptionsMenu();
    activity.downloadStateHolder.getConnection().close();
    if (((globalPool) activity.getApplicationContext()).musicTrack != null) {
      if (((globalPool) activity.getApplicationContext()).mediaPlayer != null) {
        ((globalPool) activity.getApplicationContext()).mediaPlayer.stop();
        ((globalPool) activity.getApplicationContext()).playbackCommand = "stop";
      }
    }
    // Set only after all the teardown steps above have run.
    activity.unpairing = true;
  }
}
