/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package o3;

/** A store failure. */
public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
