/*
 * Stand-in for the myPictures web service, which can't be had here: a small working replacement
 * using only the JDK. Run it as `java stubs/web-service/stub/WebServiceStub.java [port]` (8080 by
 * default); the tests start it in-process. Each call is a POST of form fields, answered with
 * {"Success": ..., "Message": ..., "Data": [...]}; /images/ serves each photo as a generated PNG.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import javax.imageio.ImageIO;

public class WebServiceStub {

    // Email, password and full name; a customer's ID and CustomerProfileID are its place + 1.
    static final String[][] CUSTOMERS = {
            {"juan@example.com", "juan1234", "Juan dela Cruz"},
            {"maria@example.com", "maria1234", "Maria Santos"}};

    // ThemeParkName and PhotoHashed, the code printed on the ticket; a photo's ID and
    // CustomerPhotoID are its place + 1.
    static final String[][] PHOTOS = {
            {"Star City", "SC-1001"},
            {"Enchanted Kingdom", "EK-2002"},
            {"Sky Ranch", "SR-3003"}};

    // The CustomerProfileID of the album that each photo is in, 0 for none.
    private final int[] albums = {1, 0, 2};

    public static HttpServer start(int port) throws IOException {
        final WebServiceStub stub = new WebServiceStub();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("myPictures web service stand-in on http://localhost:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/images/")) {
            body = image(path.substring("/images/".length()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            body = answer(path.substring(1), form(exchange.getRequestBody()), base).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String call, Map<String, String> form, String base) {
        int customer = Integer.parseInt(form.getOrDefault("CustomerProfileID", "0"));
        switch (call) {
            case "login":
                for (int i = 0; i < CUSTOMERS.length; i++) {
                    if (CUSTOMERS[i][0].equalsIgnoreCase(form.get("Email")) && CUSTOMERS[i][1].equals(form.get("Password"))) {
                        return envelope(true, "", String.format("{\"ID\": %d, \"CustomerProfileID\": %d, \"FullName\": \"%s\", \"Email\": \"%s\"}",
                                i + 1, i + 1, CUSTOMERS[i][2], CUSTOMERS[i][0]));
                    }
                }
                return envelope(false, "Wrong email or password.", "");
            case "photos":
                StringJoiner album = new StringJoiner(", ");
                for (int i = 0; i < PHOTOS.length; i++) {
                    if (albums[i] == customer) {
                        album.add(photo(i, customer, base));
                    }
                }
                return envelope(true, "", album.toString());
            case "search":
                for (int i = 0; i < PHOTOS.length; i++) {
                    if (PHOTOS[i][1].equalsIgnoreCase(form.get("Code"))) {
                        return envelope(true, "", photo(i, customer, base));
                    }
                }
                return envelope(false, "No photo has that code. Check the code on your ticket.", "");
            case "add":
                int photo = Integer.parseInt(form.getOrDefault("CustomerPhotoID", "0")) - 1;
                albums[photo] = customer;
                return envelope(true, "Added to My Pictures.", photo(photo, customer, base));
            default:
                return envelope(false, "Unknown call: " + call, "");
        }
    }

    private String photo(int i, int customer, String base) {
        return String.format("{\"ID\": %d, \"CustomerProfileID\": %d, \"CustomerPhotoID\": %d, \"PhotoHashed\": \"%s\", "
                        + "\"PhotoURL\": \"%simages/%d.png\", \"PhotoURLHiRes\": \"%simages/%d-hires.png\", "
                        + "\"ThemeParkName\": \"%s\", \"IsAdded\": %b}",
                i + 1, albums[i], i + 1, PHOTOS[i][1], base, i + 1, base, i + 1, PHOTOS[i][0], albums[i] == customer);
    }

    private static String envelope(boolean success, String message, String data) {
        return String.format("{\"Success\": %b, \"Message\": \"%s\", \"Data\": [%s]}", success, message, data);
    }

    /**
     * A square of one colour a photo, 1200 pixels wide for "N-hires.png" and 300 for "N.png".
     */
    private static byte[] image(String name) throws IOException {
        int size = name.contains("-hires") ? 1200 : 300;
        int photo = Integer.parseInt(name.replaceAll("\\D.*", ""));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(photo / (float) PHOTOS.length, 0.6f, 0.9f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(field[0], URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return form;
    }
}
