// Stand-in for the Aliyun OSS server (it can't be had here): an HTTP server on this machine that serves
// the objects of a folder, <folder>/<bucket>/<key>, to GET requests, and answers a missing object as OSS
// does, with 404 and a NoSuchKey error document. It checks no signature.
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class OssStandInServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    public OssStandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The endpoint to give the OSS client. */
    public String endpoint() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        byte[] body;
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            // Every object comes back as application/octet-stream, whereas OSS returns the content
            // type stored with the object.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
        } else {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><RequestId>" + requestId
                    + "</RequestId><HostId>" + exchange.getRequestHeaders().getFirst("Host") + "</HostId></Error>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
