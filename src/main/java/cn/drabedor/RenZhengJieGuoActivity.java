/*
 * Shows a user's identity and bank-card verification results. The name and ID number come straight
 * from the shared preferences sp. The card details are fetched in the background by CardSearchTask
 * using the stored merId and card type "J". The progress dialog opens in onPreExecute, and each
 * branch of onPostExecute closes it. Only the first card returned fills the bank-name and
 * card-number fields; with no cards, those fields are left as the layout set them.
 */
package cn.drabedor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.bean.CardInfo;
import cn.drabedor.bean.CardInfoList;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class RenZhengJieGuoActivity extends BaseActivity {
	private RenZhengJieGuoActivity renZhengJieGuoActivity;
	private TextView tv_renzheng_name;
	private TextView tv_renzheng_cardnum;
	private TextView tv_kaihu_name;
	private TextView tv_yinhang_name;
	private TextView tv_yinhangkahao;
	private TextView tv_jiaocha_name;
	private TextView tv_jiaocha_cardnum;
	private TextView tv_jiaocha_kaihuren;
	private TextView tv_jiaocha_kaihuhang;
	private TextView tv_jiaocha_kahao;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		renZhengJieGuoActivity = this;
		allActivity.add(renZhengJieGuoActivity);
		setContentView(R.layout.activity_renzheng_jieguo);
		initViewsForFind();
		initViewsForData();
		// The listener is set after initViewsForFind because btn_back is null until then.
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initViewsForData() {
		// The same stored merName fills four labels, and it falls back to an empty string when the
		// key is absent.
		tv_renzheng_name.setText(sp.getString("merName", ""));
		tv_kaihu_name.setText(sp.getString("merName", ""));
		tv_jiaocha_name.setText(sp.getString("merName", ""));
		tv_jiaocha_kaihuren.setText(sp.getString("merName", ""));
		// The ID number is formatted once by CommUtil.addBarTocertId, and the result is reused for
		// both ID fields.
		String cerId = CommUtil.addBarTocertId(sp.getString("certId", ""));
		tv_renzheng_cardnum.setText(cerId);
		tv_jiaocha_cardnum.setText(cerId);
		CardSearchTask cardSearchTask = new CardSearchTask();
		// The arguments map to params[0] (merId) and params[1] (cardType) in doInBackground.
		cardSearchTask.execute(sp.getString("merId", ""), "J");
	}

	private void initViewsForFind() {
		tv_renzheng_name = (TextView) findViewById(R.id.tv_renzheng_name);
		tv_renzheng_cardnum = (TextView) findViewById(R.id.tv_renzheng_cardnum);

		tv_kaihu_name = (TextView) findViewById(R.id.tv_kaihu_name);
		tv_yinhang_name = (TextView) findViewById(R.id.tv_yinhang_name);
		tv_yinhangkahao = (TextView) findViewById(R.id.tv_yinhangkahao);

		tv_jiaocha_name = (TextView) findViewById(R.id.tv_jiaocha_name);
		tv_jiaocha_cardnum = (TextView) findViewById(R.id.tv_jiaocha_cardnum);
		tv_jiaocha_kaihuren = (TextView) findViewById(R.id.tv_jiaocha_kaihuren);
		tv_jiaocha_kaihuhang = (TextView) findViewById(R.id.tv_jiaocha_kaihuhang);
		tv_jiaocha_kahao = (TextView) findViewById(R.id.tv_jiaocha_kahao);

		btn_back = (Button) findViewById(R.id.btn_back);
	}

	class CardSearchTask extends AsyncTask<String, Integer, CardInfoList> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在加载，请稍后...");
			dialog.show();
		}

		@Override
		protected CardInfoList doInBackground(String... params) {
			// Created up front so that the sentinel branch and the catch block have an object to
			// set codes on; a successful parse replaces it.
			CardInfoList cardInfoList = new CardInfoList();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("cardType", params[1]);
				String requestUrl = Constants.server_host + Constants.server_queryMerLiqCard_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				if ("999999".equals(responseStr)) {
					cardInfoList.setRespCode("999");
					cardInfoList.setRespDesc("网络异常");
				} else {
					// If parsing throws, the catch block marks the empty instance created above
					// with code 998.
					cardInfoList = JSON.parseObject(responseStr, CardInfoList.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				cardInfoList.setRespCode("998");
				cardInfoList.setRespDesc("网络异常");
			}
			return cardInfoList;
		}

		@Override
		protected void onPostExecute(CardInfoList cardInfoList) {
			String respCode = cardInfoList.getRespCode();
			String respDesc = cardInfoList.getRespDesc();
			// Any code other than "000", including the 998 and 999 set locally, only shows
			// respDesc in a toast.
			if (!"000".equals(respCode)) {
				dialog.hide();
				Toast.makeText(renZhengJieGuoActivity, respDesc, Toast.LENGTH_SHORT).show();
			} else if (cardInfoList.getOrdersInfo().isEmpty()) {
				dialog.hide();
			} else {
				// Only the first card in the list is shown. Each card number is formatted through
				// CommUtil.addBarToBankCardNo before display.
				CardInfo cardInfo = cardInfoList.getOrdersInfo().get(0);
				tv_yinhang_name.setText(cardInfo.getOpenBankName());
				tv_yinhangkahao.setText(CommUtil.addBarToBankCardNo(cardInfo.getOpenAcctId()));
				tv_jiaocha_kaihuhang.setText(cardInfo.getOpenBankName());
				tv_jiaocha_kahao.setText(CommUtil.addBarToBankCardNo(cardInfo.getOpenAcctId()));
				dialog.hide();
			}
		}

	}

}
