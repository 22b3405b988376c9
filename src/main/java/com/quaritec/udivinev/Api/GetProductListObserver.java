/*
 * Handles the product-list reply and picks the next screen from it. For a 200 reply with message
 * code "1" it searches the returned products for one whose bluetooth id equals the one saved in
 * SharePref. A match stores that product's serial number and opens HomeActivity, while no match,
 * or any other message code, opens ScanBarcodeActivity, and each of these paths finishes the
 * current activity. Non-200 replies go to controller.handleErrorCode, onError tells a
 * PairingPageActivity or LoginActivity that the request failed, and onComplete broadcasts "dismiss
 * dialog".
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import android.content.Intent;

import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.UI.ScanBarcodeActivity;
import com.quaritec.udivinev.Utils.SharePref;

class GetProductListObserver implements Observer<Result<ApiResponse>> {
    final UserApi controller;

    GetProductListObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Timber.tag("Retrofit product list").d(" ");
        controller.crashlytics.setCustomKey("last_api_action", "getProductList onSubscribe");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.response() == null) {
            return;
        }

        if (apiResponse.response().code() != 200) {
            controller.handleErrorCode(apiResponse.response().code());
            return;
        }

        if (apiResponse.response().body().getMessageCode().equals("1")) {
            controller.crashlytics.setCustomKey("last_api_action", "getProductList getMessageCode==1");
            Timber.tag("Retrofit product list ").d(apiResponse.response().body().getMessageCode() + " " +
                    apiResponse.response().body().getProducts().size());
            // i is declared outside the loop so the check after it can tell whether the loop ended
            // by break (a match) or by running out of products.
            int i;

            Timber.d("BluetoothIddd " + SharePref.get_bluetooth_id(controller.activity));
            // look for the product whose bluetooth id matches the saved one
            for (i = 0; i < apiResponse.response().body().getProducts().size(); i++) {
                Timber.tag("BluetoothId ").d(apiResponse.response().body().getProducts().get(i).getBluetoothId()
                        + " " + SharePref.get_bluetooth_id(controller.activity));
                if (apiResponse.response().body().getProducts().get(i).getBluetoothId()
                        .equals(SharePref.get_bluetooth_id(controller.activity))) {
                    SharePref.set_serial_number(controller.activity, apiResponse.response().body().getProducts().get(i).getProductSerialNumber());
                    Timber.tag("Product serial number ").d(apiResponse.response().body().getProducts().get(i)
                            .getProductSerialNumber());
                    Intent intent = new Intent(controller.activity, HomeActivity.class);

                    controller.activity.startActivity(intent);
                    controller.activity.finish();
                    // break leaves i at the matching index, which is below the list size, so the
                    // ScanBarcodeActivity branch below is skipped.
                    break;
                }

            }

            // i equals the size only when no product matched. With three products and no match, i
            // ends at 3; with a match at index 1 it stays 1. An empty list gives 0 == 0, so it
            // also opens ScanBarcodeActivity.
            if (i == apiResponse.response().body().getProducts().size()) {
                Intent intent = new Intent(controller.activity, ScanBarcodeActivity.class);

                controller.activity.startActivity(intent);
                controller.activity.finish();
            }
        } else {
            Timber.tag("Retrofit ").d("product list code 2 ");
            controller.crashlytics.setCustomKey("last_api_action", "getProductList getMessageCode==2");
            Intent intent = new Intent(controller.activity, ScanBarcodeActivity.class);
            controller.activity.startActivity(intent);
            controller.activity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "getProductList onError " + e.toString());
        Timber.tag("Retrofit").d("product list throwable " + e.toString());

        // The activity type is chosen by its simple name before each cast, and an activity whose
        // name contains neither substring gets no failure callback.
        if (controller.activity.getClass().getSimpleName().contains("PairingPageActivity")) {
            ((PairingPageActivity) controller.activity).onRequestFailed();
        }

        if (controller.activity.getClass().getSimpleName().contains("LoginActivity")) {
            ((LoginActivity) controller.activity).onRequestFailed();
        }
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "getProductList onComplete");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
