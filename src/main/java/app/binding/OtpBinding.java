package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

/**
 * Holds the views of the OTP layout. Each field is set once, by a subclass that finds the views in
 * the inflated tree.
 */
public abstract class OtpBinding extends ViewDataBinding {
  public final EditTextCustomFont code1;

  public final EditTextCustomFont code2;

  public final EditTextCustomFont code3;

  public final EditTextCustomFont code4;

  public final EditTextCustomFont code5;

  public final EditTextCustomFont code6;

  public final LinearLayout codesLayout;

  public final EditTextCustomFont passwordEt;

  public final LinearLayout passwordLl;

  public final LinearLayout passwordsLl;

  public final EditTextCustomFont reenterPasswordEt;

  public final LinearLayout reenterPasswordLl;

  public final TextViewCustomFont resendOtp;

  public final TextViewCustomFont sendButton;

  public final TextViewCustomFont showPassword;

  public final View toolbarLl;

  /**
   * Subclasses pass views by slot from the bindings array. Because code1 to code6 and several
   * layouts share a type, putting two arguments in the wrong order still compiles and just assigns
   * the wrong view.
   */
  protected OtpBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditTextCustomFont code1, EditTextCustomFont code2, EditTextCustomFont code3,
      EditTextCustomFont code4, EditTextCustomFont code5, EditTextCustomFont code6,
      LinearLayout codesLayout, EditTextCustomFont passwordEt, LinearLayout passwordLl,
      LinearLayout passwordsLl, EditTextCustomFont reenterPasswordEt,
      LinearLayout reenterPasswordLl, TextViewCustomFont resendOtp, TextViewCustomFont sendButton,
      TextViewCustomFont showPassword, View toolbarLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code1 = code1;
    this.code2 = code2;
    this.code3 = code3;
    this.code4 = code4;
    this.code5 = code5;
    this.code6 = code6;
    this.codesLayout = codesLayout;
    this.passwordEt = passwordEt;
    this.passwordLl = passwordLl;
    this.passwordsLl = passwordsLl;
    this.reenterPasswordEt = reenterPasswordEt;
    this.reenterPasswordLl = reenterPasswordLl;
    this.resendOtp = resendOtp;
    this.sendButton = sendButton;
    this.showPassword = showPassword;
    this.toolbarLl = toolbarLl;
  }
}
