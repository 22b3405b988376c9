package com.quaritec.udivinev.UI;

import android.os.Handler;

import k.a.b_2;

/**
 * Re-posts itself every 1000 ms, sending the poll command each time, until readyToDownload becomes
 * true.
 */
class DownloadProgressPoller implements Runnable {
    final DownloadProgramActivity activity;
    final Handler handler;
    final int requestId;

    DownloadProgressPoller(DownloadProgramActivity activity, Handler handler, int requestId) {
        this.activity = activity;
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void run() {

        if (!activity.readyToDownload ) {
            activity.chairController.getCommandSender().send(activity.programRepository.getPollCommand());
            handler.postDelayed(this, 1000);
        } else {
            // The flag is cleared first so the transfer for this requestId starts only once.
            activity.readyToDownload = false;
            activity.transferToChair(this.requestId);
            b_2.a("To start program download...", new Object[0]);
        }

    }
}
