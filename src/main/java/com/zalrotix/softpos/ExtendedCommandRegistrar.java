package com.zalrotix.softpos;

/**
 * Registers command factories with a dispatcher.
 */
//Checkstyle:MagicNumber OFF
public final class ExtendedCommandRegistrar {

    /**
     * Maps command codes to factories. Example: 248 is 0xF8, 236 is 0xEC and 224 is 0xE0, matching
     * the class names.
     */
    public static void registerAll(final CommandDispatcher dispatcher) {
        dispatcher.register(250, BeeperSimulationCommand.FACTORY);
        dispatcher.register(248, CommandF8.FACTORY);
        dispatcher.register(233, DisplayTextCommand.FACTORY);
        dispatcher.register(236, CommandEC.FACTORY);
        dispatcher.register(235, PinRequestCommand.FACTORY);
        dispatcher.register(224, CommandE0.FACTORY);
    }
}
//Checkstyle:MagicNumber ON
