// Stand-in for an obfuscated library type (no served package has these names): holds one value.
package c9;

public final class c_2 {
    private final Object value;

    public c_2(Object value) {
        this.value = value;
    }

    public Object g() {
        return value;
    }
}
