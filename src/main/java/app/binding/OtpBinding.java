/*
 * Declares the shared shape of a one-time-code form binding. The form has six single-digit inputs,
 * new and confirm password fields with their rows, a password toggle, resend and submit buttons,
 * and a toolbar. The class only stores the views it receives. Subclasses find the views and pass
 * them in fixed argument order, and localFieldCount goes on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.udivinev.Utils.EditTextCustomFont;
import com.quaritec.udivinev.Utils.TextViewCustomFont;

public abstract class OtpBinding extends ViewDataBinding {
  public final EditTextCustomFont firstDigit;

  public final EditTextCustomFont secondDigit;

  public final EditTextCustomFont thirdDigit;

  public final EditTextCustomFont fourthDigit;

  public final EditTextCustomFont fifthDigit;

  public final EditTextCustomFont sixthDigit;

  public final LinearLayout codesLayout;

  public final EditTextCustomFont newPassword;

  public final LinearLayout passwordLl;

  public final LinearLayout passwordLayout;

  public final EditTextCustomFont confirmPassword;

  public final LinearLayout reenterPasswordLl;

  public final TextViewCustomFont resendButton;

  public final TextViewCustomFont submitButton;

  public final TextViewCustomFont passwordToggle;

  public final View toolbarLl;

  /**
   * The parameters are named after the layout ids while the fields use other names: passwordsLl
   * goes to passwordLayout, passwordEt to newPassword and sendButton to submitButton. Only the
   * argument order ties each view to its field, so a reordering in a subclass call silently swaps
   * views of the same type.
   */
  protected OtpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      EditTextCustomFont code1, EditTextCustomFont code2, EditTextCustomFont code3,
      EditTextCustomFont code4, EditTextCustomFont code5, EditTextCustomFont code6,
      LinearLayout codesLayout, EditTextCustomFont passwordEt, LinearLayout passwordLl,
      LinearLayout passwordsLl, EditTextCustomFont reenterPasswordEt,
      LinearLayout reenterPasswordLl, TextViewCustomFont resendOtp, TextViewCustomFont sendButton,
      TextViewCustomFont showPassword, View toolbarLl) {
    super(bindingComponent, root, localFieldCount);
    this.firstDigit = code1;
    this.secondDigit = code2;
    this.thirdDigit = code3;
    this.fourthDigit = code4;
    this.fifthDigit = code5;
    this.sixthDigit = code6;
    this.codesLayout = codesLayout;
    this.newPassword = passwordEt;
    this.passwordLl = passwordLl;
    this.passwordLayout = passwordsLl;
    this.confirmPassword = reenterPasswordEt;
    this.reenterPasswordLl = reenterPasswordLl;
    this.resendButton = resendOtp;
    this.submitButton = sendButton;
    this.passwordToggle = showPassword;
    this.toolbarLl = toolbarLl;
  }
}
