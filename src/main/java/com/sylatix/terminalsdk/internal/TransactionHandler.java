package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.TransactionInterface;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.objects.PaymentData;
import com.sylatix.terminalsdk.objects.TransactionType;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.util.ArrayList;

final class TransactionHandler implements TransactionInterface {
    /**
     * The one session shared by all methods; its busy flag is the only thing that stops runs from
     * overlapping.
     */
    private final ReaderSession processor;

    protected TransactionHandler(ReaderSession reader) {
        processor = reader;
    }

    /**
     * Read only by decode, and every message decode builds depends on these entries and the
     * offsets below, so editing any of them changes all those strings.
     */
    private static byte[] encoded = new byte[]{-23, -31, 43, -39, -34, 47, -36, 46, 111, -95, -41, -122, -96, -37, 52, -27, 65, 48, -52, 53, 45, -53, -36, -122, -116, 47, 41, 116, -114, 39, 42, -56, -125, -105, -32, 64, -34, -39, -34, -126, -26, -103, 50, 44, -33, 39, -38, -35, 48, -126, -96, 53, 105, -109, 69, 47, -34, -33, 52, 39, 113, -96, -37, 52, -27, 65, 48, -52, 53, 45, -53, 60, -30, -1, -15, -18, -10, -25, -28, -3, 79, -83, -4, 56, -102, 12, -2, -29, -18, -7, -10, 64, -108, -11, 56, -83, -30, -7, -20, 16, -3, -47, -4, -12, -46, -31, 75, -83, -8, -28, -16, 74, -83, -30, -7, -20, 16, -3, -47, -4, -12, -46, -31, 75, -90, -25, -25, -3, -15, -18, 77, -109, -4, 0, -1, -12, 1, -94, -4, -99, 116, -93, -127, -115, 107, -93, 111, 45, -64, 107, -102, -105, 103, 81, -31, -103, 113, 103, -94, 107, -93, 62, -33, -103, 66, -39, -97, 109, -105, -102, 113, -100, 106, 49, -33, -103, 66, -32, -99, 116, -93, 127, 112, -116, 115, 107, -115, -100, 66, -52, 113, 103, 52, -54, 105, 102, -120, 69, -39, -96, -128, -102, -105, -102, 62, -94, -41, 110, 108, -95, 105, -106, -101, 112, 62, -32, 115, 39, -32, -99, 116, -93, 127, 112, -116, 115, 107, -115, 124, -28, 35, -11, 43, 40, -15, 38, -8, -79, 99, 41, -64, 98, 37, -18, 31, 3, -14, 22, -17, -9, 21, 38, -64, 86, -15, -5, -82, 88, -7, -4, 26, -67, 105, 34, 2, 40, 43, 40, -60, 32, 107, -12, -10, 33, -7, 44, 39, -14, -60, 98, -17, -69, 87, -6, -69, 98, 37, -18, 31, 3, -14, 22, -17, -9, 21, 6};
    /**
     * Never assigned here, and decode reads it only when encoded is null.
     */
    private static short[] encodedShorts;
    /**
     * Added to the index argument to find a position in the table; call sites pass values near its
     * negation, so positions land inside the table.
     */
    private static int indexOffset = -803797149;
    private static int charOffset = 1581261552;
    private static int lengthOffset = 95;

    // Rebuilds a string from the encoded table, walking backwards from the end of its run.
    private static String decode(short delta, int index, byte mask, int start, int lengthSeed) {
        StringBuilder builder = new StringBuilder();
        // Every call site passes lengthSeed -96, so length is -1 and is read from the table below.
        int length = lengthSeed + lengthOffset;
        boolean lengthStored = length == -1;
        if (lengthStored) {
            // the length is kept as the first entry of the run
            byte[] bytes = encoded;
            if (bytes != null) {
                // The byte cast wraps the stored length into -128..127, and a result that is not
                // positive gives an empty string.
                length = (byte) (bytes[indexOffset + index] + lengthOffset);
            } else {
                length = (short) (encodedShorts[indexOffset + index] + lengthOffset);
            }
        }
        boolean hasChars = length > 0;
        if (hasChars) {
            // Points at the last delta of the run; the +1 skips the entry that holds the length.
            int position = index + length - 2 + indexOffset + (lengthStored ? 1 : 0);
            // The first character comes only from start and charOffset, not from the table.
            char current = (char) (start + charOffset);
            builder.append(current);
            for (int i = 1; i < length; i++) {
                byte[] bytes = encoded;
                if (bytes != null) {
                    // Each later character is the previous one plus (entry + delta) XOR mask,
                    // wrapping in char arithmetic.
                    current += (byte) (bytes[position] + delta) ^ mask;
                } else {
                    current += (short) (encodedShorts[position] + delta) ^ mask;
                }
                position--;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    @Override
    public void initiatePayment(PaymentData paymentData) throws ReaderBusyException, LibraryCheckedException {
        if (paymentData != null) {
            if (processor.isBusy()) {
                throw new ReaderBusyException(decode((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
            }

            processor.setPaymentData(paymentData);

            // Named "" and started only after markBusy, so isBusy is already true when start
            // returns.
            Thread thread = new Thread(processor, "");
            processor.markBusy();
            thread.start();
        } else {
            // A null argument throws the unchecked X6F42, which is not declared.
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }
    }

    @Override
    public void readCard(ArrayList<Tag> requestedTags) throws ReaderBusyException {
        if (requestedTags == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }
        if (processor.isBusy()) {
            throw new ReaderBusyException(decode((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }

        processor.setRequestedTags(requestedTags);
        // readCard always runs as a purchase.
        processor.setTransactionType(TransactionType.TRANSACTION_TYPE_PURCHASE);

        Thread thread = new Thread(processor, "");
        processor.markBusy();
        thread.start();
    }

    @Override
    public void proceedWithMastercardTransaction(PaymentData paymentData, byte[] applePaymentData) throws ReaderBusyException, LibraryCheckedException {
        // Both arrays are required, and the data is only stored: no thread starts and the session
        // is not marked busy.
        if (paymentData != null && applePaymentData != null) {
            if (processor.isBusy()) {
                throw new ReaderBusyException(decode((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
            }

            processor.setPaymentData(paymentData);
            processor.setMastercardData(applePaymentData);
        } else {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }
    }

    @Override
    public void abortTransaction() {
        // Passed on to the session whether it is busy or not.
        processor.abort();
    }

    @Override
    public Object executeCommand(Object obj) throws ReaderBusyException {
        if (obj == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }

        if (processor.isBusy()) {
            // Uses different decode arguments from the other busy checks; the command then runs on
            // the caller's thread.
            throw new ReaderBusyException(decode((short) -13, 803797378, (byte) -25, -1581261468, -96).intern());
        }

        return processor.executeCommand(obj);
    }

    @Override
    public void changePin() throws ReaderBusyException {
        // The type is set before the busy check, so a rejected call still changes the session's
        // transaction type.
        processor.setTransactionType(TransactionType.TRANSACTION_TYPE_PINCHANGE);
        if (!processor.isBusy()) {
            Thread thread = new Thread(processor, "");
            processor.markBusy();
            thread.start();
        } else {
            throw new ReaderBusyException(decode((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }
    }

    @Override
    public void prepareForTransaction() throws ReaderBusyException {
        if (processor.isBusy()) {
            throw new ReaderBusyException(decode((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }
    }

    @Override
    public void resumeTransactionProcessing(byte[] data) throws ReaderBusyException, LibraryCheckedException {
        // Calls the static no-argument method e on the class returned by ClassTable.load before
        // any busy check, so its failure stops the call here.
        try {
            ((Class<?>) ClassTable.load(6642, '\0', 38)).getMethod("e").invoke(null);
        } catch (Throwable thrown) {
            // invoke wraps the method's own exception, so the cause is rethrown when there is one
            // and the throwable itself otherwise.
            Throwable cause = thrown.getCause();
            throw rethrow(cause != null ? cause : thrown);
        }

        if (processor.isBusy()) {
            throw new ReaderBusyException(decode((short) -113, 803797221, (byte) -114, -1581261485, -96).intern());
        }

        // Parses data as TDO content, with a third argument built by decode.
        ArrayList<BerTlv> dataArrayList = TLVUtility.parseTlv(data, ContentType.TDO, decode((short) 19, 803797286, (byte) 79, -1581261507, -96).intern());

        // If parsing gives null, the session is aborted and the caller gets no exception.
        if (dataArrayList != null) {
            // Resumes on the caller's thread rather than on a new one.
            processor.markBusy();
            processor.resumeWith(dataArrayList);
        } else {
            processor.abort();
        }
    }

    @Override
    public void clean() throws ReaderBusyException, LibraryCheckedException {
        // Cleaning is allowed only while the session is idle.
        if (!processor.isBusy()) {
            processor.clean();
        } else {
            throw new ReaderBusyException(decode((short) -6, 803797287, (byte) 104, -1581261468, -96).intern());
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables pass through undeclared, and writing the
        // call as throw rethrow(...) lets the compiler see that the call site always ends.
        throw (T) thrown;
    }
}
