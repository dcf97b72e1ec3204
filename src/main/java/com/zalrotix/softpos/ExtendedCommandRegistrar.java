/*
 * Maps six fixed numeric command codes to the factories of the beeper, LED, text, menu, PIN and
 * logo commands on a given dispatcher.
 */
package com.zalrotix.softpos;

/**
 * Registers command factories with a dispatcher.
 */
//Checkstyle:MagicNumber OFF
public final class ExtendedCommandRegistrar {

    /**
     * The six codes are distinct, so no entry here replaces another.
     */
    public static void registerAll(final CommandDispatcher dispatcher) {
        dispatcher.registerFactory(250, BeeperSimulationCommand.FACTORY);
        dispatcher.registerFactory(248, DisplayLedRequestCommand.FACTORY);
        dispatcher.registerFactory(233, DisplayTextCommand.FACTORY);
        dispatcher.registerFactory(236, DisplayMenuCommand.FACTORY);
        dispatcher.registerFactory(235, PinRequestCommand.FACTORY);
        dispatcher.registerFactory(224, DisplayLogoCommand.FACTORY);
    }
}
//Checkstyle:MagicNumber ON
