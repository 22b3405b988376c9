/*
 * Builds typed references to the views of a layout with a toolbar, an expandable list and a frame
 * container. The constructor walks the inflated tree once through mapBindings and casts each array
 * slot to a field. It then stores this binding on the root and marks itself dirty. After that, the
 * data binding runtime checks hasPendingBindings and calls executeBindings, which has nothing to
 * bind and only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;

public class HistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a resource id to a slot in the bindings array; for example, the view with id
     * toolbar_main lands in slot 1 and so becomes toolbarMain.
     */
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragContainer;
    public final ExpandableListView historyPlanList;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final View toolbarMain;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 1);
        sViewsWithIds.put(R.id.history_plan_list, 2);
        sViewsWithIds.put(R.id.frag_container, 3);
    }

    public HistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The array has four slots: slot 0 is the root, found by its binding tag rather than by
        // id, and slots 1 to 3 come from sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fragContainer = (FrameLayout) bindings[3];
        this.historyPlanList = (ExpandableListView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarMain = (View) bindings[1];
        setRootTag(root);
        // Leaves the flags at 1, which is nonzero, so the first rebind pass runs executeBindings
        // once.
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
