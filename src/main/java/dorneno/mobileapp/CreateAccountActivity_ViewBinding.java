/*
 * Binds the sign-up form's eleven text inputs, the group id label, the submit button and the
 * background layout of a CreateAccountActivity to views under a root, and wires the button's click
 * to sendData. Each lookup uses a Utils "required" helper, so a missing id or a view of the wrong
 * class stops binding with an exception instead of leaving a field null. The binding keeps the
 * activity and the button view until unbind() drops both, and it can be unbound only once.
 */
package dorneno.mobileapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the views of a CreateAccountActivity and clears them again on unbind(). The static
 * spCountry is not annotated and is not bound here.
 */
public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  private View btnsubmitView;

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // The window's decor view is the root here, so this constructor must run after the activity's
    // content view is set, or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    target.txtfirstname = Utils.findRequiredViewAsType(source, R.id.txtfirstname, "field 'txtfirstname'", EditText.class);
    target.txtlastname = Utils.findRequiredViewAsType(source, R.id.txtlastname, "field 'txtlastname'", EditText.class);
    target.txtaccountname = Utils.findRequiredViewAsType(source, R.id.txtaccountname, "field 'txtaccountname'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", EditText.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", EditText.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", EditText.class);
    target.txtZip = Utils.findRequiredViewAsType(source, R.id.txtZip, "field 'txtZip'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txtConfirmPassword, "field 'txtConfirmPassword'", EditText.class);
    target.txtGroupId = Utils.findRequiredViewAsType(source, R.id.txtGroupId, "field 'txtGroupId'", TextView.class);
    View view;
    // The button is fetched as a plain View first, so that the same object can be kept in
    // btnsubmitView for unbind() and then cast to CircleButton for the field.
    view = Utils.findRequiredView(source, R.id.btnsubmit, "field 'btnsubmit' and method 'sendData'");
    target.btnsubmit = Utils.castView(view, R.id.btnsubmit, "field 'btnsubmit'", CircleButton.class);
    btnsubmitView = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so a double tap calls sendData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendData();
      }
    });
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAccountActivity target = this.target;
    // A second unbind() finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding holds no reference to the activity afterwards.
    this.target = null;

    target.txtfirstname = null;
    target.txtlastname = null;
    target.txtaccountname = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.txtCity = null;
    target.txtState = null;
    target.txtZip = null;
    target.txtPassword = null;
    target.txtConfirmPassword = null;
    target.txtGroupId = null;
    target.btnsubmit = null;
    target.background = null;

    // The listener is removed through the kept view because target.btnsubmit was nulled just
    // above.
    btnsubmitView.setOnClickListener(null);
    btnsubmitView = null;
  }
}
