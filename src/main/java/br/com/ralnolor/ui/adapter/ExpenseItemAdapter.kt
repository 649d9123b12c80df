/*
 * Shows expense items as editable rows followed by one total row, and keeps its own mutable copy
 * of the list. The view type depends only on position: the last position is the total row, and
 * every earlier position indexes the list directly. Delete clicks and addItem change the list and
 * then notify both the affected row and the total row, so the sum is bound again. A change to or
 * from an empty list, and replaceItems, use a full refresh instead.
 */
package br.com.ralnolor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.R
import br.com.ralnolor.model.ExpenseItem
import br.com.ralnolor.util.UnitFormatter

import butterknife.BindView
import butterknife.ButterKnife

/**
 * Adapter for [ExpenseItem]s, followed by a last row that shows their total cost.
 */

class ExpenseItemAdapter(expenseList: List<ExpenseItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<ExpenseItem>

    init {
        // The list is copied, so later changes to the caller's list and the adapter's own removals
        // stay apart.
        this.items = expenseList.toMutableList()
    }

    override fun getItemCount(): Int {
        // The total row exists only when there are items: 3 items give 4 rows (positions 0 to 2
        // are items, 3 is the total), and an empty list gives 0 rows rather than a lone total.
        return if (items.isNotEmpty()) items.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 items the count is 4, so only position 3 maps to VIEW_TYPE_TOTAL.
        return if (position == getItemCount() - 1) {
            VIEW_TYPE_TOTAL
        } else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_ITEM) {
            val view = inflater.inflate(R.layout.item_common_item_type_edit, parent, false)
            ExpenseItemHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_common_item_total, parent, false)
            ExpenseTotalHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            bindItem(context, holder as ExpenseItemHolder, position)
        } else {
            bindTotal(context, holder as ExpenseTotalHolder)
        }
    }

    private fun bindItem(context: Context, holder: ExpenseItemHolder, position: Int) {
        // The total row is last, so an item position equals its list index; onBindViewHolder never
        // sends the total position here.
        val item = items[position]
        holder.textName.text = item.name
        holder.textPrice.text = UnitFormatter.getInstance(context).formatCurrency(item.cost)

        // The listener is given the holder, not the bound position, so removal reads the holder's
        // position at click time, after earlier deletions have shifted rows.
        holder.imageDelete.setOnClickListener {
            removeItem(holder)
        }
    }

    private fun bindTotal(context: Context, holder: ExpenseTotalHolder) {
        // The sum is computed again on every bind, which is why each add or remove also notifies
        // the total row.
        val total = items.sumOf { it.cost }
        holder.textCostValue.text = UnitFormatter.getInstance(context).formatCurrency(total)
    }

    private fun removeItem(holder: ExpenseItemHolder) {
        val index = holder.adapterPosition
        // NO_POSITION happens when the holder is no longer tied to a row, for example on a second
        // quick tap after its removal; the click is then dropped.
        if (index == RecyclerView.NO_POSITION) return
        items.removeAt(index)
        // With 3 items, deleting index 1 leaves 2 items: row 1 is reported removed and the total
        // row, now at position 2, is rebound. If the list becomes empty the total row goes too, so
        // a full refresh is used.
        if (items.size > 0) {
            notifyItemRemoved(index)
            notifyItemChanged(getItemCount() - 1)
        } else {
            notifyDataSetChanged()
        }
    }

    fun addItem(item: ExpenseItem) {
        items.add(item)
        // Adding a first item takes the row count from 0 to 2 (item plus total), so that case
        // refreshes fully. Going from 2 to 3 items inserts at index 2, and the total moves to
        // position 3 and is rebound.
        if (items.size > 1) {
            notifyItemInserted(items.size - 1)
            notifyItemChanged(getItemCount() - 1)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * This returns the internal list itself, so it reflects later adds and removes, unlike
     * getItems.
     */
    val expenseItems: List<ExpenseItem>
        get() = items

    /**
     * A copy of the current items, so the caller's list and the adapter's stay independent.
     */
    fun getItems(): List<ExpenseItem> = items.toList()

    /**
     * Replaces the contents in place and refreshes everything, since both the row count and the
     * total can change.
     */
    fun replaceItems(data: List<ExpenseItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    inner class ExpenseItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_name)
        lateinit var textName: TextView

        @BindView(R.id.tv_price)
        lateinit var textPrice: TextView

        @BindView(R.id.iv_item_delete)
        lateinit var imageDelete: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    inner class ExpenseTotalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_total_cost_value)
        lateinit var textCostValue: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    companion object {

        /**
         * These view type ids are what getItemViewType returns and onCreateViewHolder checks.
         */
        private val VIEW_TYPE_ITEM = 1
        private val VIEW_TYPE_TOTAL = 2
    }

}
