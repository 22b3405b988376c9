/*
 * Refreshes the session and then sends the purchase verification again, using the arguments
 * captured when the handler was built. With no session, the login screen replaces the activity
 * stack.
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.raynet.globalPool;

class PurchaseVerifyRetryHandler extends CognitoSessionManager {

    /**
     * These final fields hold a full copy of the verifyPurchaseProgram arguments, so the request
     * can be rebuilt after the session refresh, outside the original call.
     */
    final ProgramDownloader downloader;
    final int appId;
    final String programId;
    final boolean trialStarted;
    final boolean freeDownloaded;
    final boolean purchased;
    final String price;
    final String dateTime;
    final String paymentGatewayType;
    final String description;
    final String receiptNumber;
    final String promoCode;
    final String productSerialNumber;

    PurchaseVerifyRetryHandler(ProgramDownloader downloader, AppCompatActivity activity,
                               int appId, String programId, boolean trialStarted, boolean freeDownloaded,
                               boolean purchased, String price, String dateTime, String paymentGatewayType,
                               String description, String receiptNumber, String promoCode, String productSerialNumber) {
        super(activity);
        this.downloader = downloader;
        this.appId = appId;
        this.programId = programId;
        this.trialStarted = trialStarted;
        this.freeDownloaded = freeDownloaded;
        this.purchased = purchased;
        this.price = price;
        this.dateTime = dateTime;
        this.paymentGatewayType = paymentGatewayType;
        this.description = description;
        this.receiptNumber = receiptNumber;
        this.promoCode = promoCode;
        this.productSerialNumber = productSerialNumber;
    }

    @Override
    public void onSessionRefreshed() {
        // verifyPurchaseProgram returns as soon as the request is subscribed. The isScanning flag
        // below is therefore set before any verification result arrives.
        downloader.new ApiClient().verifyPurchaseProgram(appId, programId, trialStarted, freeDownloaded, purchased,
                price, dateTime, paymentGatewayType, description, receiptNumber, promoCode, productSerialNumber);

        ((globalPool) downloader.activity.getApplicationContext()).isScanning = true;
    }

    @Override
    public void onNoSession() {
        // CLEAR_TASK together with NEW_TASK clears the back stack, and finish() closes the
        // activity that held the expired session.
        Intent intent = new Intent(downloader.activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        downloader.activity.startActivity(intent);
        downloader.activity.finish();
    }
}
