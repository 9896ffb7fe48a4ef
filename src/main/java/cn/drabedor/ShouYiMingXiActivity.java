/*
 * Lists rebate income for the stored merchant over a date range ending today, and opens a detail
 * screen for a tapped row. onCreate calls init to read loginId, merId and sessionId from sp and to
 * compute the dates. It then starts ZongTask with merId, the two dates and the fixed page values.
 * ZongTask posts these to the rebate query URL in the background and parses the reply into a
 * FanYongList. onPostExecute then acts on the response code.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.drabedor.adpter.FanYongAdapter;
import cn.drabedor.bean.FanYongList;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/***
 * 收益明细
 *
 */
public class ShouYiMingXiActivity extends BaseActivity {
    private String transStat = "";
    /**
     * Both page values are sent as strings. The single request asks for page 1 with up to 100
     * rows, and no further pages are fetched.
     */
    private String pageNum = "1";        //页号
    private String pageSize = "100";        //每页记录数

    private ShouYiMingXiActivity activity;
    private String loginId, merId, sessionId;
    private ListView listview_shouyi;
    private FanYongAdapter adapter;
    private Button back;
    private String beginDate;
    private String endDate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        allActivity.add(activity);
        setContentView(R.layout.activity_shouyi_mingxi);
        init();
        // init must run before this, since merId, beginDate and endDate are only set there; if the
        // task started earlier they would be sent as null.
        ZongTask zongTask = new ZongTask();
        zongTask.execute(merId, beginDate, endDate, pageNum, pageSize);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        listview_shouyi = (ListView) findViewById(R.id.listview_shouyi);
        View header = getLayoutInflater().inflate(R.layout.listview_head_layout, null);
        // Adding the header makes the ListView number data rows from 1, so the item click handler
        // in onPostExecute subtracts one.
        listview_shouyi.addHeaderView(header);
        back = (Button) findViewById(R.id.back);

        loginId = sp.getString("loginId", ""); //用户id
        merId = sp.getString("merId", ""); //商户号
        sessionId = sp.getString("sessionId", ""); //会话id

        endDate = CommUtil.getDate();
        beginDate = CommUtil.getNextDate(endDate, -60); //60天前

    }

    class ZongTask extends AsyncTask<String, Integer, FanYongList> {

        @Override
        protected FanYongList doInBackground(String... params) {
            // Starts with an empty FanYongList so the failure branches have an object to fill. A
            // reply of "999999" becomes code 999. Any exception becomes code 998, including the
            // NullPointerException that requireNonNull throws when parsing yields null.
            FanYongList result = new FanYongList();
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("merId", params[0]);
                paramMap.put("beginDate", params[1]);
                paramMap.put("endDate", params[2]);
                paramMap.put("pageNum", params[3]);
                paramMap.put("pageSize", params[4]);
                String url = Constants.server_host + Constants.server_queryRebateInList_url;
                String data = HttpRequest.getResponse(url, paramMap);
                if ("999999".equals(data)) {
                    result.setRespCode("999");
                    result.setRespDesc("\u7f51\u7edc\u5f02\u5e38");
                } else {
                    result = Objects.requireNonNull(JSON.parseObject(data, FanYongList.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setRespCode("998");
                result.setRespDesc("\u7f51\u7edc\u5f02\u5e38");
            }
            return result;
        }

        @Override
        protected void onPostExecute(final FanYongList result) {

            String code = result.getRespCode();
            // "008" is treated as an expired login and leads to a dialog that opens LoginActivity.
            // "000" fills the list. Any other code, including 999 and 998, shows its description.
            if ("008".equals(code)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
                builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(activity, LoginActivity.class);
                        // Only opens LoginActivity; this screen stays on the back stack.
                        activity.startActivity(i);
                    }
                });
                builder.create().show();
            } else if ("000".equals(code)) {
                // The adapter and the click handler both read result.getOrdersInfo(), so data row
                // positions map directly onto that list.
                adapter = new FanYongAdapter(result.getOrdersInfo(), activity);
                listview_shouyi.setAdapter(adapter);
                listview_shouyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 第0项为列表头
                        if (position > 0) {
                            Intent intent = new Intent(activity, ShouYiXiangXiActivity.class);
                            Bundle data = new Bundle();
                            // Shifts past the header: tapping position 3 passes element 2, the
                            // third order, as a Serializable under "list", the key
                            // ShouYiXiangXiActivity reads.
                            data.putSerializable("list", result.getOrdersInfo().get(position - 1));
                            intent.putExtras(data);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                showToast(activity, result.getRespDesc());
            }
        }
    }

}
