/*
 * Positive button of the register screen's SSL error dialog; its click calls cancel on the stored
 * handler, so the failing page is not loaded.
 */
package com.quaritec.udivinev.UI;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener{

    final RegisterWebViewClient webViewClient;

    final SslErrorHandler handler;

    SslProceedClickListener(RegisterWebViewClient client, SslErrorHandler errorHandler){
        webViewClient = client;
        handler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        handler.cancel();
    }
}
