/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package d3;

/** A failure listener. */
public interface h_2 {
    void a(Exception e);
}
