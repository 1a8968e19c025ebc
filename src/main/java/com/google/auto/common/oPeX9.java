/*
 * Two static helpers: one wraps a spliterator in a stream, the other reads one entry from a map.
 */
package com.google.auto.common;

import java.util.Map;
import java.util.Spliterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public abstract class oPeX9 {
    public static Stream TuyMH(Spliterator spliterator) {
        // Passing false makes the stream sequential.
        return StreamSupport.stream(spliterator, false);
    }

    // Reads the "verify" option, defaulting to "true".
    public static Object ahe84(Map map) {
        return map.getOrDefault("verify", "true");
    }
}
