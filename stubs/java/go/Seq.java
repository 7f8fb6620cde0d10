/*
 * Stand-in for the v2ray core library and its Go bridge (not served): a point that "runs" the
 * given configuration through the callback, and measures delay by timing a real TCP connect to
 * the configured server address.
 */
package go;

import android.content.Context;

public abstract class Seq {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
