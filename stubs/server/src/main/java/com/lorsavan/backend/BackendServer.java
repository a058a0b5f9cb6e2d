// Stand-in for the app's back end (the HTTP gateway behind httpBaseUrl and its MQTT pushes), which can't be had here.
package com.lorsavan.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.lorsavan.backend.Store.ApiError;
import com.lorsavan.backend.Store.Member;

/**
 * The back end on 127.0.0.1, in memory. Start: {@code BackendServer <port> [mqttUri]} (port 0 = a free port), or
 * {@link #start(int, String)} from a test; point the app's {@code httpBaseUrl} at {@link #baseUrl()} and
 * {@code mqtt.addr} at the broker. Paths are {@code <baseUrl>/<service>/<apiVersion>/<path>} as the Retrofit interfaces
 * write them; any apiVersion is taken.
 *
 * <p>Envelope {@code {status, code, msg, errorMsg, data, currentTime}}: {@code status} is a JSON boolean (true on
 * success), {@code code} a string, {@code currentTime} epoch milliseconds. Codes:
 * <ul>
 * <li>"200" success;</li>
 * <li>"101" the access token has expired: renew it with the refresh token ({@code fatelove/.../pb/auth/action/refreshToken});</li>
 * <li>"1000" the session has ended (no, unknown or refused token, userid header of another user, refresh token
 *     unknown or expired): log out;</li>
 * <li>"400" the request is refused (bad input, not enough balance...); "404" unknown route or record; "500" server fault.</li>
 * </ul>
 * Paths with {@code pt/} need the headers {@code token} (and {@code userid}, when sent, must be the token's user);
 * {@code pb/} paths take a valid token when there is one. Tokens live 2 hours, refresh tokens 30 days.
 *
 * <p>Login: {@code POST .../fatelove/v1.0/pb/user-accounts/action/loginByPhone} with {@code {userPhone, userPwd}} gives
 * LoginVO {@code {withRegister, user, authInfo}}. Seeded accounts (password 123456): men 13800001001-13800001003,
 * women 13800002001-13800002003 (user ids 1001-1003, 2001-2003); every wallet starts empty.
 *
 * <p>Files: {@code POST <baseUrl>/files?name=photo.jpg} with the raw file as body (token needed) keeps it and answers
 * {@code {url, width, height}}; {@code GET <baseUrl>/files/<name>} serves it.
 *
 * <p>MQTT, to topic {@code toc/<userId>} (QoS 1), JSON {@code {"cmd": <cmd>, "event": {...}}}:
 * <ul>
 * <li>cmd 50000 (CmdEnum.TOC_LIVE), event {@code {toType, msgContent: LiveInviteResult}}; in msgContent fromUser is the
 *     member who acted and toUser the receiver. toType (MsgTypeEnum): 1 USER_INVITE_ROOM (to the invited member, on
 *     createRoom), 2 USER_INTO_ROOM (the other took the seat), 3 USER_EXIT_ROOM (the invited member left: to the
 *     inviter), 4 USER_CLOSE_ROOM (the inviter left: to the invited), 5 AUTO_CLOSE (to both after 300 s of talk),
 *     6 ADMIN_CLOSE_ROOM (no admin here: never sent), 7 REFUSE_INVITE, 8 AGREE_INVITE (userAgree 4/3: to the inviter),
 *     9 CANCEL_INVITE (userCancel: to the other).</li>
 * <li>cmd 50001, event = a NotificationItem {@code {messageId, messageType, messageDate, persistenceType, resourceType,
 *     resource, isRead}}; resource is ResourceData as a JSON string ({@code userId, userNickName, userImg, kid, title,
 *     content}; kid is the reservation for meeting notices, the sender's member kid otherwise). messageType
 *     "fatelove_like" (a like, resourceType "like"), "fatelove_meeting" (reservation: "waitRecived" to the invited,
 *     "waitMeet" accepted or "un_know" refused to the inviter), "fatelove_system" (resourceType "access": my detail was
 *     viewed).</li>
 * </ul>
 * In live results hostUser is the inviter (tokenRole 1) and guestUser the invited member (tokenRole 2); user-reconnect
 * answers reconnectType 1 to the invited member, 2 to the inviter, 0 without an open room.
 */
public final class BackendServer {
    static final String CODE_OK = "200", CODE_TOKEN_EXPIRED = "101", CODE_SESSION_ENDED = "1000",
            CODE_BAD_REQUEST = "400", CODE_NOT_FOUND = "404", CODE_FAULT = "500";
    static final int CMD_LIVE = 50000, CMD_NOTIFICATION = 50001;
    static final int USER_INVITE_ROOM = 1, USER_INTO_ROOM = 2, USER_EXIT_ROOM = 3, USER_CLOSE_ROOM = 4, AUTO_CLOSE = 5,
            REFUSE_INVITE = 7, AGREE_INVITE = 8, CANCEL_INVITE = 9;

    /** One route: runs with the caller (null on a public path without a valid token), the query and the JSON body. */
    private interface Route {
        Object handle(Call call);
    }

    private record Call(Member me, Map<String, String> query, JsonElement body) {
        String q(String key) {
            String v = query.get(key);
            if (v == null || v.isEmpty()) throw new ApiError(CODE_BAD_REQUEST, "缺少参数 " + key);
            return v;
        }

        int qInt(String key, int fallback) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
        }

        String b(String key) {
            JsonElement v = body != null && body.isJsonObject() ? body.getAsJsonObject().get(key) : null;
            return v == null || v.isJsonNull() ? null : v.getAsString();
        }

        /** The values of key in the objects of a JSON array body. */
        List<String> bList(String key) {
            List<String> values = new ArrayList<>();
            if (body != null && body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) values.add(new Call(null, Map.of(), e).b(key));
            }
            return values;
        }

        int bInt(String key, int fallback) {
            String v = b(key);
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final MqttAsyncClient mqtt;
    private final MqttConnectOptions mqttOptions = new MqttConnectOptions();
    private final String baseUrl;
    private final Store store;

    private BackendServer(int port, String mqttUri) throws IOException, MqttException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/gateway";
        mqtt = new MqttAsyncClient(mqttUri, "backend-standin-" + UUID.randomUUID(), new MemoryPersistence());
        mqttOptions.setAutomaticReconnect(true);
        store = new Store(baseUrl, this::publish);
        routes();
        http.createContext("/gateway/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and connects it to the MQTT broker when one is there. */
    public static BackendServer start(int port, String mqttUri) throws IOException {
        try {
            BackendServer server = new BackendServer(port, mqttUri);
            server.http.start();
            server.connectMqtt();
            return server;
        } catch (MqttException e) {
            throw new IOException(e);
        }
    }

    /** The value for the app's httpBaseUrl setting. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The member behind an account, e.g. "1001"; tests may change its fields (such as a wallet balance). */
    public Member member(String userId) {
        synchronized (store) {
            return store.member(userId);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        store.stop();
        try {
            if (mqtt.isConnected()) mqtt.disconnect().waitForCompletion(2000);
            mqtt.close();
        } catch (MqttException e) {
            System.err.println("backend-standin: " + e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "tcp://127.0.0.1:1883");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("backend-standin: httpBaseUrl " + server.baseUrl());
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        String f = "fatelove/", im = "platform-im/pt/live-activitys/action/";
        route("POST", f + "pb/auth/action/refreshToken", c -> store.refresh(c.b("refreshToken")));
        route("POST", f + "pb/user-accounts/action/loginByPhone", c -> store.login(c.b("userPhone"), c.b("userPwd")));
        route("GET", f + "pb/banner-infos/action/list-by-position", c -> store.banners(c.qInt("position", 1)));
        route("GET", f + "pb/member-promoters/action/getMarqueeInfo", c -> store.marquee());
        route("GET", f + "pb/invite/invite-flag", c -> 1.0);
        route("POST", f + "pb/member-data/action/search", c -> store.search(c.me(),
                c.b("gender") == null ? null : c.bInt("gender", 0), c.bInt("queryType", 0), c.bInt("pageNo", 1), c.bInt("pageSize", 20)));
        route("GET", f + "pb/member-basic-infos/action/member-detail", c -> store.memberVO(store.memberByKid(c.q("kid")), c.me()));
        route("GET", f + "pt/member-basic-infos/action/member-detail-by-userId", c -> store.memberVO(store.member(c.q("toUserId")), c.me()));
        route("GET", f + "pt/member-basic-infos/action/member-detail-me", c -> store.memberVO(c.me(), c.me()));
        route("GET", f + "pt/member-basic-infos/action/member-home", c -> store.memberVO(c.me(), c.me()));
        route("GET", f + "pt/member-basic-infos/action/data-progress", c -> (double) store.dataProgress(c.me()));
        route("GET", f + "pt/member-basic-infos/action/view-push", c -> store.viewed(c.me(), store.memberByKid(c.q("kid"))));
        route("GET", f + "pt/member-basic-infos/action/member-buy-list", c -> store.buyList(c.me(), c.qInt("pageNo", 1), c.qInt("pageSize", 20)));
        route("GET", f + "pt/member-relation-likes/action/list-page", c -> store.likeList(c.me(),
                c.query().containsKey("gender") ? c.qInt("gender", 0) : null, c.qInt("pageNo", 1), c.qInt("pageSize", 20)));
        route("GET", f + "pt/member-relation-likes/action/like", c -> store.like(c.me(), store.member(c.q("targetUserId")), c.qInt("type", 1)));
        route("GET", f + "pt/member-photos/action/photo-page", c -> store.photoPage(c.me(), c.qInt("pageNo", 1), c.qInt("pageSize", 20)));
        route("POST", f + "pt/member-photos/action/upload", c -> {
            List<String> urls = c.bList("photo");
            urls.removeIf(url -> url == null || url.isEmpty());
            return store.addPhotos(c.me(), urls);
        });
        route("POST", f + "pt/member-photos/action/delete", c -> store.deletePhotos(c.me(), c.bList("kid")));
        route("GET", f + "pt/shell-accounts/action/getAllAvaliableNum", c -> store.wallet(c.me()));
        route("POST", f + "pt/info-orders/action/create", c -> store.infoOrder(c.me(), c.b("targetBasicInfoId"), c.bInt("accountRoleType", 3)));
        route("GET", f + "pt/info-orders/action/getStatus", c -> store.payStatus(c.me(), c.q("payNo")));
        route("POST", "platform-pay/pt/pay-infos/action/virtualCurrencyPay", c -> store.pay(c.me(), c.b("payNo")));
        String r = f + "pt/blind-date-reservations/action/";
        route("POST", r + "createReservationOrder", c -> store.reserve(c.me(), store.member(c.b("targetUserId")),
                c.b("beginTimeRangeStr"), c.b("payMoney"), c.bInt("accountRoleType", 3)));
        route("GET", r + "getReservationInfo", c -> {
            Store.Reservation open = store.openReservation(c.me(), store.member(c.q("targetUserId")));
            return open == null ? null : store.reservationVO(open, c.me());
        });
        route("GET", r + "getBlindDateReservationByIdApp", c -> store.reservationVO(store.reservation(c.me(), c.q("reservationId")), c.me()));
        route("GET", r + "changeReceiveStatus", c -> store.answer(c.me(), c.q("reservationId"), c.qInt("receiveStatus", 0)));
        route("GET", r + "myReservationList", c -> store.reservationList(c.me(), true, c.qInt("pageNo", 1), c.qInt("pageSize", 10)));
        route("GET", r + "reservationMeList", c -> store.reservationList(c.me(), false, c.qInt("pageNo", 1), c.qInt("pageSize", 10)));
        route("POST", f + "pt/reservation-plans/action/send-reservation", c -> store.addPlan(c.me(), c.b("day"), c.b("timeRange")));
        route("GET", f + "pt/reservation-plans/action/list-reservation", c -> store.plans(c.me()));
        route("GET", im + "createRoom", c -> store.createRoom(c.me(), c.q("bespeakId")));
        route("GET", im + "createNormalToken", c -> store.createToken(c.me(), c.q("bespeakId")));
        route("GET", im + "userAgree", c -> store.agree(c.me(), c.q("bespeakId"), c.qInt("agreeType", 0)));
        route("GET", im + "userCancel", c -> store.cancel(c.me(), c.q("bespeakId")));
        route("GET", im + "user-to-seat", c -> store.toSeat(c.me(), c.q("bespeakId")));
        route("GET", im + "exit-room", c -> store.exit(c.me(), c.q("activityId")));
        route("GET", im + "user-reconnect", c -> store.reconnect(c.me()));
    }

    private void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring("/gateway/".length());
        String method = ex.getRequestMethod();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files")) {
                files(ex, method, path, body);
                return;
            }
            String[] parts = path.split("/", 3);
            Route route = parts.length == 3 ? routes.get(method + " " + parts[0] + "/" + parts[2]) : null;
            if (route == null) {
                reply(ex, 404, envelope(CODE_NOT_FOUND, "接口不存在", null));
                return;
            }
            JsonElement json = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            Object data;
            synchronized (store) {
                data = route.handle(new Call(caller(ex, parts[2].startsWith("pt/")), query(ex), json));
            }
            reply(ex, 200, envelope(CODE_OK, "成功", data));
        } catch (ApiError e) {
            reply(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, envelope(CODE_FAULT, String.valueOf(e), null));
        }
    }

    /** The member of the request's token; a protected path without a usable token ends the session. */
    private Member caller(HttpExchange ex, boolean required) {
        String token = ex.getRequestHeaders().getFirst("token"), userId = ex.getRequestHeaders().getFirst("userid");
        Store.Session s = token == null ? null : store.sessions.get(token);
        String code = s == null || userId != null && !userId.isEmpty() && !userId.equals(s.userId()) ? CODE_SESSION_ENDED
                : s.expireAt() < System.currentTimeMillis() ? CODE_TOKEN_EXPIRED : null;
        if (code == null) return store.members.get(s.userId());
        if (required) throw new ApiError(code, code.equals(CODE_TOKEN_EXPIRED) ? "登录已过期" : "登录信息失效，请重新登录");
        return null;
    }

    private void files(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        if (method.equals("POST") && path.equals("files")) {
            String name = query(ex).getOrDefault("name", "");
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
            Object data;
            synchronized (store) {
                caller(ex, true);
                data = Store.map("url", store.saveFile(name.contains(".") ? name.substring(name.lastIndexOf('.')) : "", body),
                        "width", image == null ? 0 : image.getWidth(), "height", image == null ? 0 : image.getHeight());
            }
            reply(ex, 200, envelope(CODE_OK, "成功", data));
            return;
        }
        byte[] file;
        synchronized (store) {
            file = store.files.get(path.substring(path.indexOf('/') + 1));
        }
        if (file == null) {
            reply(ex, 404, envelope(CODE_NOT_FOUND, "文件不存在", null));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private String envelope(String code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", code.equals(CODE_OK));
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("errorMsg", code.equals(CODE_OK) ? null : msg);
        envelope.put("data", data);
        envelope.put("currentTime", System.currentTimeMillis());
        return gson.toJson(envelope);
    }

    private static void reply(HttpExchange ex, int httpStatus, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- MQTT

    private void connectMqtt() {
        try {
            mqtt.connect(mqttOptions).waitForCompletion(3000);
        } catch (MqttException e) {
            System.err.println("backend-standin: MQTT broker " + mqtt.getServerURI() + " not reachable yet: " + e);
        }
    }

    private void publish(String userId, Object message) {
        try {
            if (!mqtt.isConnected()) connectMqtt();
            mqtt.publish("toc/" + userId, gson.toJson(message).getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            System.err.println("backend-standin: no MQTT message to " + userId + ": " + e);
        }
    }
}
