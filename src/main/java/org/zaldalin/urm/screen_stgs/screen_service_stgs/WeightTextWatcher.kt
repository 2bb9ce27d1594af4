package org.zaldalin.urm.screen_stgs.screen_service_stgs

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a channel weight field (index 1..3) to a number from 0 to 1 while it is typed: an accepted
 * text becomes the fragment's prevValidWeight of that channel, a rejected one is replaced by it.
 */
class WeightTextWatcher(
    private val field: EditText,
    private val fragment: FragmentServiceStgsChannels,
    private val index: Int
) : TextWatcher {

    // Set while the field is put back, so that its own setText is not checked again
    private var restoring = false

    private var prevValidWeight: String
        get() = when (index) {
            1 -> fragment.prevValidWeight1
            2 -> fragment.prevValidWeight2
            else -> fragment.prevValidWeight3
        }
        set(value) {
            when (index) {
                1 -> fragment.prevValidWeight1 = value
                2 -> fragment.prevValidWeight2 = value
                else -> fragment.prevValidWeight3 = value
            }
        }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (restoring) return
        val text = s?.toString() ?: ""
        // Digits with at most one point ("", "0.", ".5" while typing), and no more than 1
        if (text.matches(Regex("\\d*\\.?\\d*")) && (text.toFloatOrNull() ?: 0f) <= 1f) {
            prevValidWeight = text
        } else {
            restoring = true
            field.setText(prevValidWeight)
            field.setSelection(field.text.length)
            restoring = false
        }
    }
}
