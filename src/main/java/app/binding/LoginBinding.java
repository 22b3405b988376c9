/*
 * Holds direct references to the views of a login layout: a toolbar, a web view, email and
 * password fields, and several text and button views. The views are looked up once at construction
 * through mapBindings and then never change. A dirty flag, guarded by the instance lock, tracks
 * whether a binding pass is pending. The layout has no variables or observable fields, so a pass
 * only clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class LoginBinding extends ViewDataBinding {
        
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;
        
    // Views
    private static final SparseIntArray viewsWithIds;
        
    static {
        // Indexes start at 2 because slots 0 and 1 hold the outer and inner layouts, which are not
        // listed here. The size 13 passed to mapBindings must be greater than the highest index,
        // 12.
        viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.toolbar_main, 2);
        viewsWithIds.put(R.id.facebook_webview, 3);
        viewsWithIds.put(R.id.login_ll, 4);
        viewsWithIds.put(R.id.facebook_logo_img, 5);
        viewsWithIds.put(R.id.facebook_login_text, 6);
        viewsWithIds.put(R.id.userLoginEmail, 7);
        viewsWithIds.put(R.id.userLoginPassword, 8);
        viewsWithIds.put(R.id.forgot_password, 9);
        viewsWithIds.put(R.id.send_button, 10);
        viewsWithIds.put(R.id.terms_text, 11);
        viewsWithIds.put(R.id.btn_ok, 12);
        }
            
    // Views
    public final TextViewCustomFont btnOk;
    public final TextViewCustomFont facebookLoginText;
    public final RelativeLayout facebookLogoImg;
    public final WebView facebookWebview;
    public final TextViewCustomFont forgotPassword;
    private final LinearLayout innerLayout;
    public final LinearLayout loginLl;
    private final LinearLayout outerLayout;
    public final LinearLayout sendButton;
    public final TextViewCustomFont termsText;
    public final View toolbarMain;
    public final EditText userLoginEmail;
    public final EditText userLoginPassword;

    /**
     * All bits are set, so a pass counts as pending from the moment of construction. invalidateAll
     * then narrows the flag to the single bit 0x1.
     */
    private long dirtyFlags = -1l;
            
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
// mapBindings walks the view tree once and fills a 13-slot array at the indexes taken from
// viewsWithIds. Each cast below must match the view type in the layout, or the constructor throws
// ClassCastException.
final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.btnOk = (TextViewCustomFont) bindings[12];
        this.facebookLoginText = (TextViewCustomFont) bindings[6];
        this.facebookLogoImg = (RelativeLayout) bindings[5];
        this.facebookWebview = (WebView) bindings[3];
        this.forgotPassword = (TextViewCustomFont) bindings[9];
        this.innerLayout = (LinearLayout) bindings[1];
        // The tag held the lookup marker used by mapBindings, and it is cleared once the view has
        // been found.
        this.innerLayout.setTag(null);
        this.loginLl = (LinearLayout) bindings[4];
        this.outerLayout = (LinearLayout) bindings[0];
        this.outerLayout.setTag(null);
        this.sendButton = (LinearLayout) bindings[10];
        this.termsText = (TextViewCustomFont) bindings[11];
        this.toolbarMain = (View) bindings[2];
        this.userLoginEmail = (EditText) bindings[7];
        this.userLoginPassword = (EditText) bindings[8];
        // setRootTag stores this binding on the root view, and invalidateAll then schedules the
        // first executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }
   
    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that invalidateAll and executeBindings write under,
        // so the 64-bit value is never seen half-written.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The flag is set before requestRebind, so the scheduled pass always finds work pending.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // The copy and reset share the lock with invalidateAll, so no request is lost between them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change asks for a rebind.
        return false;
    }
}
