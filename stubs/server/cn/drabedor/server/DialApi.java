/*
 * The server stand-in's dialer: number lookup, callback calls, the merchant's call records and
 * the special numbers. A callback call would command telephone switches, which are not rebuilt:
 * callGo records the call and answers.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialApi {
    static void register(StandInServer s) {
        State state = s.state;

        s.open("/QueryMobile", req -> {
            String[] geo = Geo.lookup(req.get("mobile"));
            if (geo == null) {
                return StandInServer.reply("001", "号码格式不正确");
            }
            JSONObject r = StandInServer.ok();
            r.put("province", geo[0]);
            r.put("city", geo[1]);
            r.put("supplier", geo[2]);
            return r;
        });

        s.mer("/callGo", req -> {
            String callMp = req.get("callMp");
            if (Geo.lookup(callMp) == null) {
                return StandInServer.reply("001", "号码格式不正确，无法回拨");
            }
            JSONObject call = new JSONObject();
            call.put("callId", state.nextId());
            call.put("merId", req.merchant.getString("merId"));
            call.put("callMp", callMp);
            call.put("startTime", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
            state.table("calls").add(call);
            return StandInServer.ok();
        });

        s.mer("/callRecord", req -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject call : state.table("calls")) {
                if (call.getString("merId").equals(req.merchant.getString("merId"))) {
                    mine.add(0, call);
                }
            }
            int pageNum = Math.max(1, Integer.parseInt(req.get("pageNum")));
            int pageSize = Integer.parseInt(req.get("pageSize"));
            JSONArray page = new JSONArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
                page.add(mine.get(i));
            }
            JSONObject r = StandInServer.ok();
            r.put("totalNum", String.valueOf(mine.size()));
            r.put("ordersInfo", page);
            return r;
        });

        s.mer("/querySpecialNo", req -> {
            JSONObject r = StandInServer.ok();
            r.put("specialNoInfo", new JSONArray(new ArrayList<Object>(state.table("specialNos"))));
            return r;
        });
    }
}
