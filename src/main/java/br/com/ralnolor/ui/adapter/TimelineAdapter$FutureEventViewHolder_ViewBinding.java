package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.b.c;

@SuppressWarnings("all")
public class TimelineAdapter$FutureEventViewHolder_ViewBinding implements Unbinder {
  public TimelineAdapter$FutureEventViewHolder_ViewBinding(TimelineAdapter.FutureEventViewHolder target,
      View source) {
    target.textDate = c.d(source, R.id.tv_date, "field 'textDate'", TextView.class);
    target.groupDate = c.d(source, R.id.gp_date, "field 'groupDate'", Group.class);
    target.imageType = c.d(source, R.id.iv_type, "field 'imageType'", ImageView.class);
    target.textType = c.d(source, R.id.tv_type, "field 'textType'", TextView.class);
    target.imageOdometer = c.d(source, R.id.iv_odometer, "field 'imageOdometer'", ImageView.class);
    target.textOdometer = c.d(source, R.id.tv_odometer, "field 'textOdometer'", TextView.class);
    target.imageNotes = c.d(source, R.id.iv_notes, "field 'imageNotes'", ImageView.class);
    target.textNotes = c.d(source, R.id.tv_notes, "field 'textNotes'", TextView.class);
    target.imageAlarm = c.d(source, R.id.iv_alarm, "field 'imageAlarm'", ImageView.class);
    target.textWhenDays = c.d(source, R.id.tv_when_days, "field 'textWhenDays'", TextView.class);
    target.textWhenDistance = c.d(source, R.id.tv_when_distance, "field 'textWhenDistance'", TextView.class);
    target.imageItemCheck = c.d(source, R.id.iv_item_check, "field 'imageItemCheck'", ImageView.class);
    target.imageItemEdit = c.d(source, R.id.iv_item_edit, "field 'imageItemEdit'", ImageView.class);
    target.imageItemDelete = c.d(source, R.id.iv_item_delete, "field 'imageItemDelete'", ImageView.class);
    target.groupButtons = c.d(source, R.id.gp_buttons, "field 'groupButtons'", Group.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
