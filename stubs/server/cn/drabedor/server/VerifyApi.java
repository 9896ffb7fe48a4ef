/*
 * The server stand-in's verification: real-name verification with the settlement card, the
 * settlement-card query, the merchant verification's photo uploads and its request.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

public class VerifyApi {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static void register(StandInServer s) {
        State state = s.state;

        s.mer("/merAuth", req -> {
            String certId = req.get("certId").toUpperCase();
            String cardNo = req.get("openAcctId");
            if (!validCertId(certId)) {
                return StandInServer.reply("001", "身份证号码有误");
            }
            if (!cardNo.matches("\\d{16,19}")) {
                return StandInServer.reply("002", "银行卡号有误");
            }
            JSONObject m = req.merchant;
            String merId = m.getString("merId");
            state.table("cards").removeIf(c -> merId.equals(c.getString("merId")) && "J".equals(c.getString("cardType")));
            JSONObject card = new JSONObject(true);
            card.put("merId", merId);
            card.put("liqCardId", state.nextId());
            card.put("cardType", "J");
            card.put("isDefault", "Y");
            card.put("openAcctId", cardNo);
            card.put("openAcctName", req.get("merName"));
            card.put("openBankId", req.get("openBankId"));
            card.put("openBankName", req.get("openBankName"));
            state.table("cards").add(card);
            m.put("merName", req.get("merName"));
            m.put("certId", certId);
            m.put("isAuthentication", "S");
            JSONObject r = StandInServer.ok();
            r.put("merName", m.getString("merName"));
            r.put("certId", certId);
            r.put("isAuthentication", m.getString("isAuthentication"));
            return r;
        });

        s.mer("/queryMerLiqCard", req -> {
            JSONArray cards = new JSONArray();
            for (JSONObject c : state.table("cards")) {
                if (req.merchant.getString("merId").equals(c.getString("merId")) && req.get("cardType").equals(c.getString("cardType"))) {
                    cards.add(c);
                }
            }
            if (cards.isEmpty()) {
                return StandInServer.reply("001", "未查询到结算卡");
            }
            JSONObject r = StandInServer.ok();
            r.put("ordersInfo", cards);
            return r;
        });

        s.mer("/uploadMerPic", req -> {
            String merId = req.merchant.getString("merId");
            String kind = req.get("picType");
            state.table("pictures").removeIf(p -> merId.equals(p.getString("merId")) && kind.equals(p.getString("picType")));
            JSONObject p = new JSONObject(true);
            p.put("merId", merId);
            p.put("picType", kind);
            p.put("picture", Base64.getDecoder().decode(req.get("picData")));
            state.table("pictures").add(p);
            return StandInServer.ok();
        });

        s.mer("/applyCorpName", req -> {
            JSONObject a = new JSONObject(true);
            a.put("merId", req.merchant.getString("merId"));
            for (String key : new String[] {"corpName", "corpAddr", "legalName", "merTel", "scopeDesc", "merDesc"}) {
                a.put(key, req.get(key));
            }
            state.table("corpApplications").add(a);
            return StandInServer.ok();
        });
    }

    /** An 18-character ID number whose last character is its check digit (GB 11643). */
    static boolean validCertId(String certId) {
        if (!certId.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certId.charAt(i) - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == certId.charAt(17);
    }
}
