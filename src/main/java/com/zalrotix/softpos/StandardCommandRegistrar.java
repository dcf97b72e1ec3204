/*
 * Maps the standard command codes to their factories on a given dispatcher; most codes are fixed
 * numbers, plus the constants of OnlineRequestCommand and ExchangeBuilder.
 */
package com.zalrotix.softpos;

/**
 * Registers command factories with a dispatcher.
 */
//Checkstyle:MagicNumber OFF
public final class StandardCommandRegistrar {

    public static void registerAll(final CommandDispatcher dispatcher) {
        dispatcher.registerFactory(245, GetAmountRequestCommand.FACTORY);
        dispatcher.registerFactory(242, NotifyKernelIdCommand.FACTORY);
        // Uses the class's own constants, so code 229 and its factory stay in step with the check
        // in OnlineRequestCommand's frame constructor.
        dispatcher.registerFactory(OnlineRequestCommand.commandValue, OnlineRequestCommand.factory);
        dispatcher.registerFactory(226, OutcomeParameterCommand.FACTORY);
        dispatcher.registerFactory(48, ReadyForSalesCommand.FACTORY);
        dispatcher.registerFactory(230, ReceiptDataCommand.FACTORY);
        dispatcher.registerFactory(247, DekDetCommand.FACTORY);
        dispatcher.registerFactory(251, GetPutData.FACTORY);
        dispatcher.registerFactory(225, DataStorageExtendedLoggingCommand.FACTORY);
        dispatcher.registerFactory(ExchangeBuilder.COMMAND_CODE, ExchangeBuilder.FACTORY);
    }
}
//Checkstyle:MagicNumber ON
