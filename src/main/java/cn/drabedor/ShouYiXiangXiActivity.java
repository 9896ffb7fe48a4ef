/*
 * Shows one rebate record, received under the "list" extra as a FanYong, as nine label and value
 * rows through ZhangDanXXAdapter. initViewsForFind reads the record and builds two parallel lists.
 * initViewsForData then hands both lists to the adapter, so the two calls must stay in this order
 * or the adapter receives null lists.
 */
package cn.drabedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.adpter.ZhangDanXXAdapter;
import cn.drabedor.bean.FanYong;
import cn.drabedor.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情
 */
public class ShouYiXiangXiActivity extends BaseActivity {
    private Button btn_back;
    private TextView title_muddle_text;
    private ZhangDanXXAdapter adapter;
    private ListView list_mingxi;
    private List<String> keyList;
    private List<String> VluesList;
    private FanYong info;
    private ShouYiXiangXiActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        allActivity.add(activity);
        setContentView(R.layout.activity_mingxi_two);
        this.initViewsForFind();
        this.initViewsForData();
    }

    private void initViewsForData() {
        adapter = new ZhangDanXXAdapter(activity, keyList, VluesList);
        list_mingxi.setAdapter(adapter);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewsForFind() {
        title_muddle_text = (TextView) findViewById(R.id.title_muddle_text);
        title_muddle_text.setText("\u6536\u76ca\u8be6\u7ec6");
        btn_back = (Button) findViewById(R.id.btn_back);
        list_mingxi = (ListView) findViewById(R.id.list_mingxi);
        Intent intent = this.getIntent();
        // Expects the caller to put a FanYong under "list", as ShouYiMingXiActivity does. If the
        // activity is started without extras, getExtras() returns null and this line throws.
        info = (FanYong) intent.getExtras().getSerializable("list");
        keyList = new ArrayList<String>();
        VluesList = new ArrayList<String>();
        // Labels and values pair by index, so an entry added to one list needs a matching entry at
        // the same place in the other. For example, index 0 pairs the first label with the
        // formatted transaction date.
        keyList.add("\u8ba2\u5355\u65e5\u671f");
        keyList.add("\u8ba2\u5355\u65f6\u95f4");
        keyList.add("\u8fd4\u4f63\u6d41\u6c34\u53f7");
        keyList.add("\u6536\u6b3e\u8ba2\u5355\u53f7");
        keyList.add("\u4ea4\u6613\u5546\u6237\u53f7");
        keyList.add("\u4ea4\u6613\u91d1\u989d");
        keyList.add("\u8fd4\u4f63\u91d1\u989d");
        keyList.add("\u8fd4\u4f63\u8bf4\u660e");
        keyList.add("\u8fd4\u4f63\u5c42\u7ea7");
        // CommUtil reformats the date and time for display; the other seven fields are shown as
        // the server sent them.
        VluesList.add(CommUtil.addBarToDateString(info.getTransDate()));
        VluesList.add(CommUtil.addColonToTimeString(info.getTransTime()));
        VluesList.add(info.getRebateOrdId());
        VluesList.add(info.getPayOrdId());
        VluesList.add(info.getTransMerId());
        VluesList.add(info.getTransAmt());
        VluesList.add(info.getRebateAmt());
        VluesList.add(info.getRebateRate());
        VluesList.add(info.getRebateLevel());
    }
}
