package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionFileManager extends VerifiedResourceLoader {

    final class ExceptionFileHolder {
        private PanEntry[] EXCEPTION_FILE;
    }

    /**
     * Set only by initialize, and later initialize calls keep the first instance.
     */
    static ExceptionFileManager instance;
    private List<ByteArrayWrapper> entries = new ArrayList<ByteArrayWrapper>();

    private ExceptionFileManager(ResourceProvider resourceProvider) throws LibraryCheckedException {
        super(resourceProvider);
        ExceptionFileHolder holder;
        try {
            holder = (new Gson()).fromJson(openReader(HashKind.EXCEPTION_FILE), ExceptionFileHolder.class);
        } catch (JsonIOException e) {
            throw new LibraryCheckedException(ExceptionCode.X0132);
        } catch (JsonSyntaxException e) {
            throw new LibraryCheckedException(ExceptionCode.X0133);
        }

        // If the JSON lacks the EXCEPTION_FILE key, the array is null and buildEntries throws
        // NullPointerException, which is not mapped to an exception code.
        buildEntries(holder.EXCEPTION_FILE);

        verifyDigest(HashKind.EXCEPTION_FILE);
    }

    private final void buildEntries(PanEntry[] pans) {
        // One buffer is reused and cleared after each entry, so every key is PAN followed by PSN;
        // for example "5413330089010434" and "01" give "541333008901043401".
        StringBuffer sb = new StringBuffer();
        for (PanEntry pan : pans) {
            sb.append(pan.getPan());
            sb.append(pan.getPanSequenceNumber());

            entries.add(new ByteArrayWrapper(sb.toString()));

            sb.delete(0, sb.length());
        }
    }

    public static final ExceptionFileManager getInstance() throws LibraryCheckedException {
        if (instance == null) {
            throw new LibraryCheckedException(ExceptionCode.XCA00);
        }
        return instance;
    }

    public static final void initialize(ResourceProvider resourceProvider) throws LibraryCheckedException {
        if (instance == null) {
            instance = new ExceptionFileManager(resourceProvider);
        }
    }

    /**
     * Joins PAN and PSN the same way buildEntries does and searches the list in order with
     * ByteArrayWrapper equality; when panSn is null, the PAN is looked up on its own.
     */
    public final boolean isListed(byte[] pan, byte[] panSn) {
        ByteArrayWrapper baw = new ByteArrayWrapper(pan);

        if (panSn != null) {
            baw.append(panSn);
        }

        return entries.contains(baw);
    }
}
