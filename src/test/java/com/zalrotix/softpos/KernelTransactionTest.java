package com.zalrotix.softpos;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.neovisionaries.i18n.CurrencyCode;
import com.zalrotix.administrative.Kernel;
import com.zalrotix.softpos.payment.api.KernelsAdministrationAPI;
import com.zalrotix.softpos.payment.api.SoftposAPI;
import com.zalrotix.softpos.payment.api.TransactionAPI;
import com.zalrotix.softpos.payment.api.interfaces.NFCListener;
import com.zalrotix.softpos.payment.api.interfaces.TransactionEventListener;
import com.zalrotix.softpos.payment.card.TestCard;
import com.zalrotix.softpos.payment.model.CardStatus;
import com.zalrotix.softpos.payment.model.EMVTags;
import com.zalrotix.softpos.payment.model.beep.BeepStatus;
import com.zalrotix.softpos.payment.model.transaction.TransactionEndStatus;
import com.zalrotix.softpos.payment.model.transaction.TransactionParameters;
import com.zalrotix.softpos.payment.model.transaction.TransactionResult;
import com.zalrotix.transaction.TransactionType;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Transactions from TransactionAPI through TransactionFlow, the WLink link to the native kernel
 * stand-in, the NFC bridge and an IsoDep onto the test card, to an outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCardIsoDep.class)
public class KernelTransactionTest {

    /** Reaches the card through IsoDep, as the SDK's NFC session does. */
    static class IsoDepListener implements NFCListener {
        IsoDep isoDep;

        @Override public void onNfcTagDiscovered(Tag tag) { }

        @Override
        public void activateNFC() {
            Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {3}, new Bundle[] {new Bundle()}, 0L);
            isoDep = IsoDep.get(tag);
        }

        @Override public void deactivateNFC() { isoDep = null; }

        @Override
        public byte[] transceiveApdu(byte[] apdu) {
            try {
                isoDep.connect();
                return isoDep.transceive(apdu);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void setTimeout(int timeout) { }

        @Override
        public CardStatus getCardStatus() {
            return TestCard.onReader() != null ? CardStatus.CARD_PRESENT : CardStatus.NO_CARD;
        }

        @Override public boolean resetNFCField() { return true; }
    }

    /** Plays the host: approves up to 100.00, declines above with "51". */
    static class Host implements TransactionEventListener {
        final CountDownLatch finished = new CountDownLatch(1);
        final List<String> texts = new ArrayList<>();
        TransactionResult result;
        List<TlvItem> request;
        byte[] cvmLimitTag;
        byte[] pinBlock;
        boolean pinAsked;
        Kernel kernel;
        int[] beep;
        byte[] aid;

        @Override
        public void onBeep(BeepStatus status, int frequency, int duration, int pause, int repetitions) {
            beep = new int[] {frequency, duration, pause, repetitions};
        }

        @Override public void onDekRequest(byte[] data) { }
        @Override public void onDisplayLed(boolean[] states, int mode, boolean enabled, int duration, int extra) { }
        @Override public void onDisplayLogo(boolean show) { }
        @Override
        public void onDisplayPin() {
            pinAsked = true;
            try {
                TransactionAPI.sendPin(pinBlock);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public void onDisplayText(String text) { texts.add(text); }
        @Override public void onNotifyKernelId(Kernel kernel) { this.kernel = kernel; }

        @Override
        public byte[] onOnlineRequest(byte[] request) {
            try {
                this.request = TlvParser.decode(request, 0);
                String amount = find(this.request, "9F02");
                boolean approved = new BigDecimal(amount).compareTo(new BigDecimal(10000)) <= 0;
                return new byte[] {(byte) 0x8A, 2, '0', (byte) (approved ? '0' : '1')};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onTransactionFinish(TransactionResult result) {
            this.result = result;
            finished.countDown();
        }

        @Override
        public List<TlvItem> onUpdateTagsBeforeKernelActivation(byte[] aid, Kernel kernel, List<TlvItem> tags) {
            this.aid = aid;
            List<TlvItem> updated = new ArrayList<>(tags);
            if (cvmLimitTag != null) {
                try {
                    updated.addAll(TlvParser.decode(cvmLimitTag, 0));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return updated;
        }
    }

    static String find(List<TlvItem> items, String tag) {
        for (TlvItem item : items) {
            if (tagHex(item).equalsIgnoreCase(tag)) {
                return item.getValueHex();
            }
        }
        return null;
    }

    static String tagHex(TlvItem item) {
        StringBuilder hex = new StringBuilder();
        for (byte b : item.getTag().getBytes()) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private Host pay(TestCard card, String amount) throws Exception {
        return pay(card, amount, new Host());
    }

    private Host pay(TestCard card, String amount, Host host) throws Exception {
        return pay(card, amount, host, CurrencyCode.EUR);
    }

    private Host pay(TestCard card, String amount, Host host, CurrencyCode currency) throws Exception {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        SoftposAPI.initialize(RuntimeEnvironment.getApplication());
        TestCard.tap(card);
        TransactionAPI.startTransaction(new TransactionParameters(1, new BigDecimal(amount), BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, TransactionType.PURCHASE, currency, "1", "00"),
                new IsoDepListener(), host, owner);
        assertTrue("transaction finished", host.finished.await(20, TimeUnit.SECONDS));
        return host;
    }

    @Test
    public void visaCardIsApprovedOnlineWithItsDataInTheOutcome() throws Exception {
        TestCard card = new TestCard(TestCard.Scheme.VISA, "2812");
        Host host = pay(card, "12.50");

        assertEquals(TransactionEndStatus.APPROVED, host.result.getTransactionEndStatus());
        assertEquals(Kernel.K_PAYWAVE, host.kernel);
        assertEquals("A0000000031010", StringHex.of(host.aid));
        List<TlvItem> outcome = host.result.getTlvItems();
        assertEquals(1, outcome.size());
        List<TlvItem> clear = TlvParser.decode(outcome.get(0).getValue(), 0);
        assertEquals("4761739001010010", find(clear, "5A"));
        assertEquals("000000001250", find(clear, "9F02"));
        assertEquals("0978", find(clear, "5F2A"));
        assertEquals(1, card.getAtc());
        assertArrayEquals(new int[] {1500, 200, 0, 1}, host.beep);
        assertTrue(host.texts.contains("APPROVED"));
        assertEquals(EMVTags.CLEAR_DATA_EMV_TAG.getValue(), Integer.parseInt(tagHex(outcome.get(0)), 16));
    }

    @Test
    public void aboveTheCvmLimitTheKernelAsksForThePinAndSendsItOnline() throws Exception {
        Host host = new Host();
        host.cvmLimitTag = new byte[] {(byte) 0xDF, (byte) 0x81, 0x26, 6, 0, 0, 0, 0, 0x50, 0};
        host.pinBlock = new byte[] {0x04, 0x12, 0x34, (byte) 0xFF};
        pay(new TestCard(TestCard.Scheme.AMEX, "2712"), "80.00", host);

        assertTrue(host.pinAsked);
        assertEquals(Kernel.K_EXPRESS_PAY, host.kernel);
        assertEquals("041234FF", find(host.request, "99"));
        assertEquals(TransactionEndStatus.APPROVED, host.result.getTransactionEndStatus());

        Host below = new Host();
        below.cvmLimitTag = host.cvmLimitTag;
        pay(new TestCard(TestCard.Scheme.AMEX, "2712"), "20.00", below);
        assertFalse(below.pinAsked);
        assertEquals(null, find(below.request, "99"));
    }

    @Test
    public void hostDeclineEndsDeclinedAndAMissingCardEndsTryAgain() throws Exception {
        Host declined = pay(new TestCard(TestCard.Scheme.MASTERCARD, "2906"), "250.00");
        assertEquals(TransactionEndStatus.DECLINED, declined.result.getTransactionEndStatus());
        assertEquals(Kernel.K_MCL, declined.kernel);
        assertTrue(declined.texts.contains("DECLINED"));

        Host noCard = pay(null, "5.00");
        assertEquals(TransactionEndStatus.TRY_AGAIN, noCard.result.getTransactionEndStatus());
        assertTrue(noCard.result.getTlvItems().isEmpty());
    }

    @Test
    public void anAmountOfMoreThanTwoBillionMinorUnitsReachesTheKernelWhole() throws Exception {
        Host host = pay(new TestCard(TestCard.Scheme.VISA, "2812"), "25000000.00", new Host(), CurrencyCode.IDR);

        assertEquals("002500000000", find(host.request, "9F02"));
        assertEquals(TransactionEndStatus.DECLINED, host.result.getTransactionEndStatus());
    }

    @Test
    public void administrationReadsTheKernelsVersionAndItsKernels() throws Exception {
        SoftposAPI.initialize(RuntimeEnvironment.getApplication());
        assertEquals("WL-NATIVE 1.0\0", new String(KernelsAdministrationAPI.getFirmwareVersion(), StandardCharsets.US_ASCII));
        long deadline = System.currentTimeMillis() + 5000;
        while (KernelsAdministrationAPI.getKernelInfoList().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        List<String> kernels = new ArrayList<>();
        for (com.zalrotix.administrative.commands.GetKernelInfos.KernelInfo info : KernelsAdministrationAPI.getKernelInfoList()) {
            kernels.add(info.kernel.getName() + " " + info.kernelVersion + "#" + info.kernelBuild + " " + info.enabled);
        }
        assertEquals(List.of("Paywave 1.0#3 true", "MCL 1.0#2 true", "Express Pay 1.0#4 true"), kernels);
    }

    /** Hex of bytes, for the assertions. */
    static final class StringHex {
        static String of(byte[] bytes) {
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        }
    }
}
