// Stand-in for an obfuscated library type (no served package has these names): a holder of one value.
package io.sentry;

public final class w1_2 {
    public final Object d;

    public w1_2(Object d) {
        this.d = d;
    }
}
