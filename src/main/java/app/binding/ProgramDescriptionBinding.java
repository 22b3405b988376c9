/*
 * Builds typed references to a program description layout: a picture, a name, a description text
 * and two button layouts holding left, right and start text buttons. The constructor maps nine
 * slots, casts them to fields, clears the root's binding tag, stores itself on the root and marks
 * itself dirty. The dirty flag is then shared by invalidateAll, hasPendingBindings and
 * executeBindings under the object lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class ProgramDescriptionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 1 to 8, and slot 0 is the root found by its tag; for example,
     * R.id.start_button maps to 8 and becomes startButton.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout buttonLl1;
    public final LinearLayout buttonLl2;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextViewCustomFont leftButton;
    public final ImageView programDescriptionMockPic;
    public final TextViewCustomFont programDescriptionName;
    public final TextViewCustomFont programDescriptionTv;
    public final TextViewCustomFont rightButton;
    public final TextViewCustomFont startButton;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.program_description_mock_pic, 1);
        sViewsWithIds.put(R.id.program_description_name, 2);
        sViewsWithIds.put(R.id.program_description_tv, 3);
        sViewsWithIds.put(R.id.button_ll_1, 4);
        sViewsWithIds.put(R.id.left_button, 5);
        sViewsWithIds.put(R.id.right_button, 6);
        sViewsWithIds.put(R.id.button_ll_2, 7);
        sViewsWithIds.put(R.id.start_button, 8);
    }

    public ProgramDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument, 1, sizes ViewDataBinding's table of observed local fields; no field
        // is registered here, and onFieldChange returns false for any change.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonLl1 = (LinearLayout) bindings[4];
        this.buttonLl2 = (LinearLayout) bindings[7];
        this.leftButton = (TextViewCustomFont) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.programDescriptionMockPic = (ImageView) bindings[1];
        this.programDescriptionName = (TextViewCustomFont) bindings[2];
        this.programDescriptionTv = (TextViewCustomFont) bindings[3];
        this.rightButton = (TextViewCustomFont) bindings[6];
        this.startButton = (TextViewCustomFont) bindings[8];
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
     * Writes 2 rather than 1; hasPendingBindings only tests for nonzero, so either value makes it
     * report a pending rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Only the reset has an effect: once the flags are zero, hasPendingBindings returns false
     * until invalidateAll runs again.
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
