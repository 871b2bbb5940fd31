/*
 * Stands in for the maker's SOAP web service (ASP.NET ASMX, POST /Service.asmx, namespace http://tempuri.org/) that
 * the app reaches through com.valdemex.nursing.network.ApiService, and for the host serving its firmware and images.
 * It keeps accounts, verification codes, devices, records and scores in memory and answers the 33 ZHWS_* operations
 * from that store. Each reply is a SOAP envelope whose <OpResult> holds the XML-escaped JSON
 * {"code":int,"message":String,"data":...} that ApiConverterFactory reads. Verification codes are printed, as an SMS
 * or mail gateway would send them, and lastCode(...) hands them to tests.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class WebServiceStandIn {
    private static final String NS = "http://tempuri.org/", OK = "";
    private static final Pattern MODEL = Pattern.compile("RM(ST\\d{6}|\\d{3})");
    private static final List<String> MODELS = Arrays.asList("RM001", "RMST202002", "RMST202006", "RMST202009",
            "RMST202010", "RMST202101", "RMST202102", "RMST202103", "RMST202104", "RMST202105", "RMST202106",
            "RMST202107", "RMST202113", "RMST202115");
    private static final List<String> WATER = Arrays.asList("RMST202006", "RMST202103", "RMST202106", "RMST202107");
    private static final List<String> FACIAL = Arrays.asList("RMST202009", "RMST202010", "RMST202104");
    private static final List<String> USER_OPS = Arrays.asList("ZHWS_UpdateUserInfo", "ZHWS_GetDeviceList",
            "ZHWS_SearchDeviceBindStats", "ZHWS_BindDevice", "ZHWS_AddDevice", "ZHWS_DeleteDevice", "ZHWS_SetDeviceName",
            "ZHWS_UpdateBrushingSetting", "ZHWS_SetStSyTime", "ZHWS_GetFirmwareVersion", "ZHWS_UploadBrushingRecord",
            "ZHWS_CoverBrushgingRecordP30", "ZHWS_SearchDeviceLiShiRecord", "ZHWS_GetBrushingScore",
            "ZHWS_GetUserScoreInfo", "ZHWS_GetScoreForType", "ZHWS_GetIncomeExchangeList", "ZHWS_OpinionSuggestFeedback");
    private static final String[] REWARDS = {"", "Daily sign-in", "Bind a device", "Brush 7 times", "Complete your profile"};
    private static final int[] POINTS = {0, 5, 20, 30, 10};
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    private final HttpServer http;
    private final Random random = new Random();
    private int lastId = 10000;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Map<String, String> firmware = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JSONObject> adverts = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();

    private static final class User {
        String id, password;
        final JSONObject info = new JSONObject();
        final Map<String, String> thirdParty = new HashMap<>();
        final List<JSONObject> ledger = new ArrayList<>();
        final Set<Long> signDays = new TreeSet<>();
        final Set<Integer> claimed = new HashSet<>();
    }

    private static final class Device {
        String owner;
        final Set<String> members = new LinkedHashSet<>();
        JSONObject info = new JSONObject();
        final String[] teeth = {"", "", "0"};
        final TreeMap<Long, JSONObject> records = new TreeMap<>();
        int recordCount;
    }

    /** A refused request: its code and message make the reply (message "" lets ErrorCodeHandler pick the text). */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private WebServiceStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port (see getPort). */
    public static WebServiceStandIn start(int port) throws IOException {
        WebServiceStandIn server = new WebServiceStandIn(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        WebServiceStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.addAdvert(1, "Brush twice a day for two minutes", "");
        server.addAdvert(2, "Replacement brush heads", "");
        System.out.println(server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Creates an account (an e-mail address if it holds '@', else a phone number) with a session; returns its UserId. */
    public synchronized String addUser(String account, String password) {
        if (account(account) != null) throw new IllegalArgumentException("account exists: " + account);
        User user = newUser(account, password);
        startSession(user);
        return user.id;
    }

    /** The user as login returns it (UserId, SingleLoginNum, Token...), as JSON text. */
    public synchronized String userJson(String userId) {
        return users.get(userId).info.toString();
    }

    /** Registers a device of a known product type; userId null leaves it unbound. Returns its DeviceId. */
    public synchronized String addDevice(String userId, String mac, String type, String name) {
        if (byMac(mac) != null) throw new IllegalArgumentException("device exists: " + mac);
        Device device = newDevice(mac, model(type));
        set(device.info, "DeviceType", type);
        set(device.info, "DeviceName", name);
        device.owner = userId;
        return device.info.optString("DeviceId");
    }

    /** Adds the bound device to another user's list, as ZHWS_AddDevice does (that user sees binding state 5). */
    public synchronized void addMember(String mac, String userId) {
        byMac(mac).members.add(userId);
    }

    /** The device as the server holds it (DeviceName, Version..., "Owner" its owner's UserId if bound), as JSON text; null if unknown. */
    public synchronized String deviceJson(String mac) {
        Device d = byMac(mac);
        return d == null ? null : set(copy(d.info), "Owner", d.owner).toString();
    }

    /** The records the server holds for the device, oldest first, as a JSON array text. */
    public synchronized String recordsJson(String mac) {
        return new JSONArray(byMac(mac).records.values()).toString();
    }

    /** The tooth setting the server holds for the device (TeethConditionNum, PersonalLikeNum, TeethWhiteningNum), as JSON text. */
    public synchronized String teethJson(String mac) {
        Device d = byMac(mac);
        return obj("TeethConditionNum", d.teeth[0], "PersonalLikeNum", d.teeth[1], "TeethWhiteningNum", d.teeth[2]).toString();
    }

    /** Sets one field of the device as the server holds it (e.g. "TeethInfoState" 1: the tooth setting was done). */
    public synchronized void setDeviceField(String mac, String key, Object value) {
        set(byMac(mac).info, key, value);
    }

    /** The feedback received, oldest first (Text, Phone, AppVersion..., "Images" the number of pictures), as JSON text. */
    public synchronized String feedbackJson() {
        return new JSONArray(feedback).toString();
    }

    /** The last code sent to this phone number or e-mail address, or null. */
    public synchronized String lastCode(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    /** Publishes a firmware version for the model the device type names (e.g. "RMST202010"). */
    public synchronized void publishFirmware(String type, String version) {
        firmware.put(model(type), version);
    }

    /** Adds an advert (type 1) or mall item (type 2), shown for 30 days from now; returns its OnlyId. */
    public synchronized String addAdvert(int type, String text, String url) {
        String id = nextId();
        long now = System.currentTimeMillis();
        adverts.add(obj("OnlyId", id, "Type", type, "Pic", "images/ad-" + id + ".png", "Url", url, "Text", text,
                "Memo", text, "StartTime", time(now), "EndTime", time(now + 30L * 86400000L), "Time", time(now)));
        return id;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Only POST is routed to the service: a GET of Service.asmx, with or without ?WSDL,
            // falls through to the file lookup and gets 404 here, while an ASP.NET ASMX service
            // answers it with its HTML help page or its WSDL.
            if ("POST".equals(exchange.getRequestMethod()) && "/service.asmx".equalsIgnoreCase(path)) {
                soap(exchange);
            } else if ("GET".equals(exchange.getRequestMethod())) {
                byte[] file = file(path.substring(1));
                if (file == null) send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, path.endsWith(".zip") ? "application/zip" : "image/png", file);
            } else {
                send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The operation is the element inside soap:Body; a SOAPAction header, if sent, must name the same one. */
    private void soap(HttpExchange exchange) throws IOException {
        String op;
        Map<String, String> p = new HashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(factory.newDocumentBuilder().parse(new ByteArrayInputStream(read(exchange.getRequestBody())))
                    .getDocumentElement().getFirstChild());
            while (body != null && !"Body".equals(body.getLocalName())) body = child(body.getNextSibling());
            Element call = child(body.getFirstChild());
            op = call.getLocalName();
            for (Element e = child(call.getFirstChild()); e != null; e = child(e.getNextSibling())) {
                // The app writes a null value as the text "null": such a parameter counts as absent.
                if (!"null".equals(e.getTextContent())) p.put(e.getLocalName(), e.getTextContent());
            }
        } catch (Exception e) {
            fault(exchange, "Server was unable to read request. " + e);
            return;
        }
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        // The operation is taken from the element in soap:Body, and a request with no SOAPAction
        // header is still served, whereas an ASMX service routes SOAP 1.1 requests by that header
        // and refuses one that lacks it.
        if (!action.isEmpty() && !"null".equals(action) && !action.equals(NS + op)) {
            fault(exchange, "SOAPAction " + action + " does not match " + op);
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JSONObject reply;
        try {
            Object data = call(op, p, host == null ? getBaseUrl() : "http://" + host + "/");
            if (data == null) {
                fault(exchange, "Server did not recognize the operation " + op);
                return;
            }
            reply = obj("code", 200, "message", "ok", "data", data);
        } catch (Fail f) {
            reply = obj("code", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            fault(exchange, "Server was unable to process request. " + e);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + escape(reply.toString())
                + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs one operation on the store; returns the reply's data, or null for an unknown operation. */
    private Object call(String op, Map<String, String> p, String base) {
        User u = p.containsKey("UserId") ? session(p) : null;
        if (u == null && USER_OPS.contains(op)) throw new Fail(409, "");
        String account = p.containsKey("EmailAddress") ? p.get("EmailAddress") : p.get("str_phone");
        Device d;
        JSONArray list = new JSONArray();
        switch (op) {
            case "ZHWS_SendYzm":
                return sendCode(p.get("str_phone"), false);
            case "ZHWS_SendEmailYzm":
                return sendCode(p.get("EmailAddress"), true);
            case "ZHWS_UserReg":
                return register(account, p);
            case "ZHWS_UserLogin":
            case "ZHWS_UserLoginYzm": {
                User user = account == null ? null : account(account);
                if (user == null) throw new Fail(400, "Account does not exist");
                if (p.containsKey("str_yzm")) checkCode(account, p.get("str_yzm"), 503);
                else if (user.password == null || !user.password.equals(p.get("str_password"))) throw new Fail(503, "Wrong password");
                return startSession(user);
            }
            case "ZHWS_GetUserBindState":
                for (User user : users.values()) {
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        if (e.getValue().equals(user.thirdParty.get(e.getKey()))) return startSession(user);
                    }
                }
                throw new Fail(400, "Not bound");
            case "ZHWS_WjPassword": {
                User user = account == null ? null : account(account);
                if (user == null) throw new Fail(405, "");
                checkCode(account, p.get("str_yzm"), 409);
                user.password = need(p, "str_password");
                return OK;
            }
            case "ZHWS_UserLogout": {
                // Deletes the account (the app's "delete account"): its devices are unbound, its adds dropped.
                User user = p.containsKey("str_phone") ? account(p.get("str_phone")) : null;
                if (user != null) {
                    users.remove(user.id);
                    for (Device device : devices.values()) {
                        if (user.id.equals(device.owner)) device.owner = null;
                        device.members.remove(user.id);
                    }
                }
                return OK;
            }
            case "ZHWS_UpdateUserInfo":
                return updateUser(u, p);
            case "ZHWS_GetDeviceList":
                for (Device device : devices.values()) {
                    if (u.id.equals(device.owner) || device.members.contains(u.id)) list.put(view(device, u));
                }
                return list;
            case "ZHWS_SearchDeviceBindStats":
                d = byMac(need(p, "Mac"));
                return d != null ? view(d, u) : obj("DeviceMac", p.get("Mac"), "BindingState", 0);
            case "ZHWS_BindDevice":
                return bind(u, p);
            case "ZHWS_AddDevice":
                d = byMac(need(p, "DeviceMac"));
                if (d == null || d.owner == null) throw new Fail(406, "");
                if (u.id.equals(d.owner) || !d.members.add(u.id)) throw new Fail(412, "");
                return OK;
            case "ZHWS_DeleteDevice":
                d = byId(p);
                if (u.id.equals(d.owner)) {
                    d.owner = null;
                    d.members.clear();
                    d.records.clear();
                    Arrays.fill(d.teeth, "");
                    d.teeth[2] = "0";
                } else if (!d.members.remove(u.id)) {
                    throw new Fail(407, "");
                }
                return OK;
            case "ZHWS_SetDeviceName":
                set(access(u, byId(p), true).info, "DeviceName", need(p, "DeviceName"));
                return OK;
            case "ZHWS_UpdateBrushingSetting":
                return updateSetting(access(u, byId(p), true), p);
            case "ZHWS_SetStSyTime":
                set(access(u, byId(p), false).info, "RemainTime", p.containsKey("RemainDays") ? p.get("RemainDays") : need(p, "RemainTime"));
                return OK;
            case "ZHWS_ResetRecordTotalCount":
                for (User user : users.values()) {
                    if (user.info.has("SingleLoginNum") && user.info.optString("SingleLoginNum").equals(p.get("SingleLoginNum"))) u = user;
                }
                if (u == null) throw new Fail(301, "");
                access(u, byId(p), false).recordCount = 0;
                return OK;
            case "ZHWS_SearchSmallImg": {
                String model = model(p.get("DeviceType"));
                d = byMac(need(p, "DeviceMac"));
                String name = d != null && d.info.has("DeviceName") ? d.info.optString("DeviceName") : productName(model);
                return list.put(obj("SmallImg", "images/" + model + "-small.png", "BigImg", "images/" + model + "-big.png",
                        "DeviceName", name, "macAddress", p.get("DeviceMac")));
            }
            case "ZHWS_GetFirmwareVersion": {
                d = access(u, byId(p), false);
                String model = model(d.info.optString("DeviceType")), version = firmware.get(model);
                return version == null ? obj("Version", d.info.optString("Version"), "Path", "")
                        : obj("Version", version, "Path", base + "firmware/" + model + "-" + version + ".zip");
            }
            case "ZHWS_UpdateFirmwareVersion":
                set(set(mustMac(p).info, "Version", need(p, "strVersion")), "VersionKg", 1);
                return OK;
            case "ZHWS_ResetDeviceVersionKg":
                set(mustMac(p).info, "VersionKg", 0);
                return OK;
            case "ZHWS_UploadTeethInfo": {
                d = mustMac(p);
                String[] keys = {"TeethConditionNum", "PersonalLikeNum", "TeethWhiteningNum"};
                for (String key : keys) if (p.containsKey(key) && !p.get(key).matches("\\d*")) throw new Fail(409, "");
                for (int i = 0; i < 3; i++) if (p.containsKey(keys[i])) d.teeth[i] = p.get(keys[i]);
                set(d.info, "TeethInfoState", 1);
                return OK;
            }
            case "ZHWS_GetTeethInfo": {
                d = mustMac(p);
                User owner = d.owner == null ? null : users.get(d.owner);
                JSONObject info = obj("TeethConditionNum", d.teeth[0], "PersonalLikeNum", d.teeth[1], "TeethWhiteningNum", d.teeth[2],
                        "DeviceMac", d.info.opt("DeviceMac"), "DeviceName", d.info.opt("DeviceName"));
                if (owner == null) return info;
                set(info, "UserSex", owner.info.optString("Sex"));
                return set(info, "UserBirthday", owner.info.optString("Birthday").isEmpty() ? null : owner.info.optString("Birthday"));
            }
            case "ZHWS_UploadBrushingRecord":
            case "ZHWS_CoverBrushgingRecordP30":
                return storeRecords(access(u, mustMac(p), false), p);
            case "ZHWS_SearchDeviceLiShiRecord": {
                d = access(u, mustMac(p), false);
                long from = number(p, "StartTime"), to = number(p, "EndTime");
                if (from > to) throw new Fail(409, "");
                for (JSONObject r : d.records.subMap(from, true, to, true).values()) list.put(r);
                return list;
            }
            case "ZHWS_GetBrushingScore": {
                d = access(u, byId(p), false);
                long planned = number(p, "DefaultDuration");
                if (planned <= 0) throw new Fail(409, "");
                int score = (int) Math.min(100, Math.round(100.0 * number(p, "Duration") / planned));
                set(d.info, "LastBrushingScore", score);
                credit(u, score, "Brushing score");
                return obj("AddScore", score);
            }
            case "ZHWS_GetUserScoreInfo":
                return scoreInfo(u);
            case "ZHWS_GetScoreForType": {
                int type = (int) number(p, "Type");
                if (type < 1 || type > 4 || type > 1 && !reached(u, type)) throw new Fail(409, "");
                if (type == 1 ? !u.signDays.add(today()) : !u.claimed.add(type)) throw new Fail(412, "");
                credit(u, POINTS[type], REWARDS[type]);
                return scoreInfo(u);
            }
            case "ZHWS_GetIncomeExchangeList": {
                String type = String.valueOf(number(p, "Type"));
                for (JSONObject r : u.ledger) if (type.equals(r.optString("Type"))) list.put(r);
                return list;
            }
            case "ZHWS_GetActivityMallAdList": {
                long type = number(p, "Type");
                String now = time(System.currentTimeMillis());
                for (JSONObject ad : adverts) {
                    if (ad.optLong("Type") == type && ad.optString("StartTime").compareTo(now) <= 0
                            && ad.optString("EndTime").compareTo(now) >= 0) list.put(ad);
                }
                return list;
            }
            case "ZHWS_OpinionSuggestFeedback": {
                if (need(p, "Text").trim().isEmpty()) throw new Fail(409, "");
                JSONObject entry = obj("Time", time(System.currentTimeMillis()), "Images", 0);
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!"ImgBase64".equals(e.getKey()) && !"SingleLoginNum".equals(e.getKey())) set(entry, e.getKey(), e.getValue());
                }
                for (String image : (p.containsKey("ImgBase64") ? p.get("ImgBase64") : "").split(",")) {
                    if (!image.trim().isEmpty() && decode(image).length > 0) set(entry, "Images", entry.optInt("Images") + 1);
                }
                feedback.add(entry);
                return OK;
            }
            default:
                return null;
        }
    }

    private Object sendCode(String target, boolean mail) {
        if (target == null || !target.matches(mail ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "\\+?\\d{5,15}")) throw new Fail(409, "");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        codeExpiry.put(target, System.currentTimeMillis() + CODE_LIFE_MS);
        System.out.println((mail ? "[mail to " : "[SMS to ") + target + "] Your verification code is " + code + ", valid for 10 minutes.");
        return OK;
    }

    /** A code is good once, within its lifetime, for the phone or address it was sent to. */
    private void checkCode(String target, String code, int failCode) {
        Long expiry = codeExpiry.get(target);
        if (expiry == null || expiry < System.currentTimeMillis() || !codes.get(target).equals(code)) {
            throw new Fail(failCode, failCode == 409 ? "" : "Verification code error");
        }
        codeExpiry.remove(target);
    }

    /** Plain sign-up needs a new account and a password; a QQ/WeChat/Facebook/Twitter id links to the account. */
    private Object register(String account, Map<String, String> p) {
        if (account == null) throw new Fail(409, "");
        User user = account(account);
        String third = null;
        for (String key : new String[]{"qq_id", "wx_id", "fb_id", "tw_id"}) if (p.containsKey(key)) third = key;
        if (third == null && user != null) throw new Fail(403, "");
        if (third == null && !p.containsKey("str_password")) throw new Fail(409, "");
        for (User other : users.values()) {
            if (third != null && other != user && p.get(third).equals(other.thirdParty.get(third))) throw new Fail(412, "");
        }
        checkCode(account, p.get("str_yzm"), 409);
        if (user == null) user = newUser(account, p.get("str_password"));
        if (third != null) {
            user.thirdParty.put(third, p.get(third));
            if (third.equals("qq_id") || third.equals("wx_id")) set(user.info, third.equals("qq_id") ? "Qqid" : "Wxid", p.get(third));
        }
        return user.id;
    }

    /** A new SingleLoginNum ends any earlier session: requests carrying the old one get code 301. */
    private JSONObject startSession(User user) {
        set(user.info, "SingleLoginNum", String.valueOf(100000000 + random.nextInt(900000000)));
        set(user.info, "Token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        return copy(set(user.info, "Time", time(System.currentTimeMillis())));
    }

    private User session(Map<String, String> p) {
        User user = users.get(p.get("UserId"));
        if (user == null) throw new Fail(405, "");
        if (!user.info.has("SingleLoginNum") || !user.info.optString("SingleLoginNum").equals(p.get("SingleLoginNum"))) {
            throw new Fail(301, "");
        }
        return user;
    }

    private Object updateUser(User u, Map<String, String> p) {
        String[][] fields = {{"Nickname", "NickName"}, {"Address", "Address"}, {"Birthday", "Birthday"}};
        for (String[] f : fields) if (p.containsKey(f[0])) set(u.info, f[1], p.get(f[0]));
        for (String key : new String[]{"Sex", "Wallpaper"}) if (p.containsKey(key)) set(u.info, key, number(p, key));
        if (p.containsKey("ImgBase64") && !p.get("ImgBase64").trim().isEmpty()) {
            byte[] image = decode(p.get("ImgBase64"));
            String path = "images/avatar-" + u.id + "-" + nextId() + (image.length > 1 && image[0] == (byte) 0x89 ? ".png" : ".jpg");
            uploads.put(path, image);
            set(u.info, "Avatar", path);
        }
        return copy(u.info);
    }

    /** Binding makes the user the owner; a device new to this owner starts from its product's modes and settings. */
    private Object bind(User u, Map<String, String> p) {
        String type = need(p, "DeviceType"), model = model(type);
        Device d = byMac(need(p, "DeviceMac"));
        if (d != null && d.owner != null && !u.id.equals(d.owner)) throw new Fail(407, "");
        if (d == null) d = newDevice(p.get("DeviceMac"), model);
        if (!u.id.equals(d.owner)) defaults(d, d.info.optString("DeviceId"), p.get("DeviceMac"), model);
        d.owner = u.id;
        d.members.remove(u.id);
        set(d.info, "DeviceType", type);
        set(d.info, "DeviceName", p.containsKey("DeviceName") ? p.get("DeviceName") : productName(model));
        if (p.containsKey("RemainTime")) set(d.info, "RemainTime", p.get("RemainTime"));
        if (p.containsKey("Battery")) set(d.info, "Battery", number(p, "Battery"));
        if (p.containsKey("FirmwareVersion")) set(d.info, "Version", p.get("FirmwareVersion"));
        if (p.containsKey("IsOpenSplash")) set(d.info, "isPreventSplashing", number(p, "IsOpenSplash"));
        return copy(d.info).optJSONArray("deviceModes");
    }

    private Object updateSetting(Device d, Map<String, String> p) {
        for (String key : new String[]{"isBrushingGuide", "isPartitionReminder", "isAutomaticShutdown", "isPreventSplashing", "isVoiceGuidance", "isMirror", "BrushingArea"}) {
            if (p.containsKey(key)) set(d.info, key, number(p, key));
        }
        if (p.containsKey("NowBattery")) set(d.info, "Battery", number(p, "NowBattery"));
        if (!p.containsKey("DeviceNowBrushingMode")) return OK;
        long mode = number(p, "DeviceNowBrushingMode");
        set(d.info, "NowDeviceMode", mode);
        JSONArray modes = d.info.optJSONArray("deviceModes");
        for (int i = 0; i < modes.length(); i++) {
            JSONObject m = modes.optJSONObject(i);
            if (m.optLong("Mode") != mode) continue;
            if (p.containsKey("RelatedStrength") && number(p, "RelatedStrength") > 0) set(m, "Strength", number(p, "RelatedStrength"));
            if (p.containsKey("BrushingDuration") && number(p, "BrushingDuration") > 0) set(m, "Duration", number(p, "BrushingDuration"));
        }
        return OK;
    }

    /** Records are kept per device by CompletionTime, so sending one again replaces it. */
    private Object storeRecords(Device d, Map<String, String> p) {
        JSONArray list;
        try {
            list = new JSONArray(need(p, "JsonList"));
        } catch (JSONException e) {
            throw new Fail(409, "");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < list.length(); i++) {
            JSONObject in = list.optJSONObject(i);
            if (in == null || !in.has("CompletionTime")) throw new Fail(409, "");
            long at = in.optLong("CompletionTime");
            JSONObject r = obj("CompletionTime", at, "Date", day.format(new Date(at)), "DeviceId", d.info.opt("DeviceId"),
                    "DeviceMac", d.info.opt("DeviceMac"));
            for (String key : new String[]{"BrushingTime", "SettingTime", "BrushingMode", "StartArea", "HighPressureNum", "Strength", "IsOnline"}) {
                set(r, key, in.optInt(key));
            }
            d.records.put(at, r);
            d.recordCount++;
        }
        return OK;
    }

    /** Reward 1 is the daily sign-in (state 1 = signed today); 2..4 are 0 not reached, 1 to claim, 2 claimed. */
    private JSONObject scoreInfo(User u) {
        JSONArray items = new JSONArray();
        for (int type = 1; type <= 4; type++) {
            int state = type == 1 ? (u.signDays.contains(today()) ? 1 : 0) : u.claimed.contains(type) ? 2 : reached(u, type) ? 1 : 0;
            items.put(obj("Score", String.valueOf(POINTS[type]), "State", state, "Title", REWARDS[type], "Type", type));
        }
        long day = u.signDays.contains(today()) ? today() : today() - 1;
        int streak = 0;
        while (u.signDays.contains(day--)) streak++;
        return obj("SignCount", streak, "UserScore", u.info.optInt("Score"), "RewardItems", items);
    }

    private boolean reached(User u, int type) {
        if (type == 4) {
            return !u.info.optString("NickName").isEmpty() && !u.info.optString("Birthday").isEmpty() && u.info.optInt("Sex") > 0;
        }
        int owned = 0, records = 0;
        for (Device d : devices.values()) {
            if (u.id.equals(d.owner)) owned++;
            if (u.id.equals(d.owner) || d.members.contains(u.id)) records += d.records.size();
        }
        return type == 2 ? owned > 0 : records >= 7;
    }

    /** Books points on the user's score and ledger (ledger Type "1" income, "2" exchange). */
    private void credit(User u, int amount, String title) {
        int score = u.info.optInt("Score") + amount;
        set(u.info, "Score", score);
        u.ledger.add(0, obj("ID", nextId(), "Title", title, "Score", score, "AddCount", Math.abs(amount),
                "Time", time(System.currentTimeMillis()), "Type", amount >= 0 ? "1" : "2", "UserId", u.id));
    }

    private User newUser(String account, String password) {
        User user = new User();
        user.id = nextId();
        user.password = password;
        set(user.info, "UserId", user.id);
        set(user.info, account.contains("@") ? "Email" : "Phone", account);
        for (String key : new String[]{"NickName", "Avatar", "Birthday", "Address"}) set(user.info, key, "");
        for (String key : new String[]{"Sex", "Score", "Wallpaper"}) set(user.info, key, 0);
        users.put(user.id, user);
        return user;
    }

    private Device newDevice(String mac, String model) {
        Device d = new Device();
        defaults(d, nextId(), mac, model);
        devices.put(d.info.optString("DeviceId"), d);
        return d;
    }

    /** A device as first bound: product images, the product's modes and default settings. */
    private static void defaults(Device d, String id, String mac, String model) {
        // RMST202006 corrects (modes 16-18: standard and variable frequency 20 min); the irrigators have modes 20-24.
        boolean correction = "RMST202006".equals(model), water = WATER.contains(model) && !correction;
        d.info = obj("DeviceId", id, "DeviceMac", mac, "ViewImg", "images/" + model + "-small.png", "BigImg", "images/" + model + "-big.png",
                "Version", "", "RemainTime", "0", "NowDeviceMode", correction ? 16 : water ? 20 : 1);
        for (String key : new String[]{"isBrushingGuide", "isPartitionReminder", "isAutomaticShutdown", "isVoiceGuidance"}) set(d.info, key, 1);
        for (String key : new String[]{"isPreventSplashing", "isMirror", "BrushingArea", "Battery", "LastBrushingScore", "TeethInfoState", "VersionKg"}) set(d.info, key, 0);
        String[] names = correction ? new String[]{"Standard", "Fast", "Variable frequency"}
                : water ? new String[]{"Soft", "Pulse", "Short", "Normal", "Strong"}
                : FACIAL.contains(model) ? new String[]{"Clean", "White", "Polish", "Sensitive", "Gum care", "Facial clean", "Facial massage"}
                : new String[]{"Clean", "White", "Polish", "Sensitive", "Gum care"};
        JSONArray modes = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            modes.put(obj("Mode", correction ? 16 + i : water ? 20 + i : 1 + i, "Strength", correction ? 2 : water ? new int[]{60, 64, 84, 70, 80}[i] : 1,
                    "Duration", correction ? (i == 1 ? 600 : 1200) : i >= 5 ? 60 : 120,
                    "Revolution", water || correction ? 1200 + 200 * i : 31000 + 1000 * i, "Desc", names[i]));
        }
        set(d.info, "deviceModes", modes);
    }

    /** The device as this user sees it: BindingState 1 unbound, 3 someone else's, 4 own, 5 added (shared). */
    private JSONObject view(Device d, User u) {
        int state = d.owner == null ? 1 : u.id.equals(d.owner) ? 4 : d.members.contains(u.id) ? 5 : 3;
        return set(set(copy(d.info), "UserId", u.id), "BindingState", state);
    }

    /** Owner only, or (ownerOnly false) the owner or a user who added the device. */
    private static Device access(User u, Device d, boolean ownerOnly) {
        if (!u.id.equals(d.owner) && (ownerOnly || !d.members.contains(u.id))) throw new Fail(407, "");
        return d;
    }

    private Device byId(Map<String, String> p) {
        Device d = devices.get(p.get("DeviceId"));
        if (d == null) throw new Fail(406, "");
        return d;
    }

    private Device byMac(String mac) {
        for (Device d : devices.values()) if (d.info.optString("DeviceMac").equalsIgnoreCase(mac)) return d;
        return null;
    }

    private Device mustMac(Map<String, String> p) {
        Device d = byMac(need(p, "DeviceMac"));
        if (d == null) throw new Fail(406, "");
        return d;
    }

    private User account(String account) {
        for (User user : users.values()) {
            if (account.equals(user.info.optString("Phone", null)) || account.equals(user.info.optString("Email", null))) return user;
        }
        return null;
    }

    /** The product model a device type names ("Hi-RMST202105-121IU000001" gives "RMST202105"); 413 if unknown. */
    private static String model(String type) {
        Matcher m = MODEL.matcher(type == null ? "" : type);
        if (!m.find() || !MODELS.contains(m.group())) throw new Fail(413, "");
        return m.group();
    }

    private static String productName(String model) {
        return (WATER.contains(model) ? "Water flosser " : "Sonic toothbrush ") + model;
    }

    /** Served files: product and advert images, uploaded avatars, published firmware packages. */
    private byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        Matcher fw = Pattern.compile("firmware/(\\w+)-(.+)\\.zip").matcher(path);
        if (fw.matches() && fw.group(2).equals(firmware.get(fw.group(1)))) return firmwareZip(fw.group(1), fw.group(2));
        Matcher img = Pattern.compile("images/(?:(\\w+)-(?:small|big)|ad-(\\d+))\\.png").matcher(path);
        boolean known = img.matches() && MODELS.contains(img.group(1));
        for (JSONObject ad : adverts) known |= img.matches() && ad.optString("OnlyId").equals(img.group(2));
        return known ? png(path.hashCode() & 0xffffff) : null;
    }

    /** A Nordic DFU package: manifest.json, init packet and image, with bytes derived from model and version. */
    private static byte[] firmwareZip(String model, String version) throws IOException {
        byte[] image = new byte[4096];
        new Random((model + version).hashCode()).nextBytes(image);
        CRC32 crc = new CRC32();
        crc.update(image);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("manifest.json", ("{\"manifest\":{\"application\":{\"bin_file\":\"" + model + ".bin\",\"dat_file\":\""
                + model + ".dat\"}}}").getBytes(StandardCharsets.UTF_8));
        entries.put(model + ".dat", (model + " " + version + " size=" + image.length + " crc=" + Long.toHexString(crc.getValue()))
                .getBytes(StandardCharsets.UTF_8));
        entries.put(model + ".bin", image);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            zip.putNextEntry(new ZipEntry(e.getKey()));
            zip.write(e.getValue());
        }
        zip.close();
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 16, row = 1 + size * 3;
        byte[] raw = new byte[size * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(deflated);
        z.write(raw);
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static long today() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Builds a JSON object from key, value pairs (a null value leaves the key out). */
    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) set(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject set(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        if (!p.containsKey(key)) throw new Fail(409, "");
        return p.get(key);
    }

    private static long number(Map<String, String> p, String key) {
        try {
            return Long.parseLong(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(409, "");
        }
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new Fail(409, "");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The node itself or its next sibling that is an element, or null. */
    private static Element child(Node node) {
        while (node != null && !(node instanceof Element)) node = node.getNextSibling();
        return (Element) node;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void fault(HttpExchange exchange, String reason) throws IOException {
        // Every fault here carries faultcode soap:Client, including the one for an exception
        // thrown while running an operation, where an ASMX service reports soap:Server.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(reason)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        send(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
