// Stand-in for an obfuscated library type (no served package has these names): the reader callback.
package io.sentry;

public final class w0_2 {
    /** Reads one value. */
    public interface b_2 {
        Object b();
    }
}
