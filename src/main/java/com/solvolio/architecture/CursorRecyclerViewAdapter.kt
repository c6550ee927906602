/*
 * Adapts a database cursor to a RecyclerView: each bind moves the cursor to the row's position and
 * hands the positioned cursor to the subclass's onBindViewHolder.
 */
package com.solvolio.architecture

import android.content.Context
import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

abstract class CursorRecyclerViewAdapter<VH : RecyclerView.ViewHolder>(context: Context, private var cursor: Cursor?) :
        RecyclerView.Adapter<VH>() {
    /**
     * A null cursor yields zero items, so the non-null assertions in binding are not reached.
     */
    override fun getItemCount() = cursor?.count ?: 0

    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        cursor!!.moveToPosition(position)
        onBindViewHolder(viewHolder, cursor!!)
    }

    abstract fun onBindViewHolder(viewHolder: VH, cursor: Cursor)

    /**
     * The adapter owns its cursor: after the swap and refresh, the previous one is closed.
     */
    fun changeCursor(newCursor: Cursor?) {
        val oldCursor = cursor
        cursor = newCursor
        notifyDataSetChanged()
        oldCursor?.close()
    }
}
