// Stand-in for the Aliyun OSS service (not reachable here): a local HTTP server on 127.0.0.1 that keeps objects in
// memory and answers the calls the OSS SDK makes for uploads: PutObject, and the multipart calls InitiateMultipartUpload,
// UploadPart, ListParts, CompleteMultipartUpload and AbortMultipartUpload, as path-style /BUCKET/KEY. It checks no
// signature. It speaks plain HTTP/1.1 itself (one request a connection), keeping the header names' case, which the
// SDK's parsers match exactly. Runs: `java -cp ... ossserver.OssServer [PORT]`; tests start one with port 0 and read
// what it holds.
package ossserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer implements AutoCloseable {
    private final ServerSocket socket;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private volatile int partCount;

    /** One request: method, target, headers with lower-case names, body. */
    private static final class Exchange {
        String method;
        URI uri;
        final Map<String, String> headers = new HashMap<>();
        byte[] body;
        OutputStream out;
    }

    public OssServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    Thread worker = new Thread(() -> serve(connection), "oss-server");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "oss-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        OssServer server = new OssServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("OSS stand-in at " + server.endpoint());
        Thread.currentThread().join();
    }

    /** The endpoint to hand the OSS client: http://127.0.0.1:PORT */
    public String endpoint() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** The bytes stored at bucket/key, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** The request headers (lower-case names) the object was stored with, or null. */
    public Map<String, String> objectHeaders(String bucket, String key) {
        return headers.get(bucket + "/" + key);
    }

    /** How many parts uploads have sent in all. */
    public int partsReceived() {
        return partCount;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve(Socket connection) {
        try (Socket s = connection) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            Exchange exchange = new Exchange();
            String[] requestLine = readLine(in).split(" ");
            exchange.method = requestLine[0];
            exchange.uri = URI.create(requestLine[1]);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                exchange.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            // Only a Content-Length body is read; a chunked body, which OSS accepts, is not
            // decoded.
            exchange.body = new byte[Integer.parseInt(exchange.headers.getOrDefault("content-length", "0"))];
            in.readFully(exchange.body);
            exchange.out = s.getOutputStream();
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, error("InternalError", String.valueOf(e)), null);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void handle(Exchange exchange) throws Exception {
        String path = exchange.uri.getRawPath();
        String object = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8.name());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.uri.getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
            }
        }
        String method = exchange.method;
        byte[] body = exchange.body;
        String uploadId = query.get("uploadId");
        if (object.indexOf('/') <= 0) {
            reply(exchange, 400, error("InvalidObjectName", "expected /BUCKET/KEY, got " + path), null);
        } else if ("PUT".equals(method) && uploadId == null) {
            store(exchange, object, body);
            reply(exchange, 200, null, eTag(body));
        } else if ("POST".equals(method) && query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new TreeMap<>());
            headers.put("upload:" + id, exchange.headers);
            reply(exchange, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket(object) + "</Bucket><Key>"
                    + key(object) + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>", null);
        } else if (uploadId != null && !uploads.containsKey(uploadId)) {
            reply(exchange, 404, error("NoSuchUpload", "no upload " + uploadId), null);
        } else if ("PUT".equals(method)) {
            // Part numbers are not range-checked, unlike OSS, which takes only numbers 1 to 10000.
            uploads.get(uploadId).put(Integer.parseInt(query.get("partNumber")), body);
            partCount++;
            reply(exchange, 200, null, eTag(body));
        } else if ("GET".equals(method)) {
            StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket(object) + "</Bucket><Key>"
                    + key(object) + "</Key><UploadId>" + uploadId + "</UploadId><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, byte[]> part : uploads.get(uploadId).entrySet()) {
                // Every part gets the same fixed LastModified, unlike OSS, which reports each
                // part's upload time; the listing is also never paged, where OSS splits long lists
                // and sets IsTruncated.
                xml.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><LastModified>")
                        .append("2000-01-01T00:00:00.000Z</LastModified><ETag>").append(eTag(part.getValue()))
                        .append("</ETag><Size>").append(part.getValue().length).append("</Size></Part>");
            }
            reply(exchange, 200, xml.append("</ListPartsResult>").toString(), null);
        } else if ("POST".equals(method)) {
            // The part list in the request body is not read: all parts received are joined in
            // part-number order, while OSS joins only the parts listed and checks their ETags.
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] part : uploads.remove(uploadId).values()) {
                whole.write(part);
            }
            objects.put(object, whole.toByteArray());
            headers.put(object, headers.remove("upload:" + uploadId));
            // This ETag is the MD5 of the whole object, unlike OSS, whose ETag for a multipart
            // object is not the object's MD5.
            String tag = eTag(whole.toByteArray());
            reply(exchange, 200, "<CompleteMultipartUploadResult><Location>" + endpoint() + path + "</Location><Bucket>"
                    + bucket(object) + "</Bucket><Key>" + key(object) + "</Key><ETag>" + tag
                    + "</ETag></CompleteMultipartUploadResult>", tag);
        } else if ("DELETE".equals(method)) {
            uploads.remove(uploadId);
            reply(exchange, 204, null, null);
        } else {
            reply(exchange, 405, error("MethodNotAllowed", method + " " + path), null);
        }
    }

    private void store(Exchange exchange, String object, byte[] body) {
        objects.put(object, body);
        headers.put(object, exchange.headers);
    }

    private static String bucket(String object) {
        return object.substring(0, object.indexOf('/'));
    }

    private static String key(String object) {
        return object.substring(object.indexOf('/') + 1);
    }

    private static String eTag(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.append('"').toString();
    }

    private static String error(String code, String message) {
        return "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>local</RequestId>"
                + "<HostId>127.0.0.1</HostId></Error>";
    }

    private static void reply(Exchange exchange, int status, String xml, String eTag) throws IOException {
        byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + " " + (status < 300 ? "OK" : "Error") + "\r\n")
                .append("x-oss-request-id: local\r\nConnection: close\r\n")
                .append("Content-Length: ").append(bytes.length).append("\r\n");
        if (eTag != null) {
            head.append("ETag: ").append(eTag).append("\r\n");
        }
        if (xml != null) {
            head.append("Content-Type: application/xml\r\n");
        }
        exchange.out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        exchange.out.write(bytes);
        exchange.out.flush();
    }
}
