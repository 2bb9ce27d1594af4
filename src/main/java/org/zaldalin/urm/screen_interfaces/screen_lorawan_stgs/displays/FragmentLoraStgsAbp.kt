/*
 * Shows and edits three byte-array settings held in a view model scoped to the host activity.
 * Values go from the view model into text fields as uppercase hex when the view is created, and
 * come back, parsed from hex, whenever saveUI runs: when the view is destroyed, when saving is
 * confirmed, and after standard values are filled in. Each button shows its background pressed,
 * opens a confirmation dialog that cannot be cancelled, and restores the background whichever
 * choice is made. Only the save confirmation goes on to call the view model's save handler.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentLoraStgsAbpBinding
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.ViewModelActivityLoraStgs

class FragmentLoraStgsAbp : Fragment() {
    //Data Fields
    private lateinit var binding: FragmentLoraStgsAbpBinding
    /**
     * Scoped to the host activity, so the values outlive this fragment's view and are the same
     * instance that other fragments of that activity get.
     */
    private val viewModelActivityLoraStgs: ViewModelActivityLoraStgs by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoraStgsAbpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtonListeners()
        displayUI()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Writes edits back before the view is gone, so leaving the screen keeps typed values even
        // without pressing save.
        saveUI()
    }

    //----------------------------------------------------------------------------------------------------
    //Common methods
    private fun setupButtonListeners() {
        binding.saveBtn.setOnClickListener { handleSaveBtnClick() }
        binding.standardBtn.setOnClickListener { handleStandardBtnClick() }
    }

    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        AlertDialog.Builder(requireActivity())
            .apply {
                setTitle(getString(R.string.fragment_lora_stgs_abp_settings_saving_title))
                setMessage(getString(R.string.fragment_lora_stgs_abp_settings_saving_request))
                setCancelable(false)
                setPositiveButton(getString(R.string.fragment_lora_stgs_abp_accept)) { _, _ ->
                    binding.saveBtn.setBackgroundResource(R.drawable.btn_up)

                    // Fields are copied into the view model first, so the save handler works on
                    // what is on screen.
                    saveUI()
                    viewModelActivityLoraStgs.onSaveBtnClicked()
                }
                setNegativeButton(getString(R.string.fragment_lora_stgs_abp_decline)) { _, _ ->
                    binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
                }
            }
            .show()
    }

    private fun handleStandardBtnClick() {
        binding.standardBtn.setBackgroundResource(R.drawable.btn_dwn)
        AlertDialog.Builder(requireActivity())
            .apply {
                setTitle(getString(R.string.fragment_lora_stgs_abp_standard_settings_title))
                setMessage(getString(R.string.fragment_lora_stgs_abp_standard_settings_request))
                setCancelable(false)
                setPositiveButton(getString(R.string.fragment_lora_stgs_abp_accept)) { _, _ ->
                    binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
                    binding.devAddrValue.setText("11223344")
                    binding.nwksKeyValue.setText("FFEEDDCCBBAA99887766554433221100")
                    binding.appsKeyValue.setText("112233445566778899AABBCCDDEEFF00")
                    // Only stores these values in the view model; the save handler is not called
                    // here.
                    saveUI()
                }
                setNegativeButton(getString(R.string.fragment_lora_stgs_abp_decline)) { _, _ ->
                    binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
                }
            }
            .show()
    }

    //Displays the data fields
    private fun displayUI() {
        // Each byte becomes two uppercase hex digits, so bytes 0x0A and 0xFF give "0AFF". A null
        // value yields null, and setting null text leaves the field empty.
        val deviceAddress = viewModelActivityLoraStgs.deviceAddress.value?.joinToString("") { "%02X".format(it) }
        val nwksKey = viewModelActivityLoraStgs.nwksKey.value?.joinToString("") { "%02X".format(it) }
        val appsKey = viewModelActivityLoraStgs.appsKey.value?.joinToString("") { "%02X".format(it) }

        binding.apply {
            devAddrValue.setText(deviceAddress)
            nwksKeyValue.setText(nwksKey)
            appsKeyValue.setText(appsKey)
        }
    }

    //Saves the data fields
    private fun saveUI() {
        // A field that is not valid hex leaves its view model value as it was.
        try { viewModelActivityLoraStgs.deviceAddress.value = hexStringToByteArray(binding.devAddrValue.text.toString()) } catch (e: NumberFormatException) {}
        try { viewModelActivityLoraStgs.nwksKey.value = hexStringToByteArray(binding.nwksKeyValue.text.toString()) } catch (e: NumberFormatException) {}
        try { viewModelActivityLoraStgs.appsKey.value = hexStringToByteArray(binding.appsKeyValue.text.toString()) } catch (e: NumberFormatException) {}
    }

    //Converts a hexadecimal representation of a byte array to an actual byte array object
    private fun hexStringToByteArray(hexString: String): ByteArray {
        // Two characters make one byte, so "ABC" gives one byte and its last character is not
        // read. An empty string gives an empty array.
        val byteArray = ByteArray(hexString.length / 2)

        for (i in byteArray.indices) {
            val hex = hexString.substring(2 * i, 2 * i + 2)
            // toInt reads 0 to 255 and toByte wraps it, so "FF" is 255 and is stored as -1. A pair
            // that is not hex throws NumberFormatException, which saveUI catches.
            byteArray[i] = hex.toInt(16).toByte()
        }

        return byteArray
    }

    companion object {
        /**
         * Lets Java callers write FragmentLoraStgsAbp.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): FragmentLoraStgsAbp {
            return FragmentLoraStgsAbp()
        }
    }
}
