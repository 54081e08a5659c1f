/*
 * Stand-in servers for what this machine can't reach: the content server behind IService (at
 * /api/) and the operator platform that the media-player SDK reports to (at /platform/). Both
 * share one HTTP server on 127.0.0.1, port 18080 by default, which is where the app's settings
 * point. Started by the tests, or by hand: mvn -q test-compile exec:java [-Dexec.args=PORT]
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServers {
    public static final int DEFAULT_PORT = 18080;

    private static HttpServer server;

    /** Starts both stand-ins once; later calls return the running server. */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ContentServer.register(s);
            PlatformServer.register(s);
            s.start();
            server = s;
        }
        return server;
    }

    /** Stops them, so that the app meets a server that does not answer. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in servers on http://127.0.0.1:" + port + "/api/ and /platform/");
    }
}
