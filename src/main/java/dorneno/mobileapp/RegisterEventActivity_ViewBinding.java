/*
 * Binds RegisterEventActivity's views by id into its fields and routes taps on the submit button
 * to sendData. The one-argument constructor searches the activity's decor view, while the
 * two-argument one can search any root. unbind clears every field and the click listener, and may
 * be called only once per binding.
 */
package dorneno.mobileapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterEventActivity_ViewBinding implements Unbinder {
  private RegisterEventActivity target;

  private View btnsubmitView;

  /**
   * Uses the whole window as the search root, so the activity's content view must already be set.
   */
  @UiThread
  public RegisterEventActivity_ViewBinding(RegisterEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterEventActivity_ViewBinding(final RegisterEventActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout mismatch fails at bind time.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.txtEventId = Utils.findRequiredViewAsType(source, R.id.txtEventId, "field 'txtEventId'", TextView.class);
    target.txtParticipantId = Utils.findRequiredViewAsType(source, R.id.txtParticipantId, "field 'txtParticipantId'", TextView.class);
    target.meLbl = Utils.findRequiredViewAsType(source, R.id.meLbl, "field 'meLbl'", TextView.class);
    target.spnParticipants = Utils.findRequiredViewAsType(source, R.id.spnParticipants, "field 'spnParticipants'", Spinner.class);
    View view;
    // The submit button is fetched as a plain View first so the same reference can be cast into
    // the field, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.btnsubmit, "field 'btnsubmit' and method 'sendData'");
    target.btnsubmit = Utils.castView(view, R.id.btnsubmit, "field 'btnsubmit'", CircleButton.class);
    btnsubmitView = view;
    // The debouncing listener ignores further taps until a re-enable posted to the main thread has
    // run, so a quick double tap calls sendData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendData();
      }
    });
    target.layQAns = Utils.findRequiredViewAsType(source, R.id.layQAns, "field 'layQAns'", LinearLayout.class);
    target.layDocs = Utils.findRequiredViewAsType(source, R.id.layDocs, "field 'layDocs'", LinearLayout.class);
    target.lblQAns = Utils.findRequiredViewAsType(source, R.id.lblQAns, "field 'lblQAns'", TextView.class);
    target.lblDocs = Utils.findRequiredViewAsType(source, R.id.lblDocs, "field 'lblDocs'", TextView.class);
    target.lblCriteriaStatus = Utils.findRequiredViewAsType(source, R.id.lblCriteriaStatus, "field 'lblCriteriaStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterEventActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled before anything else so
    // the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.txtEventId = null;
    target.txtParticipantId = null;
    target.meLbl = null;
    target.spnParticipants = null;
    target.btnsubmit = null;
    target.layQAns = null;
    target.layDocs = null;
    target.lblQAns = null;
    target.lblDocs = null;
    target.lblCriteriaStatus = null;

    // Removing the listener stops a late tap from calling sendData on the unbound activity.
    btnsubmitView.setOnClickListener(null);
    btnsubmitView = null;
  }
}
