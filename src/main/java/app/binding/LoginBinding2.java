/*
 * Builds typed references to the login screen's views: a toolbar, a web view, email and password
 * fields, and text buttons such as ok, show password, forgot password and sign up. The constructor
 * maps the inflated tree into a 15-slot array once, casts each slot to a field and clears the
 * binding tags on the two layouts that were found by tag. It then stores itself on the root and
 * marks itself dirty. invalidateAll, hasPendingBindings and executeBindings share the dirty flag
 * under the object lock; executeBindings only resets it because no view value is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class LoginBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 2 to 14; slots 0 and 1 are absent because mapBindings finds those
     * two views by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextViewCustomFont btnOk;
    public final ImageView facebookLogoImg;
    public final LinearLayout facebookLogoImgLl;
    public final WebView facebookWebview;
    public final TextViewCustomFont forgotPassword;
    public final LinearLayout layoutEmail;
    public final LinearLayout layoutPassword;
    public final LinearLayout loginLl;
    public final LinearLayout innerLayout;
    public final LinearLayout rootLayout;
    /**
     * Dirty bits, read and written only inside synchronized(this); a nonzero value means a rebind
     * is pending.
     */
    private long mDirtyFlags;
    public final TextViewCustomFont showPassword;
    public final TextViewCustomFont signup;
    public final View toolbarMain;
    public final EditText userLoginEmail;
    public final EditText userLoginPassword;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 2);
        sViewsWithIds.put(R.id.facebook_webview, 3);
        sViewsWithIds.put(R.id.login_ll, 4);
        sViewsWithIds.put(R.id.facebook_logo_img_ll, 5);
        sViewsWithIds.put(R.id.facebook_logo_img, 6);
        sViewsWithIds.put(R.id.layout_email, 7);
        sViewsWithIds.put(R.id.userLoginEmail, 8);
        sViewsWithIds.put(R.id.layout_password, 9);
        sViewsWithIds.put(R.id.userLoginPassword, 10);
        sViewsWithIds.put(R.id.show_password, 11);
        sViewsWithIds.put(R.id.forgot_password, 12);
        sViewsWithIds.put(R.id.btn_ok, 13);
        sViewsWithIds.put(R.id.signup, 14);
    }

    public LoginBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Slot 0 is the root and slot 1 the inner layout; for example, R.id.userLoginEmail maps to
        // 8, so bindings[8] becomes userLoginEmail.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnOk = (TextViewCustomFont) bindings[13];
        this.facebookLogoImg = (ImageView) bindings[6];
        this.facebookLogoImgLl = (LinearLayout) bindings[5];
        this.facebookWebview = (WebView) bindings[3];
        this.forgotPassword = (TextViewCustomFont) bindings[12];
        this.layoutEmail = (LinearLayout) bindings[7];
        this.layoutPassword = (LinearLayout) bindings[9];
        this.loginLl = (LinearLayout) bindings[4];
        this.innerLayout = (LinearLayout) bindings[1];
        // Once captured, the tags that marked these two layouts for mapBindings are cleared;
        // setRootTag then stores this binding on the root view so it can later be looked up from
        // that view.
        this.innerLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.showPassword = (TextViewCustomFont) bindings[11];
        this.signup = (TextViewCustomFont) bindings[14];
        this.toolbarMain = (View) bindings[2];
        this.userLoginEmail = (EditText) bindings[8];
        this.userLoginPassword = (EditText) bindings[10];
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
     * Sets the flags to 1 under the lock, then asks the runtime to schedule a rebind outside the
     * lock; that rebind later reaches executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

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
