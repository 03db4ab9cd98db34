// Stand-in for the backend's account side (api-uias, api-message, api/member, api-econtract cert):
// members by mobile, image captchas per device, SMS codes (the "gateway" prints them), OAuth
// tokens, WeChat identities and bindings, and the real-name (e-contract) records. In memory only.
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Http.Reply;
import backend.Http.Req;

final class Accounts {

    /** The client the app authenticates as (LocalUserModel.getAuthorization sends it as Basic). */
    static final String CLIENT = "CLIENT_ID:CLIENT_SECRET";
    static final String WEIXIN = "weixin";
    static final long ACCESS_TTL_MS = 2L * 60 * 60 * 1000;
    static final long REFRESH_TTL_MS = 30L * 24 * 60 * 60 * 1000;
    static final long SMS_TTL_MS = 5L * 60 * 1000;

    static final class Member {
        String memberId;
        String mobile;
        String nickName;
        String name;
        String idType;
        String idNo;
        String certMobile;
        boolean verified;
    }

    static final class Token {
        String access;
        String refresh;
        String memberId;
        long accessExpires;
        long refreshExpires;
        boolean revoked;
    }

    static final class Sms {
        String code;
        String bizType;
        long expires;
    }

    static final class Binding {
        String providerId;
        String providerUserId;
        String nickname;
        String headimg;
        String memberId;
    }

    static final class RealNameTx {
        String transactionNo;
        String memberId;
        String kind;
        String name;
        String idType;
        String idNo;
        String mobile;
        boolean done;
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, Member> membersById = new LinkedHashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    String lastCaptchaDevice;
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Token> byAccess = new HashMap<>();
    final Map<String, Token> byRefresh = new HashMap<>();
    /** WeChat's side: which authorization code stands for which openId, and each openId's nickname. */
    final Map<String, String> wechatCodes = new HashMap<>();
    final Map<String, String> wechatNicknames = new HashMap<>();
    final Map<String, Binding> bindings = new LinkedHashMap<>();
    final Map<String, RealNameTx> realNameTxs = new LinkedHashMap<>();
    final List<Map<String, String>> personSyncCallbacks = new ArrayList<>();
    final Map<Integer, Integer> behaviorCounts = new HashMap<>();
    private int nextMemberId = 10001;

    // ---- members and tokens ----

    Member memberByMobile(String mobile) {
        for (Member m : membersById.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    Member memberOrNew(String mobile) {
        Member m = memberByMobile(mobile);
        if (m == null) {
            m = new Member();
            m.memberId = String.valueOf(nextMemberId++);
            m.mobile = mobile;
            m.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            membersById.put(m.memberId, m);
        }
        return m;
    }

    Token issue(Member m) {
        Token t = new Token();
        t.access = uuid();
        t.refresh = uuid();
        t.memberId = m.memberId;
        long now = System.currentTimeMillis();
        t.accessExpires = now + ACCESS_TTL_MS;
        t.refreshExpires = now + REFRESH_TTL_MS;
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    /** The live token behind the request's Bearer header, else null. */
    Token token(Req req) {
        String bearer = req.bearer();
        Token t = bearer == null ? null : byAccess.get(bearer);
        if (t == null || t.revoked || t.accessExpires < System.currentTimeMillis()
                || !membersById.containsKey(t.memberId)) {
            return null;
        }
        return t;
    }

    Member member(Req req) {
        Token t = token(req);
        return t == null ? null : membersById.get(t.memberId);
    }

    static Reply notLoggedIn() {
        return Http.unauthorized("登录已失效，请重新登录");
    }

    JsonObject tokenJson(Token t) {
        return Http.obj("access_token", t.access, "refresh_token", t.refresh,
                "expires_in", (t.accessExpires - System.currentTimeMillis()) / 1000,
                "scope", "app", "token_type", "bearer");
    }

    // ---- captcha and SMS ----

    /** GET api-uias/validata/code/{deviceId}: a fresh code for the device, drawn as a GIF. */
    Reply captcha(String deviceId) {
        String code = digits(4);
        captchas.put(deviceId, code);
        lastCaptchaDevice = deviceId;
        return Http.bytes("image/gif", Captcha.gif(code, random));
    }

    /** GET api-uias/validata/smsCode/sendVerficationCode?mobile=&code=&deviceId= */
    Reply sendVerificationCode(Req req) {
        String mobile = req.param("mobile");
        String code = req.param("code");
        String deviceId = req.param("deviceId");
        // A captcha is good for one try, right or wrong.
        String expected = deviceId == null ? null : captchas.remove(deviceId);
        if (expected == null) {
            return Http.fail(400, "图形验证码已失效，请重新获取");
        }
        if (code == null || !expected.equalsIgnoreCase(code.trim())) {
            return Http.fail(400, "图形验证码错误");
        }
        if (!isMobile(mobile)) {
            return Http.fail(400, "手机号格式不正确");
        }
        sendSms(mobile, "login");
        return Http.ok("验证码已发送", null);
    }

    /** POST api/common/sendMessage {bizType, mobile} */
    Reply sendMessage(Req req) {
        String mobile = req.param("mobile");
        if (!isMobile(mobile)) {
            return Http.fail(400, "手机号格式不正确");
        }
        sendSms(mobile, req.param("bizType"));
        return Http.ok("验证码已发送", null);
    }

    /** GET api-message/message/validateCode?mobile=&code= : checks without using the code up. */
    Reply validateCode(Req req) {
        String problem = checkSms(req.param("mobile"), req.param("code"), false);
        return problem == null ? Http.ok("验证成功", null) : Http.fail(400, problem);
    }

    void sendSms(String mobile, String bizType) {
        Sms s = new Sms();
        s.code = digits(6);
        s.bizType = bizType;
        s.expires = System.currentTimeMillis() + SMS_TTL_MS;
        sms.put(mobile, s);
        System.out.println("[backend SMS gateway] " + mobile + " (" + bizType + "): " + s.code);
    }

    /** Null when code is the live SMS code of mobile (used up when consume), else the reason. */
    String checkSms(String mobile, String code, boolean consume) {
        Sms s = mobile == null ? null : sms.get(mobile);
        if (s == null) {
            return "请先获取验证码";
        }
        if (s.expires < System.currentTimeMillis()) {
            sms.remove(mobile);
            return "验证码已过期，请重新获取";
        }
        if (code == null || !s.code.equals(code.trim())) {
            return "验证码错误";
        }
        if (consume) {
            sms.remove(mobile);
        }
        return null;
    }

    // ---- OAuth ----

    /** POST api-uias/oauth/token (form): grant_type sms_code, social_connect or refresh_token. */
    Reply oauthToken(Req req) {
        if (!CLIENT.equals(req.basic())) {
            return Http.unauthorized("客户端认证失败");
        }
        String grant = req.param("grant_type");
        if ("refresh_token".equals(grant)) {
            Token old = byRefresh.get(req.param("refresh_token"));
            if (old == null || old.revoked || old.refreshExpires < System.currentTimeMillis()
                    || !membersById.containsKey(old.memberId)) {
                return Http.fail(401, "登录已过期，请重新登录");
            }
            // The old pair is replaced by a new one.
            old.revoked = true;
            return Http.ok("登录成功", tokenJson(issue(membersById.get(old.memberId))));
        }
        if ("sms_code".equals(grant) || "social_connect".equals(grant)) {
            String mobile = req.param("mobile");
            if (!isMobile(mobile)) {
                return Http.fail(400, "手机号格式不正确");
            }
            Binding wanted = null;
            if ("social_connect".equals(grant)) {
                String providerId = req.param("providerId");
                String providerUserId = req.param("providerUserId");
                if (!WEIXIN.equals(providerId) || !wechatNicknames.containsKey(providerUserId)) {
                    return Http.fail(400, "第三方账号信息无效");
                }
                Binding existing = bindings.get(providerId + ":" + providerUserId);
                Member owner = memberByMobile(mobile);
                if (existing != null && (owner == null || !existing.memberId.equals(owner.memberId))) {
                    return Http.fail(400, "该微信已绑定其他账号");
                }
                if (owner != null && existing == null && bindingOf(owner.memberId, providerId) != null) {
                    return Http.fail(400, "该手机号已绑定其他微信");
                }
                wanted = new Binding();
                wanted.providerId = providerId;
                wanted.providerUserId = providerUserId;
            }
            String problem = checkSms(mobile, req.param("validCode"), true);
            if (problem != null) {
                return Http.fail(400, problem);
            }
            Member m = memberOrNew(mobile);
            if (wanted != null) {
                bind(m, wanted.providerUserId);
            }
            return Http.ok("登录成功", tokenJson(issue(m)));
        }
        return Http.fail(400, "不支持的授权类型");
    }

    /** GET api-uias/oauth/remove/token: revokes the caller's token. */
    Reply removeToken(Req req) {
        Token t = token(req);
        if (t == null) {
            return notLoggedIn();
        }
        t.revoked = true;
        return Http.ok("退出成功", null);
    }

    // ---- WeChat ----

    /** GET api-uias/auth/weixin?code= : tokens of the bound member, or "not bound" with the identity. */
    Reply authWeixin(Req req) {
        if (!CLIENT.equals(req.basic())) {
            return Http.unauthorized("客户端认证失败");
        }
        String openId = req.param("code") == null ? null : wechatCodes.remove(req.param("code"));
        if (openId == null) {
            return Http.fail(400, "微信授权失败，请重试");
        }
        Binding b = bindings.get(WEIXIN + ":" + openId);
        if (b == null || !membersById.containsKey(b.memberId)) {
            return Http.fail(1001, "该微信未绑定手机号，请先绑定",
                    Http.obj("providerId", WEIXIN, "providerUserId", openId,
                            "nickname", wechatNicknames.get(openId), "headimg", ""));
        }
        JsonObject data = tokenJson(issue(membersById.get(b.memberId)));
        data.addProperty("nickname", b.nickname);
        data.addProperty("headimg", b.headimg);
        data.addProperty("providerId", b.providerId);
        data.addProperty("providerUserId", b.providerUserId);
        return Http.ok("登录成功", data);
    }

    /** GET api-uias/social/connect: the caller's bindings keyed by provider. */
    Reply socialConnections(Req req) {
        Member m = member(req);
        if (m == null) {
            return notLoggedIn();
        }
        JsonObject data = new JsonObject();
        for (Binding b : bindings.values()) {
            if (b.memberId.equals(m.memberId)) {
                data.add(b.providerId, Http.obj("providerId", b.providerId, "providerUserId", b.providerUserId,
                        "nickname", b.nickname, "headimg", b.headimg));
            }
        }
        return Http.ok(data);
    }

    /** GET api-uias/social/connect/{providerId}?code= : binds the WeChat identity of code. */
    Reply socialBind(Req req, String providerId) {
        Member m = member(req);
        if (m == null) {
            return notLoggedIn();
        }
        if (!WEIXIN.equals(providerId)) {
            return Http.fail(400, "暂不支持该平台");
        }
        String openId = req.param("code") == null ? null : wechatCodes.remove(req.param("code"));
        if (openId == null) {
            return Http.fail(400, "微信授权失败，请重试");
        }
        Binding existing = bindings.get(WEIXIN + ":" + openId);
        if (existing != null && !existing.memberId.equals(m.memberId)) {
            return Http.fail(400, "该微信已绑定其他账号");
        }
        if (existing == null && bindingOf(m.memberId, WEIXIN) != null) {
            return Http.fail(400, "已绑定微信，请先解绑");
        }
        bind(m, openId);
        return Http.ok("绑定成功", null);
    }

    /** DELETE api-uias/social/connect/{providerId}/{providerUserId} */
    Reply socialUnbind(Req req, String providerId, String providerUserId) {
        Member m = member(req);
        if (m == null) {
            return notLoggedIn();
        }
        Binding b = bindings.get(providerId + ":" + providerUserId);
        if (b == null || !b.memberId.equals(m.memberId)) {
            return Http.fail(400, "未找到绑定信息");
        }
        bindings.remove(providerId + ":" + providerUserId);
        return Http.ok("解绑成功", null);
    }

    void bind(Member m, String openId) {
        Binding b = new Binding();
        b.providerId = WEIXIN;
        b.providerUserId = openId;
        b.nickname = wechatNicknames.get(openId);
        b.headimg = "";
        b.memberId = m.memberId;
        bindings.put(WEIXIN + ":" + openId, b);
    }

    Binding bindingOf(String memberId, String providerId) {
        for (Binding b : bindings.values()) {
            if (b.memberId.equals(memberId) && b.providerId.equals(providerId)) {
                return b;
            }
        }
        return null;
    }

    // ---- member ----

    /** POST api/member/getMemberDetail4App */
    Reply memberDetail(Req req) {
        Member m = member(req);
        if (m == null) {
            return notLoggedIn();
        }
        JsonObject detail = Http.obj("memberId", m.memberId, "mobile", m.mobile, "nickName", m.nickName,
                "uname", m.mobile, "name", m.name, "idType", m.idType, "idNo", m.idNo,
                "checkedFlag", m.verified ? "1" : "0", "levelId", "1", "levelName", "普通会员",
                "memberPoint", "0", "point", "0", "email", "", "sex", "", "headPortrait", "");
        return Http.ok(Http.obj("detail", detail));
    }

    /** POST api/member/changeMobile4App {mobile, validateCode} */
    Reply changeMobile(Req req) {
        Token t = token(req);
        if (t == null) {
            return notLoggedIn();
        }
        Member m = membersById.get(t.memberId);
        String mobile = req.param("mobile");
        if (!isMobile(mobile)) {
            return Http.fail(400, "手机号格式不正确");
        }
        Member other = memberByMobile(mobile);
        if (other != null && other != m) {
            return Http.fail(400, "该手机号已被其他账号绑定");
        }
        String problem = checkSms(mobile, req.param("validateCode"), true);
        if (problem != null) {
            return Http.fail(400, problem);
        }
        m.mobile = mobile;
        return Http.ok("修改成功", Http.obj("access_token", t.access));
    }

    /** GET api-econtract/econtract/cert/person/plaintext: the caller's real-name record. */
    Reply plaintext(Req req) {
        Member m = member(req);
        if (m == null) {
            return notLoggedIn();
        }
        return Http.ok(Http.obj("idCard", m.idNo, "name", m.name,
                "mobile", m.certMobile != null ? m.certMobile : m.mobile));
    }

    /**
     * POST api-econtract/econtract/cert/person (kind "cert") and …/cert/person/updateMobile (kind
     * "updateMobile"), form customerName, customerIdentType, customerIdentNo, mobile: opens a
     * real-name transaction and answers the URL of its page. personSyncCallback completes it.
     */
    Reply certPerson(Req req, String kind) {
        Member m = member(req);
        if (m == null) {
            return notLoggedIn();
        }
        String name = req.param("customerName");
        String idType = req.param("customerIdentType");
        String idNo = req.param("customerIdentNo");
        String mobile = req.param("mobile");
        if (isBlank(name) || isBlank(idNo) || !isMobile(mobile)) {
            return Http.fail(400, "实名信息不完整");
        }
        if ("updateMobile".equals(kind)) {
            if (!m.verified) {
                return Http.fail(400, "尚未实名认证");
            }
            if (!name.equals(m.name) || !idNo.equals(m.idNo)) {
                return Http.fail(400, "实名信息与认证信息不一致");
            }
            Member other = memberByMobile(mobile);
            if (other != null && other != m) {
                return Http.fail(400, "该手机号已被其他账号绑定");
            }
        }
        RealNameTx tx = new RealNameTx();
        tx.transactionNo = "TX" + System.currentTimeMillis() + digits(6);
        tx.memberId = m.memberId;
        tx.kind = kind;
        tx.name = name;
        tx.idType = idType;
        tx.idNo = idNo;
        tx.mobile = mobile;
        realNameTxs.put(tx.transactionNo, tx);
        return Http.ok("操作成功", Http.str(realNamePageUrl(tx)));
    }

    static String realNamePageUrl(RealNameTx tx) {
        return "https://h5.example/h5/realNameAuth?transactionNo=" + tx.transactionNo;
    }

    /** POST api-econtract/econtract/personSyncCallback: records it and completes its transaction. */
    Reply personSyncCallback(Req req) {
        personSyncCallbacks.add(req.fields());
        RealNameTx tx = realNameTxs.get(String.valueOf(req.param("transactionNo")));
        if (tx == null) {
            return Http.fail(400, "认证流水号不存在");
        }
        if (tx.done) {
            return Http.fail(400, "该认证已处理");
        }
        Member m = membersById.get(tx.memberId);
        if (m == null) {
            return Http.fail(400, "会员不存在");
        }
        if ("updateMobile".equals(tx.kind)) {
            Member other = memberByMobile(tx.mobile);
            if (other != null && other != m) {
                return Http.fail(400, "该手机号已被其他账号绑定");
            }
            m.mobile = tx.mobile;
        }
        m.name = tx.name;
        m.idType = tx.idType;
        m.idNo = tx.idNo;
        m.certMobile = tx.mobile;
        m.verified = true;
        tx.done = true;
        return Http.ok("认证成功", new JsonObject());
    }

    /** What the real-name page redirects to once the person has passed, for the page URL given. */
    String realNameReturnUrl(String pageUrl) {
        String transactionNo = Http.parseForm(pageUrl.substring(pageUrl.indexOf('?') + 1)).get("transactionNo");
        RealNameTx tx = realNameTxs.get(transactionNo);
        if (tx == null) {
            throw new IllegalArgumentException("no real-name transaction in " + pageUrl);
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return "https://h5.example/h5/verify_return_back?transactionNo=" + tx.transactionNo
                + "&personName=" + java.net.URLEncoder.encode(tx.name, StandardCharsets.UTF_8)
                + "&status=2&authenticationType=1&sign=" + md5(tx.transactionNo + time) + "&time=" + time;
    }

    /** GET api-member/uba/statisticalBehavior/{type}: counts the report. */
    Reply statisticalBehavior(int type) {
        behaviorCounts.merge(type, 1, Integer::sum);
        return Http.ok(null);
    }

    // ---- helpers ----

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String uuid() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String h = String.format("%032x", new BigInteger(1, b));
        return h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
                + h.substring(16, 20) + "-" + h.substring(20);
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
