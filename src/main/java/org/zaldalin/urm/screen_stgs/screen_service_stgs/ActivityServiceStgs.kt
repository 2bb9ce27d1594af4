/*
 * Reads and edits a connected device's service settings over Bluetooth LE and shows them in two
 * tab fragments that share ViewModelActivityServiceStgs. Once BluetoothLeService is bound, the
 * activity requests one parameter at a time. Each reply reaching bluetoothExchange through the
 * broadcast receiver stores its value and sends the next request, so the order of the if-blocks
 * there defines the read sequence. Saving walks a second chain of sendParameter methods, each
 * started by the device's acknowledgement of the previous write, then commits and reads everything
 * again. Calibration, flow-direction changes and standard-settings commands start from ViewModel
 * events and are answered through the same dispatcher.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.math.ln

import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityServiceStgsBinding
import org.zaldalin.urm.screen_main_display.ErrorMask
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * The UI stays hidden behind a progress bar while a chain of requests runs, and becomes usable
 * again only when the chain reports its end.
 */
class ActivityServiceStgs : BaseActivity() {


    companion object {
        private val TAG = ActivityServiceStgs::class.java.simpleName
    }

    /**
     * Inflated in onCreate before any other member touches the views; setUserInterfaceVisibility
     * depends on it being set.
     */
    private lateinit var binding: ActivityServiceStgsBinding

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or onDestroy. Every write
     * uses a safe call, so a request made while it is null is dropped without error and the chain
     * waiting on its reply stops there.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    /**
     * Set when the user saves, so that the read-back after the commit ends with the restart
     * dialog. Nothing in this class sets it back to false.
     */
    private var statusOfTheProcessOfSendingSettings = false

    // List of fragments
    private val fragList = listOf(
        FragmentServiceStgsChannels.newInstance(),
        FragmentServiceStgsSystem.newInstance()
    )

    /**
     * Activity-scoped, so the fragments that read and edit parameters see the same instance that
     * bluetoothExchange fills.
     */
    private val viewModelActivityServiceStgs: ViewModelActivityServiceStgs by viewModels()

    /**
     * Binding in onCreate leads here; the first read request is sent from this callback, so
     * nothing is requested before the service exists.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is cast to BluetoothLeService.LocalBinder, so the service must run in
            // this process.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Starts the read chain at its first step, the channel 1 weight coefficient request.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Registered in onResume and unregistered in onPause. Replies that arrive while the activity
     * is paused are not seen, so a chain in progress does not resume on its own.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each action string here must match one added in makeGattUpdateIntentFilter, or the
            // branch never fires.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
            }
        }
    }

    private fun handleGattConnected() {
    }

    private fun handleGattDisconnected() {
        // A dropped link has only one outcome here: a non-cancelable dialog that leads back to the
        // scan screen.
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // Broadcasts without the byte-array extra are ignored.
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { bluetoothExchange(it) }
    }

    private fun handleCharacteristicWrite() {
        // After every confirmed write the service is asked to read the custom characteristic, so
        // each request is followed by a read.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Returns the byte count a packet needs before bluetoothExchange may index into it, keyed by
     * its first two bytes. For example, a 0x02 0x06 reply needs 8 bytes because its float sits at
     * indices 4 to 7. A 0x02 0x00 reply needs 7 for an int at 3 to 6. An unknown pair, or a packet
     * shorter than 2 bytes, needs 2.
     */
    private fun minimumPacketSize(data: ByteArray): Int {
        if (data.size < 2) return 2
        return when (data[0].toInt() to data[1].toInt()) {
            0x02 to 0x06 -> 8
            0x02 to 0x00 -> 7
            0x02 to 0x05, 0x02 to 0x08, 0x02 to 0x03 -> 4
            0x03 to 0x01 -> 3
            // A 0x03 0x04 reply with index 3 equal to 0 carries a 4-byte value at indices 5 to 8,
            // so it needs 9 bytes. Otherwise only index 4 is read, so 5 bytes are enough.
            0x03 to 0x04 -> if (data.size > 3 && data[3] == 0x00.toByte()) 9 else 5
            else -> 2
        }
    }

    /**
     * Dispatches one received packet. The blocks are independent ifs, not else-ifs, so a packet
     * can match more than one. Most blocks that store a value also send the request for the next
     * parameter, and the acknowledgement blocks send the next write. Moving or renumbering a block
     * therefore changes the read or write order.
     */
    private fun bluetoothExchange(data: ByteArray){

        // Without this check a short packet would throw ArrayIndexOutOfBoundsException in the
        // index checks below.
        if (data.size < minimumPacketSize(data)) {
            Log.w(TAG, "Ignoring incomplete packet of ${data.size} bytes")
            return
        }

        // A 0x03 0x07 packet is answered with an empty write.
        if (data[0] == 0x03.toByte() && data[1] == 0x07.toByte()) {
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
        }


        // Read replies share one layout: 0x02 0x06, an unused byte at index 2, the parameter id at
        // index 3 and a little-endian float at indices 4 to 7.
        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x0D.toByte()) {

            // Little-endian order means bytes 00 00 80 3F decode to 1.0f.
            val weightCoeffChannel1 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.weightCoeffChannel1.value = weightCoeffChannel1

            // Requests the next parameter in the read chain, id 0x0E. The chain runs 0x0D, 0x0E,
            // 0x0F, 0x16, 0x17, 0x18, 0x13, 0x14, 0x15, 0x08, 0x0C, 0x09, 0x0A, 0x10 and 0x11,
            // then the two 0x03 0x04 values, then 0x12, 0x0B, 0x19 and 0x1A.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x0E))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x0E.toByte()) {

            val weightCoeffChannel2 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.weightCoeffChannel2.value = weightCoeffChannel2

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x0F))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x0F.toByte()) {

            val weightCoeffChannel3 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.weightCoeffChannel3.value = weightCoeffChannel3

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x16))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x16.toByte()) {

            val pathChannel1 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.pathChannel1.value = pathChannel1

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x17))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x17.toByte()) {

            val pathChannel2 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.pathChannel2.value = pathChannel2

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x18))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x18.toByte()) {

            val pathChannel3 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.pathChannel3.value = pathChannel3

            // After the three path lengths the chain moves to the zero values, ids 0x13 to 0x15.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x13))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x13.toByte()) {

            val zeroChannel1 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.zeroChannel1.value = zeroChannel1

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x14))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x14.toByte()) {

            val zeroChannel2 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.zeroChannel2.value = zeroChannel2

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x15))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x15.toByte()) {

            val zeroChannel3 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.zeroChannel3.value = zeroChannel3

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x08))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x08.toByte()) {

            val nominalDiameter = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.nominalDiameter.value = nominalDiameter

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x0C))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x0C.toByte()) {

            val gK = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.gK.value = gK

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x09))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x09.toByte()) {

            val delay = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.delay.value = delay

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x0A))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x0A.toByte()) {

            val amplitude = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.amplitude.value = amplitude

            // Amplitude is read before qMin here, but in the write chain it is sent after qCUT.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x10))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x10.toByte()) {

            val qMin = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.qMin.value = qMin

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x11))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x11.toByte()) {

            val qMax = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.qMax.value = qMax

            // The next two parameters use the 0x03 0x04 format: a four-byte request whose index 3
            // is 0 for a read and 1 for a write, and whose index 4 is the parameter id.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x04, 0x00, 0x06))
        }

        // Here the value starts at index 5 because the header is one byte longer than in the 0x02
        // 0x06 replies.
        if (data[0] == 0x03.toByte() && data[1] == 0x04.toByte() && data[3] == 0x00.toByte() && data[4] == 0x06.toByte()) {

            // The four bytes are read as an unsigned integer, so values at or above 2^31 do not
            // turn negative.
            val gainFactor = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int.toUInt()
            // Converts the raw value to the displayed gain with raw * 0.001831 + 20. For example,
            // raw 10000 becomes 18.31 + 20 = 38.31. sendParameterGainFactor applies the inverse.
            viewModelActivityServiceStgs.gainFactor.value = (gainFactor.toDouble()*0.001831 + 20.0).toFloat()

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x04, 0x00, 0x08))
        }

        if (data[0] == 0x03.toByte() && data[1] == 0x04.toByte() && data[3] == 0x00.toByte() && data[4] == 0x08.toByte()) {

            val measPeriod = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int.toUInt()
            // Stored raw, without scaling; the time-constant formulas below divide it by 1000.
            viewModelActivityServiceStgs.measPeriod.value = measPeriod

            // Returns to the 0x02 0x06 format for qCUT.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x12))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x12.toByte()) {

            val qCUT = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.qCUT.value = qCUT

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x0B))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x0B.toByte()) {

            val soundSpeed = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityServiceStgs.soundSpeed.value = soundSpeed

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x19))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x19.toByte()) {

            // Filter type and filter coefficient are integers, not floats, even though they use
            // the same four bytes.
            val filterType = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityServiceStgs.filterType.value = filterType

            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x1A))
        }

        if (data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x1A.toByte()) {

            val filterCoefficient = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityServiceStgs.filterCoefficient.value = filterCoefficient

            // Derives timeConstant from the filter coefficient just stored and from measPeriod,
            // read earlier in this chain. A missing value counts as 0.
            when(viewModelActivityServiceStgs.filterType.value){
                0 -> {

                    // Type 0: -1 / ln(1 - c/65536) * period/1000. For example, c = 6554 and period
                    // = 100 give ln(0.9) ≈ -0.1054, about 9.49 * 0.1 = 0.949. With c = 0 the
                    // logarithm is 0 and the result is negative infinity.
                    viewModelActivityServiceStgs.timeConstant.value = ((-1 / ln(1 - ((viewModelActivityServiceStgs.filterCoefficient.value?.toFloat() ?: 0.0f)/65536))) * ((viewModelActivityServiceStgs.measPeriod.value?.toFloat() ?: 0.0f)/1000))
                }
                1 ->{

                    // Type 1: c/65536 * period/1000 * 0.632. For example, c = 32768 and period =
                    // 100 give 0.5 * 0.1 * 0.632 = 0.0316.
                    viewModelActivityServiceStgs.timeConstant.value = ((viewModelActivityServiceStgs.filterCoefficient.value?.toFloat() ?:0.0f)/65536) * ((viewModelActivityServiceStgs.measPeriod.value?.toDouble()?.toFloat() ?:0.0f)/1000) * 0.632f
                }
                else -> {
                    // Any other filter type shows a time constant of 0.
                    viewModelActivityServiceStgs.timeConstant.value = 0.0f
                }
            }

            // This is the last read in the chain, so only here is the UI shown again and the
            // ViewModel told that data is complete.
            runOnUiThread {
                setUserInterfaceVisibility(true)

                // Выполнение вспомогательной функции отображения данных
                viewModelActivityServiceStgs.onDataDownloaded()

                // True only when this read-back follows a save, so the restart prompt appears
                // after the device has committed and reported its new values.
                if (statusOfTheProcessOfSendingSettings) {
                    restartDialog()
                }

            }

        }

        // Calibration start status: 0 at index 2 reports success and 1 reports it already running.
        // Other values show nothing.
        if (data[0]== 0x03.toByte() && data[1] == 0x01.toByte() && data[2] == 0x00.toByte()){
            runOnUiThread {
                wayCalibrationOkDialog()
            }
        }

        if (data[0]== 0x03.toByte() && data[1] == 0x01.toByte() && data[2] == 0x01.toByte()){
            runOnUiThread {
                wayCalibrationNackDialog()
            }
        }

        // Flow-direction reply: impedance at index 5, direction at index 7. It has no follow-up
        // request, so it sits outside the read chain.
        if (data[0] == 0x02.toByte() &&data[1] == 0x06.toByte() && data[3] == 0x29.toByte()){
            val flowDirection = data[7].toInt()
            val impedance = data[5].toInt()

            // flowDirection must be set before impedance, because the impedance observer reads
            // flowDirection to choose what to send.
            viewModelActivityServiceStgs.flowDirection.value = flowDirection
            viewModelActivityServiceStgs.impedance.value = impedance
        }

        // Acknowledgement of a flow-direction write: the change is committed at once.
        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x29.toByte()){
            saveParameters()
        }

        // Write acknowledgements are 0x02 0x05 with the id just written at index 3, and each one
        // triggers the next write. The order is 0x0D, 0x0E, 0x0F, 0x16, 0x17, 0x18, 0x13, 0x14,
        // 0x15, 0x08, 0x0C, 0x09, 0x10 and 0x11, then gain and measuring period, then 0x12, 0x0A,
        // 0x0B, 0x19 and 0x1A.
        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x0D.toByte()){
            sendParameterWeightCoeffChannel2()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x0E.toByte()){
            sendParameterWeightCoeffChannel3()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x0F.toByte()){
            sendParameterWayLengthChannel1()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x16.toByte()){
            sendParameterWayLengthChannel2()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x17.toByte()){
            sendParameterWayLengthChannel3()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x18.toByte()){
            sendParameterZeroChannel1()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x13.toByte()){
            sendParameterZeroChannel2()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x14.toByte()){
            sendParameterZeroChannel3()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x15.toByte()){
            sendParameterNominalDiameter()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x08.toByte()){
            sendParameterGk()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x0C.toByte()){
            sendParameterDelay()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x09.toByte()){
            sendParameterQMIN()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x10.toByte()){
            sendParameterQMAX()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x11.toByte()){
            // After qMax the chain switches to the 0x03 0x04 write format for the gain factor.
            sendParameterGainFactor()
        }

        // The 0x03 0x04 acknowledgement carries 1 at index 3 for a write, unlike the read replies,
        // which carry 0 there.
        if (data[0] == 0x03.toByte() &&data[1] == 0x04.toByte() && data[3] == 0x01.toByte() && data[4] == 0x06.toByte()){
            sendParameterMeasPeriod()
        }

        if (data[0] == 0x03.toByte() &&data[1] == 0x04.toByte() && data[3] == 0x01.toByte() && data[4] == 0x08.toByte()){
            sendParameterQCUT()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x12.toByte()){
            sendParameterAmplitude()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x0A.toByte()){
            sendParameterSoundSpeed()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x0B.toByte()){
            sendParameterFilterType()
        }

        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x19.toByte()){
            sendParameterFilterCoefficient()
        }

        // The filter coefficient is the last write, so its acknowledgement sends the commit
        // command.
        if (data[0] == 0x02.toByte() &&data[1] == 0x05.toByte() && data[3] == 0x1A.toByte()){
            saveParameters()
        }

        // Commit acknowledged: every parameter is read again from the start, so the screen shows
        // what the device actually holds.
        if (data[0] == 0x02.toByte() &&data[1] == 0x07.toByte()){
            startBluetoothExchange()
        }

        // The link is torn down and the scan screen opened as a new task with the back stack above
        // it cleared. A packet starting 0x02 0x01 is handled this way, and the restart dialog
        // sends the same two bytes.
        if ((data[0] == 0x02.toByte() && data[1] == 0x01.toByte())){
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }

        // Save-as-standard result: index 2 equal to 0 means success; any other value is reported
        // as failure.
        if ((data[0] == 0x02.toByte() && data[1] == 0x08.toByte() && data[3] == 0x01.toByte())){
            if (data[2] == 0x00.toByte()){
                viewModelActivityServiceStgs.onSettingsSaveAsStandardFinished()
            }else{
                viewModelActivityServiceStgs.onSettingsSaveAsStandardUnsuccess()
            }
        }

        // Load-standard result: on success every parameter is read again, and the end of that read
        // shows the UI. On failure the UI is shown again by the failure observer.
        if ((data[0] == 0x02.toByte() && data[1] == 0x03.toByte() && data[3] == 0x01.toByte())){
            if (data[2] == 0x00.toByte()){
                startBluetoothExchange()
            }else{
                viewModelActivityServiceStgs.onSettingsLoadStandardUnsuccess()
            }
        }

        // The reply to errorsRequest. It decides whether the calibration chosen in calibrTypes may
        // start.
        if ((data[0] == 0x02.toByte() && data[1] == 0x00.toByte())){

            // The error bits are a little-endian int at indices 3 to 6.
            val errors = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).int
            // && binds tighter than ||, so a channel passes when none of its four error bits is
            // set or when its weight coefficient is 0. For example, channel 2 with the bubble bit
            // set but weight 0 still passes.
            when((ErrorMask.ERROR_NOISE1.mask and errors) == 0 &&
                (ErrorMask.ERROR_BUBBLE1.mask and errors) == 0 &&
                (ErrorMask.ERROR_SENS_FAIL1.mask and errors) == 0 &&
                (ErrorMask.ERROR_LOW_AMPL1.mask and errors) == 0 ||
                        viewModelActivityServiceStgs.weightCoeffChannel1.value == 0.0f){

                false ->{
                    viewModelActivityServiceStgs.onErrorsFoundCallibrationNotPossible()
                }

                true ->{
                    // Channel 2 is checked only after channel 1 passed, and channel 3 only after
                    // channel 2. The first failing channel fires the error event once.
                    when((ErrorMask.ERROR_NOISE2.mask and errors) == 0 &&
                        (ErrorMask.ERROR_BUBBLE2.mask and errors) == 0 &&
                        (ErrorMask.ERROR_SENS_FAIL2.mask and errors) == 0 &&
                        (ErrorMask.ERROR_LOW_AMPL2.mask and errors) == 0 ||
                                viewModelActivityServiceStgs.weightCoeffChannel2.value == 0.0f){

                        false ->{
                            viewModelActivityServiceStgs.onErrorsFoundCallibrationNotPossible()
                        }

                        true ->{
                            when((ErrorMask.ERROR_NOISE3.mask and errors) == 0 &&
                                (ErrorMask.ERROR_BUBBLE3.mask and errors) == 0 &&
                                (ErrorMask.ERROR_SENS_FAIL3.mask and errors) == 0 &&
                                (ErrorMask.ERROR_LOW_AMPL3.mask and errors) == 0 ||
                                        viewModelActivityServiceStgs.weightCoeffChannel3.value == 0.0f){

                                false ->{
                                    viewModelActivityServiceStgs.onErrorsFoundCallibrationNotPossible()
                                }

                                true ->{
                                    // Fired only when all three channels pass; the
                                    // callibrationPossibleEvent observer then sends the
                                    // calibration command.
                                    viewModelActivityServiceStgs.onCallibrationPossible()
                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * The first step of the read chain. Each reply handled in bluetoothExchange requests the next
     * step.
     */
    private fun startBluetoothExchange(){
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x0D))
    }

    /**
     * Calibration commands differ only in the third byte: 1 for full calibration, 2 for path
     * length and 3 for zero. They are sent only after the error check passes.
     */
    private fun handleCalibrationClick(){
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x01, 0x01))
    }

    private fun handleWayLengthCalibrationClick(){
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x01, 0x02))
    }

    private fun handleZeroCalibrationClick(){
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x01, 0x03))
    }

    /**
     * Requests parameter 0x29. Its reply sets flowDirection and impedance, and the impedance
     * observer then offers the change.
     */
    private fun handleStreamDirectionButtonClick(){
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x29))
    }

    /**
     * Its 0x02 0x00 reply is evaluated against the three channels' error bits in
     * bluetoothExchange.
     */
    private fun errorsRequest() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x00))
    }

    /**
     * Hides the UI and marks the save, then sends only the first write. Every later write is sent
     * from bluetoothExchange when the previous one is acknowledged.
     */
    private fun handleSaveButtonClick(){
        setUserInterfaceVisibility(false)

        statusOfTheProcessOfSendingSettings = true

        sendParameterWeightCoeffChannel1()
    }

    private fun sendParameterWeightCoeffChannel1(){
        // Every float write is a 7-byte message: a three-byte header ending in the parameter id,
        // then the value in little-endian order. For 1.0f this gives 02 05 0D 00 00 80 3F. A null
        // value is sent as 0.
        val weightCoeffChannel1ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.weightCoeffChannel1.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x0D)

        message += weightCoeffChannel1ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterWeightCoeffChannel2(){
        val weightCoeffChannel2ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.weightCoeffChannel2.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x0E)

        message += weightCoeffChannel2ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterWeightCoeffChannel3(){
        val weightCoeffChannel3ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.weightCoeffChannel3.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x0F)

        message += weightCoeffChannel3ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterWayLengthChannel1(){
        val wayLengthChannel1ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.pathChannel1.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x16)

        message += wayLengthChannel1ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterWayLengthChannel2(){
        val wayLengthChannel2ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.pathChannel2.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x17)

        message += wayLengthChannel2ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterWayLengthChannel3(){
        val wayLengthChannel3ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.pathChannel3.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x18)

        message += wayLengthChannel3ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterZeroChannel1(){
        val zeroChannel1ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.zeroChannel1.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x13)

        message += zeroChannel1ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterZeroChannel2(){
        val zeroChannel2ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.zeroChannel2.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x14)

        message += zeroChannel2ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterZeroChannel3(){
        val zeroChannel3ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.zeroChannel3.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x15)

        message += zeroChannel3ByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterNominalDiameter(){
        val nominalDiameterByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.nominalDiameter.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x08)

        message += nominalDiameterByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterGk(){
        val gKByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.gK.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x0C)

        message += gKByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterDelay(){
        val delayByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.delay.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x09)

        message += delayByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterQMIN(){
        val qMINByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.qMin.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x10)

        message += qMINByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterQMAX(){
        val qMAXByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.qMax.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x11)

        message += qMAXByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterGainFactor(){
        val gainFactorFloat = viewModelActivityServiceStgs.gainFactor.value ?: 0.0f

        // Inverse of the read conversion: 38.31 gives (38.31 - 20) / 0.001831 ≈ 10000. toUInt
        // drops the fraction, a gain below 20 becomes 0, and toInt keeps the same 32 bits for
        // ByteBuffer.
        val gainFactorUint = ((gainFactorFloat - 20.0)/0.001831).toUInt().toInt()

        val gainFactorByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(gainFactorUint).array()

        var message: ByteArray = byteArrayOf(0x03, 0x04, 0x01, 0x06)

        message += gainFactorByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterMeasPeriod(){
        // Sent raw, as read; toInt keeps the bit pattern of the unsigned value.
        val measPeriodUint = (viewModelActivityServiceStgs.measPeriod.value ?: 0.toUInt()).toInt()

        val measPeriodByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(measPeriodUint).array()

        var message: ByteArray = byteArrayOf(0x03, 0x04, 0x01, 0x08)

        message += measPeriodByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterQCUT(){
        val qCUTByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.qCUT.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x12)

        message += qCUTByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterAmplitude(){
        val amplitudeByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.amplitude.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x0A)

        message += amplitudeByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterSoundSpeed(){
        val soundSpeedByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(viewModelActivityServiceStgs.soundSpeed.value ?: 0.0f).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x0B)

        message += soundSpeedByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterFilterType(){
        // Sent as a little-endian int, matching how it was read.
        val filterTypeByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(viewModelActivityServiceStgs.filterType.value ?: 0).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x19)

        message += filterTypeByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendParameterFilterCoefficient(){
        val filterCoefficientByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(viewModelActivityServiceStgs.filterCoefficient.value ?: 0).array()

        var message: ByteArray = byteArrayOf(0x02, 0x05, 0x1A)

        message += filterCoefficientByteArray

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun saveParameters(){
        // The commit command. Its 0x02 0x07 acknowledgement starts a full read again.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x07))
    }

    /**
     * Its reply is 0x02 0x08 with the status at index 2; bluetoothExchange turns it into success
     * or failure events.
     */
    private fun sendCommandSaveSettingsAsStandard(){

        val message: ByteArray = byteArrayOf(0x02, 0x08, 0x01)

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Its reply is 0x02 0x03 with the status at index 2.
     */
    private fun sendCommandLoadStandardSettings(){

        val message: ByteArray = byteArrayOf(0x02, 0x03, 0x01)

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Sets up the view, observers and tabs before binding the service. The read chain starts only
     * from onServiceConnected, so by then everything it touches exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServiceStgsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Запрет нажатия во время выполнения логики
        this.setUserInterfaceVisibility(false)

        // Display title and back button on tool bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_service_stgs_title))
        showTitleWithTime()

        setupEventObservers()

        startTabLayout()

        // No calibration is pending until a fragment click sets a type.
        viewModelActivityServiceStgs.calibrTypes.value = calibrationTypes.NoN

        // Создание интента для запуска блютуз лл сервиса и подключение к сервису для передачи данных
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then starts the first
        // read.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * All observers are tied to this activity's lifecycle, so they stop with it.
     */
    private fun setupEventObservers() {
        // The three calibration clicks only record the type and ask for the error bits. The
        // command itself is sent after the 0x02 0x00 reply passes the channel check.
        viewModelActivityServiceStgs.fragmentCalibrationItemClickEvent.observe(this){
            viewModelActivityServiceStgs.calibrTypes.value = calibrationTypes.All
            errorsRequest()
        }

        viewModelActivityServiceStgs.fragmentWayLengthCalibrationItemClickEvent.observe(this){
            viewModelActivityServiceStgs.calibrTypes.value = calibrationTypes.Way
            errorsRequest()
        }

        viewModelActivityServiceStgs.fragmentZeroCalibrationItemClickEvent.observe(this){
            viewModelActivityServiceStgs.calibrTypes.value = calibrationTypes.Zero
            errorsRequest()
        }

        viewModelActivityServiceStgs.errorsFoundCallibrationNotPossibleEvent.observe(this){

            Toast.makeText(
                this,
                getString(R.string.activity_service_stgs_errors_callibration_impossible),
                Toast.LENGTH_LONG
            ).show()

        }

        // Sends the command that matches the type recorded by the click, then clears the type so a
        // later event does not repeat it.
        viewModelActivityServiceStgs.callibrationPossibleEvent.observe(this){
            when(viewModelActivityServiceStgs.calibrTypes.value){

                calibrationTypes.Way ->{
                    handleWayLengthCalibrationClick()
                }

                calibrationTypes.Zero ->{
                    handleZeroCalibrationClick()
                }

                calibrationTypes.All ->{
                    handleCalibrationClick()
                }

                calibrationTypes.NoN ->{
                    TODO()
                }

                null ->{
                    TODO()
                }
            }
            viewModelActivityServiceStgs.calibrTypes.value = calibrationTypes.NoN
        }

        viewModelActivityServiceStgs.streamDirectionButtonClickEvent.observe(this){
            handleStreamDirectionButtonClick()
        }

        viewModelActivityServiceStgs.saveButtonClickEvent.observe(this){
            // The save button's background is set back to UP before the save chain starts.
            viewModelActivityServiceStgs.saveButtonBackground.value = buttonStatus.UP
            handleSaveButtonClick()
        }

        // Runs whenever impedance changes, for example after the 0x29 reply. It offers to flip the
        // flow direction.
        viewModelActivityServiceStgs.impedance.observe(this){

            // The proposed payload is 0, impedance, 0, then 0 or 1. It starts as 0, which is kept
            // when the current direction is not 0.
            var newFlowDirection = viewModelActivityServiceStgs.impedance.value?.let { byteArrayOf(0, it.toByte(), 0, 0) }

            var flowDirection = getString(R.string.activity_service_stgs_flow_direction_direct)

            if(viewModelActivityServiceStgs.flowDirection.value == 0){
                // A current direction of 0 is shown as direct, and the proposal then ends in 1.
                newFlowDirection = viewModelActivityServiceStgs.impedance.value?.let { byteArrayOf(0, it.toByte(), 0, 1) }
            }else{
                flowDirection = getString(R.string.activity_service_stgs_flow_direction_reverse)
            }

            runOnUiThread {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_service_stgs_flow_direction_message_title))
                builder.setMessage(getString(R.string.activity_service_stgs_flow_direction_message_content, flowDirection))
                builder.setCancelable(false)
                builder.setPositiveButton(
                    getString(R.string.activity_service_stgs_accept)
                ) { _: DialogInterface?, _: Int ->

                        val message = byteArrayOf(0x02, 0x05, 0x29) + newFlowDirection!!
                        // Writes 02 05 29 and the four payload bytes. Its acknowledgement triggers
                        // saveParameters in bluetoothExchange.
                        mBluetoothLeService?.writeCustomCharacteristic(message)

                }
                builder.setNegativeButton(
                    getString(R.string.activity_service_stgs_decline)
                ) { _: DialogInterface?, _: Int -> }
                builder.show()

            }

        }

        // Hides the UI until the 0x02 0x08 reply shows it again through the finished or unsuccess
        // observers.
        viewModelActivityServiceStgs.saveSettingsAsStandardMenuClickEvent.observe(this){
            setUserInterfaceVisibility(false)
            sendCommandSaveSettingsAsStandard()
        }

        viewModelActivityServiceStgs.loadStandardSettingsMenuClickEvent.observe(this){
            // Only the ViewModel reads this flag.
            viewModelActivityServiceStgs.downloadStandard = true

            setUserInterfaceVisibility(false)
            sendCommandLoadStandardSettings()
        }

        // The three result observers below show the UI again and report the outcome in a long
        // Toast.
        viewModelActivityServiceStgs.settingsSaveAsStandardFinishedEvent.observe(this){

            setUserInterfaceVisibility(true)

            Toast.makeText(
                this,
                getString(R.string.activity_service_stgs_settings_save_as_standard_finished_toast),
                Toast.LENGTH_LONG
            ).show()

        }

        viewModelActivityServiceStgs.settingsSaveAsStandardUnsuccessEvent.observe(this){

            setUserInterfaceVisibility(true)

            Toast.makeText(
                this,
                getString(R.string.activity_service_stgs_settings_save_as_standard_unsuccess_toast),
                Toast.LENGTH_LONG
            ).show()

        }

        viewModelActivityServiceStgs.settingsLoadStandardUnsuccessEvent.observe(this){

            setUserInterfaceVisibility(true)

            Toast.makeText(
                this,
                getString(R.string.activity_service_stgs_settings_load_standard_unsuccess_toast),
                Toast.LENGTH_LONG
            ).show()

        }

    }

    /**
     * Shows the channels fragment first and swaps fragments on tab selection. Tab position indexes
     * fragList: 0 is channels and 1 is system.
     */
    private fun startTabLayout(){
        // This first fragment is a separate instance, not fragList[0]; selecting tab 0 later
        // replaces it with the list's instance.
        supportFragmentManager.beginTransaction()
            .add(R.id.serviceStgsPlaceHolder, FragmentServiceStgsChannels.newInstance())
            .commit()

        binding.TabLayoutActSrcStgs.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // replace rather than add, so only one fragment occupies the placeholder.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.serviceStgsPlaceHolder, fragList[tab?.position!!])
                    .commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context and not exported, so only broadcasts from inside
        // the app are received. onPause must unregister on the same context.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that case is only logged.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances bindService from onCreate. The field is cleared because onServiceDisconnected
        // is not called for an unbind.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    /** Intercept Back press event */
    override fun onBackPressed() {
        super.onBackPressed()
        // Also finishes after the default back handling.
        finish()
    }

    /**
     * Lists the same five actions that the receiver's when block dispatches.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    /**
     * Intercept Toolbar items' onClick
     *
     * @param item MenuItem
     * @return true to override, false to go to activity hierarchy
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home button has an action, yet every item returns true, so none reaches the
        // default handling.
        when (item.itemId) {
            android.R.id.home -> finish()
        }
            return true
    }

    /**
     * Shown when the link drops. It cannot be dismissed without OK, which is the only way off this
     * screen.
     */
    private fun connFailDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_service_stgs_message_title))
        builder.setMessage(getString(R.string.activity_service_stgs_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.activity_service_stgs_ok)
        ) { _: DialogInterface?, _: Int ->

                mBluetoothLeService?.disconnect()
                // close follows disconnect, as in the 0x02 0x01 branch.
                mBluetoothLeService?.close()
                val intent = Intent(this, ActivityDeviceScan::class.java)
                // NEW_TASK with CLEAR_TOP lets the scan screen replace this activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()

        }
        builder.show()

    }

    /**
     * Confirms a calibration start (status 0). Both calibration dialogs have only an OK button and
     * do nothing else.
     */
    private fun wayCalibrationOkDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_service_stgs_calibration_message_title))
        builder.setMessage(getString(R.string.activity_service_stgs_calibration_successfully_started))
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.activity_service_stgs_ok)
        ) { _: DialogInterface?, _: Int ->}
        builder.show()

    }

    /**
     * Shown for status 1 of a 0x03 0x01 reply.
     */
    private fun wayCalibrationNackDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_service_stgs_calibration_message_title))
        builder.setMessage(getString(R.string.activity_service_stgs_calibration_already_started))
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.activity_service_stgs_ok)
        ) { _: DialogInterface?, _: Int ->}
        builder.show()

    }

    /**
     * Posted to the UI thread, so it is safe to call from bluetoothExchange.
     */
    private fun restartDialog(){
        runOnUiThread {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_service_stgs_restart_necessity))
                builder.setMessage(getString(R.string.activity_service_stgs_restart_necessity_message))
                builder.setCancelable(false)
                // Accepting sends 0x02 0x01. Declining leaves the device running with the saved
                // settings.
                builder.setPositiveButton(
                    getString(R.string.activity_service_stgs_restart_accept)
                ) { _: DialogInterface?, _: Int ->
                        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01))

                }
                builder.setNegativeButton(
                    getString(R.string.activity_service_stgs_reboot_decline)
                ) { _: DialogInterface?, _: Int -> }
                builder.show()

        }

    }

    /**
     * Blocks editing during a chain of requests. INVISIBLE keeps the layout in place, and the
     * progress bar takes its turn between GONE and VISIBLE.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        when (visibility) {
            true -> {
                binding.TabLayoutActSrcStgs.visibility = View.VISIBLE
                binding.serviceStgsPlaceHolder.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
            false -> {
                binding.TabLayoutActSrcStgs.visibility = View.INVISIBLE
                binding.serviceStgsPlaceHolder.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.VISIBLE
            }
        }
    }


}
