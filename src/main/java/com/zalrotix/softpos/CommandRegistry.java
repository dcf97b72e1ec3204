package com.zalrotix.softpos;

public final class CommandRegistry {
    /**
     * Binds each command code to the factory the dispatcher uses for it.
     */
    public static void register(CommandDispatcher dispatcher) {
        dispatcher.register(83, KsnCommand.FACTORY);
        dispatcher.register(208, GetDescriptorCommand.FACTORY);
        dispatcher.register(209, DekCommand.FACTORY);
        dispatcher.register(211, ReadCommand.FACTORY);
    }
}
