package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentLoraStgsOtaaBinding
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.ViewModelActivityLoraStgs

class FragmentLoraStgsOtaa : Fragment() {

    private lateinit var binding: FragmentLoraStgsOtaaBinding

    private val viewModelActivityLoraStgs : ViewModelActivityLoraStgs by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // Inflate the layout for this fragment
        binding = FragmentLoraStgsOtaaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setupButtonListeners()
        // The fields are filled from the view model after the listeners are attached.
        displayUI()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Writes the field text back into the shared view model before the view goes away, so
        // edits survive when this fragment is replaced.
        saveUI()
    }

    /**
     * Sets up the OnClickListener for both the save button and the standard button.
     */
    private fun setupButtonListeners()
    {
        binding.saveBtn.setOnClickListener {
            handleSaveBtnClick()
        }

        binding.standardBtn.setOnClickListener {
            handleStandardBtnClick()
        }
    }

    /**
     * Handles the logic when the Save button is clicked.
     * Shows a confirmation dialog before saving.
     */
    private fun handleSaveBtnClick()
    {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(getString(R.string.fragment_lora_stgs_otaa_settings_saving_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_otaa_settings_saving_request))
        // The dialog cannot be dismissed without a button, so one of the handlers always resets
        // the button background to btn_up.
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_otaa_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            // The fields are copied into the view model first, so onSaveBtnClicked works with what
            // is on screen.
            saveUI()
            viewModelActivityLoraStgs.onSaveBtnClicked()
        }

        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_otaa_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.show()
    }

    /**
     * Handles the logic when the Standard button is clicked.
     * Sets predefined EUI and key values.
     * Shows a confirmation dialog before applying.
     */
    private fun handleStandardBtnClick()
    {
        binding.standardBtn.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(getString(R.string.fragment_lora_stgs_otaa_standard_settings_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_otaa_standard_settings_request))
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_otaa_accept)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
            // Update UI with values
            binding.devEuiValue.setText("7722334455667788")
            binding.appEuiValue.setText("7722334455667788")
            binding.appKeyValue.setText("99887766554433222233445566778899")
            // The standard values are stored in the view model here, but onSaveBtnClicked is not
            // called.
            saveUI()
        }

        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_otaa_decline)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.show()
    }

    /**
     * Display device
     * configuration data on the user interface
     */
    private fun displayUI()
    {
        // Each byte is shown as two uppercase hex digits, so -1 shows as "FF" and 0x07 as "07".
        // This is the form that hexStringToByteArray reads back.
        val deviceEUI  = viewModelActivityLoraStgs.deviceEUI .value?.joinToString("")  { "%02X".format(it) }
        val appEUI     = viewModelActivityLoraStgs.appEUI    .value?.joinToString("")  { "%02X".format(it) }
        val appKeyStr  = viewModelActivityLoraStgs.appKey    .value?.joinToString("")  { "%02X".format(it) }

        binding.devEuiValue.setText (deviceEUI)
        binding.appEuiValue.setText (appEUI)
        binding.appKeyValue.setText (appKeyStr)
    }

    /**
     * Saves device
     * configuration data from the user interface
     */
    private fun saveUI()
    {
        // A field that is not valid hex leaves its view model value as it was.
        try { viewModelActivityLoraStgs.deviceEUI .value = hexStringToByteArray(binding.devEuiValue.text.toString()) } catch (e: NumberFormatException) {}
        try { viewModelActivityLoraStgs.appEUI    .value = hexStringToByteArray(binding.appEuiValue.text.toString()) } catch (e: NumberFormatException) {}
        try { viewModelActivityLoraStgs.appKey    .value = hexStringToByteArray(binding.appKeyValue.text.toString()) } catch (e: NumberFormatException) {}
    }

    /**
     * Convert a hexadecimal string to a ByteArray
     * @param hexString hexadecimal string to convert
     * @return ByteArray hexadecimal string in byte array form
     */
    private fun hexStringToByteArray(hexString: String): ByteArray
    {
        // Each pair of hex characters becomes one byte, so "7722" gives two bytes, 0x77 and 0x22.
        // A trailing odd character is ignored, and an empty string gives an empty array.
        val result = ByteArray(hexString.length / 2)

        for(i in result.indices)
        {
            val byte = hexString.substring(i*2, i*2+2)
            // A pair that is not valid hex throws NumberFormatException. A pair such as "FF"
            // parses to 255, which toByte stores as -1.
            result[i] = byte.toInt(16).toByte()
        }

        return result
    }

    companion object
    {
        @JvmStatic
        fun newInstance() = FragmentLoraStgsOtaa() .apply {}
    }
}
