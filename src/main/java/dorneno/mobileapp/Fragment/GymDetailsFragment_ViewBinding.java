/*
 * Connects GymDetailsFragment's fields and click handlers to views in the inflated layout, and
 * ButterKnife.bind returns it as the Unbinder. The constructor looks up each view by id, casts it
 * into the matching target field, and wraps the handler in a DebouncingOnClickListener. The
 * clickable views are also kept in private fields so that unbind can detach their listeners.
 * unbind clears the target's view fields and those listeners, and it can succeed only once.
 */
package dorneno.mobileapp.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorneno.mobileapp.R;

public class GymDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private GymDetailsFragment target;

  /**
   * Clickable views are held here only so that unbind can remove their listeners.
   */
  private View emailView;

  private View websiteView;

  private View cellPhoneView;

  private View phoneView;

  private View instagramView;

  private View facebookView;

  private View twitterView;

  @UiThread
  public GymDetailsFragment_ViewBinding(final GymDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not a
    // TextView; the quoted text names the field in that error.
    target.gymName = Utils.findRequiredViewAsType(source, R.id.gymName, "field 'gymName'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.gymFullName, "field 'fullName'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once and then cast, and that same
    // object gets the listener.
    view = Utils.findRequiredView(source, R.id.gymEmail, "field 'email' and method 'openGmail'");
    target.email = Utils.castView(view, R.id.gymEmail, "field 'email'", TextView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.gymWebsite, "field 'website' and method 'openWebsite'");
    target.website = Utils.castView(view, R.id.gymWebsite, "field 'website'", TextView.class);
    websiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for openWebsite, whose parameter type is
        // narrower than the listener's View.
        target.openWebsite(Utils.castParam(p0, "doClick", 0, "openWebsite", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.gymCellphone, "field 'cellPhone' and method 'openDialer'");
    target.cellPhone = Utils.castView(view, R.id.gymCellphone, "field 'cellPhone'", TextView.class);
    cellPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both phone views forward the clicked view, which openDialer uses to choose the number.
        target.openDialer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gymPhone, "field 'phone' and method 'openDialer'");
    target.phone = Utils.castView(view, R.id.gymPhone, "field 'phone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialer(p0);
      }
    });
    target.fax = Utils.findRequiredViewAsType(source, R.id.gymFax, "field 'fax'", TextView.class);
    target.zip = Utils.findRequiredViewAsType(source, R.id.gymZip, "field 'zip'", TextView.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.gymStreet, "field 'street'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.gymCity, "field 'city'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.gymState, "field 'state'", TextView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.gymCountry, "field 'country'", TextView.class);
    // The social icons are looked up only to receive clicks; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.gymInstagram, "method 'openInstagram'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.gymFacebook, "method 'openFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.gymTwitter, "method 'openTwitter'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTwitter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GymDetailsFragment target = this.target;
    // A second unbind finds target already null and throws, so the fragment must release each
    // binding once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are cleared, so any later unbind sees the bindings as released.
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to the destroyed view hierarchy after
    // onDestroyView.
    target.gymName = null;
    target.fullName = null;
    target.email = null;
    target.website = null;
    target.cellPhone = null;
    target.phone = null;
    target.fax = null;
    target.zip = null;
    target.street = null;
    target.city = null;
    target.state = null;
    target.country = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // click classes hold through target.
    emailView.setOnClickListener(null);
    emailView = null;
    websiteView.setOnClickListener(null);
    websiteView = null;
    cellPhoneView.setOnClickListener(null);
    cellPhoneView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
  }
}
