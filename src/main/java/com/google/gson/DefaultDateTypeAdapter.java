/*
 * Gson adapter that turns JSON strings into a java.util.Date, java.sql.Date or Timestamp and back.
 * Reading tries each stored DateFormat in turn and falls back to ISO 8601 parsing. Writing always
 * uses the first, US-locale format. Reads and writes lock the shared format list, since
 * java.text.DateFormat instances are not thread-safe.
 */
package com.google.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DefaultDateTypeAdapter extends TypeAdapter<Object> {
    /**
     * Index 0 is always the US-locale format, used by write and toString. Later entries only widen
     * what read accepts.
     */
    private final List<DateFormat> dateFormats;
    private final Class<? extends Date> dateType;

    public DefaultDateTypeAdapter(Class<? extends Date> type, int dateStyle, int timeStyle) {
        dateFormats = new ArrayList<>();
        // The check uses ==, so only these three exact classes are accepted and subclasses throw.
        if (type == Date.class || type == java.sql.Date.class || type == Timestamp.class) {
            dateType = type;
            dateFormats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
            // A default-locale format is added only when the default differs from US, which avoids
            // a duplicate entry.
            if (!Locale.getDefault().equals(Locale.US)) {
                dateFormats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
            }
            if (JavaVersion.isJava9OrLater()) {
                // On Java 9 and later, a format from PreJava9DateFormatProvider is appended and
                // tried last among the list.
                dateFormats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(dateStyle, timeStyle));
            }
            return;
        }
        throw new IllegalArgumentException("Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + type);
    }

    public DefaultDateTypeAdapter(Class<? extends Date> type, String datePattern) {
        dateFormats = new ArrayList<>();
        if (type == Date.class || type == java.sql.Date.class || type == Timestamp.class) {
            dateType = type;
            dateFormats.add(new SimpleDateFormat(datePattern, Locale.US));
            if (!Locale.getDefault().equals(Locale.US)) {
                dateFormats.add(new SimpleDateFormat(datePattern));
            }
            return;
        }
        throw new IllegalArgumentException("Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + type);
    }

    private Date deserializeToDate(String str) {
        // Uses the same lock as write, so one format object is never used by two threads at once.
        synchronized (dateFormats) {
            for (DateFormat dateFormat : dateFormats) {
                try {
                    // The first format that parses without a ParseException wins. Its failures are
                    // ignored so the next format gets a try.
                    return dateFormat.parse(str);
                } catch (ParseException e) {
                }
            }
            try {
                // Runs only after every listed format has failed. An ISO 8601 failure is rethrown
                // as JsonSyntaxException carrying the input text.
                return ISO8601Utils.parse(str, new ParsePosition(0));
            } catch (ParseException parseException) {
                throw new JsonSyntaxException(str, parseException);
            }

        }
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // A JSON null is consumed and read as a Java null, without parsing.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        Date date = deserializeToDate(reader.nextString());
        if (dateType == Date.class) {
            return date;
        }
        if (dateType == Timestamp.class) {
            // Conversion goes through epoch milliseconds, so the Timestamp keeps millisecond
            // precision only.
            return new Timestamp(date.getTime());
        }
        if (dateType == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        }
        // Unreachable through the shown constructors, which accept only the three types checked
        // above.
        throw new AssertionError();
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Date date = (Date) value;
        // Null values are written as JSON null instead of being formatted.
        if (date == null) {
            writer.nullValue();
            return;
        }
        synchronized (dateFormats) {
            writer.value(dateFormats.get(0).format(date));
        }
    }

    @Override
    public final String toString() {
        String formatName;
        // Constructors built from a pattern store a SimpleDateFormat, so the pattern is shown.
        // Style-based ones show the format's class name.
        DateFormat dateFormat = dateFormats.get(0);
        if (dateFormat instanceof SimpleDateFormat) {
            formatName = ((SimpleDateFormat) dateFormat).toPattern();
        } else {
            formatName = dateFormat.getClass().getSimpleName();
        }
        return "DefaultDateTypeAdapter(" + formatName + ')';
    }
}
