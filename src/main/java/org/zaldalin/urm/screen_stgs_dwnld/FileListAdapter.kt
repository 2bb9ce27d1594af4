/*
 * Shows UrmsetSource entries by display name and tracks a single selected row. setFiles swaps in a
 * whole new list and clears the selection. A row click moves the selection, refreshes both the old
 * and the new row, and then passes the clicked item to the callback.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.zaldalin.urm.databinding.ActivitySettingsItemFileBinding

class FileListAdapter(
    private val onItemClick: (UrmsetSource) -> Unit
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    private var files: List<UrmsetSource> = emptyList()
    /**
     * A value of -1 means no row is selected, which is the state after construction and after
     * every setFiles call.
     */
    private var selectedPosition = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setFiles(newFiles: List<UrmsetSource>) {
        files = newFiles
        selectedPosition = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = ActivitySettingsItemFileBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = files[position]
        holder.binding.textFileName.text = item.displayName

        // Selection is shown through the root view's selected state, which is set again each time
        // the row is rebound.
        holder.binding.root.isSelected = position == selectedPosition
        holder.binding.root.setOnClickListener {
            val oldPosition = selectedPosition
            // The position is read when the click happens, because the position captured at bind
            // time can be stale after the list changes.
            selectedPosition = holder.adapterPosition
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int = files.size

    class FileViewHolder(val binding: ActivitySettingsItemFileBinding) :
        RecyclerView.ViewHolder(binding.root)
}
