package app.ui;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wrapper class that can be used in place of {@link java.io.OutputStream}
 * in some cases.
 */
public class DataOutputStreamAdapter extends OutputStream
{
    protected final DataOutput output;

    public DataOutputStreamAdapter(DataOutput out) {
        output = out;
    }

    @Override
    public void write(int b) throws IOException {
        // DataOutput writes only the low eight bits of b, as OutputStream requires.
        output.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Delegates over the whole array; a null array throws NullPointerException here.
        output.write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int offset, int len) throws IOException {
        output.write(b, offset, len);
    }
}
