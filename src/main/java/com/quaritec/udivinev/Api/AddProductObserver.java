package com.quaritec.udivinev.Api;

import android.content.Intent;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.SharePref;

import app.data.a_2;

/**
 *  add product
 */
class AddProductObserver implements f.a.r<retrofit2.adapter.rxjava2.d_2<ApiResponse>> {
    /**
     * product is the item just submitted. Its c() value becomes the stored serial number on
     * success.
     */
    final UserApi controller;
    final a_2 product;

    AddProductObserver(final UserApi controller, a_2 product) {
        this.controller = controller;
        this.product = product;
    }

    @Override
    public void a(f.a.b.c_2 disposable) {
        controller.crashlytics.a("last_api_action", "addProduct onSubscribe ");

        k.a.b_2.a("Retrofit add product").a(" ");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(retrofit2.adapter.rxjava2.d_2<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.b() == null) {
            return;
        }

        if (apiResponse.b().b() != 200) {
            controller.handleErrorCode(apiResponse.b().b());
            return;
        }

        k.a.b_2.a("Retrofit add product ").a(apiResponse.b().a().getMessageCode());
        // Both branches finish the current activity. Success opens HomeActivity, while any code
        // other than "1" returns to LoginActivity with a toast.
        if (apiResponse.b().a().getMessageCode().equals("1")) { // success
            controller.crashlytics.a("last_api_action", "addProduct getMessageCode==1");

            // store the serial number and open the home screen
            Intent intent = new Intent(controller.activity, HomeActivity.class);
            // Saved before HomeActivity starts, so the value is already stored when that screen
            // opens.
            SharePref.set_serial_number(controller.activity, product.c());
            controller.activity.startActivity(intent);
            controller.activity.finish();
        } else { // fail
            controller.crashlytics.a("last_api_action", "addProduct getMessageCode==2");

            Intent intent = new Intent(controller.activity, LoginActivity.class);
            Toast.makeText(controller.activity, controller.activity.getString(R.string.add_product_failed), Toast.LENGTH_SHORT).
                    show();
            controller.activity.startActivity(intent);
            controller.activity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.a("last_api_action", "addProduct onError " + e.toString());
    }

    /**
     * Sends no "dismiss dialog" broadcast, unlike the reset password, change password and logout
     * observers.
     */
    @Override
    public void onComplete() {
        controller.crashlytics.a("last_api_action", "addProduct onComplete ");
        k.a.b_2.a("Retrofit").a(" add product completed");
    }
}
