package br.com.ralnolor.ui.adapter.multiselect;

/**
 * Supplies the tracker and receives per-position click and toggle notices, and a notice when
 * selection mode starts.
 */
public interface SelectionHost {

    SelectionTracker getTracker();

    void onItemClicked(int position);

    void onItemToggled(int position);

    void onSelectionChanged();

}
