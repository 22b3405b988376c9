/*
 * Builds typed references to a program list row: a main layout with a picture, a name, and
 * download and delete images, plus a description layout. Construction maps seven slots once, casts
 * them to fields, clears the root's tag, stores the binding on the root and marks it dirty. The
 * runtime later calls executeBindings, which just clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class ProgramItemBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots 1 to 6; for example, R.id.delete_img maps to 5, so bindings[5]
     * becomes deleteImg.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView deleteImg;
    public final ImageView downloadImg;
    public final LinearLayout mainLl;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final LinearLayout programDescription;
    public final ImageView programImg;
    public final TextViewCustomFont programName;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_ll, 1);
        sViewsWithIds.put(R.id.program_img, 2);
        sViewsWithIds.put(R.id.program_name, 3);
        sViewsWithIds.put(R.id.download_img, 4);
        sViewsWithIds.put(R.id.delete_img, 5);
        sViewsWithIds.put(R.id.program_description, 6);
    }

    public ProgramItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Asks ViewDataBinding for one local field slot, although no observable is registered and
        // onFieldChange declines every change.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.deleteImg = (ImageView) bindings[5];
        this.downloadImg = (ImageView) bindings[4];
        this.mainLl = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.programDescription = (LinearLayout) bindings[6];
        this.programImg = (ImageView) bindings[2];
        this.programName = (TextViewCustomFont) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reads the flags under the same lock that invalidateAll and executeBindings use, so it sees
     * their latest write to the long.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Writes 2; any nonzero value makes hasPendingBindings report true until
            // executeBindings zeroes it.
            this.mDirtyFlags = 2;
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
