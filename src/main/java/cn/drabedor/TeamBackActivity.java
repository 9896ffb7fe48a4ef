/*
 * Loads the stored merchant's adjustment records for about the last thirty days and shows them in
 * a list. initViewsForFind wires the back button, computes the dates and starts TeamTask. TeamTask
 * posts the query in the background and parses the reply into a Team. onPostExecute then asks the
 * user to log in again on code 008, or fills the list on code 000.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.drabedor.adpter.TeamAdapter;
import cn.drabedor.bean.Team;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 团队返现
 */
public class TeamBackActivity extends BaseActivity {

    private TeamAdapter adapter;
    private ListView listview_jilu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(TeamBackActivity.this);
        setContentView(R.layout.activity_team_out);

        initViewsForFind();
    }

    private void initViewsForFind() {
        listview_jilu = (ListView) findViewById(R.id.listview_jilu);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamBackActivity.this.finish();
            }
        });
        String endDate = CommUtil.getDate();
        String beginDate = CommUtil.getNextDate(endDate, -30); //30天前

        TeamTask teamTask = new TeamTask();
        // The arguments pass endDate before beginDate, and doInBackground reads them back by the
        // same positions, so the two places must change together. The fixed values "RATE", "A" and
        // "S" fill acctType, adjType and adjStat, and "1" and "100" request the first page of up
        // to 100 rows.
        teamTask.execute(sp.getString("merId", ""), endDate, beginDate, "RATE", "A", "S", "1", "100");
    }

    private class TeamTask extends AsyncTask<String, Integer, Team> {

        @Override
        protected Team doInBackground(String... params) {
            // Begins as an empty Team so the failure paths can set a code on it. A "999999" reply
            // from HttpRequest gives code 999, and any exception gives 998, including a null parse
            // caught through requireNonNull.
            Team result = new Team();
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("merId", params[0]);
                paramMap.put("endDate", params[1]);
                paramMap.put("beginDate", params[2]);
                paramMap.put("acctType", params[3]);
                paramMap.put("adjType", params[4]);
                paramMap.put("adjStat", params[5]);
                paramMap.put("pageNum", params[6]);
                paramMap.put("pageSize", params[7]);
                String url = Constants.server_host + Constants.server_queryAdjList;
                String data = HttpRequest.getResponse(url, paramMap);
                if ("999999".equals(data)) {
                    result.setRespCode("999");
                    result.setRespDesc("\u7f51\u7edc\u5f02\u5e38");
                } else {
                    result = Objects.requireNonNull(JSON.parseObject(data, Team.class));
                }
            } catch (Exception e) {
                result.setRespCode("998");
                result.setRespDesc("\u7f51\u7edc\u5f02\u5e38");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Team result) {
            super.onPostExecute(result);
            // Codes other than 008 and 000, including the local 998 and 999, show nothing and
            // leave the list without an adapter.
            String code = result.getRespCode();
            if ("008".equals(code)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TeamBackActivity.this);
                builder.setMessage("\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
                builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(TeamBackActivity.this, LoginActivity.class);
                        TeamBackActivity.this.startActivity(i);
                    }
                });
                builder.create().show();
            } else if ("000".equals(code)) {
                adapter = new TeamAdapter(TeamBackActivity.this, result.getOrdersInfo());
                listview_jilu.setAdapter(adapter);
            }
        }
    }
}
