/*
 * Tests Gson's DefaultDateTypeAdapter by registering it for one date class on a fresh Gson, then
 * going through toJson and fromJson. The cases are a style-based round trip, a pattern that yields
 * the requested subclass, constructor refusal of other classes, and the error for text that no
 * format accepts.
 */
package com.google.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;

public class DefaultDateTypeAdapterTest {

    private static Gson gson(DefaultDateTypeAdapter adapter, Class<?> type) {
        return new GsonBuilder().registerTypeAdapter(type, adapter).create();
    }

    @Test
    public void writesAndReadsBackThroughGson() {
        Gson gson = gson(new DefaultDateTypeAdapter(Date.class, DateFormat.DEFAULT, DateFormat.DEFAULT), Date.class);
        // This instant has zero milliseconds; the DEFAULT style does not print milliseconds, so
        // any would be lost in the round trip.
        Date date = new Date(1765580000000L);
        assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
        assertEquals("null", gson.toJson(null, Date.class));
    }

    @Test
    public void patternConstructorFormatsAndMakesTheAskedType() {
        // A day-only pattern parses to midnight of that day in the default time zone, and
        // formatting that Timestamp gives the same day text back.
        Gson gson = gson(new DefaultDateTypeAdapter(Timestamp.class, "yyyy-MM-dd"), Timestamp.class);
        Timestamp day = gson.fromJson("\"2026-12-12\"", Timestamp.class);
        assertEquals("\"2026-12-12\"", gson.toJson(day, Timestamp.class));
        assertEquals("DefaultDateTypeAdapter(yyyy-MM-dd)", new DefaultDateTypeAdapter(Date.class, "yyyy-MM-dd").toString());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void refusesOtherTypes() {
        // The raw casts get Long and Object past the generic bound on the date type, so the
        // constructor's own type check is what throws.
        assertThrows(IllegalArgumentException.class, () -> new DefaultDateTypeAdapter((Class) Long.class, "yyyy"));
        assertThrows(IllegalArgumentException.class, () -> new DefaultDateTypeAdapter((Class) Object.class, 1, 1));
    }

    @Test
    public void unparsableStringIsASyntaxError() {
        Gson gson = gson(new DefaultDateTypeAdapter(Date.class, "yyyy-MM-dd"), Date.class);
        JsonSyntaxException error = assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"next tuesday\"", Date.class));
        assertEquals("next tuesday", error.getMessage());
        // ISO 8601 is the last format tried
        assertEquals(0L, gson.fromJson("\"1970-01-01T00:00:00Z\"", Date.class).getTime());
    }
}
