// Stand-in for an SMS provider's HTTP gateway, for trying the Send SMS window by hand.
// Run: java stubs/SmsGateway.java [port]   (default 8090)
// POST /sms with the form fields to, from and text: 400 when to or text is missing, otherwise
// one line "to<TAB>from<TAB>text" is appended to ./outbox.txt and printed, and the answer is 200.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sms", SmsGateway::handle);
        server.start();
        System.out.println("SMS gateway on http://localhost:" + port + "/sms, outbox: outbox.txt");
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status;
        if (form.get("to") == null || form.get("text") == null) {
            status = 400;
        } else {
            String line = form.get("to") + "\t" + form.getOrDefault("from", "") + "\t" + form.get("text");
            synchronized (SmsGateway.class) {
                try (FileWriter out = new FileWriter("outbox.txt", StandardCharsets.UTF_8, true)) {
                    out.write(line + "\n");
                }
            }
            System.out.println(line);
            status = 200;
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }
}
