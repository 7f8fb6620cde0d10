/*
 * Stand-in for the v2ray core library and its Go bridge (not served): a point that "runs" the
 * given configuration through the callback, and measures delay by timing a real TCP connect to
 * the configured server address.
 */
package go;

import android.content.Context;

public abstract class Seq {
    /** The real bridge hands the context to Go; this one has no Go side. */
    public static void setContext(Context ctx) {
    }
}
