package org.zaldalin.urm.screen_logs

//This enum defines what type of events log is requested from BLE device
enum class EventsLogsTypes {
    //Undefined. Use it like uninitialized state
    UNDEFINED,

    //All logs
    ALLPERIOD,

    //Custom period. All logs between two dates
    CUSTOMPERIOD
}
