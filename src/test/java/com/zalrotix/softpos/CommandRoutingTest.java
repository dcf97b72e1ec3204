package com.zalrotix.softpos;

import com.zalrotix.administrative.commands.GetTerminalConfig;
import com.zalrotix.softpos.payment.api.interfaces.NFCListener;
import com.zalrotix.softpos.payment.error.ExecutorException;
import com.zalrotix.softpos.payment.model.CardStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Frames routed to typed commands and listeners, executors' checks, and the NFC bridge (0xF4). */
@RunWith(RobolectricTestRunner.class)
public class CommandRoutingTest {

    /** The kernel's side of the link: what the app sent, and what the kernel answers. */
    static class Link extends Connection {
        final BlockingQueue<Message> toApp = new LinkedBlockingQueue<>();
        final BlockingQueue<CommandFrame> sent = new LinkedBlockingQueue<>();
        final WLinkExtensionHandler codec = new WLinkExtensionHandler();

        Command nextReply;

        void answer(Command command) {
            toApp.add(codec.encode(command));
        }

        /** The kernel's answer to the next command the app sends. */
        void replyNext(Command command) {
            nextReply = command;
        }

        @Override
        public Message receive(long timeout, TimeUnit unit) throws IOException {
            try {
                return toApp.poll(timeout, unit);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        @Override
        public Message createFrame(Command command) {
            return codec.encode(command);
        }

        @Override
        public void send(Message frame) {
            sent.add(frame.getFrame());
            if (nextReply != null) {
                answer(nextReply);
                nextReply = null;
            }
        }

        @Override
        public void close() {
        }
    }

    private final Link link = new Link();
    private MainDispatcher dispatcher;

    @Before
    public void start() {
        dispatcher = new MainDispatcher(link, 5);
        dispatcher.startAsync().awaitRunning();
    }

    @After
    public void stop() {
        dispatcher.stopAsync().awaitTerminated();
    }

    @Test
    public void framesBecomeTypedCommandsForTheirListeners() throws Exception {
        CommandDispatcher commands = dispatcher.getDispatcher();
        commands.registerFactory(OutcomeParameterCommand.COMMAND_CODE, OutcomeParameterCommand.FACTORY);
        assertThrows(IllegalArgumentException.class,
                () -> commands.registerFactory(OutcomeParameterCommand.COMMAND_CODE, OutcomeParameterCommand.FACTORY));
        BlockingQueue<OutcomeParameterCommand> outcomes = new LinkedBlockingQueue<>();
        commands.addListener(OutcomeParameterCommand.class, outcomes::add);

        assertFalse(commands.dispatch(new WLinkProtocolFrame(new byte[] {2, 0x0B, 1, 0x0E, 1, (byte) 0xFB, 0, 1, 0, 0, 0})));
        link.toApp.add(new WLinkProtocolFrame((byte) 2, (byte) 1, (byte) 1,
                new CommandFrame(0xE2, 0, new byte[] {(byte) 0xDF, (byte) 0x81, 0x29, 1, 0x10})));

        OutcomeParameterCommand outcome = outcomes.poll(2, TimeUnit.SECONDS);
        assertEquals("DF8129", tagHex(outcome.getOutcomeTlvs().get(0).getTag().getBytes()));
    }

    @Test
    public void executorChecksTheAnswerAndCompletesOnce() throws Exception {
        CommandDispatcher commands = dispatcher.getDispatcher();
        commands.registerFactory(GetTerminalConfig.COMMAND, GetTerminalConfig.CONVERTER);

        link.replyNext(new GetTerminalConfig(Command.SCMD_SUCCESS, new byte[] {7}));
        assertArrayEquals(new byte[] {7}, new BlockingResultWaiter<byte[]>().awaitResult(
                GetTerminalConfig.getExecutor(commands, dispatcher, 3, new byte[] {0, 0, 0x0B, (byte) 0xB8}),
                2, TimeUnit.SECONDS));
        CommandFrame sent = link.sent.poll(1, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(3), sent.getSubCode());

        link.replyNext(new GetTerminalConfig(0xF9, null));
        ExecutorException notImplemented = assertThrows(ExecutorException.class, () -> new BlockingResultWaiter<byte[]>()
                .awaitResult(GetTerminalConfig.getExecutor(commands, dispatcher, 5, new byte[] {1}), 2, TimeUnit.SECONDS));
        assertTrue(notImplemented.getCause() instanceof UnsupportedOperationException);

        link.replyNext(new GetTerminalConfig(Command.SCMD_SUCCESS, new byte[] {1, 2, 3}));
        assertThrows(ExecutorException.class, () -> new BlockingResultWaiter<byte[]>()
                .awaitResult(GetTerminalConfig.getExecutor(commands, dispatcher, 5, new byte[] {1}), 2, TimeUnit.SECONDS));

        assertThrows(ExecutorException.class, () -> new BlockingResultWaiter<byte[]>()
                .awaitResult(GetTerminalConfig.getExecutor(commands, dispatcher, 5, new byte[] {1}), 100, TimeUnit.MILLISECONDS));
    }

    /** Records what a TransactionCore tells its listeners. */
    static class Recorder implements EventListener {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Override public void handle(TransactionCore.Completion completion, SequenceEvent sequence) {
            events.add(completion);
            events.add(sequence);
        }
        @Override public void handle(StartEvent event) { events.add(event); }
        @Override public void handle(AmountCommand event) { events.add(event); }
        @Override public void handle(OutcomeEvent event) { events.add(event); }
        @Override public void handle(DataStringEvent event) { events.add(event); }
        @Override public void handle(TlvListResponse event) { events.add(event); }
        @Override public void handle(KernelIdEvent event) { events.add(event); }
        @Override public void handle(OnlineRequestEvent event) { events.add(event); }
        @Override public void handle(OnlineReversalEvent event) { events.add(event); }
        @Override public void handle(ResponseEvent event) { events.add(event); }
        @Override public void handle(TlvCommand event) { events.add(event); }
        @Override public void handle(TlvEvent event) { events.add(event); }
    }

    private void fromKernel(int command, int subCommand, byte[] data) {
        link.toApp.add(new WLinkProtocolFrame((byte) 2, (byte) 1, (byte) 1, new CommandFrame(command, subCommand, data)));
    }

    @Test
    public void transactionCoreSendsItsStartDataAndTurnsTheKernelsAnswersIntoEvents() throws Exception {
        CommandDispatcher commands = dispatcher.getDispatcher();
        StandardCommandRegistrar.registerAll(commands);
        TransactionCore core = new TransactionCore(commands, dispatcher);
        Recorder recorder = new Recorder();
        core.addListener(recorder);
        core.setCurrencyCode("978");
        core.setAmount(new BigDecimal("12.5"));
        core.setOtherAmount(BigDecimal.ONE);
        core.setMode((byte) 9);
        core.setForceOnline(true);
        core.start(0, TimeUnit.SECONDS);

        CommandFrame start = link.sent.poll(2, TimeUnit.SECONDS);
        assertEquals(ExchangeBuilder.COMMAND_CODE, start.getCode());
        assertEquals("00097802000000001250000000000100000000000000000000000000090800", tagHex(start.getData()));
        assertTrue(recorder.events.poll(1, TimeUnit.SECONDS) instanceof StartEvent);

        fromKernel(OnlineRequestCommand.commandValue, 0x82, new byte[] {(byte) 0x9F, 0x02, 6, 0, 0, 0, 0, 0x12, 0x50});
        OnlineRequestEvent online = (OnlineRequestEvent) recorder.events.poll(2, TimeUnit.SECONDS);
        assertEquals("9F02", tagHex(online.getTlvItems().get(0).getTag().getBytes()));
        online.sendPayload(new byte[] {(byte) 0x8A, 2, '0', '0'});
        CommandFrame payload = link.sent.poll(2, TimeUnit.SECONDS);
        assertEquals(OnlineRequestCommand.commandValue, payload.getCode());
        assertArrayEquals(new byte[] {(byte) 0x8A, 2, '0', '0'}, payload.getData());

        fromKernel(OutcomeParameterCommand.COMMAND_CODE, 0, new byte[] {(byte) 0xDF, (byte) 0x81, 0x29, 1, 0x20});
        OutcomeEvent outcome = (OutcomeEvent) recorder.events.poll(2, TimeUnit.SECONDS);
        assertEquals(OutcomeEvent.Outcome.OUTCOME, outcome.getOutcome());
        assertArrayEquals(new byte[] {0x20}, outcome.getTlvItems().get(0).getValue());

        fromKernel(ExchangeBuilder.COMMAND_CODE, 0, new byte[] {0x20, 0x20, 0x26, 0x12, 0x16, 0x09, 0x37, 0x08,
                (byte) 0x8A, 2, '0', '5'});
        assertEquals(TransactionCore.Completion.FINISHED, recorder.events.poll(2, TimeUnit.SECONDS));
        SequenceEvent end = (SequenceEvent) recorder.events.poll(1, TimeUnit.SECONDS);
        assertEquals(Byte.valueOf((byte) 0x20), end.getFlag());
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 9, 37, 8).getTime(), end.getDate());
        assertEquals("8A", tagHex(end.getItems().get(0).getTag().getBytes()));
    }

    @Test
    public void nfcBridgeAnswersEachSubCommand() throws Exception {
        List<String> calls = new ArrayList<>();
        NfcCommandHandler bridge = new NfcCommandHandler(dispatcher);
        bridge.setNfcListener(new NFCListener() {
            @Override public void onNfcTagDiscovered(android.nfc.Tag tag) { }
            @Override public void activateNFC() { calls.add("activate"); }
            @Override public void deactivateNFC() { calls.add("deactivate"); }
            @Override public byte[] transceiveApdu(byte[] apdu) {
                if (apdu[1] == (byte) 0xB2) {
                    throw new IllegalStateException("tag lost");
                }
                return new byte[] {apdu[1], (byte) 0x90, 0};
            }
            @Override public void setTimeout(int timeout) { }
            @Override public CardStatus getCardStatus() { return CardStatus.CARD_PRESENT; }
            @Override public boolean resetNFCField() { calls.add("reset"); return true; }
        });

        link.answer(new SmartCardCommand(SmartCardCommand.SUB_ACTIVATE_NFC, null));
        assertArrayEquals(new byte[] {0}, reply());
        link.answer(new SmartCardCommand(SmartCardCommand.SUB_GET_CARD_STATUS, null));
        assertArrayEquals(new byte[] {1}, reply());
        link.answer(new SmartCardCommand(SmartCardCommand.SUB_TRANSCEIVE, new byte[] {0, (byte) 0xA4, 4, 0}));
        assertArrayEquals(new byte[] {0, (byte) 0xA4, (byte) 0x90, 0}, reply());
        link.answer(new SmartCardCommand(SmartCardCommand.SUB_TRANSCEIVE, new byte[] {0, (byte) 0xB2, 1, 0x0C}));
        assertArrayEquals(new byte[] {1}, reply());
        link.answer(new SmartCardCommand(SmartCardCommand.SUB_RESET_FIELD, null));
        reply();
        link.answer(new SmartCardCommand(SmartCardCommand.SUB_DEACTIVATE_NFC, null));
        reply();
        assertEquals(List.of("activate", "reset", "deactivate"), calls);
    }

    private byte[] reply() throws InterruptedException {
        CommandFrame frame = link.sent.poll(2, TimeUnit.SECONDS);
        assertEquals(SmartCardCommand.COMMAND_CODE, frame.getCode());
        assertEquals(Integer.valueOf(Command.SCMD_SUCCESS), frame.getSubCode());
        return frame.getData();
    }

    private static String tagHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
