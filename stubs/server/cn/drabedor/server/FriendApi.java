/*
 * The server stand-in's referral tree, read from its merchants and their referrers (highMerId):
 * the merchants one referred, its first-, second- and third-level referrals, its agents with their
 * teams, and the QR image (zxing) of its registration link.
 */
package cn.drabedor.server;

import cn.drabedor.util.Constants;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendApi {
    private static final String[] LEVELS = {"one", "two", "three"};

    static void register(StandInServer s) {
        State state = s.state;

        s.mer("/queryMerRegSubList", req -> {
            JSONArray members = new JSONArray();
            for (JSONObject m : below(state, Collections.singletonList(req.merchant))) {
                String date = m.getString("openDate");
                if (date.compareTo(req.get("beginDate")) >= 0 && date.compareTo(req.get("endDate")) <= 0) {
                    JSONObject f = new JSONObject(true);
                    f.put("regMerId", m.getString("merId"));
                    f.put("regMerName", m.getString("merName"));
                    f.put("regMobile", m.getString("loginId"));
                    f.put("merType", m.getString("merType"));
                    f.put("merTypeName", m.getString("merTypeName"));
                    f.put("isAuthentication", m.getString("isAuthentication"));
                    f.put("transDate", date);
                    members.add(f);
                }
            }
            int pageSize = Integer.parseInt(req.get("pageSize"));
            int from = Math.min(members.size(), (Integer.parseInt(req.get("pageNum")) - 1) * pageSize);
            JSONObject r = StandInServer.ok();
            r.put("pageNum", req.get("pageNum"));
            r.put("ordersInfo", members.subList(from, Math.min(members.size(), from + pageSize)));
            return r;
        });

        s.mer("/getNextUseNumByKb", req -> {
            JSONObject r = StandInServer.ok();
            List<JSONObject> level = Collections.singletonList(req.merchant);
            int total = 0;
            for (String name : LEVELS) {
                level = below(state, level);
                int[] counts = counts(level);
                r.put(name + "TotNum", String.valueOf(level.size()));
                r.put(name + "MoneyNum", String.valueOf(counts[0]));
                r.put(name + "FreeNum", String.valueOf(counts[1]));
                r.put(name + "NoSmNum", String.valueOf(counts[2]));
                total += level.size();
            }
            r.put("totNum", String.valueOf(total));
            return r;
        });

        // Each merchant this one referred is an agent, with its team: its referrals three levels down.
        s.mer("/getNextChnl", req -> {
            List<JSONObject> direct = below(state, Collections.singletonList(req.merchant));
            JSONArray agents = new JSONArray();
            for (JSONObject m : direct) {
                List<JSONObject> team = new ArrayList<>();
                List<JSONObject> level = Collections.singletonList(m);
                for (int i = 0; i < LEVELS.length; i++) {
                    level = below(state, level);
                    team.addAll(level);
                }
                int[] counts = counts(team);
                JSONObject a = new JSONObject(true);
                a.put("chnlId", m.getString("merId"));
                a.put("chnlName", m.getString("merName"));
                a.put("chnlType", m.getString("merType"));
                a.put("chnlTypeName", m.getString("merTypeName"));
                a.put("totMerNum", String.valueOf(team.size()));
                a.put("moneyMerNum", String.valueOf(counts[0]));
                a.put("freeMerNum", String.valueOf(counts[1]));
                agents.add(a);
            }
            JSONObject r = StandInServer.ok();
            r.put("totalMerNum", String.valueOf(direct.size()));
            r.put("ordersInfo", agents);
            return r;
        });

        // The image the referral screens show: the registration link that names this merchant.
        s.open("/createtgqrcode", req -> {
            JSONObject m = state.merchant(req.get("merId"));
            if (m == null) {
                return StandInServer.reply("105", "商户不存在");
            }
            return PayApi.qrPng(s.url() + Constants.server_doReg_url + "?agentId=" + req.get("agentId") + "&mobile="
                    + m.getString("loginId"));
        });
    }

    /** The merchants whose referrer is one of these, in the order they registered. */
    private static List<JSONObject> below(State state, List<JSONObject> referrers) {
        List<String> ids = new ArrayList<>();
        for (JSONObject m : referrers) {
            ids.add(m.getString("merId"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : state.table("merchants")) {
            if (ids.contains(m.getString("highMerId"))) {
                found.add(m);
            }
        }
        return found;
    }

    /** Paid (any type but the free "A"), free, and not verified. */
    private static int[] counts(List<JSONObject> merchants) {
        int[] counts = new int[3];
        for (JSONObject m : merchants) {
            counts["A".equals(m.getString("merType")) ? 1 : 0]++;
            if (!"S".equals(m.getString("isAuthentication"))) {
                counts[2]++;
            }
        }
        return counts;
    }
}
