package com.zalrotix.softpos;

/**
 * Registers command factories with a dispatcher.
 */
//Checkstyle:MagicNumber OFF
public final class StandardCommandRegistrar {

    /**
     * Registers one factory per command code. Example: 245 is 0xF5 and 48 is 0x30, matching the
     * class names.
     */
    public static void registerAll(final CommandDispatcher dispatcher) {
        dispatcher.register(245, CommandF5.FACTORY);
        dispatcher.register(242, CommandF2.FACTORY);
        // This code comes from the class constant instead of a literal, so the registration and
        // the frame check use the same value.
        dispatcher.register(OnlineRequestCommand.commandValue, OnlineRequestCommand.factory);
        dispatcher.register(226, CommandE2.FACTORY);
        dispatcher.register(48, Command30.FACTORY);
        dispatcher.register(230, CommandE6.FACTORY);
        dispatcher.register(247, DekDetCommand.FACTORY);
        dispatcher.register(251, CommandFB.FACTORY);
        dispatcher.register(225, DataStorageExtendedLoggingCommand.FACTORY);
    }
}
//Checkstyle:MagicNumber ON
