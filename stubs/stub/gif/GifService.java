/*
 * Stand-in for the GIF service that the GIF pages of the fun panel read (its address is the
 * setting "gif_service_url"). It serves the GIFs of a folder over HTTP on 127.0.0.1: each
 * subfolder is a category, with an optional icon.png, and its *.gif files are the items.
 *   GET categories          [{"key", "icon"}]
 *   GET categories/<key>    [{"url", "md5"}], the md5 of each file as it is now
 *   GET files/<key>/<name>  the file
 * Runs and tests start it and point the setting at getBaseUrl().
 */
package stub.gif;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class GifService {
    private final File root;
    private final HttpServer server;

    /**
     * @param port 0 for any free port
     */
    public GifService(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        try {
            if (path.length == 1 && path[0].equals("categories")) {
                send(exchange, 200, "application/json", categories().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("categories")) {
                send(exchange, 200, "application/json", items(path[1]).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 3 && path[0].equals("files")
                    && new File(new File(root, path[1]), path[2]).isFile()) {
                send(exchange, 200, path[2].endsWith(".png") ? "image/png" : "image/gif",
                        Files.readAllBytes(new File(new File(root, path[1]), path[2]).toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException | NoSuchAlgorithmException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File[] sorted(File[] files) {
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private JSONArray categories() throws JSONException {
        JSONArray categories = new JSONArray();
        for (File folder : sorted(root.listFiles(File::isDirectory))) {
            JSONObject category = new JSONObject().put("key", folder.getName());
            if (new File(folder, "icon.png").isFile()) {
                category.put("icon", getBaseUrl() + "files/" + folder.getName() + "/icon.png");
            }
            categories.put(category);
        }
        return categories;
    }

    private JSONArray items(String key) throws JSONException, IOException, NoSuchAlgorithmException {
        JSONArray items = new JSONArray();
        for (File gif : sorted(new File(root, key).listFiles((dir, name) -> name.endsWith(".gif")))) {
            String url = getBaseUrl() + "files/" + key + "/" + gif.getName();
            byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(gif.toPath()));
            items.put(new JSONObject().put("url", url)
                    .put("md5", String.format("%032x", new BigInteger(1, md5))));
        }
        return items;
    }
}
