/*
 * Fills each view field of a future-event holder by looking up its id inside the holder's inflated
 * item view. ButterKnife.bind, called from the holder constructor, finds this class by the
 * holder's binary name plus _ViewBinding and runs this constructor once for each created holder,
 * before the adapter binds any reminder.
 */
package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("all")
public class TimelineAdapter$FutureEventViewHolder_ViewBinding implements Unbinder {
  /**
   * Every lookup is required. If an id is absent from the inflated layout, or the view there has
   * another type, Utils throws an IllegalStateException that names the field from the quoted text.
   * The adapter uses this holder for both the middle and the last future layouts, so both must
   * carry all fifteen ids.
   */
  public TimelineAdapter$FutureEventViewHolder_ViewBinding(TimelineAdapter.FutureEventViewHolder target,
      View source) {
    target.textDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textDate'", TextView.class);
    target.groupDate = Utils.findRequiredViewAsType(source, R.id.gp_date, "field 'groupDate'", Group.class);
    target.imageType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'imageType'", ImageView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'textType'", TextView.class);
    target.imageOdometer = Utils.findRequiredViewAsType(source, R.id.iv_odometer, "field 'imageOdometer'", ImageView.class);
    target.textOdometer = Utils.findRequiredViewAsType(source, R.id.tv_odometer, "field 'textOdometer'", TextView.class);
    target.imageNotes = Utils.findRequiredViewAsType(source, R.id.iv_notes, "field 'imageNotes'", ImageView.class);
    target.textNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'textNotes'", TextView.class);
    target.imageAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alarm, "field 'imageAlarm'", ImageView.class);
    target.textWhenDays = Utils.findRequiredViewAsType(source, R.id.tv_when_days, "field 'textWhenDays'", TextView.class);
    target.textWhenDistance = Utils.findRequiredViewAsType(source, R.id.tv_when_distance, "field 'textWhenDistance'", TextView.class);
    target.imageItemCheck = Utils.findRequiredViewAsType(source, R.id.iv_item_check, "field 'imageItemCheck'", ImageView.class);
    target.imageItemEdit = Utils.findRequiredViewAsType(source, R.id.iv_item_edit, "field 'imageItemEdit'", ImageView.class);
    target.imageItemDelete = Utils.findRequiredViewAsType(source, R.id.iv_item_delete, "field 'imageItemDelete'", ImageView.class);
    target.groupButtons = Utils.findRequiredViewAsType(source, R.id.gp_buttons, "field 'groupButtons'", Group.class);
  }

  /**
   * Does nothing, so the holder's fields keep their view references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
