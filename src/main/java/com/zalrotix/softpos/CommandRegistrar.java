package com.zalrotix.softpos;

/**
 * Statically registers the incoming commands.
 */
public final class CommandRegistrar {
    /**
     * Register command factories for incoming commands.
     *
     * @param commandDispatcher dispatcher to register on
     */
    public static void register(CommandDispatcher commandDispatcher) {
        // Received codes map to factories: display 0xF1, key 0xEA, smart card 0xF4.
        commandDispatcher.registerFactory(0xF1, DisplayCommand.FACTORY);
        commandDispatcher.registerFactory(0xEA, KeyCommand.FACTORY);
        commandDispatcher.registerFactory(0xF4, SmartCardCommand.FACTORY);
    }


}
