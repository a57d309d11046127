// Stand-in for the Aliyun NLS speech service behind MainActivity's speech (not reachable here), served by BackendServer:
// "/?Action=CreateToken" issues a token ({"Token": {"Id", "ExpireTime" in epoch seconds}}) and keeps it;
// "/stream/v1/tts?token=&text=" checks the token and hands the text to Debian's espeak-ng, returning its WAV.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TtsHandler implements HttpHandler {
    private static final long TOKEN_LIFE_SECONDS = 24 * 3600;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        // Any request with Action=CreateToken gets a token in this stub, with no AccessKeyId,
        // Signature or other signed parameters checked, unlike Aliyun's CreateToken, which rejects
        // requests that are not signed with a valid AccessKey.
        if (path.equals("/") && "CreateToken".equals(query.get("Action"))) {
            String id = UUID.randomUUID().toString().replace("-", "");
            long expireTime = System.currentTimeMillis() / 1000 + TOKEN_LIFE_SECONDS;
            tokens.put(id, expireTime);
            send(exchange, 200, "application/json", "{\"Token\":{\"Id\":\"" + id + "\",\"ExpireTime\":" + expireTime + "}}");
        } else if (path.equals("/stream/v1/tts")) {
            // Only token and text are read in this stub: appkey, format, sample_rate and voice are
            // ignored and the reply is always WAV from espeak-ng, unlike Aliyun's TTS, which
            // requires appkey and encodes in the requested format.
            Long expireTime = tokens.get(query.getOrDefault("token", ""));
            String text = query.getOrDefault("text", "");
            if (expireTime == null || expireTime * 1000 < System.currentTimeMillis()) {
                send(exchange, 400, "application/json", "{\"message\":\"token invalid or expired\"}");
            } else if (text.isEmpty()) {
                send(exchange, 400, "application/json", "{\"message\":\"text is empty\"}");
            } else {
                speak(exchange, text);
            }
        } else {
            send(exchange, 404, "application/json", "{\"message\":\"not found\"}");
        }
    }

    private void speak(HttpExchange exchange, String text) throws IOException {
        File wav = File.createTempFile("tts", ".wav");
        try {
            // The cmn voice speaks Chinese and reads Latin letters as English.
            Process process = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.getPath(), "--stdin")
                    .redirectErrorStream(true).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                send(exchange, 500, "application/json", "{\"message\":\"espeak-ng failed\"}");
                System.out.println("[tts] espeak-ng: " + output);
                return;
            }
            byte[] bytes = Files.readAllBytes(wav.toPath());
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            wav.delete();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
