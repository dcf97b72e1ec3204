/*
 * Exception carrying an optional parser and payload on top of ReadException's message, error code
 * and cause. The set and with methods assign the inherited fields and return this same instance,
 * so chained calls change it rather than copying it.
 */
package app.ui;

public class RequestException extends ReadException {
    private static final long SERIAL_VERSION = 2L;

    private static final long serialVersionUID = SERIAL_VERSION;

    @Override // ReadException
    public JsonParser getParser() {
        return super.getParser();
    }

    @Override // ReadException
    public Payload getPayload() {
        return super.getPayload();
    }

    @Override // ReadException
    public String getDetail() {
        return super.getDetail();
    }

    public RequestException setCause(JsonParser jsonParser) {
        this.parser = jsonParser;
        return this;
    }

    public RequestException setPayload(Payload payload) {
        this.payload = payload;
        return this;
    }

    @Deprecated
    public RequestException(String str, ErrorCode errorCode) {
        // The null cause is cast to Throwable to select the three-argument parent constructor.
        super(str, errorCode, (Throwable) null);
    }

    @Deprecated
    public RequestException(String str, ErrorCode errorCode, Throwable th) {
        super(str, errorCode, th);
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return super.getMessage();
    }

    public RequestException(JsonParser jsonParser, String str) {
        super(jsonParser, str);
    }

    public RequestException(JsonParser jsonParser, String str, Throwable th) {
        super(jsonParser, str, th);
    }

    public RequestException(JsonParser jsonParser, String str, ErrorCode errorCode) {
        super(jsonParser, str, errorCode);
    }

    public RequestException(JsonParser jsonParser, String str, ErrorCode errorCode, Throwable th) {
        // The parser is assigned directly because this super call does not take one.
        super(str, errorCode, th);
        this.parser = jsonParser;
    }

    @Override // ReadException
    public Object getValue() {
        // Reports the parser from getParser as this exception's value.
        return getParser();
    }

    @Override // ReadException
    public ReadException withPayload(Payload payload) {
        // Delegates to setPayload, so the result is this instance with its payload replaced.
        return setPayload(payload);
    }

    @Override // ReadException
    public ReadException withCause(JsonParser jsonParser) {
        return setCause(jsonParser);
    }
}
