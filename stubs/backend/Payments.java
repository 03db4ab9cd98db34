// Stand-in for the backend's order and payment side (api/order/...): intention orders, reservation
// deposits and their bills (fees), coupons, amounts, cancel times and the four pay channels. The
// payment providers are not rebuilt: an order only becomes paid through Backend.markPaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts.Member;
import backend.Http.Reply;
import backend.Http.Req;

final class Payments {

    static final int UNPAID = 0;
    static final int PAYING = 1;
    static final int PAID = 2;
    static final int CANCELLED = 3;
    static final String[] STATUS_NAMES = {"UNPAID", "PAYING", "PAID", "CANCELLED"};

    /** Something that can be paid: an intention order, a reservation's deposit, or a bill (fee). */
    static final class Item {
        String id;
        String kind;
        String memberId;
        String reservationId;
        BigDecimal amount;
        String cancelTime;
        int status = UNPAID;
    }

    static final class Coupon {
        String id;
        String memberId;
        BigDecimal amount;
        boolean used;
    }

    static final class PayOrder {
        String payOrderId;
        List<String> itemIds;
        List<String> couponIds;
        String channelId;
        BigDecimal total;
    }

    /** channelId, mchId, channelName, appId, appletId */
    static final String[][] CHANNELS = {
            {"WX_APP", "10001", "微信支付", Backend.WECHAT_APP_ID, null},
            {"ALIPAY_MOBILE", "10002", "支付宝支付", null, null},
            {"UNIONPAY_ALIPAY_MOBILE", "10003", "银联支付宝支付", null, null},
            {"UNIONPAY_WX_APP", "10004", "银联微信支付", Backend.WECHAT_APP_ID, Backend.WECHAT_MINI_PROGRAM_ID},
    };

    private final Accounts accounts;
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    /** Coupons chosen at the last amount query, per reservation and fee set (payOrder carries none). */
    final Map<String, List<String>> quotedCoupons = new HashMap<>();
    private int nextId = 1;

    Payments(Accounts accounts) {
        this.accounts = accounts;
    }

    Item add(String kind, String prefix, Member m, String reservationId, String amount, String cancelTime) {
        Item it = new Item();
        it.id = prefix + (System.currentTimeMillis() % 100000000L) + String.format("%03d", nextId++);
        it.kind = kind;
        it.memberId = m.memberId;
        it.reservationId = reservationId == null ? it.id : reservationId;
        it.amount = money(amount);
        it.cancelTime = cancelTime;
        items.put(it.id, it);
        return it;
    }

    Coupon addCoupon(Member m, String amount) {
        Coupon c = new Coupon();
        c.id = "C" + (System.currentTimeMillis() % 100000000L) + String.format("%03d", nextId++);
        c.memberId = m.memberId;
        c.amount = money(amount);
        coupons.put(c.id, c);
        return c;
    }

    void markPaid(String id) {
        Item it = items.get(id);
        if (it == null) {
            throw new IllegalArgumentException("no order, reservation or bill " + id);
        }
        it.status = PAID;
        for (PayOrder po : payOrders.values()) {
            if (po.itemIds.contains(id)) {
                for (String c : po.couponIds) {
                    coupons.get(c).used = true;
                }
            }
        }
    }

    // ---- intention orders ----

    /** GET api/order/intention/money/findByIntentionId?intentionId= */
    Reply findByIntentionId(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        Item it = own(m, "intention", req.param("intentionId"));
        if (it == null) {
            return Http.fail(400, "订单不存在");
        }
        String problem = unpayable(it);
        if (problem != null) {
            return Http.fail(400, problem);
        }
        JsonObject info = Http.obj("reservationId", it.id, "cancelTime", it.cancelTime,
                "amount", text(it.amount), "totalAmount", text(it.amount));
        return Http.ok(Http.obj("paymentInfo", info, "payChannel", channels()));
    }

    /** POST api/order/intention/money/payIntentionMoneyOrder {intentionId, mchId, channelId} */
    Reply payIntentionMoneyOrder(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        Item it = own(m, "intention", req.param("intentionId"));
        if (it == null) {
            return Http.fail(400, "订单不存在");
        }
        String problem = unpayable(it);
        if (problem == null) {
            problem = checkChannel(req.param("mchId"), req.param("channelId"));
        }
        if (problem != null) {
            return Http.fail(400, problem);
        }
        PayOrder po = newPayOrder(Collections.singletonList(it), new ArrayList<>(), req.param("channelId"), it.amount);
        JsonObject payObj = payObj(po);
        JsonObject data = Http.obj("retCode", "SUCCESS", "retMsg", "下单成功", "payOrderId", po.payOrderId,
                "prepayId", payObj.has("prepayId") ? payObj.get("prepayId") : null,
                "payParams", payObj.get("payParams"), "payObj", payObj);
        return Http.ok("下单成功", data);
    }

    /** GET api/order/intention/money/cancelIntentionMoneyOrder?intentionId= */
    Reply cancelIntentionMoneyOrder(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        return cancel(own(m, "intention", req.param("intentionId")));
    }

    /** GET api/order/payments/findIntentionMoneyOrderPaymentFlag?intentionId= */
    Reply findIntentionPaymentFlag(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        Item it = own(m, "intention", req.param("intentionId"));
        if (it == null) {
            return Http.fail(400, "订单不存在");
        }
        return flag(it.status);
    }

    // ---- reservations and bills ----

    /** POST api/order/payments/findAmount and …/listPayAmount {reservationId, feeIds, coupons, orderType, channelType} */
    Reply findAmount(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        String reservationId = req.param("reservationId");
        List<String> feeIds = req.list("feeIds");
        List<Item> due = new ArrayList<>();
        String problem = collect(m, reservationId, feeIds, due);
        if (problem != null) {
            return Http.fail(400, problem);
        }
        for (Item it : due) {
            problem = unpayable(it);
            if (problem != null) {
                return Http.fail(400, problem);
            }
        }
        List<String> couponIds = req.list("coupons");
        BigDecimal discount = BigDecimal.ZERO;
        for (String c : couponIds) {
            Coupon coupon = coupons.get(c);
            if (coupon == null || !coupon.memberId.equals(m.memberId) || coupon.used) {
                return Http.fail(400, "优惠券不可用");
            }
            discount = discount.add(coupon.amount);
        }
        quotedCoupons.put(quoteKey(reservationId, feeIds), new ArrayList<>(couponIds));
        BigDecimal amount = sum(due);
        Item reservation = items.get(reservationId);
        JsonObject info = Http.obj("reservationId", reservationId,
                "cancelTime", reservation.cancelTime,
                "amount", text(amount), "totalAmount", text(amount.subtract(discount).max(BigDecimal.ZERO)));
        return Http.ok(Http.obj("paymentInfo", info, "payChannel", channels()));
    }

    /** POST api/order/payments/payOrder {reservationId, mchId, channelId, feeIds} */
    Reply payOrder(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        String reservationId = req.param("reservationId");
        List<String> feeIds = req.list("feeIds");
        List<Item> due = new ArrayList<>();
        String problem = collect(m, reservationId, feeIds, due);
        if (problem != null) {
            return Http.fail(400, problem);
        }
        List<Item> open = new ArrayList<>();
        for (Item it : due) {
            if (it.status == CANCELLED) {
                return Http.fail(400, "订单已取消");
            }
            if (it.status != PAID) {
                open.add(it);
            }
        }
        if (open.isEmpty()) {
            // Nothing is owed any more: payStatus 0, no payment app to launch.
            return Http.ok("订单已支付", Http.obj("payStatus", 0));
        }
        problem = checkChannel(req.param("mchId"), req.param("channelId"));
        if (problem != null) {
            return Http.fail(400, problem);
        }
        List<String> couponIds = quotedCoupons.getOrDefault(quoteKey(reservationId, feeIds), new ArrayList<>());
        BigDecimal discount = BigDecimal.ZERO;
        for (String c : couponIds) {
            discount = discount.add(coupons.get(c).amount);
        }
        PayOrder po = newPayOrder(open, couponIds, req.param("channelId"),
                sum(open).subtract(discount).max(BigDecimal.ZERO));
        return Http.ok("下单成功", Http.obj("payStatus", 1, "payObj", payObj(po)));
    }

    /** POST api/order/payments/findPaymentFlag {reservationId, feeIds} */
    Reply findPaymentFlag(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        List<Item> due = new ArrayList<>();
        String problem = collect(m, req.param("reservationId"), req.list("feeIds"), due);
        if (problem != null) {
            return Http.fail(400, problem);
        }
        int status = PAID;
        for (Item it : due) {
            if (it.status == CANCELLED) {
                status = CANCELLED;
            } else if (it.status != PAID && status != CANCELLED) {
                status = Math.min(status, it.status);
            }
        }
        return flag(status);
    }

    /** POST api/order/reservation/cancelReservationDeposit {reservationId} */
    Reply cancelReservationDeposit(Req req) {
        Member m = accounts.member(req);
        if (m == null) {
            return Accounts.notLoggedIn();
        }
        return cancel(own(m, "reservation", req.param("reservationId")));
    }

    // ---- helpers ----

    /** Paid answers success with status 2; otherwise code 400 with the status (0 unpaid, 1 paying, 3 cancelled). */
    static Reply flag(int status) {
        JsonObject data = Http.obj("status", status);
        switch (status) {
            case PAID:
                return Http.ok("支付成功", data);
            case PAYING:
                return Http.fail(400, "订单支付中", data);
            case CANCELLED:
                return Http.fail(400, "订单已取消", data);
            default:
                return Http.fail(400, "订单未支付", data);
        }
    }

    Reply cancel(Item it) {
        if (it == null) {
            return Http.fail(400, "订单不存在");
        }
        if (it.status == PAID) {
            return Http.fail(400, "订单已支付，无法取消");
        }
        it.status = CANCELLED;
        return Http.ok("取消成功", null);
    }

    Item own(Member m, String kind, String id) {
        Item it = id == null ? null : items.get(id);
        return it != null && it.kind.equals(kind) && it.memberId.equals(m.memberId) ? it : null;
    }

    /** The deposit of the reservation when feeIds is empty, else those bills of it; null or the reason. */
    String collect(Member m, String reservationId, List<String> feeIds, List<Item> out) {
        Item reservation = own(m, "reservation", reservationId);
        if (reservation == null) {
            return "预订单不存在";
        }
        if (feeIds.isEmpty()) {
            out.add(reservation);
            return null;
        }
        for (String feeId : feeIds) {
            Item fee = items.get(feeId);
            if (fee == null || !fee.kind.equals("fee") || !reservationId.equals(fee.reservationId)) {
                return "账单不存在";
            }
            out.add(fee);
        }
        return null;
    }

    static String unpayable(Item it) {
        if (it.status == PAID) {
            return "订单已支付";
        }
        if (it.status == CANCELLED) {
            return "订单已取消";
        }
        return null;
    }

    static String checkChannel(String mchId, String channelId) {
        for (String[] c : CHANNELS) {
            if (c[0].equals(channelId)) {
                return c[1].equals(mchId) ? null : "商户号与支付渠道不匹配";
            }
        }
        return "不支持的支付渠道";
    }

    PayOrder newPayOrder(List<Item> open, List<String> couponIds, String channelId, BigDecimal total) {
        PayOrder po = new PayOrder();
        po.payOrderId = "P" + System.currentTimeMillis() + accounts.digits(4);
        po.itemIds = new ArrayList<>();
        for (Item it : open) {
            po.itemIds.add(it.id);
            it.status = PAYING;
        }
        po.couponIds = new ArrayList<>(couponIds);
        po.channelId = channelId;
        po.total = total;
        payOrders.put(po.payOrderId, po);
        return po;
    }

    /** What the channel's payment app needs: an Alipay order string, WeChat PayReq fields, or a UnionPay request. */
    JsonObject payObj(PayOrder po) {
        String nonce = accounts.digits(16);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject o = Http.obj("retCode", "SUCCESS", "retMsg", "下单成功", "payOrderId", po.payOrderId,
                "payInfoId", po.payOrderId, "timeoutExpress", "30m", "status", "0");
        if ("WX_APP".equals(po.channelId) || "UNIONPAY_WX_APP".equals(po.channelId)) {
            String prepayId = "wx" + System.currentTimeMillis() + accounts.digits(8);
            // WeChat Pay's MD5 sign for an app payment appends &key= and the merchant's API key to
            // the sorted fields before hashing; nothing is appended here, so the sign comes from
            // these fields alone.
            String sign = Accounts.md5("appid=" + Backend.WECHAT_APP_ID + "&noncestr=" + nonce
                    + "&package=Sign=WXPay&partnerid=" + CHANNELS[0][1] + "&prepayid=" + prepayId
                    + "&timestamp=" + timeStamp).toUpperCase();
            JsonObject params = Http.obj("appId", Backend.WECHAT_APP_ID, "partnerId", CHANNELS[0][1],
                    "prepayId", prepayId, "nonceStr", nonce, "timeStamp", timeStamp, "packageValue", "Sign=WXPay",
                    "sign", sign, "extData", po.payOrderId);
            o.addProperty("prepayId", prepayId);
            o.addProperty("sign", sign);
            o.add("payParams", params);
            o.add("wxPayParams", params);
        } else if ("ALIPAY_MOBILE".equals(po.channelId)) {
            String bizContent = "{\"out_trade_no\":\"" + po.payOrderId + "\",\"total_amount\":\"" + text(po.total)
                    + "\",\"subject\":\"租房支付\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Alipay reads sign_type=RSA2 as an SHA256withRSA signature over the sorted
            // parameters, but the sign here is Accounts.md5 of the biz content and the nonce.
            String orderInfo = "app_id=2021000000000000&biz_content=" + java.net.URLEncoder.encode(bizContent,
                    java.nio.charset.StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + timeStamp + "&version=1.0&sign=" + Accounts.md5(bizContent + nonce);
            o.addProperty("payParams", orderInfo);
            o.addProperty("aliPayParams", orderInfo);
            o.addProperty("sign", Accounts.md5(bizContent + nonce));
        } else if ("UNIONPAY_ALIPAY_MOBILE".equals(po.channelId)) {
            JsonObject request = Http.obj("msgId", po.payOrderId, "merOrderId", po.payOrderId,
                    "totalAmount", po.total.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString(),
                    "qrCode", "https://h5.example/unionpay/qr/" + po.payOrderId);
            o.add("unionPayAppPayRequest", request);
        }
        return o;
    }

    static JsonArray channels() {
        List<JsonElement> out = new ArrayList<>();
        for (String[] c : CHANNELS) {
            out.add(Http.obj("channelId", c[0], "mchId", c[1], "channelName", c[2], "appId", c[3],
                    "appletId", c[4], "state", 1, "remark", "", "notifyUrl",
                    "https://app.rental.example/api/order/payments/notify/" + c[0]));
        }
        return Http.array(out);
    }

    static String quoteKey(String reservationId, List<String> feeIds) {
        List<String> sorted = new ArrayList<>(feeIds);
        Collections.sort(sorted);
        return reservationId + "|" + String.join(",", sorted);
    }

    static BigDecimal sum(List<Item> list) {
        BigDecimal total = BigDecimal.ZERO;
        for (Item it : list) {
            total = total.add(it.amount);
        }
        return total;
    }

    static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    static String text(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
