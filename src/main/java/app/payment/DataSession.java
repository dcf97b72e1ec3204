/*
 * Closeable session that stores or encodes Record2 entities through a Codec and builds queries
 * whose added entities yield a Span.
 */
package app.payment;

import java.io.Closeable;

public interface DataSession extends Closeable {
    Builder query(String cql);

    <C> void store(Record2 entity, Codec<C> codec, C context);

    <C> Record2 encode(Codec<C> codec, C context);

    interface Builder {
        Builder add(Record2 entity);

        Builder reset();

        Span build();
    }
}
