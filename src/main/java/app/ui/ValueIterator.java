/*
 * Reads a stream of values from a JsonParser, deserializing each with the given reader, and
 * exposes them through Iterator and Closeable. An int state ties hasNextValue, nextValue and
 * skipToEndOfRoot together: 0 is closed, 1 means a read failed partway, 2 means ready to look for
 * the next token, and 3 means a value token is waiting. hasNext and next turn checked failures
 * into unchecked exceptions. The readAll methods drain whatever remains.
 */
package app.ui;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ValueIterator<T> implements Iterator<T>, Closeable {
    /**
     * Has a null parser, so it starts in state 0: hasNext returns false and next throws
     * NoSuchElementException. One shared instance is cast to any T by empty().
     */
    protected static final ValueIterator<?> EMPTY_ITERATOR = new ValueIterator<>(null, null, null, null, false, null);
    protected static final int STATE_CLOSED = 0;
    protected static final int STATE_HAS_VALUE = 3;
    protected static final int STATE_NEED_RESYNC = 2;
    protected static final int STATE_NEED_SKIP = 1;
    protected final boolean autoClose;
    protected final TypeBase context;
    protected final ReadContext deserializer;
    protected final JsonParser parser;
    protected final ValueDeserializer<T> reader;
    protected final JsonLocation rootToken;
    protected int state;
    /**
     * When non-null, each value is deserialized into this same object, and that object is returned
     * every time.
     */
    protected final T valueToUpdate;

    public static <T> ValueIterator<T> empty() {
        return (ValueIterator<T>) EMPTY_ITERATOR;
    }

    protected ValueIterator(TypeBase ctxt, JsonParser p, ReadContext deser, ValueDeserializer<?> reader, boolean managedParser, Object valueToUpdate) {
        this.context = ctxt;
        this.parser = p;
        this.deserializer = deser;
        this.reader = (ValueDeserializer<T>) reader;
        this.autoClose = managedParser;
        if (valueToUpdate == null) {
            this.valueToUpdate = null;
        } else {
            this.valueToUpdate = (T) valueToUpdate;
        }
        if (p == null) {
            this.rootToken = null;
            this.state = 0;
            return;
        }
        JsonLocation srcLoc = p.getTokenLocation();
        // A managed parser positioned on START_ARRAY has that token cleared, so iteration walks
        // the array's elements and stops at its END_ARRAY. Otherwise, if the current token opens
        // an object or array, the root location is taken as its parent location.
        if (!managedParser || !p.isExpectedStartArrayToken()) {
            JsonToken2 t2 = p.getCurrentToken();
            if (t2 == JsonToken2.START_OBJECT || t2 == JsonToken2.START_ARRAY) {
                srcLoc = srcLoc.getParent();
            }
        } else {
            p.clearCurrentToken();
        }
        this.rootToken = srcLoc;
        // State 2, so the first hasNextValue inspects the current token.
        this.state = 2;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        try {
            return hasNextValue();
        } catch (ErrorCause e) {
            // wrapDataError and wrapIOError always throw, so these casts only satisfy the return
            // type.
            return (Boolean) wrapDataError(e);
        } catch (IOException e2) {
            return (Boolean) wrapIOError(e2);
        }
    }

    @Override // java.util.Iterator
    public T next() {
        try {
            return nextValue();
        } catch (ErrorCause e) {
            return (T) wrapDataError(e);
        } catch (IOException e2) {
            return (T) wrapIOError(e2);
        }
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        // A second call finds state 0 and does nothing. The parser is closed here whether or not
        // autoClose is set.
        if (this.state != 0) {
            this.state = 0;
            JsonParser jsonParser = this.parser;
            if (jsonParser != null) {
                jsonParser.close();
            }
        }
    }

    public boolean hasNextValue() throws IOException {
        switch (this.state) {
            case 0:
                return false;
            case 1:
                skipToEndOfRoot();
                break;
            case 2:
                break;
            default:
                return true;
        }
        // A token still present is treated as the start of the next value. Otherwise the parser
        // advances, and running out of input or reaching END_ARRAY closes the iteration; the
        // parser is closed only when autoClose is set.
        if (this.parser.getCurrentToken() == null) {
            JsonToken2 t = this.parser.nextToken();
            if (t == null || t == JsonToken2.END_ARRAY) {
                this.state = 0;
                if (this.autoClose && this.parser != null) {
                    this.parser.close();
                }
                return false;
            }
        }
        this.state = 3;
        return true;
    }

    public T nextValue() throws IOException {
        T result;
        int i = this.state;
        if (i == 0) {
            return (T) throwNoSuchElement();
        }
        // States 1 and 2 must first position on a value through hasNextValue; state 3 already has
        // one and reads immediately.
        if (i == 1 || i == 2) {
            if (!hasNextValue()) {
                return (T) throwNoSuchElement();
            }
        }
        try {
            if (this.valueToUpdate == null) {
                result = this.reader.deserialize(this.parser, this.deserializer);
            } else {
                this.reader.deserializeInto(this.parser, this.deserializer, this.valueToUpdate);
                result = this.valueToUpdate;
            }
        } catch (Throwable th) {
            // State 1 makes the next hasNextValue call skipToEndOfRoot, discarding the rest of the
            // broken value before trying again.
            this.state = 1;
            this.parser.clearCurrentToken();
            throw th;
        }
        this.state = 2;
        // Clearing the token forces the next hasNextValue to call nextToken instead of reusing the
        // consumed token.
        this.parser.clearCurrentToken();
        return result;
    }

    public List<T> readAll() throws IOException {
        return (List<T>) readAllInto(new ArrayList());
    }

    public <L extends List<? super T>> L readAllInto(L resultList) throws IOException {
        // Runs until hasNextValue returns false. Failures here propagate as IOException, unlike
        // hasNext and next.
        while (hasNextValue()) {
            resultList.add(nextValue());
        }
        return resultList;
    }

    public <C extends Collection<? super T>> C readAllIntoCollection(C resultCollection) throws IOException {
        while (hasNextValue()) {
            resultCollection.add(nextValue());
        }
        return resultCollection;
    }

    public JsonParser getParser() {
        return this.parser;
    }

    public Labeled getFormatSchema() {
        return this.parser.getFormatSchema();
    }

    public ErrorCode getParsingContext() {
        return this.parser.getParsingContext();
    }

    protected void skipToEndOfRoot() throws IOException {
        JsonParser p = this.parser;
        // Locations are compared by identity against rootToken; if the parser already sits at the
        // root, there is nothing to skip.
        if (p.getTokenLocation() == this.rootToken) {
            return;
        }
        JsonToken2 t;
        do {
            t = p.nextToken();
            if (t == JsonToken2.END_ARRAY || t == JsonToken2.END_OBJECT) {
                if (p.getTokenLocation() == this.rootToken) {
                    p.clearCurrentToken();
                    return;
                }
            } else if (t == JsonToken2.START_ARRAY || t == JsonToken2.START_OBJECT) {
                // Nested containers are skipped whole, so only end tokens at the root's level can
                // match rootToken.
                p.skipChildren();
            }
        } while (t != null);
    }

    /**
     * The generic return type lets callers write return throwNoSuchElement() in any method.
     */
    protected <R> R throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    protected <R> R wrapIOError(IOException e) {
        throw new RuntimeException(e.getMessage(), e);
    }

    protected <R> R wrapDataError(ErrorCause e) {
        throw new DialogException(e.getMessage(), e);
    }
}
