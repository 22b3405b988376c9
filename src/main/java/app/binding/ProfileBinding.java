package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class ProfileBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here, so
   * those two views are located without an id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar_main, 2);
    sViewsWithIds.put(R.id.firstname_et, 3);
    sViewsWithIds.put(R.id.lastname_et, 4);
    sViewsWithIds.put(R.id.dob_tv, 5);
    sViewsWithIds.put(R.id.gender_tv, 6);
    sViewsWithIds.put(R.id.country_code_tv, 7);
    sViewsWithIds.put(R.id.phone_number_et, 8);
    sViewsWithIds.put(R.id.barcode_et, 9);
    sViewsWithIds.put(R.id.barcode, 10);
    sViewsWithIds.put(R.id.btn_update_profile, 11);
  }

  public final ImageView barcodeImage;
  public final EditTextCustomFont barcodeEt;
  public final TextViewCustomFont btnUpdateProfile;
  public final TextViewCustomFont countryCodeTv;
  public final TextViewCustomFont dobTv;
  public final EditTextCustomFont firstnameEt;
  public final TextViewCustomFont genderTv;
  public final EditTextCustomFont lastnameEt;
  public final EditTextCustomFont phoneNumberEt;
  public final View toolbarMain;
  public final LinearLayout contentLayout;

  private final RelativeLayout rootLayout;
  /**
   * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before the first executeBindings().
   */
  private long dirtyFlags = -1L;

  public ProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 12 is the slot count: one more than the highest slot, 11. It must grow with any new slot.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    // Each cast must match the view type at that slot in the layout, or a ClassCastException is
    // thrown here.
    this.barcodeImage = (ImageView) bindings[10];
    this.barcodeEt = (EditTextCustomFont) bindings[9];
    this.btnUpdateProfile = (TextViewCustomFont) bindings[11];
    this.countryCodeTv = (TextViewCustomFont) bindings[7];
    this.dobTv = (TextViewCustomFont) bindings[5];
    this.firstnameEt = (EditTextCustomFont) bindings[3];
    this.genderTv = (TextViewCustomFont) bindings[6];
    this.lastnameEt = (EditTextCustomFont) bindings[4];
    this.contentLayout = (LinearLayout) bindings[1];
    // Slots 0 and 1 have no id entry, so their tags are cleared once they are mapped.
    this.contentLayout.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.phoneNumberEt = (EditTextCustomFont) bindings[8];
    this.toolbarMain = (View) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  // The layout has no variables, so binding only clears the dirty flags.
  @Override
  protected void executeBindings() {
    long dirtyFlagsOrig = 0;

    synchronized (this) {
      // Read and reset together under the lock, so a flag set by invalidateAll between them cannot
      // be lost.
      dirtyFlagsOrig = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

  }

  // True while any dirty flag is still set.
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 is the only flag this layout uses.
      dirtyFlags = 1L;
    }
    requestRebind();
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
