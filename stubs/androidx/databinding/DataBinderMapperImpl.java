// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves here.
package androidx.databinding;

import android.view.View;

import app.binding.EditProfileBinding;
import app.binding.LoginBinding2;
import app.binding.OtpBindingImpl;
import app.binding.ProfileEditBinding;

/**
 * Layout -> binding class, as the data-binding compiler would generate it for the layouts the app
 * binds through DataBindingUtil. Where two binding classes fit one layout, the one named here is
 * used (OtpBindingImpl, not OtpBindingAltImpl; ProfileEditBinding, not ProfileViewBinding).
 */
class DataBinderMapperImpl {

    private DataBinderMapperImpl() {
    }

    static ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            String layoutName) {
        switch (layoutName) {
            case "enter_otp_page": // EnterOtpActivity -> OtpBinding
                return new OtpBindingImpl(component, view);
            case "profile_page": // ProfileActivity -> ProfileBaseBinding
                return new ProfileEditBinding(component, view);
            case "login_page": // LoginActivity -> LoginBinding2
                return new LoginBinding2(component, view);
            case "update_fb_account": // UpdateFbAccountActivity -> EditProfileBinding
                return new EditProfileBinding(component, view);
            default:
                throw new IllegalArgumentException("No binding class for layout " + layoutName);
        }
    }

    /** "layout/profile_page_0" -> "profile_page". */
    static String layoutNameFromTag(String tag) {
        int start = tag.indexOf('/') + 1;
        int end = tag.lastIndexOf('_');
        if (!tag.startsWith("layout/") || end <= start) {
            throw new IllegalArgumentException("View is not a binding layout root: " + tag);
        }
        return tag.substring(start, end);
    }
}
