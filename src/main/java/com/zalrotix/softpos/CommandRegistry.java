/*
 * Registers four command factories with a dispatcher, each under its own numeric command code.
 */
package com.zalrotix.softpos;

public final class CommandRegistry {
    public static void register(CommandDispatcher dispatcher) {
        dispatcher.registerFactory(83, CryptoCommand.FACTORY);
        dispatcher.registerFactory(208, GetDescriptorCommand.FACTORY);
        dispatcher.registerFactory(209, RemoteKeyCommand.FACTORY);
        dispatcher.registerFactory(211, SideChannelAttackCommand.FACTORY);
    }
}
