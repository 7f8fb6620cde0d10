/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package d3;

public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
