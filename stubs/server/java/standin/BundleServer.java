/*
 * Stand-in for the React Native bundle server (test support, not app code): the JDK's HTTP server on
 * 127.0.0.1. GET /bundles lists the latest bundle of each module (bundles/bundles.json, each with its
 * download url); GET /bundles/<module>.zip zips that module's folder under bundles/; GET
 * /video/<name>.wav is a second of a tone, a source for the video player.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BundleServer {

    /** Every request received, as "/path", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Test hook: bundle downloads answer 500. */
    public volatile boolean failDownloads;

    private final File dir;
    private HttpServer server;

    public BundleServer(File dir) {
        this.dir = dir;
    }

    public BundleServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.equals("/bundles")) {
            JsonArray modules = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "bundles.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement module : modules) {
                module.getAsJsonObject().addProperty("downloadUrl", url() + "/bundles/"
                        + module.getAsJsonObject().get("name").getAsString() + ".zip");
            }
            body = modules.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/bundles/") && path.endsWith(".zip") && !failDownloads) {
            body = zip(new File(dir, path.substring("/bundles/".length(), path.length() - 4)));
        } else if (path.startsWith("/video/") && path.endsWith(".wav")) {
            body = tone(8000, 440);
            type = "audio/wav";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? (failDownloads ? 500 : 404) : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The folder's files, zipped by their paths inside it; null if there is no such folder. */
    private static byte[] zip(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** One second of a sine tone as a 16-bit mono WAV file. */
    private static byte[] tone(int rate, double hz) {
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return wav.array();
    }

    public static void main(String[] args) throws IOException {
        BundleServer server = new BundleServer(new File("stubs/server/bundles")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Bundle server on " + server.url());
    }
}
