// Stand-in for an obfuscated library type (no served package has these names): takes a holder.
package io.sentry;

public interface x1_2 {
    void a(w1_2 holder);
}
