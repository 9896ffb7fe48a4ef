/*
 * The server stand-in's payments: the merchant's gateways and rates (seed.json's "gateways"),
 * orders, the pay page of an order, and the QR images (drawn by zxing) of an order and of the
 * merchant's one-code receipt. No payment gateway is rebuilt: the pay page only shows what is to
 * be paid.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class PayApi {
    static void register(StandInServer s) {
        State state = s.state;

        s.mer("/queryMerFeeInfo", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : state.table("gateways")) {
                JSONObject row = new JSONObject(true);
                row.put("gateId", g.getString("gateId"));
                row.put("gateName", g.getString("gateName"));
                row.put("t0Stat", stat(g, req.merchant, "T0"));
                row.put("t1Stat", stat(g, req.merchant, "T1"));
                row.put("feeRateT0", g.getString("feeRateT0"));
                row.put("feeRateT1", g.getString("feeRateT1"));
                list.add(row);
            }
            JSONObject r = StandInServer.ok();
            r.put("totalNum", String.valueOf(list.size()));
            r.put("merFeeInfo", list);
            return r;
        });

        s.mer("/createpay", req -> {
            JSONObject g = gateway(state, req.get("gateId"));
            String liqType = req.get("liqType");
            if (g == null || !"Y".equals(stat(g, req.merchant, liqType))) {
                return StandInServer.reply("101", "该支付方式暂不可用");
            }
            if (!req.get("transAmt").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(req.get("transAmt")).signum() <= 0) {
                return StandInServer.reply("102", "交易金额不正确");
            }
            BigDecimal amount = new BigDecimal(req.get("transAmt")).setScale(2);
            BigDecimal fee = amount.multiply(new BigDecimal(g.getString("T1".equals(liqType) ? "feeRateT1" : "feeRateT0")))
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
            Date now = new Date();
            JSONObject order = new JSONObject(true);
            order.put("merId", req.merchant.getString("merId"));
            order.put("loginId", req.merchant.getString("loginId"));
            order.put("transSeqId", state.nextId());
            order.put("credNo", req.get("credNo"));
            order.put("transAmt", amount.toPlainString());
            order.put("transFee", fee.toPlainString());
            order.put("gateId", g.getString("gateId"));
            order.put("gateName", g.getString("gateName"));
            order.put("liqType", liqType);
            order.put("ordRemark", req.get("ordRemark"));
            order.put("cardType", req.get("cardType"));
            order.put("receivablesi", req.get("receivablesi"));
            order.put("longitude", req.get("longitude"));
            order.put("latitude", req.get("latitude"));
            order.put("clientModel", req.get("clientModel"));
            order.put("createDate", new SimpleDateFormat("yyyyMMdd").format(now));
            order.put("createTime", new SimpleDateFormat("HHmmss").format(now));
            state.table("orders").add(order);
            JSONObject r = StandInServer.ok();
            for (String key : new String[] {"transSeqId", "credNo", "transAmt", "transFee"}) {
                r.put(key, order.getString(key));
            }
            return r;
        });

        s.mer("/doQrCode", req -> {
            JSONObject order = order(state, req.merchant.getString("merId"), req.get("transSeqId"), req.get("credNo"));
            if (order == null) {
                return StandInServer.reply("103", "订单不存在");
            }
            JSONObject r = StandInServer.ok();
            r.put("qrCodeUrl", s.url() + "/orderQrCode?transSeqId=" + order.getString("transSeqId"));
            return r;
        });

        // The image of an order's QR: what a payer scans to reach its pay page.
        s.open("/orderQrCode", req -> {
            for (JSONObject o : state.table("orders")) {
                if (o.getString("transSeqId").equals(req.get("transSeqId"))) {
                    return qrPng(payUrl(s, o.getString("merId")) + "&transSeqId=" + o.getString("transSeqId")
                            + "&credNo=" + o.getString("credNo") + "&paySrc=nor");
                }
            }
            return StandInServer.reply("103", "订单不存在");
        });

        // The pay page: of an order, or (the one-code receipt, without an order) of the merchant.
        s.open("/dopay", req -> {
            JSONObject m = state.merchant(req.get("merId"));
            if (m == null) {
                return page("<p>商户不存在</p>");
            }
            String html = "<h3>付款给 " + m.getString("merName") + "</h3>";
            if (!req.get("transSeqId").isEmpty()) {
                JSONObject o = order(state, req.get("merId"), req.get("transSeqId"), req.get("credNo"));
                if (o == null) {
                    return page("<p>订单不存在</p>");
                }
                html += "<p>" + o.getString("gateName") + "</p><p>金额 " + o.getString("transAmt") + " 元</p><p>订单号 "
                        + o.getString("credNo") + "</p>";
            }
            return page(html);
        });

        s.open("/doRecvQrCode", req -> {
            JSONObject m = state.merchant(req.get("merId"));
            if (m == null || !"Y".equals(m.getString("T1".equals(req.get("liqType")) ? "t1Stat" : "t0Stat"))) {
                return StandInServer.reply("104", "商户不能收款");
            }
            return qrPng(payUrl(s, m.getString("merId")) + "&liqType=" + req.get("liqType") + "&paySrc=recv");
        });
    }

    /** A gateway's "Y"/"N" for T0 or T1: its own state, closed where the merchant's is. */
    private static String stat(JSONObject gateway, JSONObject merchant, String liqType) {
        String key = "T1".equals(liqType) ? "t1Stat" : "t0Stat";
        return "Y".equals(gateway.getString(key)) && "Y".equals(merchant.getString(key)) ? "Y" : "N";
    }

    private static JSONObject gateway(State state, String gateId) {
        for (JSONObject g : state.table("gateways")) {
            if (g.getString("gateId").equals(gateId)) {
                return g;
            }
        }
        return null;
    }

    private static JSONObject order(State state, String merId, String transSeqId, String credNo) {
        for (JSONObject o : state.table("orders")) {
            if (o.getString("merId").equals(merId) && o.getString("transSeqId").equals(transSeqId)
                    && o.getString("credNo").equals(credNo)) {
                return o;
            }
        }
        return null;
    }

    private static String payUrl(StandInServer s, String merId) throws Exception {
        return s.url() + "/dopay?merId=" + URLEncoder.encode(merId, "UTF-8");
    }

    private static StandInServer.Page page(String body) {
        String html = "<html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>";
        return new StandInServer.Page("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static StandInServer.Page qrPng(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.MARGIN, 1)), "PNG", out);
        return new StandInServer.Page("image/png", out.toByteArray());
    }
}
