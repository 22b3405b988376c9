/*
 * Builds the shared ProfileBaseBinding fields from a profile layout with the same id-to-slot table
 * and slot casts as ProfileEditBinding. The public constructor collects 32 slots with mapBindings
 * and forwards them to a private constructor. That constructor passes them to the base
 * constructor, clears the binding tags of the root and the two tagged layouts, registers itself on
 * the root and calls invalidateAll. After that the runtime polls hasPendingBindings and calls
 * executeBindings, which only zeroes the flags they share under the object lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class ProfileViewBinding extends ProfileBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 3 to 31; for example, R.id.pencil_phone maps to 25, which becomes
     * pencilPhone. Slots 0, 1 and 2 are located by binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 3);
        sViewsWithIds.put(R.id.profile_cardview, 4);
        sViewsWithIds.put(R.id.profile_pic, 5);
        sViewsWithIds.put(R.id.pencil_profile_pic, 6);
        sViewsWithIds.put(R.id.facebook_profile_pic, 7);
        sViewsWithIds.put(R.id.firstname_et, 8);
        sViewsWithIds.put(R.id.lastname_et, 9);
        sViewsWithIds.put(R.id.pencil_name, 10);
        sViewsWithIds.put(R.id.emailLayout, 11);
        sViewsWithIds.put(R.id.email_tv, 12);
        sViewsWithIds.put(R.id.pencil_email, 13);
        sViewsWithIds.put(R.id.passwordLayout, 14);
        sViewsWithIds.put(R.id.password_tv, 15);
        sViewsWithIds.put(R.id.dummy_tv, 16);
        sViewsWithIds.put(R.id.pencil_password, 17);
        sViewsWithIds.put(R.id.dob_tv, 18);
        sViewsWithIds.put(R.id.dummy_tv2, 19);
        sViewsWithIds.put(R.id.pencil_dob, 20);
        sViewsWithIds.put(R.id.country_code_ll, 21);
        sViewsWithIds.put(R.id.country_code_tv, 22);
        sViewsWithIds.put(R.id.country_code_iv, 23);
        sViewsWithIds.put(R.id.phone_number_et, 24);
        sViewsWithIds.put(R.id.pencil_phone, 25);
        sViewsWithIds.put(R.id.gender_tv, 26);
        sViewsWithIds.put(R.id.dummy_tv3, 27);
        sViewsWithIds.put(R.id.pencil_gender, 28);
        sViewsWithIds.put(R.id.btn_cancel_profile, 29);
        sViewsWithIds.put(R.id.btn_edit_save, 30);
        sViewsWithIds.put(R.id.frag_container, 31);
    }

    public ProfileViewBinding(DataBindingComponent bindingComponent, View root) {
        // Chaining through this(...) lets the mapped array be computed before the superclass call,
        // which Java requires to come first, and then reused for the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ProfileViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base field order. The first, bindings[29], is the
        // btn_cancel_profile slot and becomes btnCancelProfile; the last, bindings[3], is the
        // toolbar_main slot and becomes toolbarMain.
        super(bindingComponent, root, 0, (TextViewCustomFont) bindings[29], (TextViewCustomFont) bindings[30], (ImageView) bindings[23], (LinearLayout) bindings[21], (EditTextCustomFont) bindings[22], (TextViewCustomFont) bindings[18], (EditTextCustomFont) bindings[16], (EditTextCustomFont) bindings[19], (EditTextCustomFont) bindings[27], (LinearLayout) bindings[11], (EditTextCustomFont) bindings[12], (ProfilePictureView) bindings[7], (EditTextCustomFont) bindings[8], (FrameLayout) bindings[31], (TextViewCustomFont) bindings[26], (EditTextCustomFont) bindings[9], (LinearLayout) bindings[2], (LinearLayout) bindings[14], (TextViewCustomFont) bindings[15], (ImageView) bindings[20], (ImageView) bindings[13], (ImageView) bindings[28], (ImageView) bindings[10], (ImageView) bindings[17], (ImageView) bindings[25], (ImageView) bindings[6], (EditTextCustomFont) bindings[24], (CardView) bindings[4], (ImageView) bindings[5], (LinearLayout) bindings[1], (View) bindings[3]);
        this.mDirtyFlags = -1;
        // Clears the tags that mapBindings used to find these tagged layouts. It does so through
        // the base fields that now hold slots 2 and 1, and through slot 0 for the root.
        this.profileFieldsLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileDetailsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Marks the binding dirty under the lock, then requests a rebind outside the lock so the
     * scheduling call does not run while holding it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Taking the same lock as invalidateAll keeps the read-and-reset of the long from interleaving
     * with a concurrent write.
     */
    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change asks for a rebind.
        return false;
    }
}
