/*
 * Declares a Toggleable type that writes ByteBuffer contents and may throw IOException.
 */
package app.ui;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface BufferWriter extends Toggleable {

    void write(@NonNull ByteBuffer buffer) throws IOException;
}
