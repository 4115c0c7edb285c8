// Stand-in for the app server's data and endpoints (see StandInServer): users, buildings ("buding", a post) and their
// floors (photo replies), marks, user logs, private messages, secrets and reports, all in memory. Every reply is
// computed from what was stored; images come in as Base64 and are served back under IMAGES.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class Store {
    static final String IMAGES = "http://www.appserver.example/img/";
    /** The budingid of the secret wall, a building that always exists and that nobody owns. */
    static final int WALL = -1;
    static final String MSG_ACTION = "给你发了私拍";

    static class User {
        int id, sex;
        long birthday;
        String token, name, headphoto = "", loca = "", addressInfo = "";
        double lng, lat;
    }
    static class Post { int id, userid, w, h; int[] rgb; long date; String title, loca, image; }
    static class Buding extends Post { int communityid; String addressInfo; }
    /** A floor of WALL is a secret when addSecret made it (a reply there is a plain floor of WALL). */
    static class Floor extends Post { int budingid, floorno, seeCount; long seeSumTime; boolean secret; }
    static class Mark { int floorid, userid, score; String text; }
    static class Msg { int id, from, to; long sendtime; boolean read; String image, loca, lat, lng; }
    static class Log { int id, to, from, floorid, budingid; long date; boolean read; String image; }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Buding> budings = new LinkedHashMap<>();
    private final Map<Integer, Floor> floors = new LinkedHashMap<>();
    private final List<Mark> marks = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Log> logs = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> wallpapers = new ArrayList<>();
    private final String[] communities = {"身边", "校园"};
    private int lastId;
    private long lastTime;

    Store() {
        for (int c : new int[] {0x25E25B, 0x2E86DE, 0xE2573B}) {
            BufferedImage bi = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[90 * 160];
            Arrays.fill(px, c);
            bi.setRGB(0, 0, 90, 160, px, 0, 90);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(bi, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            wallpapers.add(save(out.toByteArray()));
        }
    }

    synchronized byte[] image(String name) {
        return images.get(name);
    }

    /** The reply to /ver1/name, or null for an unknown endpoint. */
    synchronized Object answer(String name, Map<String, String> p) {
        User me = tokens.get(s(p, "token"));
        switch (name) {
        case "registerUser.html": return register(me, p);
        case "userByName.html": {
            User u = me == null ? null : byName(s(p, "name"));
            return obj("statusCode", ok(u), "userid", u == null ? 0 : u.id, "name", u == null ? "" : u.name);
        }
        case "getuserbyid": {
            User u = me == null ? null : users.get(i(p, "userid"));
            return obj("statusCode", ok(u), "username", u == null ? "" : u.name);
        }
        case "getUser.html": {
            User u = users.get(i(p, "userid"));
            return obj("statusCode", ok(me), "data", obj("sendstatus", me != null && u != null && u != me ? 0 : 1));
        }
        case "userList.html": {
            List<User> l = filter(users.values(), u -> me != null && u != me);
            return obj("statusCode", ok(me), "count", l.size(), "userList", map(page(l, p), u -> obj("userid", u.id,
                    "name", u.name, "sex", u.sex, "headphoto", u.headphoto, "birthday", u.birthday)));
        }
        case "getBudingList.html": return budingList(me, p);
        case "addBuding.html": {
            String img = me == null ? null : saveBase64(s(p, "context"));
            if (img != null) {
                Buding b = post(new Buding(), me, p, img);
                b.communityid = i(p, "communityid");
                b.addressInfo = s(p, "addressInfo");
                budings.put(b.id, b);
                floor(b.id, me, p, img);
            }
            return obj("statusCode", ok(img));
        }
        case "getFloorList.html": {
            int bid = i(p, "budingid");
            Buding b = budings.get(bid);
            boolean ok = me != null && (b != null || bid == WALL);
            List<Floor> l = filter(floors.values(), f -> ok && f.budingid == bid);
            l.sort(Comparator.comparingInt(f -> f.floorno));
            return obj("statusCode", ok ? 1 : 0, "count", l.size(), "title", b == null ? "" : b.title,
                    "serverdate", System.currentTimeMillis(), "replaynum", l.size(),
                    "isMater", ok && b != null && b.userid == me.id ? 1 : 0, "data", map(page(l, p), this::floorJson));
        }
        case "addFloor.html": {
            int bid = i(p, "budingid");
            Buding b = budings.get(bid);
            String img = me == null || b == null && bid != WALL ? null : saveBase64(s(p, "context"));
            if (img != null) {
                Floor f = floor(bid, me, p, img);
                Set<Integer> to = new LinkedHashSet<>(Arrays.asList(i(p, "userid"), b == null ? 0 : b.userid));
                for (int t : to)
                    log(t, me, f);
            }
            return obj("statusCode", ok(img));
        }
        case "delFloor": {
            Floor f = floors.get(i(p, "floorid"));
            Buding b = f == null ? null : budings.get(f.budingid);
            boolean ok = me != null && f != null && (f.userid == me.id || b != null && b.userid == me.id);
            if (ok)
                floors.remove(f.id);
            return obj("statusCode", ok ? 1 : 0);
        }
        case "getFloorByid": {
            Floor f = me == null ? null : floors.get(i(p, "floorid"));
            return obj("statusCode", ok(f), "data", f == null ? obj() : obj("", f.id, "context", f.image, "userid",
                    f.userid, "username", users.get(f.userid).name, "date", f.date, "color",
                    String.format("#%02x%02x%02x", f.rgb[0], f.rgb[1], f.rgb[2]), "loca", f.loca, "seeCount",
                    f.seeCount, "seeSumTime", f.seeSumTime, "budingid", f.budingid));
        }
        case "updateFloor.html": {
            String[] ids = s(p, "floorid").split("-"), times = s(p, "time").split("-");
            for (int k = 0; me != null && k < Math.min(ids.length, times.length); k++) {
                Floor f = floors.get((int) num(ids[k]));
                if (f != null) {
                    f.seeCount++;
                    f.seeSumTime += (long) num(times[k]);
                }
            }
            return obj("statusCode", ok(me));
        }
        case "addMark.html": {
            Floor f = floors.get(i(p, "floorid"));
            int score = i(p, "srore");
            String msg = me == null ? "请先注册" : f == null ? "找不到这张图" : score < -1 || score > 10 ? "分数无效" : "";
            if (msg.isEmpty()) {
                Mark m = new Mark();
                m.floorid = f.id;
                m.userid = me.id;
                m.score = score;
                m.text = s(p, "context");
                marks.add(m);
                log(f.userid, me, f);
            }
            return obj("statusCode", msg.isEmpty() ? 1 : 0, "msg", msg);
        }
        case "addReport.html":
            if (me != null)
                reports.add(new HashMap<>(p));
            return obj("statusCode", ok(me), "data", obj("msg", me == null ? "举报失败" : "举报成功"));
        case "addSecret.html": {
            String img = me == null ? null : saveBase64(s(p, "context"));
            if (img != null)
                floor(WALL, me, p, img).secret = true;
            return obj("statusCode", ok(img));
        }
        case "getSecretList.html": {
            List<Floor> l = filter(floors.values(), f -> me != null && f.secret);
            l.sort(Comparator.comparingLong((Floor f) -> f.date).reversed());
            return obj("statusCode", ok(me), "count", l.size(), "data", map(page(l, p), f -> {
                User u = users.get(f.userid);
                return obj("id", f.id, "username", u.name, "userid", u.id, "birthday", u.birthday, "context", f.image,
                        "userheadphoto", u.headphoto, "sex", u.sex, "starttime", f.date, "viptype", 0);
            }));
        }
        case "getUserlogList.html": {
            List<Log> l = filter(logs, g -> me != null && g.to == me.id);
            l.sort(Comparator.comparingLong((Log g) -> g.date).reversed());
            return obj("statusCode", ok(me), "count", l.size(), "data", map(page(l, p), g -> {
                g.read = true;
                User u = users.get(g.from);
                // type 1: a floor of the post budingid; 0: a floor of the secret wall
                return obj("id", g.id, "imgUrl", g.image, "fromuser", u.name, "touser", users.get(g.to).name,
                        "floorid", g.floorid, "date", g.date, "type", g.budingid == WALL ? 0 : 1, "budingid",
                        g.budingid, "username", u.name, "userid", u.id, "userheadphoto", u.headphoto, "birthday",
                        u.birthday, "sex", u.sex);
            }));
        }
        case "getMsgAndUlog.html":
            return obj("statusCode", ok(me),
                    "data1", map(filter(msgs, m -> me != null && m.to == me.id && !m.read),
                            m -> obj("fquser", users.get(m.from).name, "fqAction", MSG_ACTION)),
                    "data2", map(filter(logs, g -> me != null && g.to == me.id && !g.read),
                            g -> obj("fromuser", users.get(g.from).name, "floorid", g.floorid)));
        case "getMsgNumByUser.html": {
            Map<String, Object> counts = obj("floor", "" + filter(floors.values(), f -> me != null && f.userid != me.id
                    && budings.containsKey(f.budingid) && budings.get(f.budingid).userid == me.id).size(),
                    "userlog", "" + filter(logs, g -> me != null && g.to == me.id && !g.read).size(),
                    "secret", "" + filter(floors.values(), f -> f.budingid == WALL).size());
            return obj("statusCode", ok(me), "count", filter(msgs, m -> me != null && m.to == me.id && !m.read).size(),
                    "data", Arrays.asList(counts));
        }
        case "sendMsg.html": {
            User to = users.get(i(p, "userid"));
            String img = me == null || to == null ? null : saveBase64(s(p, "context"));
            Msg m = new Msg();
            if (img != null) {
                m.id = ++lastId;
                m.from = me.id;
                m.to = to.id;
                m.image = img;
                m.loca = s(p, "loca");
                m.lat = s(p, "lat");
                m.lng = s(p, "lng");
                m.sendtime = now();
                msgs.add(m);
            }
            return obj("statusCode", ok(img), "data", img == null ? "" : "" + m.id);
        }
        case "findMsgList.html": {
            Map<Integer, Msg> last = new HashMap<>();
            for (Msg m : msgs)
                if (me != null && (m.from == me.id || m.to == me.id))
                    last.put(m.from == me.id ? m.to : m.from, m);
            List<Msg> l = new ArrayList<>(last.values());
            l.sort(Comparator.comparingLong((Msg m) -> m.sendtime).reversed());
            return obj("statusCode", ok(me), "count", l.size(), "msgList", map(page(l, p), m -> {
                boolean in = m.to == me.id;
                User u = users.get(in ? m.from : m.to);
                return obj("", m.id, "newCount", filter(msgs, n -> n.from == u.id && n.to == me.id && !n.read).size(),
                        "fuserID", u.id, "fuserName", u.name, "fheadphoto", u.headphoto, "sendtime", m.sendtime,
                        "context", m.image, "msgType", in && !m.read ? 0 : 2, "fuserSex", u.sex, "top", 0,
                        "sendType", in ? 1 : 0);
            }));
        }
        case "findMsgBySR.html": {
            // Unread messages from userid to me, oldest first; those returned are marked read.
            int from = i(p, "userid");
            List<Msg> l = filter(msgs, m -> me != null && m.to == me.id && m.from == from && !m.read);
            return obj("statusCode", ok(me), "count", l.size(), "data", map(first(l, i(p, "pageLimit")), m -> {
                m.read = true;
                User u = users.get(m.from);
                return obj("id", m.id, "fuserID", u.id, "fuserName", u.name, "fheadphoto", u.headphoto, "sendtime",
                        m.sendtime, "context", m.image, "msgType", 0, "top", 0, "sendType", 1, "loca", m.loca);
            }));
        }
        case "getMsgByID.html": {
            Msg m = filter(msgs, n -> me != null && n.id == i(p, "msgid") && (n.to == me.id || n.from == me.id))
                    .stream().findFirst().orElse(null);
            if (m != null && m.to == me.id)
                m.read = true;
            return obj("statusCode", ok(m), "data", m == null ? obj() : obj("", m.id, "fuserID", m.from, "fuserName",
                    users.get(m.from).name, "context", m.image, "msgType", 2, "sendType", m.to == me.id ? 1 : 0));
        }
        case "backImage.html":
            return obj("statusCode", ok(me), "data", map(filter(wallpapers, w -> me != null && i(p, "type") == 3),
                    w -> obj("backImage", w)));
        case "getCommunityList.html": {
            List<Integer> ids = filter(Arrays.asList(1, 2), c -> me != null);
            return obj("statusCode", ok(me), "data", map(page(ids, p), c -> {
                List<Buding> bs = filter(budings.values(), b -> b.communityid == c);
                List<Floor> fs = filter(floors.values(), f -> bs.stream().anyMatch(b -> b.id == f.budingid));
                return obj("", c, "message", communities[c - 1], "name", communities[c - 1], "vipernum",
                        fs.stream().map(f -> f.userid).distinct().count(), "imagenum", fs.size(), "postsnum",
                        fs.size(), "budingnum", bs.size(), "headphoto", wallpapers.get(c));
            }));
        }
        default: return null;
        }
    }

    private Object register(User me, Map<String, String> p) {
        String token = s(p, "token"), name = s(p, "name"), photo = s(p, "headphoto");
        User other = byName(name);
        boolean ok = !token.isEmpty() && (me != null || !name.isEmpty()) && (other == null || other == me);
        if (ok && !photo.isEmpty() && !photo.startsWith("http:"))
            ok = (photo = saveBase64(photo)) != null;
        if (ok) {
            if (me == null) {
                me = new User();
                me.id = ++lastId;
                me.token = token;
                users.put(me.id, me);
                tokens.put(token, me);
            }
            me.name = name.isEmpty() ? me.name : name;
            me.headphoto = photo.isEmpty() ? me.headphoto : photo;
            me.sex = p.containsKey("sex") ? i(p, "sex") : me.sex;
            me.birthday = p.containsKey("birthday") ? (long) num(s(p, "birthday")) : me.birthday;
            me.loca = p.containsKey("loca") ? s(p, "loca") : me.loca;
            me.addressInfo = p.containsKey("addressInfo") ? s(p, "addressInfo") : me.addressInfo;
            me.lng = p.containsKey("lng") ? num(s(p, "lng")) : me.lng;
            me.lat = p.containsKey("lat") ? num(s(p, "lat")) : me.lat;
        }
        return obj("statusCode", ok ? 1 : 0, "data", obj("userid", ok ? "" + me.id : "", "alias", ok ? "u" + me.id : ""));
    }

    /** order 0: newest first, paged by the date cursor when one is sent; 1: most floors first; 2: mine or replied to by me. */
    private Object budingList(User me, Map<String, String> p) {
        int order = i(p, "order");
        long cursor = (long) num(s(p, "date"));
        List<Buding> l = filter(budings.values(), b -> me != null && (order != 2 || b.userid == me.id
                || floors.values().stream().anyMatch(f -> f.budingid == b.id && f.userid == me.id)));
        Comparator<Buding> newest = Comparator.comparingLong((Buding b) -> b.date).reversed();
        l.sort(order == 1 ? Comparator.comparingInt((Buding b) -> -floorsOf(b.id).size()).thenComparing(newest) : newest);
        List<Buding> shown = order == 0 && cursor > 0 ? first(filter(l, b -> b.date < cursor), i(p, "pageLimit")) : page(l, p);
        Buding head = budings.values().stream().max(Comparator.comparingLong(b -> b.date)).orElse(null);
        int[] rgb = head == null ? new int[] {0x25, 0xE2, 0x5B} : head.rgb;
        return obj("statusCode", ok(me), "r", rgb[0], "g", rgb[1], "b", rgb[2], "text", head == null ? "" : head.title,
                "context", head == null ? wallpapers.get(0) : head.image,
                "unmessread", filter(msgs, m -> me != null && m.to == me.id && !m.read).size(),
                "unlogread", filter(logs, g -> me != null && g.to == me.id && !g.read).size(),
                "count", l.size(), "data", map(shown, b -> {
                    User u = users.get(b.userid);
                    List<Floor> fs = floorsOf(b.id);
                    return obj("id", b.id, "title", b.title, "username", u.name, "loca", b.loca, "headphoto",
                            u.headphoto, "r", b.rgb[0], "g", b.rgb[1], "b", b.rgb[2], "seecount",
                            fs.stream().mapToInt(f -> f.seeCount).sum(), "seetime",
                            "" + fs.stream().mapToLong(f -> f.seeSumTime).sum(), "userid", b.userid, "context",
                            b.image, "scontext", b.image, "replaynum", fs.size(), "date", b.date, "imgWidth", b.w,
                            "imgHeight", b.h, "sex", u.sex);
                }));
    }

    private Floor floor(int budingid, User u, Map<String, String> p, String img) {
        Floor f = post(new Floor(), u, p, img);
        f.budingid = budingid;
        f.floorno = floorsOf(budingid).stream().mapToInt(x -> x.floorno).max().orElse(0) + 1;
        floors.put(f.id, f);
        return f;
    }

    /** Fills what buildings and floors share: a new id, the author, title, place, image and its size and colour. */
    private <T extends Post> T post(T x, User u, Map<String, String> p, String img) {
        x.id = ++lastId;
        x.userid = u.id;
        x.title = s(p, "title");
        x.loca = s(p, "loca");
        x.w = i(p, "imgWidth");
        x.h = i(p, "imgHeight");
        x.image = img;
        x.rgb = colour(img);
        x.date = now();
        return x;
    }

    private Map<String, Object> floorJson(Floor f) {
        User u = users.get(f.userid);
        List<Mark> ms = filter(marks, m -> m.floorid == f.id && m.score >= 0);
        return obj("", f.id, "seeCount", f.seeCount, "seeSumTime", f.seeSumTime, "loca", f.loca, "username", u.name,
                "headphoto", u.headphoto, "date", f.date, "userid", u.id, "context", f.image, "floorno", f.floorno,
                "marknum", ms.size(), "avgsrore", ms.stream().mapToInt(m -> m.score).average().orElse(0),
                "imgWidth", f.w, "imgHeight", f.h, "smalljpg", f.image, "birthday", u.birthday);
    }

    /** A log entry for user `to` that `from` replied to or marked floor f; none for oneself or an unknown user. */
    private void log(int to, User from, Floor f) {
        if (to == from.id || !users.containsKey(to))
            return;
        Log g = new Log();
        g.id = ++lastId;
        g.to = to;
        g.from = from.id;
        g.floorid = f.id;
        g.budingid = f.budingid;
        g.image = f.image;
        g.date = now();
        logs.add(g);
    }

    private List<Floor> floorsOf(int budingid) {
        return filter(floors.values(), f -> f.budingid == budingid);
    }

    private User byName(String name) {
        return filter(users.values(), u -> u.name.equalsIgnoreCase(name)).stream().findFirst().orElse(null);
    }

    /** Decodes and stores a Base64 image; its URL, or null when the text is empty or not Base64. */
    private String saveBase64(String b64) {
        try {
            byte[] b = Base64.getDecoder().decode(b64.replace(' ', '+').replaceAll("[\r\n]", ""));
            return b.length == 0 ? null : save(b);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String save(byte[] b) {
        String name = ++lastId + (b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png" : ".jpg");
        images.put(name, b);
        return IMAGES + name;
    }

    /** The average colour of a stored image; grey when it cannot be decoded. */
    private int[] colour(String url) {
        try {
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(images.get(url.substring(IMAGES.length()))));
            long[] sum = new long[3];
            for (int x = 0; x < bi.getWidth(); x++)
                for (int y = 0; y < bi.getHeight(); y++)
                    for (int k = 0; k < 3; k++)
                        sum[k] += bi.getRGB(x, y) >> (16 - 8 * k) & 0xff;
            long n = (long) bi.getWidth() * bi.getHeight();
            return new int[] {(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
        } catch (Exception e) {
            return new int[] {128, 128, 128};
        }
    }

    /** Strictly increasing epoch ms, so date cursors never tie. */
    private long now() {
        return lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
    }

    /** Page currentPage (1-based; 0 or less is 1) of pageLimit items; pageLimit 0 or less means all. */
    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int limit = i(p, "pageLimit"), from = (Math.max(i(p, "currentPage"), 1) - 1) * Math.max(limit, 0);
        return first(l.subList(Math.min(from, l.size()), l.size()), limit);
    }

    /** The first limit items; all when limit is 0 or less. */
    private static <T> List<T> first(List<T> l, int limit) {
        return limit <= 0 ? l : l.subList(0, Math.min(limit, l.size()));
    }

    private static <T> List<T> filter(Iterable<T> all, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T t : all)
            if (keep.test(t))
                l.add(t);
        return l;
    }

    private static <T> List<Object> map(List<T> l, Function<T, Object> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2)
            m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static int ok(Object o) {
        return o == null ? 0 : 1;
    }

    private static String s(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    private static int i(Map<String, String> p, String k) {
        return (int) num(s(p, k));
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
