// Stand-in for an obfuscated JSON reader of the library that the handlers were written against
// (no served package has these names); its reads hand on to Gson's JsonReader.
package io.sentry;

import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public final class x0_2 {
    private final JsonReader reader;

    public x0_2(Reader in) {
        reader = new JsonReader(in);
    }

    /** The next value as an int. */
    public Integer b0() {
        try {
            return reader.nextInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next value as a long. */
    public Long V() {
        try {
            return reader.nextLong();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next value as a double. */
    public Double j0() {
        try {
            return reader.nextDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next value as a string. */
    public String E0() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next value as a boolean. */
    public Boolean E() {
        try {
            return reader.nextBoolean();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
