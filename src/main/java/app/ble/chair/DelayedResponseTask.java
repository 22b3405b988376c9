/*
 * TimerTask that, when the Timer runs it on its own thread, writes the chair's download command
 * through the given connection.
 */
package app.ble.chair;

import java.util.TimerTask;

class DelayedResponseTask extends TimerTask {

    final BleChairConnection connection;

    DelayedResponseTask(BleChairConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.writeBytes(connection.commands.getDownloadCommand());
    }
}
