/*
 * Holds typed references to the views of a profile-editing layout and runs the data binding cycle
 * for a layout that declares no variables. The constructor looks up each view once through
 * mapBindings, which uses sViewsWithIds to put each id at a fixed slot of the bindings array. It
 * then tags the root and calls invalidateAll. invalidateAll marks the binding dirty under the
 * object lock and requests a rebind. executeBindings later clears the flags, and
 * hasPendingBindings reports whether that has happened yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public class EditProfileBinding extends ViewDataBinding {

  /**
   * No layouts are included, so mapBindings receives null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array the constructor receives. Slot 0 is kept for the
   * root, so the ids take slots 1 to 13.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar_main, 1);
    sViewsWithIds.put(R.id.main_ll, 2);
    sViewsWithIds.put(R.id.firstname_et, 3);
    sViewsWithIds.put(R.id.lastname_et, 4);
    sViewsWithIds.put(R.id.email_et, 5);
    sViewsWithIds.put(R.id.email_already_exist, 6);
    sViewsWithIds.put(R.id.dob_ll, 7);
    sViewsWithIds.put(R.id.dob_tv, 8);
    sViewsWithIds.put(R.id.country_code_tv, 9);
    sViewsWithIds.put(R.id.phone_number_et, 10);
    sViewsWithIds.put(R.id.gender_ll, 11);
    sViewsWithIds.put(R.id.gender_tv, 12);
    sViewsWithIds.put(R.id.btn_update_profile, 13);
  }

  public final TextViewCustomFont btnUpdateProfile;
  public final TextViewCustomFont countryCodeTv;
  public final LinearLayout dobLayout;
  public final TextViewCustomFont dobTv;
  public final TextViewCustomFont emailAlreadyExist;
  public final EditTextCustomFont emailEt;
  public final EditTextCustomFont firstnameEt;
  public final LinearLayout genderLayout;
  public final TextViewCustomFont genderTv;
  public final EditTextCustomFont lastnameEt;
  public final LinearLayout mainLayout;
  public final EditTextCustomFont phoneNumberEt;
  public final View toolbarMain;

  private final LinearLayout rootLayout;
  /**
   * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before the
   * first executeBindings().
   */
  private long dirtyFlags = -1L;

  public EditProfileBinding(DataBindingComponent bindingComponent, View root) {
    // The 0 is the count of observable local fields, which matches onFieldChange never having one
    // to handle.
    super(bindingComponent, root, 0);
    // 14 is the root slot plus the 13 ids in sViewsWithIds. A new id needs its own slot and a
    // larger count, or its index falls outside the array.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.btnUpdateProfile = (TextViewCustomFont) bindings[13];
    this.countryCodeTv = (TextViewCustomFont) bindings[9];
    this.dobLayout = (LinearLayout) bindings[7];
    this.dobTv = (TextViewCustomFont) bindings[8];
    this.emailAlreadyExist = (TextViewCustomFont) bindings[6];
    this.emailEt = (EditTextCustomFont) bindings[5];
    this.firstnameEt = (EditTextCustomFont) bindings[3];
    this.genderLayout = (LinearLayout) bindings[11];
    this.genderTv = (TextViewCustomFont) bindings[12];
    this.lastnameEt = (EditTextCustomFont) bindings[4];
    this.mainLayout = (LinearLayout) bindings[2];
    // Slot 0 holds the root view itself, and the cast assumes the layout's root is a LinearLayout.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.phoneNumberEt = (EditTextCustomFont) bindings[10];
    this.toolbarMain = (View) bindings[1];
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // Schedules the first binding pass once every view field has been assigned.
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
    // Reads the flags under the same lock that executeBindings and invalidateAll use to write
    // them.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the flag before calling requestRebind, so the scheduled pass and hasPendingBindings both
   * see pending work.
   */
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  /**
   * Returns false for every id, which tells the caller the variable was not applied to this
   * binding.
   */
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
