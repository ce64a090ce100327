/*
 * Binds the seven view fields of ScheduleFragment from a root view and clears them again. The
 * constructor finds each view by ID with a type check and fails if one is missing or has another
 * type. unbind nulls all seven and forgets the target, so a second call throws.
 */
package dorneno.mobileapp.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorneno.mobileapp.R;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class ScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ScheduleFragment target;

  @UiThread
  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the view is missing or has the
    // wrong type.
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'calendarView'", CompactCalendarView.class);
    target.scheduleList = Utils.findRequiredViewAsType(source, R.id.scheduleList, "field 'scheduleList'", RecyclerView.class);
    target.spinnerDropdown = Utils.findRequiredViewAsType(source, R.id.spinnerDropdown, "field 'spinnerDropdown'", Spinner.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", RadioGroup.class);
    target.filters = Utils.findRequiredViewAsType(source, R.id.filters, "field 'filters'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFragment target = this.target;
    // Rejects a second unbind; ScheduleFragment calls unbind only once, in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.calendarView = null;
    target.scheduleList = null;
    target.spinnerDropdown = null;
    target.filter = null;
    target.filters = null;
    target.spinner = null;
  }
}
