package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public class ReadStatus {
    private static char seedChar = '\u0005';
    private static int tick = 1;
    private static int sequence;
    private static char[] alphabet = {};
    private static int[] tableKeys = {};

    public static int getStatus(Context context) {
        sequence = (tick + 99) % 128;
        int status = getStatusAt(context, 0);
        sequence = (tick + 125) % 128;
        return status;
    }

    public static int getStatusAt(Context context, int baseCode) {
        int current = sequence;
        int next = (current ^ 0x4b) + ((current & 0x4b) << 1);
        tick = next % 128;
        int code;
        if ((next % 2 == 0 ? 20 : 99) != 99) {
            code = loadRecord(context, baseCode).getCode();
            // Always fails with a NullPointerException.
            try {
                ((ReadStatus) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            code = loadRecord(context, baseCode).getCode();
        }
        return code;
    }

    public static OffsetPair loadRecord(Context context, int baseCode) {
        Class byteArrayType = byte[].class;
        long uptime = SystemClock.elapsedRealtime();
        int uptimeSign = -(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
        String readStatus = decodeBlocks(new int[]{}, (uptimeSign & 0x19) + (uptimeSign | 0x19));
        try {
            String path;
            // Reflective failures are rethrown as their underlying cause.
            try {
                long uptimeNow = SystemClock.elapsedRealtime();
                int uptimeNowSign = -(uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1);
                Class<?> contextClass = Class.forName(decryptName((uptimeNowSign ^ 0x18) + ((uptimeNowSign & 0x18) << 1),
                        (byte) (11 - ~ExpandableListView.getPackedPositionChild(0L) - 1),
                        ""));
                long threadTime = SystemClock.currentThreadTimeMillis();
                int threadTimeSign = -(-(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                path = (String) contextClass.getMethod(decodeBlocks(new int[]{},
                        (threadTimeSign ^ 0x11) + ((threadTimeSign & 0x11) << 1)), null).invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            float minVolume = AudioTrack.getMinVolume();
            String mode = decodeBlocks(new int[]{},
                    1 - ~(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 1);
            RandomAccessFile raf = new RandomAccessFile(path, mode);
            try {
                long pos;
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    int pressedShift = -(-(ViewConfiguration.getPressedStateDuration() >> 16));
                    int childPos = -(-ExpandableListView.getPackedPositionChild(0L));
                    pos = ((Long) fileClass.getMethod(decryptName(((pressedShift | 6) << 1) - (pressedShift ^ 6),
                            (byte) ((childPos ^ 0xe) + ((childPos & 0xe) << 1)), ""), null)
                            .invoke(raf, null)).longValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Position at the 22-byte record before the end of the file.
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int actionTimeoutSign = -(-(actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1));
                    fileClass.getMethod(decodeBlocks(new int[]{}, 3 - ~actionTimeoutSign - 1), long.class)
                            .invoke(raf, pos - 22L);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                CRC32 crc = new CRC32();
                byte[] buf = new byte[8];
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    int widthCode = -AndroidCharacter.getEastAsianWidth('0');
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    int threadTimeSign = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
                    fileClass.getMethod(decryptName(((widthCode | 0xd) << 1) - (widthCode ^ 0xd),
                            (byte) (((threadTimeSign | 0x24) << 1) - (threadTimeSign ^ 0x24)),
                            ""), byteArrayType)
                            .invoke(raf, new Object[]{buf});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                crc.update(buf);
                if (crc.getValue() != 2844092735L) {
                    return new OffsetPair(baseCode, baseCode & ~1 | ~baseCode & 1);
                }
                short entryCount;
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    long uptimeNow = SystemClock.elapsedRealtime();
                    int uptimeNowSign = uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1;
                    int flingShift = -(-(ViewConfiguration.getMaximumFlingVelocity() >> 16));
                    entryCount = ((Short) fileClass.getMethod(decryptName((uptimeNowSign & 8) + (uptimeNowSign | 8),
                            (byte) (((flingShift | 0x44) << 1) - (flingShift ^ 0x44)),
                            ""), null)
                            .invoke(raf, null)).shortValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int value = Short.reverseBytes(entryCount);
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    int pressShift = -(ViewConfiguration.getLongPressTimeout() >> 16);
                    fileClass.getMethod(decodeBlocks(new int[]{},
                            ((pressShift | 9) << 1) - (pressShift ^ 9)), int.class).invoke(raf, 6);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int rawOffset;
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    int maxKeyCode = KeyEvent.getMaxKeyCode();
                    rawOffset = ((Integer) fileClass.getMethod(decodeBlocks(new int[]{}, (maxKeyCode >> 16) + 7), null)
                            .invoke(raf, null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long comment = Integer.reverseBytes(rawOffset);
                int sum;
                try {
                    Class<?> fileClass = Class.forName(readStatus);
                    int slopShift = -(-(ViewConfiguration.getTouchSlop() >> 8));
                    fileClass.getMethod(decodeBlocks(new int[]{}, 4 - ~slopShift - 1),
                            long.class).invoke(raf, comment);
                    sum = -1;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Walk the entries, checking each header and name checksum.
                while (true) {
                    if (value <= 0) {
                        return new OffsetPair(baseCode, baseCode);
                    }
                    try {
                        Class<?> fileClass = Class.forName(readStatus);
                        int offsetBefore = -TextUtils.getOffsetBefore("", 0);
                        int lastIndex = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                        fileClass.getMethod(decryptName((offsetBefore ^ 9) + ((offsetBefore & 9) << 1),
                                (byte) (((lastIndex | 0x26) << 1) - (lastIndex ^ 0x26)),
                                ""), byteArrayType)
                                .invoke(raf, new Object[]{buf});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    crc.reset();
                    crc.update(buf);
                    if (crc.getValue() != 1388741895L) {
                        return new OffsetPair(baseCode, ~(baseCode & 2) & (baseCode | 2));
                    }
                    try {
                        Class<?> fileClass = Class.forName(readStatus);
                        int gid = -android.os.Process.getGidForName("");
                        fileClass.getMethod(decodeBlocks(new int[]{},
                                (gid ^ 8) + ((gid & 8) << 1)), int.class).invoke(raf, 20);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    short value2;
                    try {
                        Class<?> fileClass = Class.forName(readStatus);
                        int pressedShift = ViewConfiguration.getPressedStateDuration() >> 16;
                        int emptyIndex = -(-TextUtils.indexOf("", ""));
                        value2 = ((Short) fileClass.getMethod(decryptName((pressedShift ^ 9) + ((pressedShift & 9) << 1),
                                (byte) ((emptyIndex & 0x44) + (emptyIndex | 0x44)),
                                ""), null)
                                .invoke(raf, null)).shortValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    byte[] nameBuf = new byte[Short.reverseBytes(value2)];
                    try {
                        Class<?> fileClass = Class.forName(readStatus);
                        int opacity = -Drawable.resolveOpacity(0, 0);
                        fileClass.getMethod(decodeBlocks(new int[]{},
                                ((opacity | 9) << 1) - (opacity ^ 9)), int.class).invoke(raf, 12);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int rawEntryOffset;
                    try {
                        Class<?> fileClass = Class.forName(readStatus);
                        int fadingShift = ViewConfiguration.getFadingEdgeLength() >> 16;
                        rawEntryOffset = ((Integer) fileClass.getMethod(decodeBlocks(new int[]{},
                                (fadingShift ^ 7) + ((fadingShift & 7) << 1)), null).invoke(raf, null))
                                .intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int offset = Integer.reverseBytes(rawEntryOffset);
                    try {
                        Class<?> fileClass = Class.forName(readStatus);
                        int tapShift = ViewConfiguration.getTapTimeout() >> 16;
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        int cpuTimeSign = -(cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                        fileClass.getMethod(decryptName((tapShift & 9) + (tapShift | 9),
                                (byte) ((cpuTimeSign & 0x26) + (cpuTimeSign | 0x26)),
                                ""), byteArrayType)
                                .invoke(raf, new Object[]{nameBuf});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    crc.update(nameBuf);
                    long checksum = crc.getValue();
                    if (sum < 0L) {
                        if (checksum != 3286905046L) {
                            return new OffsetPair(baseCode, ~(baseCode & 3) & (baseCode | 3));
                        }
                        sum = offset;
                    } else if (checksum != 2305745111L && checksum != 4254087999L
                            && checksum != 3845907709L) {
                        if (offset < 0) {
                            return new OffsetPair(baseCode, baseCode ^ 6);
                        }
                        if (offset > sum) {
                            return new OffsetPair(baseCode, baseCode ^ 7);
                        }
                    } else if (offset < sum) {
                        return new OffsetPair(baseCode, baseCode & ~5 | ~baseCode & 5);
                    }
                    value += 0;
                    value--;
                }
            } finally {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        } catch (Throwable e) {
            // Failures are folded into the result through the line they were thrown at.
            StackTraceElement[] stackTrace = e.getStackTrace();
            int lineNumber;
            if (stackTrace != null && stackTrace.length > 0) {
                lineNumber = e.getStackTrace()[0].getLineNumber();
            } else {
                lineNumber = 0;
            }
            int code = (lineNumber ^ 8) + ((8 & lineNumber) << 1);
            return new OffsetPair(baseCode, ~code & baseCode | ~baseCode & code);
        }
    }

    private static String decryptName(int len, byte key, String text) {
        int skip = 1;
        char[] array = (char[]) ((text != null ? 1 : 0) == 1 ? text.toCharArray() : text);
        char[] table = alphabet;
        char mod = seedChar;
        char[] buf = new char[len];
        if (len % 2 != 0) {
            len--;
            buf[len] = (char) (array[len] - key);
            sequence = (tick + 13) % 128;
        }
        if ((len > 1 ? 0 : skip) == 0) {
            tick = (sequence + 75) % 128;
            for (int i = 0; (i < len ? 45 : 92) != 92; i += 2) {
                char c1 = array[i];
                int next = i + 1;
                char c2 = array[next];
                if (c1 == c2) {
                    int step = tick + 15;
                    sequence = step % 128;
                    if (step % 2 != 0) {
                        buf[i] = (char) (c1 - key);
                        buf[i >>> 0] = (char) (c2 << key);
                    } else {
                        buf[i] = (char) (c1 - key);
                        buf[next] = (char) (c2 - key);
                    }
                } else {
                    int row = MathUtils.divide(c1, mod);
                    int col = MathUtils.remainder(c1, mod);
                    int rb = MathUtils.divide(c2, mod);
                    int cb = MathUtils.remainder(c2, mod);
                    if ((col == cb ? 79 : 68) != 68) {
                        sequence = (tick + 61) % 128;
                        int rowA = MathUtils.wrapIndex(row, mod);
                        int rowB = MathUtils.wrapIndex(rb, mod);
                        int idx1 = MathUtils.linearIndex(rowA, col, mod);
                        int idx2 = MathUtils.linearIndex(rowB, cb, mod);
                        buf[i] = table[idx1];
                        buf[next] = table[idx2];
                    } else if (row == rb) {
                        sequence = (tick + 107) % 128;
                        int colA = MathUtils.wrapIndex(col, mod);
                        int colB = MathUtils.wrapIndex(cb, mod);
                        int idx1 = MathUtils.linearIndex(row, colA, mod);
                        int idx2 = MathUtils.linearIndex(rb, colB, mod);
                        buf[i] = table[idx1];
                        buf[next] = table[idx2];
                    } else {
                        int idx1 = MathUtils.linearIndex(row, cb, mod);
                        int idx2 = MathUtils.linearIndex(rb, col, mod);
                        buf[i] = table[idx1];
                        buf[next] = table[idx2];
                    }
                }
            }
        }
        return new String(buf);
    }

    private static String decodeBlocks(int[] values, int length) {
        int step = tick + 75;
        sequence = step % 128;
        char[] block;
        char[] out;
        int[] tbl;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            block = new char[4];
            out = new char[values.length * 2];
            tbl = (int[]) tableKeys.clone();
        } else {
            block = new char[5];
            out = new char[values.length >>> 5];
            tbl = (int[]) tableKeys.clone();
        }
        int i = 0;
        while (i < values.length) {
            block[0] = (char) (values[i] >> 16);
            block[1] = (char) values[i];
            int next = i + 1;
            block[2] = (char) (values[next] >> 16);
            block[3] = (char) values[next];

            BlockMixer.mix(block, tbl, false);

            int pos = i * 2;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
            i += 2;

            sequence = (tick + 29) % 128;
        }
        return new String(out, 0, length);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
