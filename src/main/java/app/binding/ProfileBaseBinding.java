/*
 * Holds the views shared by the profile layouts as public final fields: a toolbar, a card with an
 * image and a ProfilePictureView, name, email, password, birth date, phone with country code and
 * gender fields with pencil images beside them, cancel and edit/save buttons and a frame
 * container. It does no view lookup itself. Each subclass maps its own inflated tree and passes
 * every view into the constructor, which only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

/**
 * Concrete subclasses supply the id table, the root view and the dirty flag handling, while code
 * that touches only these fields can work through this type for either of them.
 */
public abstract class ProfileBaseBinding extends ViewDataBinding {
    public final TextViewCustomFont btnCancelProfile;
    public final TextViewCustomFont btnEditSave;
    public final ImageView countryCodeIv;
    public final LinearLayout countryCodeLl;
    public final EditTextCustomFont countryCodeTv;
    public final TextViewCustomFont dobTv;
    public final EditTextCustomFont dummyTv;
    public final EditTextCustomFont dummyTv2;
    public final EditTextCustomFont dummyTv3;
    public final LinearLayout emailLayout;
    public final EditTextCustomFont emailTv;
    public final ProfilePictureView facebookProfilePic;
    public final EditTextCustomFont firstnameEt;
    public final FrameLayout fragContainer;
    public final TextViewCustomFont genderTv;
    public final EditTextCustomFont lastnameEt;
    /**
     * In the subclasses shown, profileFieldsLayout and profileDetailsLayout come from tagged slots
     * 2 and 1 rather than from the id table, so those subclasses also clear their tags.
     */
    public final LinearLayout profileFieldsLayout;
    public final LinearLayout passwordLayout;
    public final TextViewCustomFont passwordTv;
    public final ImageView pencilDob;
    public final ImageView pencilEmail;
    public final ImageView pencilGender;
    public final ImageView pencilName;
    public final ImageView pencilPassword;
    public final ImageView pencilPhone;
    public final ImageView pencilProfilePic;
    public final EditTextCustomFont phoneNumberEt;
    public final CardView profileCardview;
    public final ImageView profilePic;
    public final LinearLayout profileDetailsLayout;
    public final View toolbarMain;

    /**
     * Parameters run in the same order as the fields above, not in any layout's slot order. A
     * subclass must pass each view cast to the listed type in exactly that position. A slot placed
     * in the wrong position fails at runtime only if the cast fails; otherwise the view lands in
     * the wrong field.
     */
    protected ProfileBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextViewCustomFont btnCancelProfile, TextViewCustomFont btnEditSave, ImageView countryCodeIv, LinearLayout countryCodeLl, EditTextCustomFont countryCodeTv, TextViewCustomFont dobTv, EditTextCustomFont dummyTv, EditTextCustomFont dummyTv2, EditTextCustomFont dummyTv3, LinearLayout emailLayout, EditTextCustomFont emailTv, ProfilePictureView facebookProfilePic, EditTextCustomFont firstnameEt, FrameLayout fragContainer, TextViewCustomFont genderTv, EditTextCustomFont lastnameEt, LinearLayout profileFieldsLayout, LinearLayout passwordLayout, TextViewCustomFont passwordTv, ImageView pencilDob, ImageView pencilEmail, ImageView pencilGender, ImageView pencilName, ImageView pencilPassword, ImageView pencilPhone, ImageView pencilProfilePic, EditTextCustomFont phoneNumberEt, CardView profileCardview, ImageView profilePic, LinearLayout profileDetailsLayout, View toolbarMain) {
        // Passed straight to ViewDataBinding, which sizes its table of observed local fields by
        // this number; both subclasses shown pass 0.
        super(bindingComponent, root, localFieldCount);
        this.btnCancelProfile = btnCancelProfile;
        this.btnEditSave = btnEditSave;
        this.countryCodeIv = countryCodeIv;
        this.countryCodeLl = countryCodeLl;
        this.countryCodeTv = countryCodeTv;
        this.dobTv = dobTv;
        this.dummyTv = dummyTv;
        this.dummyTv2 = dummyTv2;
        this.dummyTv3 = dummyTv3;
        this.emailLayout = emailLayout;
        this.emailTv = emailTv;
        this.facebookProfilePic = facebookProfilePic;
        this.firstnameEt = firstnameEt;
        this.fragContainer = fragContainer;
        this.genderTv = genderTv;
        this.lastnameEt = lastnameEt;
        this.profileFieldsLayout = profileFieldsLayout;
        this.passwordLayout = passwordLayout;
        this.passwordTv = passwordTv;
        this.pencilDob = pencilDob;
        this.pencilEmail = pencilEmail;
        this.pencilGender = pencilGender;
        this.pencilName = pencilName;
        this.pencilPassword = pencilPassword;
        this.pencilPhone = pencilPhone;
        this.pencilProfilePic = pencilProfilePic;
        this.phoneNumberEt = phoneNumberEt;
        this.profileCardview = profileCardview;
        this.profilePic = profilePic;
        this.profileDetailsLayout = profileDetailsLayout;
        this.toolbarMain = toolbarMain;
    }
}
