/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package n3;


public final class o_2 {
    /** A function over a store value (a cursor, or the cause of a failure). */
    public interface b_2 {
        Object apply(Object obj);
    }
}
