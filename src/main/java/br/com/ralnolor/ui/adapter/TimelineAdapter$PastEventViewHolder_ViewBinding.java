/*
 * Assigns every view field of the past-event holder that the adapter reuses for refuelings,
 * services, expenses and incomes. The set covers the month header, day label, type, place,
 * odometer, cost, the action buttons, and the fuel and efficiency views that only refuelings fill.
 * It runs once for each created holder, when ButterKnife.bind is called in the holder constructor.
 */
package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("all")
public class TimelineAdapter$PastEventViewHolder_ViewBinding implements Unbinder {
  /**
   * All twenty-five lookups are required, so the middle and last past layouts must both define
   * every id. That includes the fuel and efficiency views even for rows that never show them. A
   * missing id or a wrong view type throws with the quoted field name.
   */
  public TimelineAdapter$PastEventViewHolder_ViewBinding(TimelineAdapter.PastEventViewHolder target,
      View source) {
    target.textMonthName = Utils.findRequiredViewAsType(source, R.id.tv_month_name, "field 'textMonthName'", TextView.class);
    target.textMonthCount = Utils.findRequiredViewAsType(source, R.id.tv_month_count, "field 'textMonthCount'", TextView.class);
    target.groupMonthCount = Utils.findRequiredViewAsType(source, R.id.gp_month_count, "field 'groupMonthCount'", Group.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textDate'", TextView.class);
    target.groupDate = Utils.findRequiredViewAsType(source, R.id.gp_date, "field 'groupDate'", Group.class);
    target.imageType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'imageType'", ImageView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'textType'", TextView.class);
    target.imagePlace = Utils.findRequiredViewAsType(source, R.id.iv_place, "field 'imagePlace'", ImageView.class);
    target.textPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'textPlace'", TextView.class);
    target.textOdometer = Utils.findRequiredViewAsType(source, R.id.tv_odometer, "field 'textOdometer'", TextView.class);
    target.textCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'textCost'", TextView.class);
    target.imageItemView = Utils.findRequiredViewAsType(source, R.id.iv_item_view, "field 'imageItemView'", ImageView.class);
    target.imageItemEdit = Utils.findRequiredViewAsType(source, R.id.iv_item_edit, "field 'imageItemEdit'", ImageView.class);
    target.imageItemDelete = Utils.findRequiredViewAsType(source, R.id.iv_item_delete, "field 'imageItemDelete'", ImageView.class);
    target.groupButtons = Utils.findRequiredViewAsType(source, R.id.gp_buttons, "field 'groupButtons'", Group.class);
    // The three fuel rows are bound for every past holder. The adapter keeps them hidden unless an
    // expanded refueling has that fuel.
    target.imageFuelTypeMain = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_main, "field 'imageFuelTypeMain'", ImageView.class);
    target.textFuelTypeMain = Utils.findRequiredViewAsType(source, R.id.tv_fuel_type_main, "field 'textFuelTypeMain'", TextView.class);
    target.imageFuelTypeSecond = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_second, "field 'imageFuelTypeSecond'", ImageView.class);
    target.textFuelTypeSecond = Utils.findRequiredViewAsType(source, R.id.tv_fuel_type_second, "field 'textFuelTypeSecond'", TextView.class);
    target.imageFuelTypeThird = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_third, "field 'imageFuelTypeThird'", ImageView.class);
    target.textFuelTypeThird = Utils.findRequiredViewAsType(source, R.id.tv_fuel_type_third, "field 'textFuelTypeThird'", TextView.class);
    target.imageEfficiency = Utils.findRequiredViewAsType(source, R.id.iv_efficiency, "field 'imageEfficiency'", ImageView.class);
    target.textEfficiency = Utils.findRequiredViewAsType(source, R.id.tv_efficiency, "field 'textEfficiency'", TextView.class);
    target.imageEfficiencyInfo = Utils.findRequiredViewAsType(source, R.id.iv_efficiency_info, "field 'imageEfficiencyInfo'", ImageView.class);
    target.progressEfficiency = Utils.findRequiredViewAsType(source, R.id.pb_efficiency, "field 'progressEfficiency'", ProgressBar.class);
  }

  /**
   * Does not clear the holder's fields.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
