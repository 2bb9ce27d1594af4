/*
 * Walks the user through a chain of checks before it scans for Bluetooth LE devices. onCreate
 * first needs BLE support and an adapter, then checkPermissions leads to checkBluetoothEnabled,
 * which leads to checkLocationEnabled, which calls scanLeDevice(true). Each step moves on through
 * an activity-result callback or a dialog, and refusing a step ends in a dialog that can finish
 * the activity. Scan results fill DeviceListAdapter, and tapping a row stops the scan and opens
 * ActivityDisplay with the device's name and address. The scanning flag is shared by scanLeDevice,
 * the scan callback and the options menu, and invalidateOptionsMenu redraws the menu from it.
 */
package org.zaldalin.urm.screen_start_display

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.screen_main_display.ActivityDisplay

/**
 * The launcher: gets the Bluetooth (and, before Android 12, location) permissions and switch-on,
 * scans for meters and opens the main display for the one the user taps.
 */
@SuppressLint("MissingPermission")
class ActivityDeviceScan : BaseActivity() {

    companion object {
        /**
         * Each scan is stopped automatically after this many milliseconds (10 s) by
         * stopScanRunnable.
         */
        private const val SCAN_PERIOD_MS = 10_000L
    }

    private var bluetoothAdapter: BluetoothAdapter? = null
    private lateinit var deviceListAdapter: DeviceListAdapter
    /**
     * True from startScan until stopScan or onScanFailed; it blocks a second start and decides
     * which menu items are visible.
     */
    private var scanning = false
    /**
     * Uses the main looper so the delayed stop runs on the UI thread, where the menu is
     * invalidated.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held as one instance so that removeCallbacks can find and cancel a pending auto-stop.
     */
    private val stopScanRunnable = Runnable { scanLeDevice(false) }

    private val requiredPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 (S) on, the two Bluetooth runtime permissions are requested as well as
            // location.
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

    /**
     * Registered in a field initializer, so registration happens before the activity is started,
     * which registerForActivityResult requires. If even one permission is denied, the denial
     * dialog is shown instead of moving on.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.all { it }) checkBluetoothEnabled() else permissionDeniedDialog()
        }

    private val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored; the adapter state is read again, so only Bluetooth
            // actually being on counts.
            if (bluetoothAdapter?.isEnabled == true) {
                Toast.makeText(this, getString(R.string.activity_device_scan_bluetooth_enabled), Toast.LENGTH_SHORT).show()
                checkLocationEnabled()
            } else {
                // The dialog's positive button calls checkBluetoothEnabled again, so a refusal
                // loops back to the enable request until the user chooses to finish.
                shutdownDialog(getString(R.string.activity_device_scan_bluetooth_required_or_shutdown))
            }
        }

    private val enableLocationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The settings screen returns no useful result, so location state is read again.
            if (isLocationEnabled()) {
                Toast.makeText(this, getString(R.string.activity_device_scan_location_detection_enabled), Toast.LENGTH_SHORT).show()
                scanLeDevice(true)
            } else {
                // No scan starts here; the scan menu item runs the whole check chain again.
                Toast.makeText(this, getString(R.string.activity_device_scan_location_detection_was_not_enabled), Toast.LENGTH_LONG).show()
            }
        }

    private val leScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Called for each advertisement seen; the adapter matches by address, so repeats
            // refresh the RSSI instead of adding rows. The device name may be null.
            deviceListAdapter.addDevice(DeviceListAdapter.FoundDevice(result.device.name, result.device.address, result.rssi))
        }

        override fun onScanFailed(errorCode: Int) {
            // Resets the flag so the menu offers scan again; the pending auto-stop then only
            // removes itself and redraws the menu.
            scanning = false
            invalidateOptionsMenu()
            Toast.makeText(this@ActivityDeviceScan, getString(R.string.activity_device_scan_the_scan_failed), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_scan)
        supportActionBar?.title = getString(R.string.app_title)
        // Stops the scan before leaving for the display screen, so no results arrive while it is
        // open.
        deviceListAdapter = DeviceListAdapter { device ->
            scanLeDevice(false)
            val intent = Intent(this, ActivityDisplay::class.java)
                .putExtra(ActivityDisplay.EXTRAS_DEVICE_NAME, device.name)
                .putExtra(ActivityDisplay.EXTRAS_DEVICE_ADDRESS, device.address)
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.rcViewSearch).adapter = deviceListAdapter
        // These checks run after the layout and adapter are set up; each return after finish()
        // skips the permission chain.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, getString(R.string.activity_device_scan_ble_not_supported), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        bluetoothAdapter = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        if (bluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.activity_device_scan_bluetooth_not_supported), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Starts the check chain that ends in a scan.
        checkPermissions()
    }

    override fun onPause() {
        super.onPause()
        // Any scan stops whenever the activity leaves the foreground; starting a later scan needs
        // the scan menu item.
        scanLeDevice(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // While idle only scan is shown; while scanning, stop and the progress spinner are shown.
        menu.findItem(R.id.menu_scan).isVisible = !scanning
        menu.findItem(R.id.menu_stop).isVisible = scanning
        val refresh = menu.findItem(R.id.menu_refresh)
        if (scanning) refresh.setActionView(R.layout.actionbar_indeterminate_progress) else refresh.actionView = null
        refresh.isVisible = scanning
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_scan -> {
                // Empties the list, then goes through every check again, because permissions,
                // Bluetooth or location may have changed since the last scan.
                deviceListAdapter.clear()
                checkPermissions()
            }
            R.id.menu_stop -> scanLeDevice(false)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun hasPermissions(): Boolean = requiredPermissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkPermissions() {
        when {
            hasPermissions() -> checkBluetoothEnabled()
            // A rationale is shown when the system reports that one of the permissions was refused
            // before; otherwise the permissions are requested directly.
            requiredPermissions.any { shouldShowRequestPermissionRationale(it) } ->
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.activity_device_scan_permission_ble_rationale_title))
                    .setMessage(getString(R.string.activity_device_scan_requesting_permissions))
                    .setPositiveButton(getString(R.string.activity_device_scan_grant_permissions)) { _, _ ->
                        permissionLauncher.launch(requiredPermissions)
                    }
                    .setNegativeButton(getString(R.string.activity_device_scan_completing_the_application)) { _, _ -> finish() }
                    .show()
            else -> permissionLauncher.launch(requiredPermissions)
        }
    }

    private fun permissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.activity_device_scan_permission_ble_rationale_title))
            .setMessage(getString(R.string.activity_device_scan_permission_denied_shutdown))
            .setPositiveButton(getString(R.string.activity_device_scan_go_to_settings)) { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                // The activity closes after opening settings, so a permission granted there takes
                // effect on the next launch.
                finish()
            }
            .setNegativeButton(getString(R.string.activity_device_scan_completing_the_application)) { _, _ -> finish() }
            .show()
    }

    private fun shutdownDialog(message: String) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(getString(R.string.activity_device_scan_turn_on_bluetooth)) { _, _ -> checkBluetoothEnabled() }
            .setNegativeButton(getString(R.string.activity_device_scan_completing_the_application)) { _, _ -> finish() }
            .show()
    }

    private fun checkBluetoothEnabled() {
        if (bluetoothAdapter?.isEnabled == true) {
            checkLocationEnabled()
        } else {
            // The answer arrives in enableBluetoothLauncher's callback, which moves on to the
            // location check.
            enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    // Without neverForLocation in the manifest a BLE scan finds nothing while location is off.
    private fun checkLocationEnabled() {
        // If location is already on, the scan starts with no dialog.
        if (isLocationEnabled()) {
            scanLeDevice(true)
            return
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.activity_device_scan_enable_location))
            .setMessage(getString(R.string.activity_device_scan_enable_loaction_request))
            .setPositiveButton(getString(R.string.activity_device_scan_accept)) { _, _ ->
                enableLocationLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(getString(R.string.activity_device_scan_completing_the_application)) { _, _ -> finish() }
            .show()
    }

    private fun scanLeDevice(enable: Boolean) {
        // With Bluetooth off the scanner is null, so this returns without changing the flag or the
        // menu.
        val scanner = bluetoothAdapter?.bluetoothLeScanner ?: return
        // Every call cancels a pending auto-stop; a start then posts a fresh 10 s timer, and a
        // stop leaves none.
        handler.removeCallbacks(stopScanRunnable)
        if (enable && !scanning) {
            handler.postDelayed(stopScanRunnable, SCAN_PERIOD_MS)
            scanning = true
            scanner.startScan(leScanCallback)
        } else if (!enable && scanning) {
            scanning = false
            scanner.stopScan(leScanCallback)
        }
        // Redraws the menu so that its items match the new value of scanning.
        invalidateOptionsMenu()
    }
}
