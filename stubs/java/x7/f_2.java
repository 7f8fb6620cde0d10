/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package x7;

public final class f_2 {
    /** Extracts a version value from a context. */
    public interface a_2 {
        String c(Object obj);
    }
}
