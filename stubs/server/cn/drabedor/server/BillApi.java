/*
 * The server stand-in's bills and earnings: the merchant's paid orders (the "orders" table that
 * PayApi writes; an order is paid once its transStat is "S", which only the seed gives, as no
 * payment gateway is rebuilt), its rebates and its account adjustments (seed.json), and the
 * withdrawal of its earnings balance (RATE_avlBal) with its trade password. A seed row may give
 * its day as "daysAgo" (days before today) so that it stays inside the screens' date windows.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BillApi {
    private static final String[] ORDER_FIELDS = {"acctId", "acctMp", "acctName", "clientModel", "createTime", "credNo",
            "failRemark", "gateId", "gateName", "liqType", "loginId", "ordRemark", "transAmt", "transFee", "transSeqId"};
    private static final String[] REBATE_FIELDS = {"transMerId", "rebateLevel", "payOrdId", "transMerName",
            "transPosTermNo", "transTime", "rebateOrdId", "rebateAmt", "rebateRate", "transAmt"};
    private static final String[] ADJ_FIELDS = {"acctTime", "adjSeqId", "transAmt", "adjType", "adjTypeDesc", "adjStat",
            "adjStatDesc", "adjDesc"};

    static void register(StandInServer s) {
        State state = s.state;

        s.mer("/queryHisPayAmt", req -> {
            String today = today();
            String[] scopes = {"tot", "month", "day"};
            BigDecimal[] amt = {BigDecimal.ZERO.setScale(2), BigDecimal.ZERO.setScale(2), BigDecimal.ZERO.setScale(2)};
            int[] num = new int[3];
            BigDecimal fee = BigDecimal.ZERO.setScale(2);
            for (JSONObject o : paidOrders(state, req.merchant, req.get("payType"))) {
                String date = day(o, "createDate");
                boolean[] within = {true, date.startsWith(today.substring(0, 6)), date.equals(today)};
                for (int i = 0; i < 3; i++) {
                    if (within[i]) {
                        amt[i] = amt[i].add(new BigDecimal(o.getString("transAmt")));
                        num[i]++;
                    }
                }
                fee = fee.add(new BigDecimal(o.getString("transFee")));
            }
            JSONObject r = StandInServer.ok();
            for (int i = 0; i < 3; i++) {
                r.put(scopes[i] + "TransAmt", amt[i].toPlainString());
                r.put(scopes[i] + "TransNum", String.valueOf(num[i]));
            }
            r.put("totTransFee", fee.toPlainString());
            return r;
        });

        s.mer("/queryHisPayList", req -> {
            List<JSONObject> orders = paidOrders(state, req.merchant, req.get("payType"));
            orders.sort(Comparator.comparing((JSONObject o) -> day(o, "createDate") + o.getString("createTime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject o : orders) {
                JSONObject row = copy(o, ORDER_FIELDS);
                row.put("createDate", day(o, "createDate"));
                row.put("dateSrc", day(o, "createDate"));
                row.put("payType", kind(o));
                row.put("payTypeName", kindName(kind(o)));
                list.add(row);
            }
            JSONObject r = StandInServer.ok();
            r.put("ordersInfo", list);
            return r;
        });

        s.mer("/queryHisRebateAmt", req -> {
            JSONObject r = StandInServer.ok();
            for (String kind : new String[] {"tot", "reg", "trans", "chnl"}) {
                BigDecimal amt = BigDecimal.ZERO.setScale(2);
                int num = 0;
                for (JSONObject rebate : rows(state, "rebates", req.merchant)) {
                    if ("tot".equals(kind) || kind.equals(rebate.getString("rebateType"))) {
                        amt = amt.add(new BigDecimal(rebate.getString("rebateAmt")));
                        num++;
                    }
                }
                r.put(kind + "RebateAmt", amt.toPlainString());
                r.put(kind + "RebateNum", String.valueOf(num));
            }
            return r;
        });

        s.mer("/queryRebateInList", req -> {
            List<JSONObject> rebates = new ArrayList<>();
            for (JSONObject rebate : rows(state, "rebates", req.merchant)) {
                if (inRange(day(rebate, "transDate"), req)) {
                    rebates.add(rebate);
                }
            }
            rebates.sort(Comparator.comparing((JSONObject o) -> day(o, "transDate") + o.getString("transTime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject rebate : page(rebates, req)) {
                JSONObject row = copy(rebate, REBATE_FIELDS);
                row.put("transDate", day(rebate, "transDate"));
                list.add(row);
            }
            JSONObject r = StandInServer.ok();
            r.put("ordersInfo", list);
            return r;
        });

        s.mer("/queryAdjList", req -> {
            List<JSONObject> adjustments = new ArrayList<>();
            for (JSONObject adj : rows(state, "adjustments", req.merchant)) {
                if (inRange(day(adj, "acctDate"), req) && adj.getString("acctType").equals(req.get("acctType"))
                        && adj.getString("adjType").equals(req.get("adjType"))
                        && adj.getString("adjStat").equals(req.get("adjStat"))) {
                    adjustments.add(adj);
                }
            }
            adjustments.sort(Comparator.comparing((JSONObject o) -> day(o, "acctDate") + o.getString("acctTime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject adj : page(adjustments, req)) {
                JSONObject row = copy(adj, ADJ_FIELDS);
                row.put("acctDate", day(adj, "acctDate"));
                list.add(row);
            }
            JSONObject r = StandInServer.ok();
            r.put("ordersInfo", list);
            return r;
        });

        s.mer("/doWithdraw", req -> {
            JSONObject m = req.merchant;
            String transAmt = req.get("transAmt");
            if (!transAmt.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(transAmt).signum() <= 0) {
                return StandInServer.reply("201", "转出金额不正确");
            }
            String transPwd = m.getString("transPwd");
            if (transPwd == null || transPwd.isEmpty()) {
                return StandInServer.reply("202", "请先设置交易密码");
            }
            if (!transPwd.equalsIgnoreCase(req.get("transPwd"))) {
                return StandInServer.reply("203", "交易密码错误");
            }
            BigDecimal balance = new BigDecimal(m.getString("RATE_avlBal"));
            BigDecimal amount = new BigDecimal(transAmt).setScale(2);
            if (amount.compareTo(balance) > 0) {
                return StandInServer.reply("204", "可用余额不足");
            }
            m.put("RATE_avlBal", balance.subtract(amount).setScale(2).toPlainString());
            Date now = new Date();
            JSONObject withdrawal = new JSONObject(true);
            withdrawal.put("merId", m.getString("merId"));
            withdrawal.put("transSeqId", state.nextId());
            withdrawal.put("transAmt", amount.toPlainString());
            withdrawal.put("clientModel", req.get("clientModel"));
            withdrawal.put("transDate", new SimpleDateFormat("yyyyMMdd").format(now));
            withdrawal.put("transTime", new SimpleDateFormat("HHmmss").format(now));
            state.table("withdrawals").add(withdrawal);
            JSONObject r = StandInServer.ok();
            r.put("transSeqId", withdrawal.getString("transSeqId"));
            r.put("RATE_avlBal", m.getString("RATE_avlBal"));
            return r;
        });
    }

    /** The merchant's paid orders of that kind ("tot": all kinds). */
    private static List<JSONObject> paidOrders(State state, JSONObject merchant, String payType) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject o : rows(state, "orders", merchant)) {
            if ("S".equals(o.getString("transStat")) && ("tot".equals(payType) || kind(o).equals(payType))) {
                orders.add(o);
            }
        }
        return orders;
    }

    /** kj (快捷收款), ymf (一码收款) or nfc (银联二维码); /createpay makes quick-pay orders. */
    private static String kind(JSONObject order) {
        return order.getString("payType") == null ? "kj" : order.getString("payType");
    }

    private static String kindName(String kind) {
        return "ymf".equals(kind) ? "一码收款" : "nfc".equals(kind) ? "银联二维码" : "快捷收款";
    }

    private static List<JSONObject> rows(State state, String table, JSONObject merchant) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : state.table(table)) {
            if (merchant.getString("merId").equals(row.getString("merId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row's day (yyyyMMdd): its field, or today less its daysAgo. */
    private static String day(JSONObject row, String field) {
        if (!row.containsKey("daysAgo")) {
            return row.getString(field);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -row.getIntValue("daysAgo"));
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static boolean inRange(String date, StandInServer.Req req) {
        return date.compareTo(req.get("beginDate")) >= 0
                && (req.get("endDate").isEmpty() || date.compareTo(req.get("endDate")) <= 0);
    }

    private static List<JSONObject> page(List<JSONObject> rows, StandInServer.Req req) {
        int num = req.get("pageNum").isEmpty() ? 1 : Integer.parseInt(req.get("pageNum"));
        int size = req.get("pageSize").isEmpty() ? rows.size() : Integer.parseInt(req.get("pageSize"));
        int from = Math.min((num - 1) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static JSONObject copy(JSONObject from, String[] fields) {
        JSONObject row = new JSONObject(true);
        for (String field : fields) {
            row.put(field, from.getString(field) == null ? "" : from.getString(field));
        }
        return row;
    }
}
