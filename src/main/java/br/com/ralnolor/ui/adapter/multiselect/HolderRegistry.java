/*
 * Maps adapter positions to weak references to selectable holders, so registration does not keep
 * holders alive. Lookups discard an entry whose holder has been collected or now reports a
 * different adapter position. This means a stale binding is never returned.
 */
package br.com.ralnolor.ui.adapter.multiselect;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class HolderRegistry {

    private SparseArray<WeakReference<SelectableHolder>> holders = new SparseArray<>();

    public void register(SelectableHolder holder, int position) {
        holders.put(position, new WeakReference<>(holder));
    }

    public SelectableHolder getHolder(int position) {
        WeakReference<SelectableHolder> weakHolder = holders.get(position);
        if (weakHolder == null) return null;
        SelectableHolder holder = weakHolder.get();
        // A recycled holder may now be bound elsewhere. A mismatched position counts as stale and
        // the entry is dropped.
        if (holder == null || holder.getAdapterPosition() != position) {
            holders.remove(position);
            return null;
        }
        return holder;
    }

    public List<SelectableHolder> getAllHolders() {
        List<SelectableHolder> selectableHolders = new ArrayList<>();
        // The loop walks backwards because getHolder may remove the entry at i. Removing there
        // leaves the lower indexes still to be visited unchanged. Inserting at 0 keeps the result
        // in ascending position order.
        for (int i = holders.size() - 1; i >= 0; i -= 1) {
            SelectableHolder holder = getHolder(holders.keyAt(i));
            if (holder != null) {
                selectableHolders.add(0, holder);
            }
        }
        return selectableHolders;
    }

}
