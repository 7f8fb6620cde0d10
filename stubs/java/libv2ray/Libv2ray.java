/*
 * Stand-in for the v2ray core library and its Go bridge (not served): a point that "runs" the
 * given configuration through the callback, and measures delay by timing a real TCP connect to
 * the configured server address.
 */
package libv2ray;

public abstract class Libv2ray {
    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet callback, boolean preferIPv6) {
        return new V2RayPoint(callback);
    }

    /** The real core reads its geo files from there; this one needs none. */
    public static void initV2Env(String path) {
    }
}
