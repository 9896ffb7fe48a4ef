/*
 * The server stand-in's transfers between merchants: the payee looked up by its number, the
 * transfer itself (checked against the payer's trade password and its balance RATE_avlBal, which
 * it moves to the payee's) and the payer's list of transfers, kept in the "transfers" table.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TransferApi {
    static void register(StandInServer s) {
        State state = s.state;

        s.mer("/queryMerNameByMobile", req -> {
            JSONObject payee = state.merchantByMobile(req.get("mobile"));
            if (payee == null) {
                return StandInServer.reply("301", "该手机号未注册商户");
            }
            JSONObject r = StandInServer.ok();
            r.put("merId", payee.getString("merId"));
            r.put("merName", payee.getString("merName"));
            return r;
        });

        s.mer("/doTrfToMer", req -> {
            JSONObject m = req.merchant;
            JSONObject payee = state.merchant(req.get("merId"));
            if (payee == null || !payee.getString("loginId").equals(req.get("mobile"))) {
                return StandInServer.reply("301", "该手机号未注册商户");
            }
            String transAmt = req.get("transAmt");
            if (!transAmt.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(transAmt).signum() <= 0) {
                return StandInServer.reply("302", "转账金额不正确");
            }
            String transPwd = m.getString("transPwd");
            if (transPwd == null || transPwd.isEmpty()) {
                return StandInServer.reply("303", "请先设置交易密码");
            }
            if (!transPwd.equalsIgnoreCase(req.get("transPwd"))) {
                return StandInServer.reply("304", "交易密码错误");
            }
            BigDecimal amount = new BigDecimal(transAmt).setScale(2);
            BigDecimal balance = new BigDecimal(m.getString("RATE_avlBal"));
            if (amount.compareTo(balance) > 0) {
                return StandInServer.reply("305", "可用余额不足");
            }
            m.put("RATE_avlBal", balance.subtract(amount).setScale(2).toPlainString());
            payee.put("RATE_avlBal", new BigDecimal(payee.getString("RATE_avlBal")).add(amount).setScale(2).toPlainString());
            Date now = new Date();
            JSONObject transfer = new JSONObject(true);
            transfer.put("merId", m.getString("merId"));
            transfer.put("transSeqId", state.nextId());
            transfer.put("toMerId", payee.getString("merId"));
            transfer.put("merName", payee.getString("merName"));
            transfer.put("mobile", payee.getString("loginId"));
            transfer.put("transAmt", amount.toPlainString());
            transfer.put("trfTitle", req.get("trfTitle"));
            transfer.put("clientModel", req.get("clientModel"));
            transfer.put("transDate", new SimpleDateFormat("yyyyMMdd").format(now));
            transfer.put("transTime", new SimpleDateFormat("HHmmss").format(now));
            state.table("transfers").add(transfer);
            JSONObject r = StandInServer.ok();
            r.put("transSeqId", transfer.getString("transSeqId"));
            return r;
        });

        s.mer("/queryTrfList", req -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject t : state.table("transfers")) {
                if (t.getString("merId").equals(req.merchant.getString("merId"))) {
                    mine.add(t);
                }
            }
            mine.sort(Comparator.comparing((JSONObject t) -> t.getString("transDate") + t.getString("transTime")
                    + String.format("%012d", t.getLongValue("transSeqId"))).reversed());
            JSONObject r = StandInServer.ok();
            r.put("trfList", new JSONArray(new ArrayList<Object>(mine)));
            return r;
        });
    }
}
