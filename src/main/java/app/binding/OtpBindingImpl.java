/*
 * Implements the one-time-code form binding by finding its views with a single mapBindings call
 * over 17 slots and passing them to the OtpBinding constructor. The public constructor does the
 * lookup inside the this(...) call, because the super constructor must run first and needs the
 * views. Slot 0 becomes codesLayout and slot 1 becomes the private root layout, and both have
 * their tags cleared. Pending work is a dirty flag guarded by the instance lock. invalidateAll
 * sets it and executeBindings clears it, and with no variables nothing else marks it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class OtpBindingImpl extends OtpBinding{
        
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;
        
    // Views
    private static final SparseIntArray viewsWithIds;
        
    static {
        // Slots 0 and 1 are the codes and root layouts, so ids start at 2. The top index, 16,
        // requires the array of 17 that mapBindings builds.
        viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.toolbar_ll, 2);
        viewsWithIds.put(R.id.code1, 3);
        viewsWithIds.put(R.id.code2, 4);
        viewsWithIds.put(R.id.code3, 5);
        viewsWithIds.put(R.id.code4, 6);
        viewsWithIds.put(R.id.code5, 7);
        viewsWithIds.put(R.id.code6, 8);
        viewsWithIds.put(R.id.resend_otp, 9);
        viewsWithIds.put(R.id.passwords_ll, 10);
        viewsWithIds.put(R.id.password_ll, 11);
        viewsWithIds.put(R.id.password_et, 12);
        viewsWithIds.put(R.id.show_password, 13);
        viewsWithIds.put(R.id.reenter_password_ll, 14);
        viewsWithIds.put(R.id.reenter_password_et, 15);
        viewsWithIds.put(R.id.send_button, 16);
        }
            
    // Views
    private final RelativeLayout rootLayout;

    /**
     * All bits are set at start, so hasPendingBindings reports true until the first pass.
     */
    private long dirtyFlags = -1l;
            
    public OtpBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    private OtpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must follow the base constructor's parameter order exactly. Several
        // arguments share a type, so a swap still compiles but binds the wrong view, for example
        // slot 13 belongs in the showPassword position and slot 16 in the sendButton position.
        super(bindingComponent, root, 0
            , (EditTextCustomFont) bindings[3]
            , (EditTextCustomFont) bindings[4]
            , (EditTextCustomFont) bindings[5]
            , (EditTextCustomFont) bindings[6]
            , (EditTextCustomFont) bindings[7]
            , (EditTextCustomFont) bindings[8]
            , (LinearLayout) bindings[0]
            , (EditTextCustomFont) bindings[12]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[10]
            , (EditTextCustomFont) bindings[15]
            , (LinearLayout) bindings[14]
            , (TextViewCustomFont) bindings[9]
            , (TextViewCustomFont) bindings[16]
            , (TextViewCustomFont) bindings[13]
            , (View) bindings[2]
            );
        // The base constructor has already stored bindings[0] in codesLayout, and its lookup tag
        // is cleared here.
        this.codesLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Tagging the root and queuing the first pass come last, once every field is set.
        setRootTag(root);
        invalidateAll();
    }
   
    @Override
    public boolean hasPendingBindings() {
        // Reading under the lock matches the writers, so the long flag is never seen half-updated.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The flag is set before requestRebind, so the scheduled pass finds work to do.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Reading and clearing the flags under one lock means an invalidateAll call from another thread
        // cannot be lost between the two steps.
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
