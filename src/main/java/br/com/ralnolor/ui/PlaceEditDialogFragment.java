/*
 * Shows an alert dialog for renaming a SimplePlace. The place arrives parceled in the arguments
 * and is unwrapped in onCreate, onCreateDialog inflates a name field prefilled with it, and either
 * button hands the place to the listener. OK stores the trimmed text as a custom name only when it
 * differs from the current name, and the negative button returns the place unchanged. The listener
 * is set directly by newInstance rather than kept in the arguments.
 */
package br.com.ralnolor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import br.com.ralnolor.R;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.ui.helpers.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

public final class PlaceEditDialogFragment extends AppCompatDialogFragment {

    @BindView(R.id.et_place_name)
    EditText mTextPlaceName;

    private SimplePlace place = null;
    private OnPlaceSavedListener listener;

    public PlaceEditDialogFragment() {
    }

    /**
     * Reads place, which onCreate fills before onCreateDialog runs. The null root suits a view
     * that becomes the dialog content through setView.
     */
    private View createDialogView() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_dialog_place_edit, null);
        ButterKnife.bind(this, view);
        mTextPlaceName.setText(place.getName());
        mTextPlaceName.requestFocus();
        return view;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        // Update the object and save everything
        String finalName = UiUtils.getTrimmedText(mTextPlaceName);
        // Example: a name "Shell" with the field holding "Shell " trims to "Shell", which is
        // equal, so no custom name is set.
        if (!finalName.equals(place.getName()))
            place.setCustomName(finalName);
        listener.onPlaceSaved(place);
    }

    /**
     * Cancelling still reports the place, unchanged.
     */
    private void onNegativeClick(DialogInterface dialog, int which) {
        listener.onPlaceSaved(place);
    }

    public static PlaceEditDialogFragment newInstance(SimplePlace place, OnPlaceSavedListener listener) {
        Bundle args = new Bundle();
        Parcelable parcel = Parcels.wrap(place);
        args.putParcelable("arg_place", parcel);
        PlaceEditDialogFragment fragment = new PlaceEditDialogFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.place_edit_title);
        builder.setView(createDialogView());
        // Buttons
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> this.onPositiveClick(dialog, which));
        builder.setNegativeButton(R.string.no_thanks, (dialog, which) -> this.onNegativeClick(dialog, which));
        return builder.create();
    }

    void setListener(OnPlaceSavedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Parcelable parcel = getArguments().getParcelable("arg_place");
            place = (SimplePlace) Parcels.unwrap(parcel);
        }
    }

    interface OnPlaceSavedListener {
        void onPlaceSaved(SimplePlace place);
    }
}
