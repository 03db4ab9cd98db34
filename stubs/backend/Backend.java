// Stand-in for the app's backend (app.rental.example, portal.example, icms.example, h5.example):
// an HTTPS server on 127.0.0.1:443 with the self-signed keystore stubs/backend/backend.p12
// (password "changeit"; SAN = the four names). stubs/backend/hosts points the names at 127.0.0.1
// through -Djdk.net.hosts.file, and the same keystore is the client's trust store. It serves the
// requests the app sends, routed by path whatever the host, with in-memory state; the static
// methods below are what tests use to play the other side (SMS, captcha, WeChat, payment).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import backend.Http.Reply;
import backend.Http.Req;

public final class Backend {

    public static final int PORT = 443;
    public static final String KEYSTORE_PASSWORD = "changeit";
    /** The WeChat app id the pay channels and WeChat pay parameters carry. */
    public static final String WECHAT_APP_ID = "wx00backend0stand";
    /** The mini program (username) the UNIONPAY_WX_APP channel names. */
    public static final String WECHAT_MINI_PROGRAM_ID = "gh_backendpay01";

    /** Name of the thread that owns a running server; a server started by another class loader is stopped through it. */
    private static final String KEEPER_NAME = "backend-stand-in-keeper";
    private static final Object LOCK = new Object();

    private static HttpsServer server;
    private static ExecutorService executor;
    private static Thread keeper;

    private static Accounts accounts;
    private static Payments payments;
    private static Releases releases;
    private static List<Map<String, String>> fddNotifications;

    static {
        reset();
    }

    private Backend() {
    }

    /** Tokens issued by the stand-in. */
    public static final class Tokens {
        public final String accessToken;
        public final String refreshToken;

        Tokens(String accessToken, String refreshToken) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    /** Runs the stand-in alone: java … backend.Backend [port] (as root for 443). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("[backend] stand-in serving https://127.0.0.1:" + port
                + "/ for app.rental.example, portal.example, icms.example, h5.example");
    }

    // ---- lifecycle ----

    /** Starts the server on 127.0.0.1:443; does nothing when it already runs. */
    public static void start() {
        try {
            start(PORT);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start on port " + PORT, e);
        }
    }

    private static void start(int port) throws Exception {
        synchronized (LOCK) {
            if (server != null) {
                return;
            }
            HttpsServer s;
            try {
                s = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 0);
            } catch (BindException e) {
                // A server left by another class loader (e.g. another Robolectric sandbox) holds the port.
                stopForeignServer();
                s = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 0);
            }
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", Backend::handle);
            s.start();
            server = s;
            final HttpsServer started = s;
            keeper = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    synchronized (LOCK) {
                        if (server == started) {
                            shutDown();
                        }
                    }
                }
            }, KEEPER_NAME);
            keeper.setDaemon(true);
            keeper.start();
        }
    }

    /** Stops the server; state stays until reset(). */
    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                keeper.interrupt();
                shutDown();
            }
        }
    }

    private static void shutDown() {
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        keeper = null;
    }

    private static void stopForeignServer() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER_NAME.equals(t.getName()) && t != keeper) {
                t.interrupt();
                t.join(5000);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile())) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** -Dbackend.keystore, else stubs/backend/backend.p12 under the working directory, else the trust store. */
    private static File keystoreFile() {
        String configured = System.getProperty("backend.keystore");
        if (configured != null) {
            return new File(configured);
        }
        File local = new File("stubs/backend/backend.p12");
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (!local.exists() && trustStore != null && trustStore.endsWith("backend.p12")) {
            return new File(trustStore);
        }
        return local;
    }

    /** Forgets every member, code, token, order, version and file. */
    public static void reset() {
        synchronized (LOCK) {
            accounts = new Accounts();
            payments = new Payments(accounts);
            releases = new Releases(accounts);
            fddNotifications = new ArrayList<>();
        }
    }

    // ---- routing ----

    private static final Pattern CAPTCHA = Pattern.compile("/api-uias/validata/code/([^/]+)");
    private static final Pattern SOCIAL_BIND = Pattern.compile("/api-uias/social/connect/([^/]+)");
    private static final Pattern SOCIAL_UNBIND = Pattern.compile("/api-uias/social/connect/([^/]+)/([^/]+)");
    private static final Pattern BEHAVIOR = Pattern.compile("/api-member/uba/statisticalBehavior/([12])");
    private static final Pattern FILE = Pattern.compile("/files/([^/]+)");

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            synchronized (LOCK) {
                reply = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Http.envelope(500, 500, "服务器内部错误", null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static Reply route(Req req) {
        String p = req.path;
        boolean get = req.method.equals("GET") || req.method.equals("HEAD");
        boolean post = req.method.equals("POST");
        Matcher m;
        if (get && (m = CAPTCHA.matcher(p)).matches()) {
            return accounts.captcha(m.group(1));
        }
        if (get && p.equals("/api-uias/validata/smsCode/sendVerficationCode")) {
            return accounts.sendVerificationCode(req);
        }
        if (post && p.equals("/api/common/sendMessage")) {
            return accounts.sendMessage(req);
        }
        if (get && p.equals("/api-message/message/validateCode")) {
            return accounts.validateCode(req);
        }
        if (post && p.equals("/api-uias/oauth/token")) {
            return accounts.oauthToken(req);
        }
        if (get && p.equals("/api-uias/oauth/remove/token")) {
            return accounts.removeToken(req);
        }
        if (get && p.equals("/api-uias/auth/weixin")) {
            return accounts.authWeixin(req);
        }
        if (get && p.equals("/api-uias/social/connect")) {
            return accounts.socialConnections(req);
        }
        if (get && (m = SOCIAL_BIND.matcher(p)).matches()) {
            return accounts.socialBind(req, m.group(1));
        }
        if (req.method.equals("DELETE") && (m = SOCIAL_UNBIND.matcher(p)).matches()) {
            return accounts.socialUnbind(req, m.group(1), m.group(2));
        }
        if (post && p.equals("/api/member/getMemberDetail4App")) {
            return accounts.memberDetail(req);
        }
        if (post && p.equals("/api/member/changeMobile4App")) {
            return accounts.changeMobile(req);
        }
        if (get && p.equals("/api-econtract/econtract/cert/person/plaintext")) {
            return accounts.plaintext(req);
        }
        if (post && p.equals("/api-econtract/econtract/cert/person")) {
            return accounts.certPerson(req, "cert");
        }
        if (post && p.equals("/api-econtract/econtract/cert/person/updateMobile")) {
            return accounts.certPerson(req, "updateMobile");
        }
        if (post && p.equals("/api-econtract/econtract/personSyncCallback")) {
            return accounts.personSyncCallback(req);
        }
        if (post && p.equals("/api-econtract/econtract_center/econtractLeasingInfos/fddSynchronizationNotificationPost")) {
            fddNotifications.add(req.fields());
            return Http.ok("同步成功", new JsonObject());
        }
        if (get && (m = BEHAVIOR.matcher(p)).matches()) {
            return accounts.statisticalBehavior(Integer.parseInt(m.group(1)));
        }
        if (get && p.equals("/api/order/intention/money/findByIntentionId")) {
            return payments.findByIntentionId(req);
        }
        if (post && p.equals("/api/order/intention/money/payIntentionMoneyOrder")) {
            return payments.payIntentionMoneyOrder(req);
        }
        if (get && p.equals("/api/order/intention/money/cancelIntentionMoneyOrder")) {
            return payments.cancelIntentionMoneyOrder(req);
        }
        if (get && p.equals("/api/order/payments/findIntentionMoneyOrderPaymentFlag")) {
            return payments.findIntentionPaymentFlag(req);
        }
        if (post && (p.equals("/api/order/payments/findAmount") || p.equals("/api/order/payments/listPayAmount"))) {
            return payments.findAmount(req);
        }
        if (post && p.equals("/api/order/payments/payOrder")) {
            return payments.payOrder(req);
        }
        if (post && p.equals("/api/order/payments/findPaymentFlag")) {
            return payments.findPaymentFlag(req);
        }
        if (post && p.equals("/api/order/reservation/cancelReservationDeposit")) {
            return payments.cancelReservationDeposit(req);
        }
        if (get && p.equals("/api-common/anon/api/common/appVersions/getAppVersion")) {
            return releases.getAppVersion(req);
        }
        if (get && p.equals("/api-common/anon/api/common/appVersions/getAppVersionList")) {
            return releases.getAppVersionList(req);
        }
        if (get && p.equals("/api-order/order/contracts/findFileAttachmentInfo")) {
            return releases.findFileAttachmentInfo(req);
        }
        if (get && (m = FILE.matcher(p)).matches()) {
            return releases.file(m.group(1));
        }
        return Http.envelope(404, 404, "接口不存在", null);
    }

    // ---- for tests: captcha, SMS, WeChat ----

    /** The captcha code last drawn for deviceId (the code in the GIF), or null. */
    public static String captchaCode(String deviceId) {
        synchronized (LOCK) {
            return accounts.captchas.get(deviceId);
        }
    }

    /** The captcha code of the device that fetched a captcha last, or null. */
    public static String lastCaptchaCode() {
        synchronized (LOCK) {
            return accounts.lastCaptchaDevice == null ? null : accounts.captchas.get(accounts.lastCaptchaDevice);
        }
    }

    /** The SMS code the "gateway" last sent to mobile and that is still unused, or null. */
    public static String lastSmsCode(String mobile) {
        synchronized (LOCK) {
            Accounts.Sms s = accounts.sms.get(mobile);
            return s == null ? null : s.code;
        }
    }

    /** WeChat's side: the authorization code code (single use) stands for the WeChat user openId. */
    public static void wechatUser(String code, String openId, String nickname) {
        synchronized (LOCK) {
            accounts.wechatCodes.put(code, openId);
            accounts.wechatNicknames.put(openId, nickname);
        }
    }

    /** The mobile of the member the WeChat user openId is bound to, or null. */
    public static String wechatBoundMobile(String openId) {
        synchronized (LOCK) {
            Accounts.Binding b = accounts.bindings.get(Accounts.WEIXIN + ":" + openId);
            Accounts.Member m = b == null ? null : accounts.membersById.get(b.memberId);
            return m == null ? null : m.mobile;
        }
    }

    // ---- for tests: members and tokens ----

    /** Logs mobile in (creating the member on first use) as an SMS login would, and returns its tokens. */
    public static Tokens login(String mobile) {
        synchronized (LOCK) {
            Accounts.Token t = accounts.issue(accounts.memberOrNew(mobile));
            return new Tokens(t.access, t.refresh);
        }
    }

    /** Binds the WeChat user openId to the member of mobile (created if needed). */
    public static void bindWechat(String mobile, String openId, String nickname) {
        synchronized (LOCK) {
            accounts.wechatNicknames.put(openId, nickname);
            accounts.bind(accounts.memberOrNew(mobile), openId);
        }
    }

    /** Makes the member of mobile (created if needed) real-name verified with this name and ID number. */
    public static void realName(String mobile, String name, String idNo) {
        synchronized (LOCK) {
            Accounts.Member m = accounts.memberOrNew(mobile);
            m.name = name;
            m.idType = "ID_CARD";
            m.idNo = idNo;
            m.certMobile = mobile;
            m.verified = true;
        }
    }

    /** The memberId of the member whose mobile this is, or null. */
    public static String memberIdOf(String mobile) {
        synchronized (LOCK) {
            Accounts.Member m = accounts.memberByMobile(mobile);
            return m == null ? null : m.memberId;
        }
    }

    /** Whether accessToken would be accepted now (issued, not revoked, not expired). */
    public static boolean tokenValid(String accessToken) {
        synchronized (LOCK) {
            Accounts.Token t = accounts.byAccess.get(accessToken);
            return t != null && !t.revoked && t.accessExpires >= System.currentTimeMillis();
        }
    }

    /** The page's side: the verify_return_back URL the real-name page (answered by cert/person or updateMobile) redirects to on success. */
    public static String realNameReturnUrl(String pageUrl) {
        synchronized (LOCK) {
            return accounts.realNameReturnUrl(pageUrl);
        }
    }

    /** The personSyncCallback bodies received, oldest first. */
    public static List<Map<String, String>> personSyncCallbacks() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(accounts.personSyncCallbacks));
        }
    }

    /** The fddSynchronizationNotificationPost bodies received, oldest first. */
    public static List<Map<String, String>> fddNotifications() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(fddNotifications));
        }
    }

    /** How often statisticalBehavior/{type} (1 or 2) was reported. */
    public static int behaviorCount(int type) {
        synchronized (LOCK) {
            return accounts.behaviorCounts.getOrDefault(type, 0);
        }
    }

    // ---- for tests: orders and payments ----

    /** An unpaid intention order of the member of mobile; cancelTime "yyyy-MM-dd HH:mm:ss". Returns its id. */
    public static String addIntentionOrder(String mobile, String amount, String cancelTime) {
        synchronized (LOCK) {
            return payments.add("intention", "I", accounts.memberOrNew(mobile), null, amount, cancelTime).id;
        }
    }

    /** A reservation of the member of mobile with an unpaid deposit and its deadline; returns the reservation id. */
    public static String addReservation(String mobile, String deposit, String cancelTime) {
        if (cancelTime == null) {
            throw new IllegalArgumentException("a reservation needs its cancel time");
        }
        synchronized (LOCK) {
            return payments.add("reservation", "R", accounts.memberOrNew(mobile), null, deposit, cancelTime).id;
        }
    }

    /** An unpaid bill (fee) of the reservation; returns the fee id. */
    public static String addFee(String reservationId, String amount) {
        synchronized (LOCK) {
            Payments.Item reservation = payments.items.get(reservationId);
            if (reservation == null || !reservation.kind.equals("reservation")) {
                throw new IllegalArgumentException("no reservation " + reservationId);
            }
            Accounts.Member m = accounts.membersById.get(reservation.memberId);
            return payments.add("fee", "B", m, reservationId, amount, null).id;
        }
    }

    /** An unused coupon worth amount for the member of mobile; returns its id. */
    public static String addCoupon(String mobile, String amount) {
        synchronized (LOCK) {
            return payments.addCoupon(accounts.memberOrNew(mobile), amount).id;
        }
    }

    /** The payment provider's side: the intention order, reservation deposit or bill id is paid. */
    public static void markPaid(String id) {
        synchronized (LOCK) {
            payments.markPaid(id);
        }
    }

    /** "UNPAID", "PAYING", "PAID" or "CANCELLED" for an intention order, reservation deposit or bill id. */
    public static String orderStatus(String id) {
        synchronized (LOCK) {
            Payments.Item it = payments.items.get(id);
            if (it == null) {
                throw new IllegalArgumentException("no order, reservation or bill " + id);
            }
            return Payments.STATUS_NAMES[it.status];
        }
    }

    // ---- for tests: versions and files ----

    /**
     * The ANDROID version getAppVersion answers. updateType "FORCED_UPDATE" forces it;
     * compatibleMinVersion may be null; apk null gives a small generated package. Its packageUrl
     * serves the APK.
     */
    public static void setAppVersion(String publishVersion, String updateType, String compatibleMinVersion,
                                     int reminderFrequency, String updateContent, byte[] apk) {
        synchronized (LOCK) {
            byte[] content = apk != null ? apk : Documents.zip("META-INF/MANIFEST.MF",
                    "Manifest-Version: 1.0\nVersion: " + publishVersion + "\n");
            String url = releases.putFile("starry-" + publishVersion + ".apk", content);
            releases.appVersion = releases.version("ANDROID", null, publishVersion, updateType,
                    compatibleMinVersion, reminderFrequency, updateContent, url, content);
        }
    }

    /** The UNIAPP (wgt) version getAppVersionList lists for appId; wgt null gives a small generated package. */
    public static void setWgtVersion(String appId, String publishVersion, byte[] wgt) {
        synchronized (LOCK) {
            byte[] content = wgt != null ? wgt : Documents.zip("manifest.json",
                    "{\"id\":\"" + appId + "\",\"version\":{\"name\":\"" + publishVersion + "\",\"code\":\""
                            + publishVersion + "\"}}");
            String url = releases.putFile(appId + "-" + publishVersion + ".wgt", content);
            releases.wgtVersions.put(appId, releases.version("UNIAPP", appId, publishVersion, null, null, 0,
                    "", url, content));
        }
    }

    /** Serves content at the returned https URL. */
    public static String putFile(String name, byte[] content) {
        synchronized (LOCK) {
            return releases.putFile(name, content);
        }
    }

    /** The contract findFileAttachmentInfo answers for reservationId and fileType; pdf null gives a generated one. Returns its fileId. */
    public static String addContract(String reservationId, String fileType, String fileName, byte[] pdf) {
        synchronized (LOCK) {
            return releases.addContract(reservationId, fileType, fileName,
                    pdf != null ? pdf : Documents.pdf("Contract " + reservationId));
        }
    }

    /** A small valid one-page PDF showing text (ASCII). */
    public static byte[] pdf(String text) {
        return Documents.pdf(text);
    }
}
