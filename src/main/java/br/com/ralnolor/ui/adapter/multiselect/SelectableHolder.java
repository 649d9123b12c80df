/*
 * The contract a view holder meets so the tracker can read its position and id and set its
 * selection-mode and checked display.
 */
package br.com.ralnolor.ui.adapter.multiselect;

public interface SelectableHolder {

    int getAdapterPosition();

    long getItemId();

    void setSelectionMode(boolean selectionMode);

    void setChecked(boolean checked);

}
