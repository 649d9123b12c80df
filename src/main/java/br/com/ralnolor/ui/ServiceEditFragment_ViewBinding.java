/*
 * Binds the fragment's views by id and wires their click handlers. The constructor finds each
 * required view, casts it, stores it in the fragment's package-private fields, and attaches
 * debounced listeners that call the fragment's handler methods. The date and time layouts and
 * their edit texts each get a listener that calls the same picker method. Clickable views are also
 * kept here, so unbind can detach their listeners and clear every fragment field.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ServiceEditFragment_ViewBinding implements Unbinder
{

  @Override
  @CallSuper
  public void unbind()
  {
    // A second call finds the target already null and throws, so unbind must run only once per
    // binding.
    ServiceEditFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears every bound field, so the fragment must not touch these views after unbind.
    target.mTextInputDate = null;
    target.mTextInputTime = null;
    target.mTextInputOdometer = null;
    target.mTextViewLastOdometer = null;
    target.mProgressLastOdometer = null;
    target.mRecyclerItems = null;
    target.mButtonAddItem = null;
    target.mSpinnerPlace = null;
    target.mTextInputNotes = null;
    target.mProgressBar = null;
    target.mScreenGuard = null;

    // Detaching the listeners drops their references to the fragment.
    this.dateInputView.setOnClickListener(null);
    this.dateInputView = null;
    this.timeInputView.setOnClickListener(null);
    this.timeInputView = null;
    this.addItemView.setOnClickListener(null);
    this.addItemView = null;
    this.addPlaceView.setOnClickListener(null);
    this.addPlaceView = null;
    this.dateFieldView.setOnClickListener(null);
    this.dateFieldView = null;
    this.timeFieldView.setOnClickListener(null);
    this.timeFieldView = null;
  }

  /**
   * Must run on the UI thread. findRequiredView throws when an id is missing from the layout, and
   * the description text names the field or method it was looked up for.
   */
  @UiThread
  public ServiceEditFragment_ViewBinding(final ServiceEditFragment target, View source)
  {
    this.target = target;
    // Both locals are reused for several lookups. Each view is saved to its own field before the
    // local is overwritten.
    View view;
    View view1;

    view = Utils.findRequiredView(source, R.id.til_date, "field 'mTextInputDate' and method 'showDatePickerFragment'");
    target.mTextInputDate = Utils.castView(view, R.id.til_date, "field 'mTextInputDate'", TextInputLayout.class);
    this.dateInputView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens the picker only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showDatePickerFragment();
      }
    });

    view1 = Utils.findRequiredView(source, R.id.til_time, "field 'mTextInputTime' and method 'showTimePickerFragment'");
    target.mTextInputTime = Utils.castView(view1, R.id.til_time, "field 'mTextInputTime'", TextInputLayout.class);
    this.timeInputView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showTimePickerFragment();
      }
    });

    target.mTextInputOdometer = Utils.findRequiredViewAsType(source, R.id.til_odometer, "field 'mTextInputOdometer'",
        TextInputLayout.class);
    target.mTextViewLastOdometer = Utils.findRequiredViewAsType(source, R.id.tv_last_odometer, "field 'mTextViewLastOdometer'",
        TextView.class);
    target.mProgressLastOdometer = Utils.findRequiredViewAsType(source, R.id.pb_last_odometer, "field 'mProgressLastOdometer'",
        ProgressBar.class);
    target.mRecyclerItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRecyclerItems'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.tv_add_item, "field 'mButtonAddItem' and method 'onNewServiceItem'");
    target.mButtonAddItem = Utils.castView(view, R.id.tv_add_item, "field 'mButtonAddItem'", TextView.class);
    this.addItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onNewServiceItem();
      }
    });

    target.mSpinnerPlace = Utils.findRequiredViewAsType(source, R.id.sp_place, "field 'mSpinnerPlace'", Spinner.class);
    target.mTextInputNotes = Utils.findRequiredViewAsType(source, R.id.til_notes, "field 'mTextInputNotes'", TextInputLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // Kept as a plain View, since setLoading only changes its visibility and animates it.
    target.mScreenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'mScreenGuard'");

    // Bound only for its click handler and has no fragment field, so unbind clears just the stored
    // view.
    view1 = Utils.findRequiredView(source, R.id.iv_add_place, "method 'addNewPlace'");
    this.addPlaceView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.addNewPlace();
      }
    });

    view1 = Utils.findRequiredView(source, R.id.et_date, "method 'showDatePickerFragment'");
    this.dateFieldView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showDatePickerFragment();
      }
    });

    view1 = Utils.findRequiredView(source, R.id.et_time, "method 'showTimePickerFragment'");
    this.timeFieldView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showTimePickerFragment();
      }
    });
  }

  /**
   * Non-null from construction until unbind, and used to detect a repeated unbind.
   */
  private ServiceEditFragment target;

  private View addItemView;

  private View dateInputView;

  private View timeInputView;

  private View addPlaceView;

  private View dateFieldView;

  private View timeFieldView;
}
