/*
 * Callbacks for LED, logo, action selection, beep, text and menu events, with one handle overload
 * per event type, on top of those of EventListener.
 */
package com.zalrotix.softpos;


/**
 * Listener for flow events
 */
public interface FlowListener extends EventListener {

    void handle(DisplayLedEvent event);

    void handle(DisplayLogoEvent event);

    void handle(ActionSelector event);

    void handle(BeepSimulationEvent event);

    void handle(DisplayTextEvent event);

    void handle(DisplayMenuEvent event);
}
