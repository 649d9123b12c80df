/*
 * Lists shared users as pairs of an e-mail and a flag, showing a check icon when the flag is true
 * and a clock icon otherwise. Tapping a row's delete icon passes that e-mail to listener. The list
 * is fixed at construction, and no method here replaces it.
 */
package br.com.ralnolor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.R

class SharedUserAdapter(
    sharedUserList: List<Pair<String, Boolean>>,
    private val listener: (String) -> Unit
) : RecyclerView.Adapter<SharedUserAdapter.SharedUserViewHolder>() {
    private val users = sharedUserList

    override fun onBindViewHolder(holder: SharedUserViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SharedUserViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_shared_user_list, parent, false)
        )

    override fun getItemCount() = users.size

    inner class SharedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(entry: Pair<String, Boolean>) {
            // The listener is set again on every bind, so a recycled row acts on the user it now
            // shows.
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                listener(entry.first)
            }
            if (entry.second) {
                itemView.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.ic_account_check_black_24dp)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.ic_account_clock_black_24dp)
            }
            itemView.findViewById<TextView>(R.id.tv_email).text = entry.first
        }
    }
}
