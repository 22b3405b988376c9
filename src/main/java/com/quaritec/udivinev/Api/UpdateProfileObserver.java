/*
 * Handles the reply to a profile update and chooses the follow-up by the calling activity's class
 * name. On a 200 reply with message code "1", a screen whose name contains "ProfileActivity"
 * refetches the profile through controller.fetchUserProfile. A screen whose name contains
 * "UpdateFb" records a facebook login type and calls controller.getFacebookInfo with the stored
 * tokens. Other codes show an update-failed toast, non-200 replies go to handleErrorCode, and
 * onComplete broadcasts "dismiss dialog".
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.SharePref;

/**
 * User profile update
 */
class UpdateProfileObserver implements Observer<Result<ApiResponse>> {
    final UserApi controller;

    UpdateProfileObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        controller.crashlytics.setCustomKey("last_api_action", "updateProfile onSubscribe");

        Timber.tag("Retrofit").d("update profile ");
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

        if (apiResponse.response().body().getMessageCode().equals("1")) {  // success
            controller.crashlytics.setCustomKey("last_api_action", "updateProfile getMessageCode==1 ");
            // "ProfileActivity" is checked first, so a class name containing both substrings takes
            // the refetch branch. A name with neither does nothing on success besides logging.
            if (controller.activity.getClass().getSimpleName().contains("ProfileActivity")) {
                controller.fetchUserProfile();
            } else if (controller.activity.getClass().getSimpleName().contains("UpdateFb")) {
                // The login type is saved before getFacebookInfo is called, so it is already set
                // when that call runs.
                SharePref.set_login_type(controller.activity, "facebook");
                controller.getFacebookInfo(SharePref.get_id_token(controller.activity), SharePref.get_access_token(controller.activity));
            }
        } else { // fail
            controller.crashlytics.setCustomKey("last_api_action", "updateProfile getMessageCode==2 ");
            Toast.makeText(controller.activity, controller.activity.getString(R.string.update_profile_failed),
                    Toast.LENGTH_SHORT).show();
        }

        Timber.tag("Retrofit").d("update profile " + apiResponse.response().body().getMessageCode());
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "updateProfile onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "getProfile onComplete ");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
