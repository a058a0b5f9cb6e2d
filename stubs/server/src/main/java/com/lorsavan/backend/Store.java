// Stand-in for the app's back end: the in-memory data and the rules behind each route of BackendServer.
package com.lorsavan.backend;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/** All state of the stand-in. Every method runs under the lock of this object (BackendServer takes it). */
public final class Store {
    static final long TOKEN_TTL = TimeUnit.HOURS.toMillis(2);
    static final long REFRESH_TTL = TimeUnit.DAYS.toMillis(30);
    static final long CALL_SECONDS = 300;
    static final long CALL_REWARD = 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] EDUCATION = {"", "初中及以下", "高中及中专", "大专", "本科", "硕士", "博士"};
    private static final String[] MARITAL = {"", "未婚", "离异", "丧偶", "已婚"};

    /** A failure that the client gets as the envelope's code and message. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Hands an MQTT message to the topic of a user. */
    interface Push {
        void send(String userId, Object message);
    }

    /** An account with its member profile and wallet; balances are in cents of the app's coins. */
    public static final class Member {
        public String kid, userId, phone, password, nickName, birthday, workAddress, workAddressName, hometown,
                hometownName, monologue, avatar, createDate, infoPrice = "1500";
        public int gender, height, weight, education, occupation, monthlyProfile, marital, contactIdentity = 1, viewCount;
        public long consumeBalance, incomeBalance;
        final List<Map<String, Object>> photos = new ArrayList<>();
    }

    record Session(String userId, String token, String refreshToken, long expireAt, long refreshExpireAt) {
    }

    static final class Order {
        String payNo, userId, targetKid, reservationId, createDate;
        long amount;
        int accountRoleType;
        boolean paid;
    }

    static final class Reservation {
        String kid, userId, targetUserId, beginTimeRange, createDate, lastUpdateDate, completeTime;
        int status;
    }

    static final class Room {
        String kid, createDate;
        Reservation reservation;
        int liveStatus;
        final Set<String> seated = new HashSet<>();
        long startedAt, duration;
        ScheduledFuture<?> autoClose;
    }

    private final Gson gson = new Gson();
    private final String baseUrl;
    private final Push push;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-standin-timer");
        t.setDaemon(true);
        return t;
    });
    private long sequence = 100000;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> bought = new HashSet<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Reservation> reservations = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> plans = new HashMap<>();
    private final List<Map<String, Object>> marquee = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();

    Store(String baseUrl, Push push) {
        this.baseUrl = baseUrl;
        this.push = push;
        seed();
    }

    void stop() {
        timer.shutdownNow();
    }

    // ---------------------------------------------------------------- accounts and tokens

    Map<String, Object> login(String phone, String password) {
        Member m = members.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
        if (m == null || !m.password.equals(password)) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "手机号或密码错误");
        Map<String, Object> user = map("kid", m.userId, "userId", m.userId, "userName", m.phone, "userNickName", m.nickName,
                "userImg", m.avatar, "userGenders", m.gender, "userBirthday", m.birthday, "userAge", age(m),
                "livingPlace", m.workAddressName, "touristFlag", 0, "userStatus", 1, "createDate", m.createDate);
        return map("withRegister", false, "user", user, "authInfo", issue(m.userId));
    }

    Map<String, Object> refresh(String refreshToken) {
        Session old = sessions.values().stream().filter(s -> s.refreshToken().equals(refreshToken)).findFirst().orElse(null);
        if (old == null || old.refreshExpireAt() < System.currentTimeMillis()) {
            throw new ApiError(BackendServer.CODE_SESSION_ENDED, "登录信息过期，请重新登录");
        }
        sessions.remove(old.token());
        return issue(old.userId());
    }

    private Map<String, Object> issue(String userId) {
        long now = System.currentTimeMillis();
        Session s = new Session(userId, UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), now + TOKEN_TTL, now + REFRESH_TTL);
        sessions.put(s.token(), s);
        return map("userId", userId, "token", s.token(), "refreshToken", s.refreshToken(), "expireAt", s.expireAt(),
                "refreshExpireAt", s.refreshExpireAt(), "frozen", false, "refreshTokenFlag", false);
    }

    // ---------------------------------------------------------------- members, guests, likes

    Member member(String userId) {
        Member m = userId == null ? null : members.get(userId);
        if (m == null) throw new ApiError(BackendServer.CODE_NOT_FOUND, "会员不存在");
        return m;
    }

    Member memberByKid(String kid) {
        return members.values().stream().filter(m -> m.kid.equals(kid)).findFirst()
                .orElseThrow(() -> new ApiError(BackendServer.CODE_NOT_FOUND, "会员不存在"));
    }

    Map<String, Object> search(Member me, Integer gender, int queryType, int pageNo, int pageSize) {
        Comparator<Member> order = queryType == 1
                ? Comparator.comparing((Member m) -> m.createDate).reversed()
                : Comparator.comparingLong((Member m) -> -likeCount(m)).thenComparing(m -> m.userId);
        return page(members.values().stream().filter(m -> m != me && (gender == null || m.gender == gender))
                .sorted(order).map(m -> searchVO(m, me)), pageNo, pageSize);
    }

    Map<String, Object> likeList(Member me, Integer gender, int pageNo, int pageSize) {
        return page(members.values().stream()
                .filter(m -> m != me && (gender == null || m.gender == gender) && likeStatus(me, m) != 0)
                .map(m -> searchVO(m, me)), pageNo, pageSize);
    }

    boolean like(Member me, Member target, int type) {
        if (target == me) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "不能喜欢自己");
        String key = me.userId + ">" + target.userId;
        if (type == 2) {
            likes.remove(key);
        } else if (likes.add(key)) {
            boolean mutual = likes.contains(target.userId + ">" + me.userId);
            notice(target, "fatelove_like", "like", me, me.kid, "喜欢",
                    mutual ? "你和" + me.nickName + "相互喜欢了" : me.nickName + "喜欢了你");
            event(me, me.nickName + (mutual ? "与" + target.nickName + "相互喜欢了" : "喜欢了一位嘉宾"));
        }
        return true;
    }

    boolean viewed(Member me, Member target) {
        if (target != me) {
            target.viewCount++;
            notice(target, "fatelove_system", "access", me, me.kid, "访问", me.nickName + "查看了你的资料");
        }
        return true;
    }

    Map<String, Object> buyList(Member me, int pageNo, int pageSize) {
        return page(members.values().stream().filter(m -> bought.contains(me.userId + ">" + m.kid))
                .map(m -> memberVO(m, me)), pageNo, pageSize);
    }

    /** Share of the profile that is filled in, in percent. */
    int dataProgress(Member m) {
        Object[] fields = {m.nickName, m.avatar, m.birthday, m.height, m.weight, m.education, m.occupation,
                m.monthlyProfile, m.marital, m.workAddress, m.hometown, m.monologue, m.photos.isEmpty() ? null : 1};
        long filled = Stream.of(fields).filter(f -> f != null && !Integer.valueOf(0).equals(f)).count();
        return (int) (filled * 100 / fields.length);
    }

    // ---------------------------------------------------------------- wallet and orders

    Map<String, Object> wallet(Member me) {
        return map("consumeAvaliavleBalance", String.valueOf(me.consumeBalance),
                "incomeAvaliavleBalance", String.valueOf(me.incomeBalance));
    }

    Map<String, Object> infoOrder(Member me, String targetKid, int accountRoleType) {
        Member target = memberByKid(targetKid);
        if (bought.contains(me.userId + ">" + target.kid)) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "已查看过该嘉宾资料");
        Order o = order(me, Long.parseLong(target.infoPrice), accountRoleType);
        o.targetKid = target.kid;
        return payVO(o);
    }

    private Order order(Member me, long amount, int accountRoleType) {
        Order o = new Order();
        o.payNo = id();
        o.userId = me.userId;
        o.amount = amount;
        o.accountRoleType = accountRoleType;
        o.createDate = now();
        orders.put(o.payNo, o);
        return o;
    }

    private Map<String, Object> payVO(Order o) {
        return map("payNo", o.payNo, "amount", (double) o.amount, "createDate", o.createDate);
    }

    /** Pays an order from the wallet: accountRoleType 4 takes the income balance, any other the consume balance. */
    boolean pay(Member me, String payNo) {
        Order o = orders.get(payNo);
        if (o == null || !o.userId.equals(me.userId)) throw new ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
        if (o.paid) return true;
        boolean income = o.accountRoleType == 4;
        if ((income ? me.incomeBalance : me.consumeBalance) < o.amount) {
            if (o.reservationId != null) reservations.get(o.reservationId).status = 2;
            throw new ApiError(BackendServer.CODE_BAD_REQUEST, "余额不足");
        }
        if (income) me.incomeBalance -= o.amount;
        else me.consumeBalance -= o.amount;
        paid(o);
        return true;
    }

    private void paid(Order o) {
        o.paid = true;
        if (o.targetKid != null) bought.add(o.userId + ">" + o.targetKid);
        if (o.reservationId != null) {
            Reservation r = reservations.get(o.reservationId);
            setStatus(r, 1);
            Member inviter = members.get(r.userId);
            notice(members.get(r.targetUserId), "fatelove_meeting", "waitRecived", inviter, r.kid, "预约提醒",
                    inviter.nickName + "邀请你视频见面");
        }
    }

    double payStatus(Member me, String payNo) {
        Order o = orders.get(payNo);
        if (o == null || !o.userId.equals(me.userId)) throw new ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
        return o.paid ? 1 : 0;
    }

    // ---------------------------------------------------------------- photos and files

    Map<String, Object> photoPage(Member me, int pageNo, int pageSize) {
        List<Map<String, Object>> newestFirst = new ArrayList<>(me.photos);
        Collections.reverse(newestFirst);
        return page(newestFirst.stream(), pageNo, pageSize);
    }

    /** No one reviews photos here, so they are approved at once. */
    boolean addPhotos(Member me, List<String> urls) {
        if (urls.isEmpty()) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "没有照片");
        for (String url : urls) {
            me.photos.add(map("kid", id(), "userId", me.userId, "createUserId", me.userId, "url", url,
                    "verifyStatus", 2, "delFlag", 0, "createDate", now()));
        }
        return true;
    }

    /** Removes the caller's photos with these kids; a kid that is not one of the caller's photos refuses them all. */
    boolean deletePhotos(Member me, List<String> kids) {
        if (kids.isEmpty()) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "没有照片");
        for (String kid : kids) {
            if (me.photos.stream().noneMatch(p -> p.get("kid").equals(kid))) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "照片不存在");
            }
        }
        me.photos.removeIf(p -> kids.contains(p.get("kid")));
        return true;
    }

    String saveFile(String extension, byte[] data) {
        String name = id() + extension;
        files.put(name, data);
        return baseUrl + "/files/" + name;
    }

    // ---------------------------------------------------------------- reservations

    Map<String, Object> reserve(Member me, Member target, String beginTimeRange, String payMoney, int accountRoleType) {
        if (target == me) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "不能预约自己");
        if (beginTimeRange == null || beginTimeRange.isEmpty()) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "请选择见面时间");
        try {
            LocalDateTime.parse(beginTimeRange, TIME);
        } catch (DateTimeParseException e) {
            throw new ApiError(BackendServer.CODE_BAD_REQUEST, "见面时间格式应为 yyyy-MM-dd HH:mm:ss");
        }
        if (openReservation(me, target) != null) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "已邀约该嘉宾");
        Reservation r = new Reservation();
        r.kid = id();
        r.userId = me.userId;
        r.targetUserId = target.userId;
        r.beginTimeRange = beginTimeRange;
        r.createDate = r.lastUpdateDate = now();
        reservations.put(r.kid, r);
        Order o = order(me, payMoney == null || payMoney.isEmpty() ? 0 : Math.round(Double.parseDouble(payMoney)), accountRoleType);
        o.reservationId = r.kid;
        if (o.amount == 0) paid(o);
        return payVO(o);
    }

    /** My reservation with the target that is not over yet (waiting for payment, for an answer, or accepted). */
    Reservation openReservation(Member me, Member target) {
        return reservations.values().stream().filter(r -> r.userId.equals(me.userId)
                && r.targetUserId.equals(target.userId) && r.status <= 3 && r.status != 2).reduce((a, b) -> b).orElse(null);
    }

    Reservation reservation(Member me, String kid) {
        Reservation r = kid == null ? null : reservations.get(kid);
        if (r == null || !(r.userId.equals(me.userId) || r.targetUserId.equals(me.userId))) {
            throw new ApiError(BackendServer.CODE_NOT_FOUND, "预约不存在");
        }
        return r;
    }

    /** The invited member answers: receiveStatus 1 accepts, 2 refuses. */
    boolean answer(Member me, String reservationId, int receiveStatus) {
        Reservation r = reservation(me, reservationId);
        if (!r.targetUserId.equals(me.userId) || r.status != 1) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "该邀约无法处理");
        setStatus(r, receiveStatus == 1 ? 3 : 4);
        Member inviter = members.get(r.userId);
        notice(inviter, "fatelove_meeting", receiveStatus == 1 ? "waitMeet" : "un_know", me, r.kid, "预约提醒",
                me.nickName + (receiveStatus == 1 ? "接受了你的视频见面邀约" : "拒绝了你的视频见面邀约"));
        if (receiveStatus == 1) event(inviter, inviter.nickName + "与" + me.nickName + "约定了视频见面");
        return true;
    }

    Map<String, Object> reservationList(Member me, boolean mine, int pageNo, int pageSize) {
        Predicate<Reservation> own = r -> (mine ? r.userId : r.targetUserId).equals(me.userId);
        return page(reservations.values().stream().filter(own).sorted(Comparator.comparing((Reservation r) -> r.kid).reversed())
                .map(r -> reservationVO(r, me)), pageNo, pageSize);
    }

    private void setStatus(Reservation r, int status) {
        r.status = status;
        r.lastUpdateDate = now();
        if (status == 3 || status == 6) r.completeTime = r.lastUpdateDate;
    }

    boolean addPlan(Member me, String day, String timeRange) {
        plans.computeIfAbsent(me.userId, k -> new ArrayList<>()).add(map("kid", id(), "createUserId", me.userId,
                "day", day, "timeRange", timeRange, "planStatus", 0, "createDate", now()));
        return true;
    }

    List<Map<String, Object>> plans(Member me) {
        return plans.getOrDefault(me.userId, List.of());
    }

    // ---------------------------------------------------------------- live room and call steps

    /** The inviter of an accepted reservation calls: the room is made (or the open one kept) and the invite goes out again. */
    Map<String, Object> createRoom(Member me, String bespeakId) {
        Reservation r = reservation(me, bespeakId);
        if (!r.userId.equals(me.userId) || r.status != 3) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "当前无法发起视频见面");
        Room room = openRoom(r);
        if (room == null) {
            room = new Room();
            room.kid = id();
            room.reservation = r;
            room.createDate = now();
            rooms.put(room.kid, room);
        }
        Member callee = members.get(r.targetUserId);
        live(callee, BackendServer.USER_INVITE_ROOM, me, room);
        return invite(room, me, callee);
    }

    Map<String, Object> createToken(Member me, String bespeakId) {
        Room room = room(me, bespeakId);
        return liveResult(room, me);
    }

    /** The invited member answers the call: agreeType 3 connects, 4 gives it up. */
    Map<String, Object> agree(Member me, String bespeakId, int agreeType) {
        Room room = room(me, bespeakId);
        Member caller = members.get(room.reservation.userId);
        if (caller == me) throw new ApiError(BackendServer.CODE_BAD_REQUEST, "只有被邀请方可以应答");
        if (agreeType == 3) {
            room.liveStatus = 2;
            live(caller, BackendServer.AGREE_INVITE, me, room);
        } else {
            close(room, 1);
            setStatus(room.reservation, 7);
            live(caller, BackendServer.REFUSE_INVITE, me, room);
        }
        return invite(room, me, caller);
    }

    /** The caller hangs up before the call is answered; the reservation stays open for another call. */
    Map<String, Object> cancel(Member me, String bespeakId) {
        Room room = room(me, bespeakId);
        Member other = other(room, me);
        close(room, 1);
        live(other, BackendServer.CANCEL_INVITE, me, room);
        return invite(room, me, other);
    }

    Map<String, Object> toSeat(Member me, String bespeakId) {
        Room room = room(me, bespeakId);
        boolean entered = room.seated.add(me.userId);
        if (room.seated.size() == 2 && room.startedAt == 0) {
            room.liveStatus = 3;
            room.startedAt = System.currentTimeMillis();
            room.autoClose = timer.schedule(() -> {
                synchronized (this) {
                    if (room.liveStatus == 3) {
                        finish(room);
                        for (String userId : room.seated) live(members.get(userId), BackendServer.AUTO_CLOSE, other(room, members.get(userId)), room);
                    }
                }
            }, CALL_SECONDS, TimeUnit.SECONDS);
        }
        if (entered) live(other(room, me), BackendServer.USER_INTO_ROOM, me, room);
        return liveResult(room, me);
    }

    /** A member leaves the call: the inviter leaving closes the room for the other, the invited leaving exits it. */
    boolean exit(Member me, String activityId) {
        Room room = rooms.get(activityId);
        if (room == null || other(room, me) == null) throw new ApiError(BackendServer.CODE_NOT_FOUND, "房间不存在");
        if (room.liveStatus == 4 || room.liveStatus == 1) return true;
        boolean talked = room.startedAt > 0;
        if (talked) finish(room);
        else {
            close(room, 4);
            setStatus(room.reservation, 5);
        }
        boolean caller = room.reservation.userId.equals(me.userId);
        live(other(room, me), caller ? BackendServer.USER_CLOSE_ROOM : BackendServer.USER_EXIT_ROOM, me, room);
        return true;
    }

    /** An open room of mine to go back to: type 1 when I was invited (the inviter is the host), 2 when I invited. */
    Map<String, Object> reconnect(Member me) {
        Room room = rooms.values().stream().filter(x -> (x.liveStatus == 2 || x.liveStatus == 3) && other(x, me) != null)
                .reduce((a, b) -> b).orElse(null);
        if (room == null) return map("reconnectType", 0);
        return map("reconnectType", room.reservation.userId.equals(me.userId) ? 2 : 1, "activityResult", liveResult(room, me));
    }

    private void finish(Room room) {
        room.duration = System.currentTimeMillis() - room.startedAt;
        close(room, 4);
        setStatus(room.reservation, 6);
        Member callee = members.get(room.reservation.targetUserId);
        callee.incomeBalance += CALL_REWARD;
        event(callee, members.get(room.reservation.userId).nickName + "与" + callee.nickName + "视频见面成功");
    }

    private void close(Room room, int liveStatus) {
        room.liveStatus = liveStatus;
        if (room.autoClose != null) room.autoClose.cancel(false);
    }

    private Room openRoom(Reservation r) {
        return rooms.values().stream().filter(x -> x.reservation == r && x.liveStatus != 1 && x.liveStatus != 4)
                .findFirst().orElse(null);
    }

    private Room room(Member me, String bespeakId) {
        Room room = openRoom(reservation(me, bespeakId));
        if (room == null) throw new ApiError(BackendServer.CODE_NOT_FOUND, "房间不存在或已关闭");
        return room;
    }

    private Member other(Room room, Member me) {
        Reservation r = room.reservation;
        return r.userId.equals(me.userId) ? members.get(r.targetUserId) : r.targetUserId.equals(me.userId) ? members.get(r.userId) : null;
    }

    private void live(Member to, int toType, Member from, Room room) {
        push.send(to.userId, map("cmd", BackendServer.CMD_LIVE, "event", map("toType", toType, "msgContent", invite(room, from, to))));
    }

    private Map<String, Object> invite(Room room, Member from, Member to) {
        return map("fromUser", userResult(room, from), "toUser", userResult(room, to), "activityInfo", activityInfo(room));
    }

    private Map<String, Object> liveResult(Room room, Member me) {
        Reservation r = room.reservation;
        long timestamp = System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(1);
        String nonce = "AK-" + UUID.randomUUID();
        String appId = "standin-rtc";
        Map<String, Object> token = map("activityId", room.kid, "bespeakId", r.kid, "userId", me.userId, "appId", appId,
                "nonce", nonce, "tokenTimestamp", String.valueOf(timestamp), "gslb", baseUrl + "/gslb",
                "token", sha256(appId + room.kid + me.userId + nonce + timestamp), "openStatus", 1,
                "tokenRole", r.userId.equals(me.userId) ? 1 : 2, "blindType", me.contactIdentity, "tokenTime", now());
        return map("userToken", token, "hostUser", userResult(room, members.get(r.userId)),
                "guestUser", userResult(room, members.get(r.targetUserId)), "activityInfo", activityInfo(room));
    }

    private Map<String, Object> userResult(Room room, Member m) {
        return map("userId", m.userId, "kid", m.kid, "nickName", m.nickName, "userImg", m.avatar, "userGender", m.gender,
                "activityId", room.kid, "blindType", m.contactIdentity,
                "tokenRole", room.reservation.userId.equals(m.userId) ? 1 : 2, "createDate", room.createDate);
    }

    private Map<String, Object> activityInfo(Room room) {
        long duration = room.startedAt == 0 ? 0 : room.duration > 0 ? room.duration : System.currentTimeMillis() - room.startedAt;
        return map("kid", room.kid, "bespeakId", room.reservation.kid, "userId", room.reservation.userId,
                "toUserId", room.reservation.targetUserId, "liveStatus", room.liveStatus, "createDate", room.createDate,
                "appointmentStartTime", room.reservation.beginTimeRange, "videoDuration", String.valueOf(duration));
    }

    // ---------------------------------------------------------------- home page

    List<Map<String, Object>> banners(int position) {
        return banners.stream().filter(b -> Integer.valueOf(position).equals(b.get("position"))).collect(Collectors.toList());
    }

    List<Map<String, Object>> marquee() {
        return marquee;
    }

    private void event(Member who, String content) {
        marquee.add(0, map("avatar", who.avatar, "content", content));
        if (marquee.size() > 10) marquee.remove(10);
    }

    /** A notification to the user's topic, shaped as the app's NotificationItem. */
    private void notice(Member to, String messageType, String resourceType, Member from, String kid, String title, String content) {
        String resource = gson.toJson(map("userId", from.userId, "userNickName", from.nickName, "userImg", from.avatar,
                "kid", kid, "title", title, "content", content));
        push.send(to.userId, map("cmd", BackendServer.CMD_NOTIFICATION, "event", map("messageId", id(), "messageType", messageType,
                "messageDate", now(), "persistenceType", 1, "resourceType", resourceType, "resource", resource, "isRead", false)));
    }

    // ---------------------------------------------------------------- entities

    private Map<String, Object> profile(Member m, Member viewer) {
        return map("kid", m.kid, "userId", m.userId, "nickName", m.nickName, "gender", m.gender, "age", age(m),
                "birthday", m.birthday, "height", m.height, "weight", m.weight, "educationBackground", m.education,
                "occupation", m.occupation, "monthlyProfile", m.monthlyProfile, "maritalStatus", m.marital,
                "workAddress", m.workAddress, "hometown", m.hometown, "monologue", m.monologue, "avatar", m.avatar,
                "photo", m.photos.stream().map(p -> (String) p.get("url")).collect(Collectors.joining(",")),
                "verifyStatus", 2, "shelveFlag", true, "createDate", m.createDate,
                "likeStatus", viewer == null ? 0 : likeStatus(viewer, m));
    }

    Map<String, Object> searchVO(Member m, Member viewer) {
        Map<String, Object> vo = profile(m, viewer);
        vo.putAll(map("workAddressName", m.workAddressName, "hometownName", m.hometownName,
                "likeCount", String.valueOf(likeCount(m)), "viewCount", String.valueOf(m.viewCount)));
        return vo;
    }

    Map<String, Object> memberVO(Member m, Member viewer) {
        boolean open = m == viewer || viewer != null && bought.contains(viewer.userId + ">" + m.kid);
        Reservation r = viewer == null || m == viewer ? null : openReservation(viewer, m);
        Map<String, Object> vo = profile(m, viewer);
        vo.putAll(map("memberWorkAddressName", m.workAddressName, "memberHometownName", m.hometownName,
                "userCode", m.userId, "infoPrice", m.infoPrice, "contactIdentity", m.contactIdentity, "userStatus", 1,
                "touristFlag", false, "delFlag", 0, "dataProgress", dataProgress(m), "buyFlag", open,
                "userPhone", open ? m.phone : null, "blindDateReservationVO", r == null ? null : reservationVO(r, viewer),
                "memberAuditVO", map("photoVerifyStatus", 2, "avatarVerifyStatus", 2)));
        return vo;
    }

    /** A reservation as a list row: the display fields describe the other member of it. */
    Map<String, Object> reservationVO(Reservation r, Member viewer) {
        Member inviter = members.get(r.userId), target = members.get(r.targetUserId);
        Member other = r.userId.equals(viewer.userId) ? target : inviter;
        return map("kid", r.kid, "userId", r.userId, "createUserId", r.userId, "targetUserId", r.targetUserId,
                "infoKid", inviter.kid, "targetInfoKid", target.kid, "userName", inviter.nickName,
                "targetUserName", target.nickName, "beginTimeRange", r.beginTimeRange, "bespeakStatus", r.status,
                "createDate", r.createDate, "lastUpdateDate", r.lastUpdateDate, "completeTime", r.completeTime,
                "avatar", other.avatar, "gender", other.gender, "age", age(other), "contactIdentity", other.contactIdentity,
                "workAddress", city(other), "marital", MARITAL[other.marital], "educationBackground", EDUCATION[other.education]);
    }

    int likeStatus(Member viewer, Member m) {
        boolean mine = likes.contains(viewer.userId + ">" + m.userId), theirs = likes.contains(m.userId + ">" + viewer.userId);
        return mine && theirs ? 3 : mine ? 1 : theirs ? 2 : 0;
    }

    private long likeCount(Member m) {
        return likes.stream().filter(k -> k.endsWith(">" + m.userId)).count();
    }

    private static int age(Member m) {
        return Period.between(LocalDate.parse(m.birthday), LocalDate.now()).getYears();
    }

    private static String city(Member m) {
        String[] parts = m.workAddressName.split(",");
        return parts.length > 1 ? parts[1] : parts[0];
    }

    private static <T> Map<String, Object> page(Stream<T> all, int pageNo, int pageSize) {
        List<T> list = all.collect(Collectors.toList());
        int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * pageSize));
        return map("entities", list.subList(from, Math.min(list.size(), from + pageSize)), "count", list.size(),
                "pageNo", pageNo, "pageSize", pageSize);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private String id() {
        return String.valueOf(++sequence);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        System.setProperty("java.awt.headless", "true");
        Object[][] rows = {
                // userId, nickName, gender, birthday, height, weight, education, monthlyProfile, marital, contactIdentity, work, hometown, monologue, colour
                {"1001", "陈志远", 1, "1990-03-15", 178, 70, 4, 5, 1, 1, "广东省,深圳市,南山区", "湖南省,长沙市", "喜欢户外和摄影，希望找到一起看风景的人。", 0x2F6FD6},
                {"1002", "李浩然", 1, "1988-11-02", 182, 75, 5, 6, 2, 1, "广东省,广州市,天河区", "江西省,南昌市", "工作认真，生活简单，期待遇见你。", 0x1F9E8A},
                {"1003", "王一帆", 1, "1995-07-21", 175, 65, 3, 4, 1, 3, "广东省,深圳市,福田区", "广东省,潮州市", null, 0x5A4FCF},
                {"2001", "林晓雨", 2, "1993-05-12", 163, 50, 4, 4, 1, 1, "广东省,深圳市,南山区", "福建省,厦门市", "爱读书爱旅行，相信美好的缘分。", 0xE0559A},
                {"2002", "张静怡", 2, "1991-09-30", 165, 52, 5, 5, 1, 1, "广东省,广州市,海珠区", "四川省,成都市", "温柔独立，希望和你一起慢慢变老。", 0xD9435F},
                {"2003", "赵婉清", 2, "1996-01-18", 160, 48, 3, 3, 1, 2, "广东省,深圳市,宝安区", "湖北省,武汉市", null, 0xC06BD8},
        };
        int day = 0;
        for (Object[] row : rows) {
            Member m = new Member();
            m.userId = (String) row[0];
            m.kid = id();
            m.phone = "1380000" + m.userId;
            m.password = "123456";
            m.nickName = (String) row[1];
            m.gender = (int) row[2];
            m.birthday = (String) row[3];
            m.height = (int) row[4];
            m.weight = (int) row[5];
            m.education = (int) row[6];
            m.monthlyProfile = (int) row[7];
            m.marital = (int) row[8];
            m.contactIdentity = (int) row[9];
            m.occupation = 1;
            m.workAddressName = (String) row[10];
            m.workAddress = String.valueOf(440300 + Math.floorMod(m.workAddressName.hashCode(), 100));
            m.hometownName = (String) row[11];
            m.hometown = String.valueOf(430100 + Math.floorMod(m.hometownName.hashCode(), 100));
            m.monologue = (String) row[12];
            m.createDate = LocalDateTime.now().minusDays(30 - 3L * day++).format(TIME);
            int colour = (int) row[13];
            m.avatar = saveFile(".png", png(colour));
            addPhotos(m, List.of(saveFile(".png", png(new Color(colour).brighter().getRGB())),
                    saveFile(".png", png(new Color(colour).darker().getRGB()))));
            members.put(m.userId, m);
            event(m, m.nickName + "加入了");
        }
        banners.add(map("kid", id(), "name", "视频见面", "imageSource", saveFile(".png", png(0xF39C12)), "gotoType", 1, "position", 1));
        banners.add(map("kid", id(), "name", "完善资料", "imageSource", saveFile(".png", png(0x27AE60)), "gotoType", 1, "position", 1));
    }

    /** A small solid-colour PNG as placeholder art. */
    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
