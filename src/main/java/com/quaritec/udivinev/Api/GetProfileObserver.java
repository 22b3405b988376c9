package com.quaritec.udivinev.Api;

import com.quaritec.udivinev.raynet.globalPool;

/**
 * get user profile
 */
class GetProfileObserver implements f.a.r<retrofit2.adapter.rxjava2.d_2<ApiResponse>> {
    /**
     * Unlike the other observers, a non-200 status is only logged here and never reaches
     * handleErrorCode.
     */
    final UserApi controller;

    GetProfileObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void a(f.a.b.c_2 disposable) {
        controller.crashlytics.a("last_api_action", "getProfile onSubscribe");

        k.a.b_2.a("Retrofit get profile ").a(" ");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(retrofit2.adapter.rxjava2.d_2<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.b() == null) {
            return;
        }

        if (apiResponse.b().b() != 200) {
            k.a.b_2.a("Retrofit").a("get profile failed");
            return;
        }

        if (apiResponse.b().a().getMessageCode().equals("1")) {
            controller.crashlytics.a("last_api_action", "getProfile getMessageCode==1");

            // The profile is stored on the application object, which must be a globalPool. With no
            // activity the response is dropped.
            if (controller.activity != null) {
                ((globalPool) controller.activity.getApplicationContext()).userProfile = apiResponse.b().a().getProfile();
                controller.broadcastFlag("update profile", true);
            }
        } else if (apiResponse.b().a().getMessageCode().equals("2")) {
            controller.crashlytics.a("last_api_action", "getProfile getMessageCode==2");
                k.a.b_2.a("Retrofit").a("get profile code 2");
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.a("last_api_action", "getProfile onError " + e.toString());
        k.a.b_2.a("Retrofit ").a("get profile throwable " + e.toString());
    }

    /**
     * No "dismiss dialog" broadcast is sent from here.
     */
    @Override
    public void onComplete() {
        controller.crashlytics.a("last_api_action", "getProfile onComplete");
        k.a.b_2.a("Retrofit").a("get profile completed");
    }
}
