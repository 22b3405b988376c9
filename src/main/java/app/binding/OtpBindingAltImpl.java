/*
 * Implements the one-time-code form binding by finding all 17 slots with mapBindings and handing
 * the views to OtpBinding. The public constructor runs the lookup inside the this(...) call so
 * that the array exists before the super constructor, which must come first. Slot 0 becomes
 * codesLayout and slot 1 becomes the private rootLayout, and both have their lookup tags cleared.
 * A dirty flag guarded by the instance lock tracks pending passes, and with no variables a pass
 * only clears it.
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

public class OtpBindingAltImpl extends OtpBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Indexes start at 2 because slots 0 and 1 are the codes and root layouts, which are not
        // listed here. The highest index, 16, sets the array size of 17 used below.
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
    private final RelativeLayout rootLayout;

    /**
     * The value -1 sets all bits, so a pass is pending until the first executeBindings runs.
     */
    private long dirtyFlags = -1l;
    public OtpBindingAltImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes,
            viewsWithIds));
    }

    private OtpBindingAltImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Argument order must follow the OtpBinding constructor. For example, bindings[11] goes to
        // passwordLl and bindings[10] goes to the passwordsLl parameter, which the base stores as
        // passwordLayout.
        super(bindingComponent, root, 0,
                (EditTextCustomFont) bindings[3],
                (EditTextCustomFont) bindings[4],
                (EditTextCustomFont) bindings[5],
                (EditTextCustomFont) bindings[6],
                (EditTextCustomFont) bindings[7],
                (EditTextCustomFont) bindings[8],
                (LinearLayout) bindings[0],
                (EditTextCustomFont) bindings[12],
                (LinearLayout) bindings[11],
                (LinearLayout) bindings[10],
                (EditTextCustomFont) bindings[15],
                (LinearLayout) bindings[14],
                (TextViewCustomFont) bindings[9],
                (TextViewCustomFont) bindings[16],
                (TextViewCustomFont) bindings[13],
                (View) bindings[2]);
        // codesLayout is read through the base field because the super call has already stored
        // bindings[0] there. Its tag was the lookup marker and is cleared here.
        this.codesLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        // setRootTag and invalidateAll come after every field is assigned, so the first scheduled
        // pass sees a fully built binding.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // The same lock as the writers makes the read of the 64-bit flag atomic.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the flag before requestRebind means the pass that the library schedules finds work
     * pending.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset inside one synchronized block, so a concurrent invalidateAll
        // is either seen now or left for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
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
