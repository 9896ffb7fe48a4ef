/*
 * Shows two menu rows and a back button, all handled by one click listener on the activity. The
 * row for setting a trading password first rereads the "isSetTransPwd" flag from sp. When that
 * flag is "Y", it shows a toast and stays on this screen instead of opening
 * SettingTradingActivity. The other row opens UpdateTradingActivity with no check.
 */
package cn.drabedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/***
 * 设置交易密码一级界面
 *
 */
public class SettingTradingActivity1 extends BaseActivity implements View.OnClickListener {
    private Button btn_back;
    private View rl_name;
    private View rl_name1;
    /**
     * Holds this activity so the Intent and toast calls inside onClick can name it as their
     * context.
     */
    private SettingTradingActivity1 settingTradingActivity1;
    private String isSetTransPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        setContentView(R.layout.activity_settingtrading1);
        settingTradingActivity1 = this;
        init();
    }

    /**
     * Wires btn_back, rl_name and rl_name1 to onClick. These ids must exist in
     * activity_settingtrading1, or findViewById returns null and the setOnClickListener calls
     * throw.
     */
    private void init() {
        rl_name = findViewById(R.id.rl_name);
        rl_name1 = findViewById(R.id.rl_name1);
        this.btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_name1.setOnClickListener(this);
        // Read here and again on each tap below, so a password set since then is seen. The ""
        // default keeps the equals call below from failing when the key is absent.
        isSetTransPwd = sp.getString("isSetTransPwd", "");//是否已设置交易密码

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_back://返回
                    finish();
                    break;
                case R.id.rl_name://设置交易密码
                    // Only the exact value "Y" blocks the tap. An empty value or any other value
                    // falls through to the setting screen.
                    isSetTransPwd = sp.getString("isSetTransPwd", "");
                    if (isSetTransPwd.equals("Y")) {
                        showToast(settingTradingActivity1, "\u60a8\u5df2\u8bbe\u7f6e\u8fc7\u4ea4\u6613\u5bc6\u7801!");
                        return;
                    }
                    Intent i = new Intent(settingTradingActivity1, SettingTradingActivity.class);
                    startActivity(i);
                    break;
                case R.id.rl_name1://修改交易密码
                    Intent j = new Intent(settingTradingActivity1, UpdateTradingActivity.class);
                    startActivity(j);
                    break;

            }

        } catch (Exception e) {
        }

    }

}
