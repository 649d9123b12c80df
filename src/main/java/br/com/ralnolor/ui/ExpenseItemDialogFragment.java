/*
 * Shows a modal dialog where the user picks an expense item type from a spinner and enters a
 * price, then hands the resulting ExpenseItem to an ExpenseItemListener. The dialog is built with
 * no positive-button handler. Once it is shown, the button's click is replaced by saveItem, so a
 * failed validation leaves the dialog open instead of closing it. Item types arrive later from
 * observed live data, which fills the spinner with a hint row at position 0 followed by one item
 * per entry and preselects the requested type. The listener and the initial type live only in
 * fields set by newInstance or setListener, not in the fragment arguments.
 */
package br.com.ralnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import br.com.ralnolor.R;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.ExpenseItem;
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.permissions.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public final class ExpenseItemDialogFragment extends AppCompatDialogFragment {

    /**
     * Receives either the saved item or a request to create a new item type; the dialog closes
     * before either call.
     */
    interface ExpenseItemListener {
        void onItemSaved(ExpenseItem item);
        void onNewItemTypeRequested();
    }

    @BindView(R.id.sp_item_type)
    Spinner mSpinnerExpenseType;

    @BindView(R.id.til_price)
    TextInputLayout mTextInputPrice;

    /**
     * Here's where we store the listener that's going to receive the result
     * from this dialog.
     */
    private ExpenseItemListener listener = null;

    /**
     * The type to preselect once the spinner is filled; any negative value skips preselection.
     */
    private int itemType = 0;

    /**
     * Runs each time the live data emits and rebuilds the adapter from scratch. With two entries
     * of ids 7 and 9, the spinner shows [hint, 7, 9], and itemType 9 selects position 2.
     */
    private void populateExpenseTypes(List<CustomEntry> expenseTypes) {
        // We need a list of ExpenseItem, so we map each custom entry into an empty ExpenseItem
        List<ExpenseItem> expenseItems = new ArrayList<>();
        for (CustomEntry entry : expenseTypes) {
            expenseItems.add(new ExpenseItem(entry.getItemId()));
        }
        // This one is the empty hint option
        ExpenseItem hintItem = new ExpenseItem(-1);
        hintItem.setCustomName(getString(R.string.select));
        expenseItems.add(0, hintItem);
        FuelSpinnerAdapter adapter = new FuelSpinnerAdapter<>(requireContext(), expenseItems.toArray());
        mSpinnerExpenseType.setAdapter(adapter);
        if (itemType >= 0) {
            // Now we try to populate the dialog with the initial item type
            int position = CollectionUtils.indexOfFirst(expenseItems, it -> matchesItemType(it));
            mSpinnerExpenseType.setSelection(position);
        }
    }

    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_common_item, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private boolean matchesItemType(ExpenseItem item) {
        return (item.getType() == itemType);
    }

    /**
     * The selected ExpenseItem is the adapter's own object, so setCost changes that object before
     * it is passed on.
     */
    private void saveItem(View view) {
        if (validateInput()) {
            ExpenseItem expenseItem = (ExpenseItem) mSpinnerExpenseType.getSelectedItem();
            EditText priceEdit = mTextInputPrice.getEditText();
            // Parsed again here, after validateInput has already confirmed a value above zero.
            double price = UiUtils.getDecimalValue(priceEdit);

            expenseItem.setCost(price);
            listener.onItemSaved(expenseItem);

            dismiss();
        }
    }

    /**
     * The buttons only exist once the dialog is shown. Setting a View click listener directly
     * replaces the AlertDialog's built-in handler, which would dismiss on every press.
     */
    private void onDialogShown(AlertDialog dialog, DialogInterface dialogInterface) {
        Button positiveButton = (dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this::saveItem);
    }

    public static ExpenseItemDialogFragment newInstance(ExpenseItemListener listener, int expenseType) {
        ExpenseItemDialogFragment dialog = new ExpenseItemDialogFragment();
        dialog.listener = listener;
        dialog.itemType = expenseType;
        return dialog;
    }

    /**
     * Observed with the fragment as lifecycle owner, so updates stop when the fragment is
     * destroyed.
     */
    private void loadExpenseTypes() {
        UserProvidedDataHelper.getEntriesLiveData(2)
                .observe(this, this::populateExpenseTypes);
    }

    /**
     * The checks run in order and stop at the first failure, so only one error shows at a time.
     * Example: with a type chosen, price "0" passes the empty check and fails the
     * greater-than-zero check.
     */
    private boolean validateInput() {
        if (mSpinnerExpenseType.getSelectedItemPosition() == 0) {
            UiUtils.showRequiredFieldError(mSpinnerExpenseType, getString(R.string.expense_type));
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.expense_new_item);
        builder.setView(createContentView(getActivity()));
        // Null here because the real handler is attached in onDialogShown. Cancel keeps the
        // default behaviour of closing the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // The lambda captures dialog because the show callback only provides a DialogInterface.
        dialog.setOnShowListener(dialogInterface -> onDialogShown(dialog, dialogInterface));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateDialog has bound the dialog view and the spinner.
        loadExpenseTypes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and touches outside do not close the dialog; only the buttons or the add
        // icon do.
        setCancelable(false);
    }

    /**
     * Dismisses first, allowing state loss in case state is already saved, and then asks the
     * listener to start creating a new type.
     */
    @OnClick(R.id.iv_add)
    void onNewExpenseType() {
        if (listener != null) {
            dismissAllowingStateLoss();
            listener.onNewItemTypeRequested();
        }
    }

    /**
     * Replaces the listener given to newInstance.
     */
    void setListener(ExpenseItemListener listener) {
        this.listener = listener;
    }
}
