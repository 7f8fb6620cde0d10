/*
 * Stand-in for the v2ray core library and its Go bridge (not served): a point that "runs" the
 * given configuration through the callback, and measures delay by timing a real TCP connect to
 * the configured server address.
 */
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long l, String s);

    long prepare();

    boolean protect(long l);

    long setup(String s);

    long shutdown();
}
