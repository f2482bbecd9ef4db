/*
 * Runs HttpFetcher against a local JDK HttpServer on an ephemeral port, then against a port with
 * no listener, expecting the body text in one case and null in the other.
 */
package app.video;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {
    @Test
    public void fetchReadsBodyLinesAndNullWhenRefused() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "a\r\nb".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The CRLF body comes back as lines that each end in a newline, including the last
            // one, which had no terminator.
            assertEquals("a\nb\n", new HttpFetcher().fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/x"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Binding and then closing a socket gives a port with nothing listening, so the fetch
        // meets a refused connection.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new HttpFetcher().fetch("http://127.0.0.1:" + closedPort + "/"));
    }
}
