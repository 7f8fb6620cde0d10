/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package z6;

/** A thread: its name, importance and frames. */
public final class r_2 {
    public final String name;
    public final int importance;
    public final c0_2 frames;

    public r_2(String name, Integer importance, c0_2 frames, Object unused) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
