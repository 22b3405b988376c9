/*
 * Holds references to the views of a massage tracker screen. These include a toolbar, a settings
 * icon, a week and start date label, plan type and description, a session dropdown and edit row,
 * current and next session labels, a progress area and a fragment container. mapBindings finds
 * every view in one walk at construction, and the fields keep them from then on. Pending work is
 * tracked by a dirty flag guarded by the instance lock, which invalidateAll sets and
 * executeBindings clears. The layout declares no variables or observables, so no other path marks
 * the binding dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class MassageTrackerBinding extends ViewDataBinding {
        
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;
        
    // Views
    private static final SparseIntArray viewsWithIds;
        
    static {
        // Indexes begin at 3 because slots 0 to 2 hold the root, content and toolbar layouts,
        // which are not listed here. The highest index, 20, fixes the array size of 21 passed to
        // mapBindings.
        viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.toolbar_main, 3);
        viewsWithIds.put(R.id.setting_icon, 4);
        viewsWithIds.put(R.id.week_and_start_date, 5);
        viewsWithIds.put(R.id.plan_type_img, 6);
        viewsWithIds.put(R.id.plan_type, 7);
        viewsWithIds.put(R.id.plan_desc, 8);
        viewsWithIds.put(R.id.massage_session_rl, 9);
        viewsWithIds.put(R.id.massage_session_arrow, 10);
        viewsWithIds.put(R.id.massage_session_dropdown, 11);
        viewsWithIds.put(R.id.edit_massage_session_rl, 12);
        viewsWithIds.put(R.id.massage_session_time, 13);
        viewsWithIds.put(R.id.edit_massage_session, 14);
        viewsWithIds.put(R.id.current_session, 15);
        viewsWithIds.put(R.id.current_session_time, 16);
        viewsWithIds.put(R.id.current_session_name, 17);
        viewsWithIds.put(R.id.next_session, 18);
        viewsWithIds.put(R.id.massage_tracker_progress, 19);
        viewsWithIds.put(R.id.frag_container, 20);
        }
            
    // Views
    public final RelativeLayout currentSession;
    public final TextViewCustomFont currentSessionName;
    public final TextViewCustomFont currentSessionTime;
    public final TextViewCustomFont editMassageSession;
    public final RelativeLayout editMassageSessionRl;
    public final FrameLayout fragContainer;
    /**
     * This field and contentLayout and toolbarLayout are private and only have their tags cleared.
     * They carry no ids in the table above, so callers reach their children through the public
     * fields.
     */
    private final LinearLayout rootLayout;
    public final ImageView massageSessionArrow;
    public final RelativeLayout massageSessionDropdown;
    public final RelativeLayout massageSessionRl;
    public final TextViewCustomFont massageSessionTime;
    public final RelativeLayout massageTrackerProgress;
    public final TextViewCustomFont nextSession;
    private final RelativeLayout contentLayout;
    public final TextViewCustomFont planDesc;
    public final TextViewCustomFont planType;
    public final ImageView planTypeImg;
    public final ImageView settingIcon;
    private final LinearLayout toolbarLayout;
    public final View toolbarMain;
    public final TextViewCustomFont weekAndStartDate;

    /**
     * The value -1 sets every bit, so hasPendingBindings reports true right after construction.
     */
    private long dirtyFlags = -1l;
            
    public MassageTrackerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
// mapBindings returns 21 slots. A slot whose view is absent from the inflated tree stays null, so
// a missing id surfaces as a NullPointerException only for the three layouts whose tags are
// cleared below.
final Object[] bindings = mapBindings(bindingComponent, root, 21, includes, viewsWithIds);
        this.currentSession = (RelativeLayout) bindings[15];
        this.currentSessionName = (TextViewCustomFont) bindings[17];
        this.currentSessionTime = (TextViewCustomFont) bindings[16];
        this.editMassageSession = (TextViewCustomFont) bindings[14];
        this.editMassageSessionRl = (RelativeLayout) bindings[12];
        this.fragContainer = (FrameLayout) bindings[20];
        this.massageSessionArrow = (ImageView) bindings[10];
        this.massageSessionDropdown = (RelativeLayout) bindings[11];
        this.massageSessionRl = (RelativeLayout) bindings[9];
        this.massageSessionTime = (TextViewCustomFont) bindings[13];
        this.massageTrackerProgress = (RelativeLayout) bindings[19];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the lookup marker once mapBindings has found the view. The same
        // is done for the other two layouts.
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.toolbarLayout = (LinearLayout) bindings[2];
        this.toolbarLayout.setTag(null);
        this.nextSession = (TextViewCustomFont) bindings[18];
        this.planDesc = (TextViewCustomFont) bindings[8];
        this.planType = (TextViewCustomFont) bindings[7];
        this.planTypeImg = (ImageView) bindings[6];
        this.settingIcon = (ImageView) bindings[4];
        this.toolbarMain = (View) bindings[3];
        this.weekAndStartDate = (TextViewCustomFont) bindings[5];
        // The root tag links this binding to its view, and invalidateAll queues the first pass.
        // This order runs last so that every field is set before any pass can run.
        setRootTag(root);
        invalidateAll();
    }
   
    @Override
    public boolean hasPendingBindings() {
        // Locking here pairs with the writes in invalidateAll and executeBindings, so a 64-bit
        // flag is never read torn.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Any non-zero flag counts as pending. Setting it to 1 and then calling requestRebind gives
     * the library one pass to run.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // The copy and reset happen under the same lock as invalidateAll, so a concurrent request is
        // not lost.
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
