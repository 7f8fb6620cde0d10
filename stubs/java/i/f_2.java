/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package i;

public final class f_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}
