package br.com.ralnolor.ui.adapter.multiselect;

/**
 * Supplies the tracker and receives per-position select, deselect and change notices.
 */
public interface SelectionHost {

    SelectionTracker getTracker();

    void onItemDeselected(int position);

    void onItemSelected(int position);

    void onSelectionChanged();

}
