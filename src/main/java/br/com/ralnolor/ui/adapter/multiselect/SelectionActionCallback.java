package br.com.ralnolor.ui.adapter.multiselect;

import android.view.Menu;

/**
 * Keeps the tracker's selection mode in step with the mode passed in. onCreateActionMode optionally clears and then
 * turns selection on; onDestroyActionMode turns it off.
 */
public abstract class SelectionActionCallback implements androidx.appcompat.view.ActionMode.Callback {

    private boolean clearOnStart = true;
    private SelectionTracker selection;

    public SelectionActionCallback(SelectionTracker selection) {
        this.selection = selection;
    }

    @Override
    public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
        selection.setSelectionMode(false);
    }

    @Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        // Clearing is on by default, so each start begins with nothing checked.
        // setClearOnStart(false) keeps any checks made earlier.
        if (clearOnStart) {
            selection.clearSelection();
        }
        selection.setSelectionMode(true);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        return false;
    }

    public SelectionTracker getSelection() {
        return selection;
    }

    public void setClearOnStart(boolean clearOnStart) {
        this.clearOnStart = clearOnStart;
    }

}
