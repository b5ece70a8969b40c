// Stand-in for the schemes server (www.schemes.example), which can't be had here. It serves the
// app's three paths from the schemes in stubs/schemes.tsv and the PDFs in stubs/pdf. The app
// keeps its URLs and reaches this server as its HTTP proxy, so requests come with absolute URIs
// and are matched on their path.
// Start it from the project's root: java stubs/SchemeServer.java [port]   (default 8080)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchemeServer {
    record Scheme(String id, String name, String category, int ageMin, int ageMax, List<String> qualifications) {
    }

    static final List<Scheme> SCHEMES = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/schemes.tsv"))) {
            if (line.startsWith("#")) continue;
            String[] f = line.split("\t");
            SCHEMES.add(new Scheme(f[0], f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]),
                    Arrays.asList(f[5].split(","))));
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SchemeServer::handle);
        server.start();
        System.out.println("schemes stand-in on port " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/schemeapp/getParameters.php")) {
            Set<String> params = new LinkedHashSet<>();
            SCHEMES.forEach(s -> params.addAll(s.qualifications()));
            List<String> rows = new ArrayList<>();
            params.forEach(p -> rows.add("{\"param\":" + quote(p) + "}"));
            send(exchange, 200, "application/json", result(rows));
        } else if (path.equals("/schemeapp/scheme_details.php")) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Names each ended by '&', with spaces sent as %20.
            List<String> chosen = Arrays.asList(form.getOrDefault("qualification", "").replace("%20", " ").split("&"));
            String category = form.getOrDefault("currentSubs", "ALL");
            int age = age(form.get("age"));
            List<String> rows = new ArrayList<>();
            for (Scheme s : SCHEMES) {
                if (s.qualifications().stream().anyMatch(chosen::contains)
                        && (category.equals("ALL") || category.equals(s.category()))
                        && s.ageMin() <= age && age <= s.ageMax()) {
                    rows.add("{\"ID\":" + quote(s.id()) + ",\"SCHEME_NAME\":" + quote(s.name())
                            + ",\"AGE_MIN\":" + quote("" + s.ageMin()) + ",\"AGE_MAX\":" + quote("" + s.ageMax()) + "}");
                }
            }
            send(exchange, 200, "application/json", result(rows));
        } else if (SCHEMES.stream().anyMatch(s -> path.equals("/schemeapp/pdf/" + s.id() + ".pdf"))) {
            send(exchange, 200, "application/pdf", Files.readAllBytes(Path.of("stubs" + path.substring("/schemeapp".length()))));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // Whole years, or the full years from a yyyy-mm-dd birth date to today.
    static int age(String age) {
        return age.contains("-") ? Period.between(LocalDate.parse(age), LocalDate.now()).getYears() : Integer.parseInt(age.trim());
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static byte[] result(List<String> rows) {
        return ("{\"result\":[" + String.join(",", rows) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
