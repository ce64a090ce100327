/*
 * Binds AddParticipantActivity's fields to views in its layout and routes taps on the avatar and
 * add views to selectImage and sendData, then undoes all of it in unbind. The one-argument
 * constructor uses the window's decor view as the root; the two-argument one looks each view up by
 * id and fails if a required view is missing or of the wrong type. The avatar and add views are
 * kept so unbind can remove their listeners, and unbind may run only once.
 */
package dorneno.mobileapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddParticipantActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there to detect a second call.
   */
  private AddParticipantActivity target;

  private View avatarView;

  private View addView;

  @UiThread
  public AddParticipantActivity_ViewBinding(AddParticipantActivity target) {
    // Delegates with the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddParticipantActivity_ViewBinding(final AddParticipantActivity target, View source) {
    this.target = target;

    View view;
    // Fetched once and used for both the avatar field and its click handler.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'selectImage'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    avatarView = view;
    // The debouncing listener drops rapid repeat taps so selectImage does not open several
    // choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    target.fname = Utils.findRequiredViewAsType(source, R.id.fname, "field 'fname'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.lname, "field 'lname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", Spinner.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.emailInput, "field 'emailInput'", TextInputLayout.class);
    target.passInput = Utils.findRequiredViewAsType(source, R.id.passInput, "field 'passInput'", TextInputLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGrp, "field 'radioGroup'", RadioGroup.class);
    target.hdnParticipantId = Utils.findRequiredViewAsType(source, R.id.hdnParticipantId, "field 'hdnParticipantId'", TextView.class);
    // The add view has no field of its own; it is kept in addView only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.add, "method 'sendData'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddParticipantActivity target = this.target;
    // A second unbind throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.fname = null;
    target.lname = null;
    target.email = null;
    target.password = null;
    target.type = null;
    target.background = null;
    target.phone = null;
    target.emailInput = null;
    target.passInput = null;
    target.radioGroup = null;
    target.hdnParticipantId = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    avatarView.setOnClickListener(null);
    avatarView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
