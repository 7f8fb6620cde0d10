/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package h7;

/** The report encoder shared by the JSON parsers. */
public final class a_2 {
}
