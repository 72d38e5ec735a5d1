// Stand-in for the game's online score server (scores, credits text, provisioning), on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {
    public static final String VERSION_PATH = "/pinball/provisionversion.php";
    public static final String CONTENT_PATH = "/pinball/provisioning.php";

    public static final class Score {
        public final String nickname, hash, location, type;
        public final long score, time;

        Score(String nickname, long score, String hash, String location, String type, long time) {
            this.nickname = nickname;
            this.score = score;
            this.hash = hash;
            this.location = location;
            this.type = type;
            this.time = time;
        }
    }

    public final HttpServer http;
    public final String baseUrl;
    public final ZoneId zone = ZoneId.systemDefault();
    private final Map<Integer, List<Score>> tables = new HashMap<>();

    public List<String> credits = new ArrayList<>(Arrays.asList(
            "Game, tables and code: the author",
            "Music: tracker modules",
            "Physics: Box2D",
            "Thanks for playing!"));
    public int provisionVersion = 1;
    public int forceUpdate = 0;
    public int startField = 1;
    public float scrollSpeed = 4.0F;
    public final Map<Integer, String> messages = new HashMap<>();
    public final Map<Integer, String> tableShaders = new HashMap<>();
    public String creditShader = "graphics/hs-shader3.glsl";
    public String exitShader = "graphics/grid4.glsl";

    private ScoreServer(HttpServer http) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        String[] names = {"BoneYard", "XmasYard", "Gravity", "Gridlock", "Demolition", "Halloween", "Deep blue"};
        for (int i = 1; i <= 7; i++) {
            messages.put(i, "Welcome to " + names[i - 1] + "! ");
            tableShaders.put(i, i == 7 ? "graphics/dark_waves.glsl" : "graphics/hs-shader" + i + ".glsl");
        }
    }

    /** Starts on 127.0.0.1 at the given port, or a free one when port is 0. */
    public static ScoreServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ScoreServer server = new ScoreServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addScore(int field, String nickname, long score, String hash, String location, String type, long time) {
        Score entry = new Score(clean(nickname), score, clean(hash), clean(location), clean(type), time);
        List<Score> list = tables.computeIfAbsent(field, k -> new ArrayList<>());
        list.removeIf(s -> s.hash.equals(entry.hash));
        list.add(entry);
    }

    /** The table's scores within the list (today, weekly or all), best first, earlier first on ties. */
    public synchronized List<Score> list(int field, String toplist) {
        long since = since(toplist);
        List<Score> out = new ArrayList<>();
        for (Score s : tables.getOrDefault(field, new ArrayList<>())) if (s.time >= since) out.add(s);
        out.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
        return out;
    }

    private long since(String toplist) {
        ZonedDateTime start = LocalDate.now(zone).atStartOfDay(zone);
        if ("today".equals(toplist)) return start.toInstant().toEpochMilli();
        if ("weekly".equals(toplist)) return start.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toInstant().toEpochMilli();
        if ("all".equals(toplist)) return Long.MIN_VALUE;
        throw new IllegalArgumentException("toplist " + toplist);
    }

    /** Time until the list ends ("2d 5h 13m"), or null for the all-time list. */
    private String timeLeft(String toplist) {
        since(toplist);
        if ("all".equals(toplist)) return null;
        ZonedDateTime now = ZonedDateTime.now(zone);
        LocalDate today = now.toLocalDate();
        ZonedDateTime end = ("today".equals(toplist) ? today.plusDays(1)
                : today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))).atStartOfDay(zone);
        long minutes = (end.toInstant().toEpochMilli() - now.toInstant().toEpochMilli() + 59999) / 60000;
        long days = minutes / 1440, hours = minutes / 60 % 24;
        return (days > 0 ? days + "d " : "") + hours + "h " + minutes % 60 + "m";
    }

    private static String clean(String value) {
        return value == null ? "" : value.replaceAll("[&=\\r\\n]", "");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        StringBuilder body = new StringBuilder();
        try {
            Map<String, String> params = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/pinball/readhighscores3.php") || path.equals("/pinballz/readhighscores3.php")) {
                read(params, body);
            } else if (path.equals("/pinball/writehighscore2.php") || path.equals("/pinballz/writehighscore2.php")) {
                addScore(Integer.parseInt(require(params, "field")), params.get("nickname"), Long.parseLong(require(params, "score")),
                        require(params, "hash"), "--", params.getOrDefault("type", "0"), System.currentTimeMillis());
                body.append("ok\n");
            } else if (path.equals(VERSION_PATH)) {
                body.append("{\"provisionVersion\":\"").append(provisionVersion)
                        .append("\",\"forceUpdate\":\"").append(forceUpdate).append("\"}\n");
            } else if (path.equals(CONTENT_PATH)) {
                content(body);
            } else {
                status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            body.setLength(0);
            body.append("bad request: ").append(e.getMessage()).append('\n');
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void read(Map<String, String> params, StringBuilder body) {
        if ("2".equals(params.get("gamemode"))) {
            for (String line : credits) body.append(line).append('\n');
            return;
        }
        int field = Integer.parseInt(require(params, "field"));
        String toplist = require(params, "toplist");
        String listtype = params.getOrDefault("listtype", "");
        if (listtype.equals("timeleft")) {
            String left = timeLeft(toplist);
            if (left != null) body.append(left).append('\n');
        } else if (listtype.equals("position")) {
            String hash = require(params, "hash");
            List<Score> list = list(field, toplist);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).hash.equals(hash)) {
                    body.append(i + 1).append('\n');
                    break;
                }
            }
        } else if (listtype.isEmpty()) {
            List<Score> list = list(field, toplist);
            int offset = Math.max(0, Integer.parseInt(params.getOrDefault("offset", "0")));
            int amount = Math.max(0, Integer.parseInt(params.getOrDefault("amount", "15")));
            for (int i = offset; i < list.size() && i < offset + amount; i++) {
                Score s = list.get(i);
                body.append("nickname=").append(s.nickname).append("&score=").append(s.score)
                        .append("&hash=").append(s.hash).append("&location=").append(s.location)
                        .append("&date=").append(Instant.ofEpochMilli(s.time).atZone(zone).toLocalDate())
                        .append("&type=").append(s.type).append('\n');
            }
        } else {
            throw new IllegalArgumentException("listtype " + listtype);
        }
    }

    private void content(StringBuilder body) {
        body.append("{\"startField\":\"").append(startField).append("\",\"scrollSpeed\":\"").append(scrollSpeed).append('"');
        for (int i = 1; i <= 7; i++) {
            body.append(",\"textMessage").append(i).append("\":\"").append(json(messages.get(i))).append('"');
            body.append(",\"hs-shader").append(i).append("\":\"").append(json(tableShaders.get(i))).append('"');
        }
        body.append(",\"credit-shader\":\"").append(json(creditShader))
                .append("\",\"exit-shader\":\"").append(json(exitShader)).append("\"}\n");
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String require(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null) throw new IllegalArgumentException("missing " + key);
        return value;
    }

    /** The parameters of the query string and of a form body, the body's winning on a clash. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            parse(buf.toString(StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null) return;
        for (String pair : text.trim().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
