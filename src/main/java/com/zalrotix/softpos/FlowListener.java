package com.zalrotix.softpos;

import java.util.EventListener;

/**
 * Listener for flow events
 */
public interface FlowListener extends EventListener {

    /**
     * One overload per event type, so an implementer must handle all six.
     */
    void handle(DisplayLedEvent event);

    void handle(DisplayLogoEvent event);

    void handle(ActionSelector event);

    void handle(BeepEvent event);

    void handle(DisplayTextEvent event);

    void handle(MenuEvent event);
}
