/*
 * Shows search-history strings in a RecyclerView, one item_search_history row per string, and
 * passes the tapped string to the click callback given at construction. updateData swaps the whole
 * list and redraws every row.
 */
package com.bririrex.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bririrex.vcameraclient.R

class SearchHistoryAdapter(
    private var items: List<String>,
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    /**
     * Keeps the given list reference without copying it, then asks for a full rebind of every row.
     */
    fun updateData(newItems: List<String>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvItem.text = item
        // The lambda captures the string bound here, so a click reports the text this row shows.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvItem: TextView = view.findViewById<TextView>(R.id.tv_history_item)!!
    }
}
