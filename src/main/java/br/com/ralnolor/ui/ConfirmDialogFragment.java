/*
 * Shows an OK/Cancel alert dialog and reports the user's choice to a ConfirmListener, together
 * with the request code given at creation. newInstance keeps code, title and message in the
 * fragment arguments, which onCreateDialog reads back before building the dialog; the listener
 * lives only in a field.
 */
package br.com.ralnolor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public final class ConfirmDialogFragment extends AppCompatDialogFragment {
  private String title = null;
  private String message = null;
  private ConfirmListener listener = null;
  /**
   * Lets one listener tell several dialogs apart; it stays 0 until onCreateDialog reads the
   * arguments.
   */
  private int requestCode;

  private void onConfirmClicked(DialogInterface dialog, int which) {
    // With no listener, pressing a button just closes the dialog.
    if (listener != null) listener.onConfirm(requestCode);
  }

  private void onCancelClicked(DialogInterface dialog, int which) {
    if (listener != null) listener.onCancel(requestCode);
  }

  public static ConfirmDialogFragment newInstance(
      int requestCode, String title, String message, ConfirmListener listener) {
    Bundle args = new Bundle();
    args.putInt("arg_id", requestCode);
    args.putString("arg_title", title);
    args.putString("arg_message", message);

    ConfirmDialogFragment fragment = new ConfirmDialogFragment();
    fragment.setArguments(args);
    fragment.setListener(listener);
    return fragment;
  }

  @Override
  public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // Without arguments the fields keep their values, so a new instance shows no title or message
    // and reports code 0.
    if (getArguments() != null) {
      requestCode = getArguments().getInt("arg_id");
      title = getArguments().getString("arg_title");
      message = getArguments().getString("arg_message");
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(android.R.string.ok, this::onConfirmClicked);
    builder.setNegativeButton(android.R.string.cancel, this::onCancelClicked);
    AlertDialog dialog = builder.create();
    return dialog;
  }

  ConfirmListener getListener() {
    return listener;
  }

  void setListener(ConfirmListener listener) {
    this.listener = listener;
  }
}
