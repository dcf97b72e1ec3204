package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class VerifiedResourceLoader {

    private ResourceProvider resourceProvider;
    private DigestInputStream digestStream;
    private static int rotation;
    private static int rotationPrev = 1;
    private static char decodeTable[] = {'S', 'H', 'A', '-', '1', 'T', 'U', 'V', 'W'};
    private static char decodePad = '\u0003';


    protected VerifiedResourceLoader(ResourceProvider resProv)
    {
        resourceProvider = resProv;
    }

    // Decodes an obfuscated string pairwise through the character table.
    private static String decodeString(String s, byte offset, int len)
    {
        Object toDecode = s;
        if(s != null)
        {
            toDecode = s.toCharArray();
            rotationPrev = (rotation+5)%128;
        }

        char decodeArray[] = (char[]) toDecode;
        char table[] = decodeTable;
        char pad = decodePad;
        char output[] = new char[len];
        if(len % 2 != 0)
        {
            len--;
            output[len] = (char)(decodeArray[len] - offset);
            rotation = (rotationPrev+45)%128;
        }
        if((len > 1 ? 91 : 16) == 91)
        {
            rotationPrev = (rotation+101)%128;
            for(int counter = 0; (counter < len ? 0 : 1) != 1; counter += 2)
            {
                int step = rotation+51;
                rotationPrev = step%128;
                char first;
                char second;
                if((step%2 == 0 ? 99 : 15) != 99)
                {
                    first = decodeArray[counter];
                    second = decodeArray[counter+1];
                    if(first == second)
                    {
                        output[counter] = (char)(first - offset);
                        output[counter+1] = (char)(second - offset);
                        continue;
                    }
                }
                else
                {
                    first = decodeArray[counter];
                    second = decodeArray[counter/1];
                    if(first == second)
                    {
                        output[counter] = (char)(first - offset);
                        output[counter+1] = (char)(second - offset);
                        continue;
                    }
                }
                int t1Row = CharCipherUtil.rowOf(first, pad);
                int t1Col = CharCipherUtil.columnOf(first, pad);
                int t2Row = CharCipherUtil.rowOf(second, pad);
                int t2Col = CharCipherUtil.columnOf(second, pad);
                if(t1Col == t2Col)
                {
                    rotationPrev = (rotation+77)%128;
                    int shiftedRow1 = CharCipherUtil.shift(t1Row, pad);
                    int shiftedRow2 = CharCipherUtil.shift(t2Row, pad);
                    int toConvert1 = CharCipherUtil.cellIndex(shiftedRow1, t1Col, pad);
                    int toConvert2 = CharCipherUtil.cellIndex(shiftedRow2, t2Col, pad);
                    output[counter] = table[toConvert1];
                    output[counter+1] = table[toConvert2];
                }
                else if((t1Row == t2Row ? 1 : 0) != 1)
                {
                    int toConvert1 = CharCipherUtil.cellIndex(t1Row, t2Col, pad);
                    int toConvert2 = CharCipherUtil.cellIndex(t2Row, t1Col, pad);
                    output[counter] = table[toConvert1];
                    output[counter+1] = table[toConvert2];
                }
                else
                {
                    rotationPrev = (rotation+91)%128;
                    int shiftedCol1 = CharCipherUtil.shift(t1Col, pad);
                    int shiftedCol2 = CharCipherUtil.shift(t2Col, pad);
                    int toConvert1 = CharCipherUtil.cellIndex(t1Row, shiftedCol1, pad);
                    int toConvert2 = CharCipherUtil.cellIndex(t2Row, shiftedCol2, pad);
                    output[counter] = table[toConvert1];
                    output[counter+1] = table[toConvert2];
                }
            }
        }
        return new String(output);
    }

    protected final BufferedReader openReader(HashKind hashToLoad) throws LibraryCheckedException
    {
        try
        {
            try
            {
                InputStream fileReader = resourceProvider.getResource(hashToLoad.getResourceName());
                String algorithm = decodeString("\u0001\u0002\0\u0005p", (byte) 63, 5).intern();
                MessageDigest digestInstance;
                try
                {
                    digestInstance = (MessageDigest) Class.forName("java.security.MessageDigest").getMethod("getInstance",String.class).invoke(null,algorithm);
                }
                catch (Throwable reflectionError)
                {
                    Throwable cause = reflectionError.getCause();
                    if(cause != null)
                    {
                        throw cause;
                    }
                    throw reflectionError;
                }
                digestStream = new DigestInputStream(fileReader, digestInstance);
            }
            catch (NoSuchAlgorithmException e)
            {
                throw new LibraryCheckedException(ExceptionCode.XCE14);
            }
            rotation = (rotationPrev+107)%128;
            InputStreamReader inputStreamReader = new InputStreamReader(digestStream);
            BufferedReader inReader = new BufferedReader(inputStreamReader);
            rotation = (rotationPrev+91)%128;
            return inReader;
        }
        catch (Throwable error)
        {
            throw sneakyThrow(error);
        }
    }

    // Compares the digest of the data read so far with the expected one.
    protected final void verifyDigest(HashKind kind) throws LibraryCheckedException
    {
        try
        {
            int idx = 0;
            ByteArrayWrapper expected = LibraryConfiguration.manifest.getExpectedDigest(kind);
            MessageDigest messageDigest = digestStream.getMessageDigest();
            byte[] digest;
            try
            {
                digest = (byte[]) Class.forName("java.security.MessageDigest").getMethod("digest").invoke(messageDigest);
            }
            catch (Throwable reflectionError)
            {
                Throwable cause = reflectionError.getCause();
                if(cause != null)
                {
                    throw cause;
                }
                throw reflectionError;
            }
            ByteArrayWrapper received = new ByteArrayWrapper(digest);
            if(!expected.toHexString().equalsIgnoreCase(received.toHexString()))
            {
                throw new LibraryCheckedException(ExceptionCode.XCE24);
            }
            idx = rotation + 65;
            rotationPrev = idx%128;
            if((idx%2 == 0 ? 34 : 18) != 18) {
                do
                {
                    int len = ((Object[]) null).length;
                } while (true);
            }
        }
        catch (Throwable error)
        {
            throw sneakyThrow(error);
        }
    }

    protected final boolean isTwentyByteDigest(HashKind kind)
    {
        boolean val = true;
        if(LibraryConfiguration.manifest.getExpectedDigest(kind).length() == 20)
        {
            rotation = (rotationPrev+109)%128;
            rotation = (rotationPrev+13)%128;
            val = true;
        }
        else
        {
            rotation = (rotationPrev+113)%128;
            val = false;
        }
        {
            rotation = (rotationPrev+87)%128;
            boolean flag = (rotationPrev%2 == 0 ? 1 : 0) == 1;
            if(flag)
            {
                do
                {
                    int len = ((Object[]) null).length;
                } while (true);
            }
        }

        return val;
    }

    @Override
    public final String toString()
    {
        rotation = (rotationPrev+55)%128;
        String res = super.toString();
        rotationPrev = (rotation+67)%128;
        return res;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
