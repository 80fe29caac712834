/*
 * Stand-in for the update server behind app.privacy.ApiUrls: a small working replacement on a free
 * loopback port, serving from the sample data in stubs/updateserver/data:
 *   GET /index/version?version_num_code=N  an AndroidBean of release.json (is_force only while N is
 *                                          below the release's version_num_code, else 0)
 *   GET /index/applets                     a BaseResponse of UniBean, code = applet/manifest.json's version code
 *   GET /app.apk, GET /applet.wgt          the APK file, and the applet folder zipped as a wgt
 */
package updateserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {
    public final File data;
    public final HttpServer server;
    public final String baseUrl;

    public UpdateServer(File data) throws IOException {
        this.data = data;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject json(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(data, name).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] ok(JsonObject payload) {
        JsonObject response = new JsonObject();
        response.addProperty("code", 0);
        response.addProperty("msg", "ok");
        response.add("data", payload);
        return response.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] version(String query) throws IOException {
        JsonObject release = json("release.json");
        int current = 0;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("version_num_code=")) {
                    current = Integer.parseInt(pair.substring("version_num_code=".length()));
                }
            }
        }
        if (current >= release.get("version_num_code").getAsInt()) {
            release.addProperty("is_force", 0);
        }
        release.addProperty("url", baseUrl + "/app.apk");
        return ok(release);
    }

    private byte[] applets() throws IOException {
        JsonObject applet = new JsonObject();
        applet.addProperty("code", json("applet/manifest.json").getAsJsonObject("version").get("code").getAsString());
        applet.addProperty("url", baseUrl + "/applet.wgt");
        return ok(applet);
    }

    private byte[] wgt() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : new File(data, "applet").listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/index/version":
                    body = version(exchange.getRequestURI().getRawQuery());
                    break;
                case "/index/applets":
                    body = applets();
                    break;
                case "/app.apk":
                    body = Files.readAllBytes(new File(data, "app.apk").toPath());
                    break;
                case "/applet.wgt":
                    body = wgt();
                    break;
                default:
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
