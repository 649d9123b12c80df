package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.b.c;

@SuppressWarnings("all")
public class TimelineAdapter$PastEventViewHolder_ViewBinding implements Unbinder {
  public TimelineAdapter$PastEventViewHolder_ViewBinding(TimelineAdapter.PastEventViewHolder target,
      View source) {
    target.textMonthName = c.d(source, R.id.tv_month_name, "field 'textMonthName'", TextView.class);
    target.textMonthCount = c.d(source, R.id.tv_month_count, "field 'textMonthCount'", TextView.class);
    target.groupMonthCount = c.d(source, R.id.gp_month_count, "field 'groupMonthCount'", Group.class);
    target.textDate = c.d(source, R.id.tv_date, "field 'textDate'", TextView.class);
    target.groupDate = c.d(source, R.id.gp_date, "field 'groupDate'", Group.class);
    target.imageType = c.d(source, R.id.iv_type, "field 'imageType'", ImageView.class);
    target.textType = c.d(source, R.id.tv_type, "field 'textType'", TextView.class);
    target.imagePlace = c.d(source, R.id.iv_place, "field 'imagePlace'", ImageView.class);
    target.textPlace = c.d(source, R.id.tv_place, "field 'textPlace'", TextView.class);
    target.textOdometer = c.d(source, R.id.tv_odometer, "field 'textOdometer'", TextView.class);
    target.textCost = c.d(source, R.id.tv_cost, "field 'textCost'", TextView.class);
    target.imageItemView = c.d(source, R.id.iv_item_view, "field 'imageItemView'", ImageView.class);
    target.imageItemEdit = c.d(source, R.id.iv_item_edit, "field 'imageItemEdit'", ImageView.class);
    target.imageItemDelete = c.d(source, R.id.iv_item_delete, "field 'imageItemDelete'", ImageView.class);
    target.groupButtons = c.d(source, R.id.gp_buttons, "field 'groupButtons'", Group.class);
    target.imageFuelTypeMain = c.d(source, R.id.iv_fuel_type_main, "field 'imageFuelTypeMain'", ImageView.class);
    target.textFuelTypeMain = c.d(source, R.id.tv_fuel_type_main, "field 'textFuelTypeMain'", TextView.class);
    target.imageFuelTypeSecond = c.d(source, R.id.iv_fuel_type_second, "field 'imageFuelTypeSecond'", ImageView.class);
    target.textFuelTypeSecond = c.d(source, R.id.tv_fuel_type_second, "field 'textFuelTypeSecond'", TextView.class);
    target.imageFuelTypeThird = c.d(source, R.id.iv_fuel_type_third, "field 'imageFuelTypeThird'", ImageView.class);
    target.textFuelTypeThird = c.d(source, R.id.tv_fuel_type_third, "field 'textFuelTypeThird'", TextView.class);
    target.imageEfficiency = c.d(source, R.id.iv_efficiency, "field 'imageEfficiency'", ImageView.class);
    target.textEfficiency = c.d(source, R.id.tv_efficiency, "field 'textEfficiency'", TextView.class);
    target.imageEfficiencyInfo = c.d(source, R.id.iv_efficiency_info, "field 'imageEfficiencyInfo'", ImageView.class);
    target.progressEfficiency = c.d(source, R.id.pb_efficiency, "field 'progressEfficiency'", ProgressBar.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
