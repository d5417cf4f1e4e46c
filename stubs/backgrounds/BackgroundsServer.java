// Stand-in for the backgrounds server that the download screen reads. Runs and tests point the
// screen's host at this machine with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, and this
// program answers as that host, whatever the page's path, from the pictures of a folder.
// Run: java stubs/backgrounds/BackgroundsServer.java PORT [FOLDER]
package backgrounds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class BackgroundsServer {

    /** Width of the thumbnails; the height keeps the picture's proportions. */
    static final int THUMB_WIDTH = 120;

    /**
     * Starts answering on 127.0.0.1:port (0 picks a free port, read it from getAddress()).
     * Requests come through the proxy with absolute URIs; only their path counts:
     * /pictures/NAME is the picture, /thumbs/NAME its thumbnail, anything else the listing page.
     */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                boolean whole = path.startsWith("/pictures/");
                if (whole || path.startsWith("/thumbs/")) {
                    File picture = picture(folder, path);
                    byte[] body = picture == null ? null
                            : whole ? Files.readAllBytes(picture.toPath()) : thumbnail(picture);
                    reply(exchange, body, picture == null ? null : contentType(picture));
                } else {
                    reply(exchange, listing(folder).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 1 ? args[1] : "stubs/backgrounds/pictures");
        HttpServer server = start(Integer.parseInt(args[0]), folder);
        System.out.println(server.getAddress().getPort());
    }

    /** A file counts as a picture when its name has an image content type. */
    static String contentType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null && type.startsWith("image/") ? type : null;
    }

    /**
     * The folder's picture named by the path's last part (so no path leaves the folder), or null
     * when there is none.
     */
    static File picture(File folder, String path) {
        File file = new File(folder, new File(path).getName());
        return file.isFile() && contentType(file) != null ? file : null;
    }

    /** The picture scaled down to THUMB_WIDTH wide, in its own format; null if it cannot be read. */
    static byte[] thumbnail(File picture) throws IOException {
        BufferedImage image = ImageIO.read(picture);
        if (image == null)
            return null;
        int height = Math.max(1, image.getHeight() * THUMB_WIDTH / image.getWidth());
        BufferedImage thumb = new BufferedImage(THUMB_WIDTH, height,
                image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = thumb.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, THUMB_WIDTH, height, null);
        graphics.dispose();
        String name = picture.getName();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(thumb, name.substring(name.lastIndexOf('.') + 1), bytes);
        return bytes.toByteArray();
    }

    /** The page the app's HtmlParser reads: each picture, by name, a link wrapping its thumbnail. */
    static String listing(File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            files = new File[0];
        Arrays.sort(files);
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><title>Backgrounds</title></head><body><ul>\n");
        for (File file : files) {
            if (file.isFile() && contentType(file) != null) {
                String name = file.getName();
                page.append("<li><a href=\"/pictures/").append(name).append("\"><img src=\"/thumbs/")
                        .append(name).append("\"></a></li>\n");
            }
        }
        return page.append("</ul></body></html>\n").toString();
    }

    /** Sends the body as the given content type, or 404 when there is no body. */
    static void reply(HttpExchange exchange, byte[] body, String type) throws IOException {
        int status = 200;
        if (body == null) {
            status = 404;
            body = "Not found\n".getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
