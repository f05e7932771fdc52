// Stand-in for an obfuscated library type (no served package has these names): a provider.
package d9;

public final class b_2 {
    public interface a_2 {
        Object c();
    }
}
