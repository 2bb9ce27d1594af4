package org.zaldalin.urm.screen_stgs.screen_service_stgs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.zaldalin.urm.R

/**
 * Items of the Channels tab's menus (standard settings, calibration), shown in white text as in
 * the System tab's menu.
 */
class SettingsMenuAdapter(
    items: Array<String>,
    private val fragment: FragmentServiceStgsChannels,
    context: Context
) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        (view as? TextView)?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
        return view
    }
}
