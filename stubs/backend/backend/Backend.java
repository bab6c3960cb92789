// Stand-in for the app's REST backend (MyArenaREST), which can't be had here: a small HTTP server
// on this machine for every path in WebServiceConstants, written from the app's own parsers and
// requests. It keeps its state in memory, seeded from stubs/backend/seed.json, and computes each
// answer: availability from its check-ins, conflicts, extend and check-out, ratings, journeys
// between two stops after a time, surveys by status and building, submitted answers. It also
// serves a plain placeholder image for each floor plan and survey picture; "{root}" in the seed
// stands for its own site root.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class Backend {
    public static final int PORT = 8089;
    private static final String REST = "/MyArenaREST/rest/";
    private static Backend running;

    private final HttpServer server;
    private JsonObject seed;
    private JsonArray checkins, deskCheckins, ratings, submissions;
    private int nextCheckinId, planDownloads;
    private final List<String> failing = new ArrayList<>();
    private volatile long lag;

    /**
     * Starts the stand-in once per process, or resets the running one to its seed. Robolectric
     * loads it once per sandbox, so tests that share it keep one sandbox configuration.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) running = new Backend(PORT);
        running.reset();
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on http://localhost:" + PORT + "/");
        Thread.currentThread().join();
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public synchronized void reset() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        checkins = new JsonArray();
        deskCheckins = new JsonArray();
        ratings = new JsonArray();
        submissions = new JsonArray();
        nextCheckinId = 1;
        planDownloads = 0;
        failing.clear();
        lag = 0;
    }

    public synchronized JsonArray ratings() { return ratings; }
    public synchronized JsonArray submissions() { return submissions; }
    public synchronized JsonArray checkins() { return checkins; }
    public synchronized JsonArray deskCheckins() { return deskCheckins; }
    public synchronized int planDownloads() { return planDownloads; }

    /** Takes a building, room or desk off the campus, as its facility managers would. */
    public synchronized void remove(String list, String key, int id) {
        seed.getAsJsonArray(list).remove(find(seed.getAsJsonArray(list), key, id));
    }

    /** From now on the service at the given path ("stops", or "POST desk" for one method) fails with a server error. */
    public synchronized void fail(String service) {
        failing.add(service);
    }

    /** From now on each reply takes this long, as over a slow network. */
    public void lag(long millis) {
        lag = millis;
    }

    /** Closes a survey, as the survey owners would. */
    public synchronized void closeSurvey(int surveyId) {
        find(seed.getAsJsonArray("surveys"), "survey_id", surveyId).addProperty("status", "CLOSED");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path.startsWith("/MyArenaREST/floorplan/")) {
                synchronized (this) {
                    planDownloads++;
                }
                send(ex, 200, "image/png", floorPlan());
                return;
            }
            JsonObject body = null;
            if (ex.getRequestBody() != null && ("POST".equals(ex.getRequestMethod()) || "PUT".equals(ex.getRequestMethod()))) {
                body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonObject reply;
            String service = path.startsWith(REST) ? path.substring(REST.length()) : path;
            synchronized (this) {
                String name = service.split("/")[0];
                if (failing.contains(name) || failing.contains(ex.getRequestMethod() + " " + name)) {
                    send(ex, 500, "text/plain", "service failing".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = answer(ex.getRequestMethod(), service, uri.getRawQuery(), body);
            }
            Thread.sleep(lag);
            if (reply == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json", new Gson().toJson(reply).replace("{root}", siteRoot()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String method, String path, String query, JsonObject body) {
        String[] p = path.split("/");
        switch (method + " " + p[0]) {
            case "GET buildings": return ok("buildings", seed.getAsJsonArray("buildings"));
            case "GET meetingrooms": return meetingRooms(Integer.parseInt(p[2]));
            case "GET desk": return desks(Integer.parseInt(p[2]));
            case "POST desk": return checkIn(body, deskCheckins, "desk_id", seed.getAsJsonArray("desks"));
            case "PUT desk": return changeEnd(deskCheckins, Integer.parseInt(p[2]), body);
            case "GET meetingroomdetails": return ok("rooms", geometry(seed.getAsJsonArray("rooms"), "room_id"));
            case "GET deskdetails": return ok("desks", geometry(seed.getAsJsonArray("desks"), "desk_id"));
            case "POST checkin": return checkIn(body, checkins, "room_id", seed.getAsJsonArray("rooms"));
            case "PUT checkin": return changeEnd(checkins, Integer.parseInt(p[1]), body);
            case "POST rating":
                ratings.add(body);
                return code("MA_201");
            case "GET stops": return ok("stops", seed.getAsJsonArray("stops"));
            case "POST fetchbusschedule": return journeys(body);
            case "GET surveys": return surveys(query);
            case "GET survey": return survey(Integer.parseInt(p[1]));
            case "POST survey":
                if (!"ACTIVE".equals(statusOf(body.get("survey_id").getAsInt()))) return code("MA_404");
                submissions.add(body);
                return code("MA_200");
            default: return null;
        }
    }

    private JsonObject meetingRooms(int buildingId) {
        JsonArray floors = new JsonArray();
        for (JsonElement f : seed.getAsJsonArray("floors")) {
            JsonObject floor = f.getAsJsonObject();
            if (floor.get("building_id").getAsInt() != buildingId) continue;
            JsonArray rooms = new JsonArray();
            for (JsonElement r : seed.getAsJsonArray("rooms")) {
                JsonObject room = r.getAsJsonObject();
                if (room.get("floor_id").getAsInt() != floor.get("floor_id").getAsInt()) continue;
                JsonObject out = pick(room, "room_id", "room_name", "seat_count", "tv_avail", "whiteboard_avail", "qr_code");
                out.add("booked_time", bookings(checkins, "room_id", room.get("room_id").getAsInt(), true));
                rooms.add(out);
            }
            JsonObject out = pick(floor, "floor_id", "floor_name", "floor_no", "image_url");
            out.add("rooms", rooms);
            floors.add(out);
        }
        return ok("floors", floors);
    }

    private JsonObject desks(int buildingId) {
        JsonArray floors = new JsonArray();
        for (JsonElement f : seed.getAsJsonArray("floors")) {
            JsonObject floor = f.getAsJsonObject();
            if (floor.get("building_id").getAsInt() != buildingId) continue;
            JsonArray groups = new JsonArray();
            for (JsonElement g : seed.getAsJsonArray("desk_groups")) {
                JsonObject group = g.getAsJsonObject();
                if (group.get("floor_id").getAsInt() != floor.get("floor_id").getAsInt()) continue;
                JsonArray desks = new JsonArray();
                for (JsonElement d : seed.getAsJsonArray("desks")) {
                    JsonObject desk = d.getAsJsonObject();
                    if (desk.get("group_id").getAsInt() != group.get("group_id").getAsInt()) continue;
                    JsonObject out = pick(desk, "desk_id", "desk_name", "qr_code");
                    out.add("booked_time", bookings(deskCheckins, "desk_id", desk.get("desk_id").getAsInt(), false));
                    desks.add(out);
                }
                JsonObject out = pick(group, "group_id", "group_name");
                out.add("desks", desks);
                groups.add(out);
            }
            if (groups.size() == 0) continue;
            JsonObject out = pick(floor, "floor_id", "floor_name", "floor_no");
            out.add("desk_groups", groups);
            floors.add(out);
        }
        return ok("floors", floors);
    }

    /** The check-ins of one room or desk that have not ended yet. */
    private JsonArray bookings(JsonArray all, String key, int id, boolean withId) {
        JsonArray out = new JsonArray();
        long now = new Date().getTime();
        for (JsonElement c : all) {
            JsonObject checkin = c.getAsJsonObject();
            if (checkin.get(key).getAsInt() != id || time(checkin.get("end_time")) <= now) continue;
            JsonObject b = pick(checkin, "start_time", "end_time");
            if (withId) b.add("checkin_id", checkin.get("checkin_id"));
            out.add(b);
        }
        return out;
    }

    private JsonObject checkIn(JsonObject body, JsonArray list, String key, JsonArray places) {
        int id = body.get(key).getAsInt();
        if (find(places, key, id) == null) return code("MA_404");
        long start = time(body.get("start_time")), end = time(body.get("end_time"));
        for (JsonElement c : list) {
            JsonObject other = c.getAsJsonObject();
            if (other.get(key).getAsInt() == id && time(other.get("start_time")) < end && start < time(other.get("end_time"))) {
                return code("MA_230");
            }
        }
        JsonObject checkin = pick(body, key, "start_time", "end_time");
        checkin.addProperty("checkin_id", nextCheckinId++);
        list.add(checkin);
        JsonObject data = new JsonObject();
        data.add("checkin_id", checkin.get("checkin_id"));
        if ("room_id".equals(key)) {
            data.addProperty("meeting_link", siteRoot() + "MyArenaREST/meetinginvite?rname=" + find(places, key, id).get("qr_code").getAsString());
        }
        JsonObject reply = code("MA_201");
        reply.add("data", data);
        return reply;
    }

    /** Extend (a later end) or check out (end now): the check-in's end becomes the one sent. */
    private JsonObject changeEnd(JsonArray list, int checkinId, JsonObject body) {
        JsonObject checkin = find(list, "checkin_id", checkinId);
        if (checkin == null) return code("MA_404");
        checkin.add("end_time", body.get("end_time"));
        return code("MA_204");
    }

    /** Journeys from the boarding stop to the destination that leave at or after current_time. */
    private JsonObject journeys(JsonObject body) {
        int from = body.get("boarding_stop").getAsInt(), to = body.get("destination_stop").getAsInt();
        String after = body.has("current_time") ? body.get("current_time").getAsString().substring(11) : "00:00:00";
        JsonArray out = new JsonArray();
        for (JsonElement j : seed.getAsJsonArray("journeys")) {
            JsonArray legs = j.getAsJsonObject().getAsJsonArray("legs");
            JsonObject first = legs.get(0).getAsJsonObject(), last = legs.get(legs.size() - 1).getAsJsonObject();
            if (first.get("from").getAsInt() != from || last.get("to").getAsInt() != to
                    || first.get("departure").getAsString().compareTo(after) < 0) continue;
            JsonArray buses = new JsonArray();
            for (JsonElement l : legs) {
                JsonObject leg = l.getAsJsonObject();
                JsonObject bus = pick(leg, "bus_name", "phone_no");
                bus.add("boarding_stop", find(seed.getAsJsonArray("stops"), "id", leg.get("from").getAsInt()).get("name"));
                bus.add("destination_stop", find(seed.getAsJsonArray("stops"), "id", leg.get("to").getAsInt()).get("name"));
                bus.add("b_departure_time", leg.get("departure"));
                bus.add("b_arrival_time", leg.get("arrival"));
                buses.add(bus);
            }
            JsonObject journey = new JsonObject();
            journey.add("t_departure_time", first.get("departure"));
            journey.add("t_arrival_time", last.get("arrival"));
            journey.add("buses", buses);
            out.add(journey);
        }
        JsonObject reply = code("MA_200");
        reply.add("data", out);
        return reply;
    }

    /** Surveys of the given status, of any of the given buildings when buildingId is sent. */
    private JsonObject surveys(String query) {
        String status = "ACTIVE";
        List<Integer> buildings = new ArrayList<>();
        for (String param : query == null ? new String[0] : query.split("&")) {
            String[] kv = param.split("=", 2);
            if (kv.length < 2) continue;
            String value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            if (kv[0].equals("status")) status = value;
            if (kv[0].equals("buildingId")) buildings.add(Integer.parseInt(value));
        }
        JsonArray out = new JsonArray();
        for (JsonElement s : seed.getAsJsonArray("surveys")) {
            JsonObject survey = s.getAsJsonObject();
            if (!survey.get("status").getAsString().equals(status)) continue;
            boolean near = buildings.isEmpty();
            for (JsonElement b : survey.getAsJsonArray("building_ids")) near |= buildings.contains(b.getAsInt());
            if (!near) continue;
            JsonObject row = pick(survey, "survey_id", "survey_name", "survey_description", "image_url");
            row.addProperty("questions", survey.getAsJsonArray("questions").size());
            out.add(row);
        }
        JsonObject reply = code("MA_200");
        reply.add("data", out);
        return reply;
    }

    private JsonObject survey(int surveyId) {
        JsonObject survey = find(seed.getAsJsonArray("surveys"), "survey_id", surveyId);
        if (survey == null) return code("MA_404");
        JsonObject reply = code("MA_200");
        reply.add("data", pick(survey, "survey_id", "survey_name", "survey_description", "questions"));
        return reply;
    }

    private String statusOf(int surveyId) {
        JsonObject survey = find(seed.getAsJsonArray("surveys"), "survey_id", surveyId);
        return survey == null ? null : survey.get("status").getAsString();
    }

    private static JsonArray geometry(JsonArray places, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            JsonObject g = pick(place, key, "width", "height");
            g.add("x_coordinates", place.get("x"));
            g.add("y_coordinates", place.get("y"));
            out.add(g);
        }
        return out;
    }

    private static byte[] floorPlan() throws IOException {
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEC, 0xEF, 0xF1));
        g.fillRect(0, 0, 600, 600);
        g.setColor(new Color(0x54, 0x6E, 0x7A));
        g.fillRect(0, 0, 600, 12);
        g.fillRect(0, 588, 600, 12);
        g.fillRect(0, 0, 12, 600);
        g.fillRect(588, 0, 12, 600);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String siteRoot() {
        return "http://localhost:" + PORT + "/";
    }

    private static long time(JsonElement utc) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utc.getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JsonObject find(JsonArray array, String key, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) if (from.has(key)) out.add(key, from.get(key));
        return out;
    }

    private static JsonObject code(String responseCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response_code", responseCode);
        return reply;
    }

    private static JsonObject ok(String key, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add(key, items);
        JsonObject reply = code("MA_200");
        reply.add("data", data);
        return reply;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
