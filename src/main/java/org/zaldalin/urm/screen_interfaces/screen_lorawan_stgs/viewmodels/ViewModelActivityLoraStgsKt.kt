/*
 * Adds Byte and Int extension shortcuts for the enum lookups, so unknown raw values become
 * UNDEFINED; JvmName sets the class name that Java callers use.
 */
@file:JvmName("ViewModelActivityLoraStgsKt")

package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels

fun Byte.toLoraJoinMode(): LoraJoinMode = LoraJoinMode.fromByte(this)
fun Byte.toLoraSelector(): LoraSelector = LoraSelector.fromByte(this)
fun Int.toLoraTxPeriod(): LoraTxPeriod = LoraTxPeriod.fromInt(this)
fun Int.toLoraRxDelay(): LoraRxDelay = LoraRxDelay.fromInt(this)
