// Stand-in for an obfuscated JSON reader of the library that the handlers were written against
// (no served package has these names); its reads hand on to Gson's JsonReader.
package io.sentry;

import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public final class x0_2 {
    private interface Read<T> {
        T from(JsonReader reader) throws IOException;
    }

    private final JsonReader reader;

    public x0_2(Reader in) {
        reader = new JsonReader(in);
    }

    private <T> T read(Read<T> read) {
        try {
            return read.from(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next value as an int. */
    public Integer b0() {
        return read(JsonReader::nextInt);
    }

    /** The next value as a long. */
    public Long V() {
        return read(JsonReader::nextLong);
    }

    /** The next value as a double. */
    public Double j0() {
        return read(JsonReader::nextDouble);
    }

    /** The next value as a string. */
    public String E0() {
        return read(JsonReader::nextString);
    }

    /** The next value as a boolean. */
    public Boolean E() {
        return read(JsonReader::nextBoolean);
    }
}
