package org.zaldalin.urm.screen_stgs.screen_service_stgs

/**
 * Items of the Channels tab's calibration menu (full, path length, zero): the same white-text list
 * as its standard settings menu.
 */
typealias CalibrationMenuAdapter = SettingsMenuAdapter
