package com.cysafen.cbp.sps.app.tracing

/**
 * Enum of TracingEvent
 * @property API Event Type linked to API call
 * @property APDU Event Type linked to APDU sending / receiving
 * @property ERROR Event Type linked to error treatment
 * @property WS Event Type linked to websocket use
 */
enum class TracingEvent {
    /**
     * New event types belong at the end, so existing ordinals stay unchanged.
     */
    API,
    WS,
    APDU,
    FCM,
    WB,
    UI,
    ERROR,
    INTENT,
    MONITORING
}
