/*
 * The server stand-in's sign-in and user information.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONObject;

public class AccountApi {
    static void register(StandInServer s) {
        State state = s.state;

        s.open("/login", req -> {
            JSONObject m = state.merchantByMobile(req.get("loginId"));
            if (m == null) {
                return StandInServer.reply("001", "该手机号未注册");
            }
            if (!m.getString("loginPwd").equalsIgnoreCase(req.get("loginPwd"))) {
                return StandInServer.reply("002", "登录密码错误");
            }
            req.newSession = state.newSession(m);
            JSONObject r = StandInServer.ok();
            r.put("merId", m.getString("merId"));
            r.put("merName", m.getString("merName"));
            r.put("isAuthentication", m.getString("isAuthentication"));
            r.put("sessionId", req.newSession);
            r.put("lastLoginDate", m.getString("lastLoginDate"));
            r.put("currentDate", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
            m.put("lastLoginDate", r.getString("currentDate"));
            return r;
        });

        s.mer("/queryMerInfo", req -> userInfo(state, req.merchant));
    }

    /** Every field the screens read of a merchant, computed from the state. */
    static JSONObject userInfo(State state, JSONObject m) {
        JSONObject r = StandInServer.ok();
        for (String key : new String[] {"merId", "loginId", "merName", "merType", "merTypeName", "certId",
                "isAuthentication", "t0Stat", "t1Stat", "faceImgUrl", "openDate"}) {
            r.put(key, m.getString(key) == null ? "" : m.getString(key));
        }
        r.put("isSetTransPwd", m.getString("transPwd") == null || m.getString("transPwd").isEmpty() ? "N" : "Y");
        r.put("RATE_avlBal", m.getString("RATE_avlBal"));
        int team = 0;
        for (JSONObject other : state.table("merchants")) {
            if (m.getString("merId").equals(other.getString("highMerId"))) {
                team++;
            }
        }
        r.put("tgRecordSum", String.valueOf(team));
        String[] geo = Geo.lookup(m.getString("loginId"));
        r.put("province", geo == null ? "" : geo[0]);
        r.put("city", geo == null ? "" : geo[1]);
        r.put("supplier", geo == null ? "" : geo[2]);
        return r;
    }
}
