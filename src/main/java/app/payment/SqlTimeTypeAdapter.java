/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour "hh:mm:ss a" form, with JSON null
 * mapped to null both ways. FACTORY hands out a new adapter only for the Time type. Reads and
 * writes lock the adapter because they share one SimpleDateFormat.
 */
package app.payment;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Gson type adaptor for {@code java.sql.Time}.
 *
 */
public final class SqlTimeTypeAdapter extends TypeAdapter2<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter2<T> create(Gson2 gson, TypeToken2<T> typeToken) {
            // Exact raw-type match, so subclasses of Time and all other types get null and are
            // left to other factories.
            return typeToken.getRawType() == Time.class ? (TypeAdapter2<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps state while parsing and formatting, hence the synchronized blocks. It
     * uses the default locale and time zone.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time read(JsonReader2 in) throws IOException {
        synchronized (this) {
            if (in.peek() == JsonToken2.NULL) {
                in.nextNull();
                return null;
            }
            String sqlTimeString = in.nextString();
            try {
                // Unset date fields default to the epoch day, so "02:30:00 PM" becomes 14:30 on
                // that day in the default zone. Parse failures surface as JsonParseException.
                java.util.Date date = timeFormat.parse(sqlTimeString);
                return new Time(date.getTime());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        synchronized (this) {
            String sqlTimeString = (value == null) ? null : timeFormat.format(value);
            out.value(sqlTimeString);
        }
    }

}
