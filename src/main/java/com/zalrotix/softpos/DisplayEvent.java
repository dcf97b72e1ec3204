/*
 * Names each display event by its exact runtime class, so a subclass of a listed class gets
 * UNKNOWN; ActionSelector events are named PinRequest.
 */
package com.zalrotix.softpos;

public abstract class DisplayEvent {

    public String getEventName() {
        Class<? extends DisplayEvent> clazz = this.getClass();
        if (clazz == BeepSimulationEvent.class) {
            return "BeepSimulation";
        } else if (clazz == DisplayMenuEvent.class) {
            return "DisplayMenuRequest";
        } else if (clazz == DisplayLedEvent.class) {
            return "DisplayLed";
        } else if (clazz == DisplayTextEvent.class) {
            return "DisplayText";
        } else if (clazz == ActionSelector.class) {
            return "PinRequest";
        } else if (clazz == DisplayLogoEvent.class) {
            return "DisplayLogo";
        } else {
            return "UNKNOWN";
        }
    }

}
