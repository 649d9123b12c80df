/*
 * Receives a confirmation dialog's request code when OK or Cancel is pressed.
 */
package br.com.ralnolor.ui;

public interface ConfirmListener {
  void onConfirm(int id);
  void onCancel(int id);
}
