package br.com.ralnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import br.com.ralnolor.R;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.permissions.CollectionUtils;
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.util.UserProvidedDataHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that picks a service type and a price and hands the result to a ServiceItemListener.
 */
public final class ServiceItemDialogFragment extends AppCompatDialogFragment {

    interface ServiceItemListener {
        void onServiceItemChanged(ServiceItem item);
        void onNewItemTypeRequested();
    }

    @BindView(R.id.sp_item_type)
    Spinner mSpinnerServiceType;

    @BindView(R.id.til_price)
    TextInputLayout mTextInputPrice;

    /**
     * Receives the result; kept in a field, so a recreated dialog needs setListener again.
     */
    private ServiceItemListener listener = null;

    /**
     * Type to preselect in the spinner; only non-negative values are looked up.
     */
    private int itemType = 0;

    private void populateServiceTypes(List<CustomEntry> serviceTypes) {
        // Each custom entry becomes an empty ServiceItem of that type.
        List<ServiceItem> serviceItems = new ArrayList<>();
        for (CustomEntry entry : serviceTypes) {
            serviceItems.add(new ServiceItem(entry.getItemId()));
        }
        // Position 0 holds the hint, which validateInput treats as no choice.
        ServiceItem hintItem = new ServiceItem(-1);
        hintItem.setCustomName(getString(R.string.select));
        serviceItems.add(0, hintItem);
        FuelSpinnerAdapter<Object> adapter = new FuelSpinnerAdapter<>(requireContext(), serviceItems.toArray());
        mSpinnerServiceType.setAdapter(adapter);
        if (itemType >= 0) {
            int position = CollectionUtils.indexOfFirst(serviceItems, it -> it.getType() == itemType);
            if (position >= 0) {
                mSpinnerServiceType.setSelection(position);
            }
        }
    }

    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_common_item, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The spinner's own ServiceItem receives the cost and is passed on.
     */
    private void saveItem(View view) {
        if (validateInput()) {
            ServiceItem serviceItem = (ServiceItem) mSpinnerServiceType.getSelectedItem();
            serviceItem.setCost(UiUtils.getDecimalValue(mTextInputPrice.getEditText()));
            listener.onServiceItemChanged(serviceItem);
            dismiss();
        }
    }

    /**
     * Runs once the dialog is shown, when the positive button can be looked up; the button then
     * closes the dialog only after validateInput passes.
     */
    private void onDialogShown(AlertDialog dialog) {
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this::saveItem);
    }

    /**
     * A serviceType of -1 preselects nothing.
     */
    public static ServiceItemDialogFragment newInstance(ServiceItemListener listener, int serviceType) {
        ServiceItemDialogFragment dialog = new ServiceItemDialogFragment();
        dialog.listener = listener;
        dialog.itemType = serviceType;
        return dialog;
    }

    /**
     * Checks stop at the first failure; a price of 0 or below is rejected.
     */
    private boolean validateInput() {
        if (mSpinnerServiceType.getSelectedItemPosition() == 0) {
            UiUtils.showRequiredFieldError(mSpinnerServiceType, getString(R.string.service));
            return false;
        }
        if (UiUtils.isEmptyText(mTextInputPrice.getEditText())) {
            UiUtils.showRequiredFieldError(mTextInputPrice, getString(R.string.price));
            return false;
        }
        if (UiUtils.getDecimalValue(mTextInputPrice.getEditText()) <= 0) {
            UiUtils.showGreaterThanZeroError(mTextInputPrice, getString(R.string.price));
            return false;
        }
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.service_items);
        builder.setView(createContentView(requireActivity()));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> onDialogShown(dialog));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Type 1 entries are service items; the spinner is bound in onCreateDialog, before this.
        UserProvidedDataHelper.getEntriesLiveData(CustomEntry.TYPE_SERVICE)
                .observe(this, this::populateServiceTypes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @OnClick(R.id.iv_add)
    void onNewServiceType() {
        // The add icon closes this dialog and asks the listener for a new service type.
        if (listener != null) {
            dismissAllowingStateLoss();
            listener.onNewItemTypeRequested();
        }
    }

    void setListener(ServiceItemListener listener) {
        this.listener = listener;
    }
}
