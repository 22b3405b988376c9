/*
 * Holds the views of a program list row: a name, a start date and a start time inside a root
 * layout. The views are looked up in one mapBindings walk over 4 slots. A dirty flag guarded by
 * the instance lock tracks pending passes, and because the layout declares no variables a pass
 * only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class ProgramItemBinding extends ViewDataBinding {
        
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;
        
    // Views
    private static final SparseIntArray viewsWithIds;
        
    static {
        // Slot 0 is the root layout, so ids take slots 1 to 3. This gives the array size of 4 used
        // in the constructor.
        viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.program_name, 1);
        viewsWithIds.put(R.id.start_date, 2);
        viewsWithIds.put(R.id.start_time, 3);
        }
            
    // Views
    public final TextViewCustomFont programName;
    public final TextViewCustomFont startDate;
    public final TextViewCustomFont startTime;
    private final LinearLayout rootLayout;

    /**
     * All bits are set, so the row reports a pending pass until executeBindings first runs.
     */
    private long dirtyFlags = -1l;
            
    public ProgramItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the lookup marker once mapBindings has found the root.
        this.rootLayout.setTag(null);
        this.programName = (TextViewCustomFont) bindings[1];
        this.startDate = (TextViewCustomFont) bindings[2];
        this.startTime = (TextViewCustomFont) bindings[3];
        // The root is tagged with this binding and the first pass is queued only after all four
        // fields are set.
        setRootTag(root);
        invalidateAll();
    }
   
    @Override
    public boolean hasPendingBindings() {
        // Reading under the same lock as the writers keeps the 64-bit flag from being read torn.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The flag is set before requestRebind, so the pass the library schedules finds work pending.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock keeps an invalidateAll from another thread.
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
