/*
 * The server stand-in's registration and password recovery: whether a number is registered, SMS
 * codes (kept in the state and printed on the console, where a person reads them), their check,
 * a new merchant and a new login password.
 */
package cn.drabedor.server;

import cn.drabedor.util.Constants;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RegisterApi {
    private static final Random random = new Random();

    static void register(StandInServer s) {
        State state = s.state;

        s.open("/mobileexistverify", req -> {
            String agentId = req.get("agentId");
            if (!State.md5(agentId + req.get("loginId") + Constants.server_md5key).equalsIgnoreCase(req.get("chkValue"))) {
                return StandInServer.reply("003", "签名错误");
            }
            JSONObject r = StandInServer.ok();
            r.put("isExist", state.merchantByMobile(req.get("loginId")) == null ? "N" : "Y");
            return r;
        });

        s.open("/sendsmscode", req -> {
            String code = String.format("%04d", random.nextInt(10000));
            state.smsCodes.put(req.get("mobile"), code);
            System.out.println("SMS code for " + req.get("mobile") + " (type " + req.get("type") + "): " + code);
            return StandInServer.ok();
        });

        s.open("/smscodeverify", req -> {
            JSONObject r = StandInServer.ok();
            r.put("isTrue", rightCode(state, req) ? "Y" : "N");
            return r;
        });

        s.open("/register", req -> {
            String loginId = req.get("loginId");
            if (state.merchantByMobile(loginId) != null) {
                return StandInServer.reply("001", "该手机号已注册");
            }
            if (!rightCode(state, req)) {
                return StandInServer.reply("002", "验证码输入错误");
            }
            String highMerId = "";
            if (!req.get("chnlId").isEmpty()) {
                JSONObject referrer = state.merchantByMobile(req.get("chnlId"));
                if (referrer == null) {
                    return StandInServer.reply("004", "推荐人手机号未注册");
                }
                highMerId = referrer.getString("merId");
            }
            JSONObject m = new JSONObject(true);
            m.put("merId", state.nextId());
            m.put("loginId", loginId);
            m.put("loginPwd", req.get("loginPwd"));
            m.put("merName", req.get("merName"));
            m.put("merType", "A");
            m.put("merTypeName", "免费用户");
            m.put("certId", req.get("certId"));
            m.put("isAuthentication", "A");
            m.put("transPwd", "");
            m.put("RATE_avlBal", "0.00");
            m.put("t0Stat", "N");
            m.put("t1Stat", "N");
            m.put("faceImgUrl", "");
            m.put("openDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            m.put("lastLoginDate", "");
            m.put("highMerId", highMerId);
            state.table("merchants").add(m);
            state.smsCodes.remove(loginId);
            return StandInServer.ok();
        });

        s.open("/findloginpwd", req -> {
            JSONObject m = state.merchantByMobile(req.get("loginId"));
            if (m == null) {
                return StandInServer.reply("001", "此手机号未注册!");
            }
            if (!rightCode(state, req)) {
                return StandInServer.reply("002", "验证码输入错误");
            }
            m.put("loginPwd", req.get("loginPwd"));
            state.smsCodes.remove(req.get("loginId"));
            return StandInServer.ok();
        });
    }

    /** The request's smsCode is the last one sent to its loginId. */
    private static boolean rightCode(State state, StandInServer.Req req) {
        String sent = state.smsCodes.get(req.get("loginId"));
        return sent != null && sent.equals(req.get("smsCode"));
    }
}
