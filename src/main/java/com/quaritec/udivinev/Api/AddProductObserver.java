/*
 * Handles the reply to an add-product request for the UserApi controller, sharing its activity,
 * crash-report keys and disposable. onNext sends non-200 replies to controller.handleErrorCode. A
 * 200 reply with message code "1" stores the product's note as the serial number and opens
 * HomeActivity. Any other code shows a failure toast and opens LoginActivity, and both branches
 * finish the current activity. onError shows the same toast and broadcasts "dismiss dialog", while
 * onComplete only records and logs.
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import android.content.Intent;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.SharePref;

import app.data.Device;

/**
 *  add product
 */
class AddProductObserver implements Observer<Result<ApiResponse>> {
    /**
     * product is the item just submitted. Its getNote() value becomes the stored serial number on
     * success.
     */
    final UserApi controller;
    final Device product;

    AddProductObserver(final UserApi controller, Device product) {
        this.controller = controller;
        this.product = product;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Each callback overwrites the same "last_api_action" key, so a crash report shows only
        // the latest step reached.
        controller.crashlytics.setCustomKey("last_api_action", "addProduct onSubscribe ");

        Timber.tag("Retrofit add product").d(" ");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponse) {
        // A call that failed before any reply (no network, timeout) arrives here, wrapped in Result.
        if (apiResponse != null && apiResponse.isError()) {
            // Processing continues after this call, but in Retrofit's Result an error result
            // carries no response, so the null check below returns and the reply is not handled
            // twice.
            onError(apiResponse.error());
        }
        if (apiResponse == null || apiResponse.response() == null) {
            return;
        }

        if (apiResponse.response().code() != 200) {
            controller.handleErrorCode(apiResponse.response().code());
            return;
        }

        Timber.tag("Retrofit add product ").d(apiResponse.response().body().getMessageCode());
        // Only the exact string "1" counts as success; any other code, such as "2", takes the
        // failure branch.
        if (apiResponse.response().body().getMessageCode().equals("1")) { // success
            controller.crashlytics.setCustomKey("last_api_action", "addProduct getMessageCode==1");

            // store the serial number and open the home screen
            Intent intent = new Intent(controller.activity, HomeActivity.class);
            SharePref.set_serial_number(controller.activity, product.getNote());
            controller.activity.startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack, so Back does
            // not return to it.
            controller.activity.finish();
        } else { // fail
            controller.crashlytics.setCustomKey("last_api_action", "addProduct getMessageCode==2");

            Intent intent = new Intent(controller.activity, LoginActivity.class);
            Toast.makeText(controller.activity, controller.activity.getString(R.string.add_product_failed), Toast.LENGTH_SHORT).
                    show();
            controller.activity.startActivity(intent);
            controller.activity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "addProduct onError " + e.toString());
        Toast.makeText(controller.activity, controller.activity.getString(R.string.add_product_failed), Toast.LENGTH_SHORT).show();
        controller.broadcastFlag("dismiss dialog", true);
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "addProduct onComplete ");
        Timber.tag("Retrofit").d(" add product completed");
    }
}
