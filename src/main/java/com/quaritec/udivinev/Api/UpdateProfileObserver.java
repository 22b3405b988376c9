package com.quaritec.udivinev.Api;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.SharePref;

/**
 * User profile update
 */
class UpdateProfileObserver implements f.a.r<retrofit2.adapter.rxjava2.d_2<ApiResponse>> {
    final UserApi controller;

    UpdateProfileObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void a(f.a.b.c_2 disposable) {
        controller.crashlytics.a("last_api_action", "updateProfile onSubscribe");

        k.a.b_2.a("Retrofit").a("update profile ");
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

        if (apiResponse.b().a().getMessageCode().equals("1")) {  // success
            controller.crashlytics.a("last_api_action", "updateProfile getMessageCode==1 ");
            // Branches on the activity's simple class name, and "ProfileActivity" is tested first.
            // A name containing both substrings takes the profile refresh, and any other activity
            // does nothing further on success.
            if (controller.activity.getClass().getSimpleName().contains("ProfileActivity")) {
                controller.fetchUserProfile();
            } else if (controller.activity.getClass().getSimpleName().contains("UpdateFb")) {
                // Login type is set to facebook before getFacebookInfo runs with the stored id and
                // access tokens.
                SharePref.set_login_type(controller.activity, "facebook");
                controller.getFacebookInfo(SharePref.get_id_token(controller.activity), SharePref.get_access_token(controller.activity));
            }
        } else { // fail
            // Any message code other than "1" shows the failure toast.
            controller.crashlytics.a("last_api_action", "updateProfile getMessageCode==2 ");
            Toast.makeText(controller.activity, controller.activity.getString(R.string.update_profile_failed),
                    Toast.LENGTH_SHORT).show();
        }

        k.a.b_2.a("Retrofit").a("update profile " + apiResponse.b().a().getMessageCode());
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.a("last_api_action", "updateProfile onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.a("last_api_action", "getProfile onComplete ");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
