/*
 * Holds the found devices in memory, one entry per address, and shows each one as a list row.
 * addDevice either replaces the entry with the same address or appends a new one, and notifies
 * only that row. clear empties the list and redraws it all. onBindViewHolder fills in the name (a
 * fallback string when the name is null or empty), the address and the RSSI, and passes the row's
 * device to onItemClick when the row is tapped.
 */
package org.zaldalin.urm.screen_start_display

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.ListitemDeviceBinding

/**
 * The meters a scan found, one row each (name, address, RSSI); a tap reports the row's meter.
 */
class DeviceListAdapter(
    private val onItemClick: (FoundDevice) -> Unit
) : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    /**
     * The name is nullable because a device may not advertise one; the address is the key used to
     * spot duplicates.
     */
    data class FoundDevice(val name: String?, val address: String, val rssi: Int)

    private val devices = mutableListOf<FoundDevice>()

    /** Adds a meter, or refreshes the row of one already listed (same address). */
    fun addDevice(device: FoundDevice) {
        /**
         * A linear search; it returns -1 when no entry has this address.
         */
        val index = devices.indexOfFirst { it.address == device.address }
        if (index >= 0) {
            devices[index] = device
            notifyItemChanged(index)
        } else {
            devices.add(device)
            // The new entry is last in the list, so its position is size minus one.
            notifyItemInserted(devices.size - 1)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        devices.clear()
        // A whole-set notification fits here because every row is gone.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = ListitemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        val context = holder.binding.root.context
        holder.binding.deviceName.text =
            if (device.name.isNullOrEmpty()) context.getString(R.string.activity_device_scan_unknown_device) else device.name
        holder.binding.deviceAddress.text = device.address
        holder.binding.rssi.text = device.rssi.toString()
        // Captures the device as it was when bound; an update through addDevice rebinds the row
        // and replaces the listener.
        holder.binding.root.setOnClickListener { onItemClick(device) }
    }

    override fun getItemCount(): Int = devices.size

    class DeviceViewHolder(val binding: ListitemDeviceBinding) :
        RecyclerView.ViewHolder(binding.root)
}
