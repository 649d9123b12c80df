/*
 * Tracks which adapter positions are checked and whether selection mode is on, and pushes both
 * onto the holders currently on screen. Holders are found through a HolderRegistry, which
 * bindHolder fills on each bind. Checked state is stored by position only. The itemId arguments
 * are accepted but not used for lookup.
 */
package br.com.ralnolor.ui.adapter.multiselect;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public class SelectionTracker {

    private SparseBooleanArray checkedItems = new SparseBooleanArray();

    private HolderRegistry holderRegistry = new HolderRegistry();

    private boolean selectionMode;

    private void updateHolder(SelectableHolder holder) {
        if (holder == null) return;
        holder.setSelectionMode(selectionMode);
        // A position never set reads as false, so new holders start unchecked.
        holder.setChecked(checkedItems.get(holder.getAdapterPosition()));
    }

    public void bindHolder(SelectableHolder holder, int position, long itemId) {
        holderRegistry.register(holder, position);
        // Registering before updating ensures later changes to this position reach the holder
        // while it stays bound there.
        updateHolder(holder);
    }

    public void clearSelection() {
        checkedItems.clear();
        refreshHolders();
    }

    public List<Integer> getCheckedPositions() {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {
                checked.add(checkedItems.keyAt(i));
            }
        }
        return checked;
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public boolean isChecked(int position, long itemId) {
        return checkedItems.get(position);
    }

    public void refreshHolders() {
        for (SelectableHolder holder : holderRegistry.getAllHolders()) {
            updateHolder(holder);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        refreshHolders();
    }

    public void setChecked(int position, long itemId, boolean state) {
        checkedItems.put(position, state);
        // Only the holder currently at this position is updated. If none is on screen, the stored
        // state is applied on its next bind.
        updateHolder(holderRegistry.getHolder(position));
    }

    public void setHolderChecked(SelectableHolder holder, boolean state) {
        setChecked(holder.getAdapterPosition(), holder.getItemId(), state);
    }

    public boolean toggle(int position, long itemId) {
        // Toggling happens only in selection mode. The return value tells the caller whether the
        // click was used. For example, an unchecked position 4 becomes checked and true is
        // returned.
        if (selectionMode) {
            setChecked(position, itemId, !isChecked(position, itemId));
            return true;
        } else {
            return false;
        }
    }

    public boolean toggleHolder(SelectableHolder holder) {
        return toggle(holder.getAdapterPosition(), holder.getItemId());
    }

}
