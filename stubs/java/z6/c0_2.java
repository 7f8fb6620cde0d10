/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package z6;

import java.util.ArrayList;
import java.util.List;

/** A read-only list. */
public final class c0_2 extends ArrayList<Object> {
    public c0_2(List<Object> items) {
        super(items);
    }
}
