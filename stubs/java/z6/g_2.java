/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package z6;

/** A named file with its contents. */
public final class g_2 {
    public final String filename;
    public final byte[] contents;

    public g_2(String filename, byte[] contents, Object unused) {
        this.filename = filename;
        this.contents = contents;
    }
}
