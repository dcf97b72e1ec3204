/*
 * Drains an InputStream line by line on its own thread, appending each line plus a decoded suffix
 * to a buffer that getOutput returns as text. The reader is closed when the stream ends, and an
 * IOException simply ends the thread. The buffer is not synchronized, so the complete text is only
 * there once run has returned, for example after join.
 */
package app.ui;

import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class StreamReaderThread
    extends Thread
{

    public StreamReaderThread(InputStream inputstream)
    {
        // InputStreamReader without a charset uses the platform default.
        reader = new BufferedReader(new InputStreamReader(inputstream));
        buffer = new StringBuilder();
    }

    /**
     * Returns a snapshot of everything appended so far.
     */
    public final String getOutput()
    {
        int step = sessionTracker + 97;
        enabled = step % 128;
        String s = buffer.toString();
        if(step % 2 != 0)
        {
            int trap = 64 / 0;
        }
        int next = enabled + 51;
        sessionTracker = next % 128;
        if(next % 2 == 0)
        {
            int trap = 11 / 0;
        }
        return s;
    }

    public final void run()
    {
        while(true)
        {
            try
            {
                // readLine drops line terminators, so each line enters the buffer followed only by
                // what decode returns.
                String s = reader.readLine();
                if(s == null)
                {
                    reader.close();
                    return;
                }
                StringBuilder stringbuilder = buffer;
                StringBuilder line = new StringBuilder().append(s);
                float f = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // complexToFraction(0, 0, 0) yields 0, so sign is 0 and the offset (0 ^ 0x7f) + (0
                // << 1) is 127.
                int sign = -(f > 0.0F ? 1 : f == 0.0F ? 0 : -1);
                // each line is followed by a decoded separator
                stringbuilder.append(line.append(decode(null, (sign ^ 0x7f) + ((sign & 0x7f) << 1), null, "")).toString());
            }
            catch(IOException ioexception)
            {
                return;
            }
            sessionTracker = (enabled + 10 - 1) % 128;
        }
    }

    // Decodes a string by looking up reversed input values in the char table
    private static String decode(int codes[], int offset, String chars, String bytes)
    {
        // The static flags choose the input. With stringsARX set it uses the bytes of bytes;
        // otherwise it uses codes when useCharInput is false, else the chars of chars. Output j
        // comes from input position length-1-j.
        try
        {
            char charArray[] = null;
            int index = 0;
            // Java bytes are signed, so ISO-8859-1 chars above 127 become negative before offset
            // is added.
            byte data[] = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            if(chars != null)
            {
                int step = enabled + 83;
                sessionTracker = step % 128;
                int parity = step % 2;
                charArray = chars.toCharArray();
                if(parity == 0)
                {
                    int length = ((Object[])null).length;
                }
            }
            char table[] = charTimeLine;
            int base = tableTimeLine;
            if(stringsARX)
            {
                int length = data.length;
                char result[] = new char[length];
                for(int j = 0; j < length; j++)
                    result[j] = (char)(table[data[length - 1 - j] + offset] - base);

                return new String(result);
            }
            if(!useCharInput)
            {
                // codes must be non-null on this path.
                int length = codes.length;
                char result[] = new char[length];
                for(int j = 0; j < length; j++)
                {
                    sessionTracker = (enabled + 97) % 128;
                    result[j] = (char)(table[codes[length - 1 - j] - offset] - base);
                }

                return new String(result);
            }
            int current = enabled;
            sessionTracker = (current + 95) % 128;
            int length = charArray.length;
            char result[] = new char[length];
            sessionTracker = (current + 99) % 128;
            for(; index < length; index++)
                result[index] = (char)(table[charArray[length - 1 - index] - offset] - base);

            return new String(result);
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        throw (T)thrown;
    }

    private final BufferedReader reader;
    private final StringBuilder buffer;
    /**
     * These statics select decode's mode and supply its lookup table and base, so every instance
     * decodes the same way.
     */
    private static boolean useCharInput = true;
    /**
     * Counters kept in 0..127 and updated across methods and threads without locking.
     */
    private static int sessionTracker = 1;
    private static int enabled;
    private static int tableTimeLine = 256;
    private static boolean stringsARX = true;
    private static char charTimeLine[] = {
        '\u010a'
    };

}
