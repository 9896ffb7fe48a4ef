/*
 * The server stand-in's settings: the current app version (from the seed's "versions"), feedback
 * kept per merchant, the trade password (set once, changed with the old one, reset with an SMS
 * code) and the login password changed with the old one. Passwords arrive and stay as upper-case
 * MD5; a merchant's trade password is its "transPwd" ("" when unset).
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsApi {
    static void register(StandInServer s) {
        State state = s.state;

        s.open("/version", req -> {
            for (JSONObject v : state.table("versions")) {
                if (v.getString("appType").equals(req.get("appType"))) {
                    JSONObject r = StandInServer.ok();
                    r.put("versionId", v.getString("versionId"));
                    r.put("needUpate", v.getString("needUpate"));
                    r.put("appUrl", v.getString("appUrl"));
                    return r;
                }
            }
            return StandInServer.reply("001", "没有该类型的应用");
        });

        s.mer("/addFeedback", req -> {
            if (req.get("msgCon").trim().isEmpty()) {
                return StandInServer.reply("001", "请输入反馈内容");
            }
            JSONObject f = new JSONObject(true);
            f.put("merId", req.merchant.getString("merId"));
            f.put("msgCon", req.get("msgCon"));
            f.put("createTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            state.table("feedback").add(f);
            return StandInServer.ok();
        });

        s.mer("/setTransPwd", req -> {
            if (!req.merchant.getString("transPwd").isEmpty()) {
                return StandInServer.reply("001", "您已设置过交易密码!");
            }
            req.merchant.put("transPwd", req.get("transPwd").toUpperCase());
            return StandInServer.ok();
        });

        s.mer("/updateTransPwd", req -> {
            String transPwd = req.merchant.getString("transPwd");
            if (transPwd.isEmpty()) {
                return StandInServer.reply("001", "您还未设置交易密码");
            }
            if (!transPwd.equalsIgnoreCase(req.get("oldPwd"))) {
                return StandInServer.reply("002", "原交易密码错误");
            }
            req.merchant.put("transPwd", req.get("newPwd").toUpperCase());
            return StandInServer.ok();
        });

        s.mer("/findTransPwd", req -> {
            String loginId = req.merchant.getString("loginId");
            String sent = state.smsCodes.get(loginId);
            if (sent == null || !sent.equals(req.get("smsCode"))) {
                return StandInServer.reply("002", "验证码输入错误");
            }
            req.merchant.put("transPwd", req.get("transPwd").toUpperCase());
            state.smsCodes.remove(loginId);
            return StandInServer.ok();
        });

        s.mer("/updateLoginPwd", req -> {
            if (!req.merchant.getString("loginPwd").equalsIgnoreCase(req.get("oldPwd"))) {
                return StandInServer.reply("002", "原登录密码错误");
            }
            req.merchant.put("loginPwd", req.get("newPwd").toUpperCase());
            return StandInServer.ok();
        });
    }
}
