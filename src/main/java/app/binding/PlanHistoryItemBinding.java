/*
 * Holds the views of one plan history list row: a main constraint area with the plan name,
 * duration and a dropdown icon, and a details block with the massage program, date and time. The
 * views are found in one mapBindings walk over 9 slots and kept in final fields. Slot 0 is the
 * row's root layout, whose tag is cleared. A dirty flag guarded by the instance lock records
 * pending passes, and since no variables exist a pass only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class PlanHistoryItemBinding extends ViewDataBinding {
        
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;
        
    // Views
    private static final SparseIntArray viewsWithIds;
        
    static {
        // Only slot 0, the root, is missing from this table, so ids run from 1 to 8. That range
        // sets the array size of 9 passed to mapBindings.
        viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.constraint_main, 1);
        viewsWithIds.put(R.id.plan_name, 2);
        viewsWithIds.put(R.id.plan_duration, 3);
        viewsWithIds.put(R.id.history_item_drop_down, 4);
        viewsWithIds.put(R.id.constraint_programs_detail, 5);
        viewsWithIds.put(R.id.details_massage_program, 6);
        viewsWithIds.put(R.id.details_date, 7);
        viewsWithIds.put(R.id.details_time, 8);
        }
            
    // Views
    public final ConstraintLayout constraintMain;
    public final LinearLayout constraintProgramsDetail;
    public final TextViewCustomFont detailsDate;
    public final TextViewCustomFont detailsMassageProgram;
    public final TextViewCustomFont detailsTime;
    public final ImageView historyItemDropDown;
    /**
     * The root is kept private and only has its tag cleared. Callers reach its children through
     * the public fields.
     */
    private final ConstraintLayout rootLayout;
    public final TextViewCustomFont planDuration;
    public final TextViewCustomFont planName;

    /**
     * With every bit set, a pass is pending from construction until executeBindings first runs.
     */
    private long dirtyFlags = -1l;
            
    public PlanHistoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
// mapBindings fills the 9 slots by the indexes above. Each cast must match the view type in the
// row layout, or construction throws ClassCastException.
final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.constraintMain = (ConstraintLayout) bindings[1];
        this.constraintProgramsDetail = (LinearLayout) bindings[5];
        this.detailsDate = (TextViewCustomFont) bindings[7];
        this.detailsMassageProgram = (TextViewCustomFont) bindings[6];
        this.detailsTime = (TextViewCustomFont) bindings[8];
        this.historyItemDropDown = (ImageView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag held the marker that mapBindings used to find the root, and it is cleared once
        // the view is found.
        this.rootLayout.setTag(null);
        this.planDuration = (TextViewCustomFont) bindings[3];
        this.planName = (TextViewCustomFont) bindings[2];
        // Binding the root tag and scheduling the first pass come after every field is assigned.
        setRootTag(root);
        invalidateAll();
    }
   
    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in invalidateAll and executeBindings, so the 64-bit read
        // is atomic.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Setting the flag to 1 before requestRebind gives the scheduled pass something to clear.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps a concurrent invalidateAll from being dropped.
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
