/*
 * Stand-in for the v2ray core library and its Go bridge (not served): a point that "runs" the
 * given configuration through the callback, and measures delay by timing a real TCP connect to
 * the configured server address.
 */
package libv2ray;

import java.net.InetSocketAddress;
import java.net.Socket;

public class V2RayPoint {
    private static final int CONNECT_TIMEOUT = 5000;
    private final V2RayVPNServiceSupportsSet callback;
    private volatile boolean running;
    private String configureFileContent = "";
    private String domainName = "";

    V2RayPoint(V2RayVPNServiceSupportsSet callback) {
        this.callback = callback;
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }

    public void setConfigureFileContent(String content) {
        configureFileContent = content;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainAndPort) {
        domainName = domainAndPort;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the point: it runs once the callback has set the tunnel up. */
    public void runLoop(boolean preferIPv6) throws Exception {
        if (running) {
            return;
        }
        if (configureFileContent == null || configureFileContent.isEmpty()) {
            throw new Exception("no configuration");
        }
        running = callback.setup(configureFileContent) == 0;
    }

    public void stopLoop() throws Exception {
        if (running) {
            running = false;
            callback.shutdown();
        }
    }

    /** Milliseconds a TCP connect to the server "host:port" takes (at least 1), or -1 on failure. */
    public long measureDelay() throws Exception {
        int colon = domainName.lastIndexOf(':');
        String host = domainName.substring(0, colon);
        int port = Integer.parseInt(domainName.substring(colon + 1));
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (java.io.IOException e) {
            return -1;
        }
        return Math.max(1, (System.nanoTime() - start) / 1_000_000);
    }
}
