/*
 * The fourth tab of the main screen shows the merchant name and login number from the "DrabeDor"
 * preferences and routes twelve clickable rows to their screens. onCreateView must run first,
 * because it both inflates the layout and loads sp, which onClick reads for merId and
 * isAuthentication. The name and number are read only while the view is built, so a change in
 * preferences shows the next time the tab's view is created.
 */
package cn.drabedor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.AddRenZhengActivity;
import cn.drabedor.Commercial_Authentication;
import cn.drabedor.QpaymentActivity;
import cn.drabedor.MyShouYiActivity;
import cn.drabedor.MyZhangDanActivity;
import cn.drabedor.DaiLiActivity;
import cn.drabedor.MyKuYouPuTongActivity;
import cn.drabedor.R;
import cn.drabedor.TuiJianYouLiActivity;
import cn.drabedor.YimafuActivity;
import cn.drabedor.RenZhengJieGuoActivity;
import cn.drabedor.XiTongSheZhiActivity;
import cn.drabedor.ZhangHaoAnQuanActivity;
import cn.drabedor.ZhuanzhangActivity;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

/**
 * The mine tab: the user's name and number, and a row per screen that nothing else opens.
 */
public class MainT4Fragment extends Fragment implements View.OnClickListener {
	/**
	 * Root of the inflated layout; kept so the click targets can be found by id.
	 */
	private View t4Layout;
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		t4Layout = inflater.inflate(R.layout.main_t4_layout, container, false);
		// Opened in MODE_PRIVATE; each key read here defaults to an empty string when absent.
		sp = getActivity().getSharedPreferences("DrabeDor", Activity.MODE_PRIVATE);
		((TextView) t4Layout.findViewById(R.id.txt_name)).setText(sp.getString("merName", ""));
		((TextView) t4Layout.findViewById(R.id.txt_phone)).setText(CommUtil.addBarToMobile(sp.getString("loginId", "")));
		// All twelve targets share this fragment as listener and are told apart by id in onClick.
		t4Layout.findViewById(R.id.kjsk_layout).setOnClickListener(this);
		t4Layout.findViewById(R.id.ymsk_layout).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_sjrz).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_myrz).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_zhaq).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_xtsz).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_myzd).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_mysy).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_tjyl).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_myky).setOnClickListener(this);
		t4Layout.findViewById(R.id.txt_daili).setOnClickListener(this);
		t4Layout.findViewById(R.id.rl_zhuanzhang).setOnClickListener(this);
		return t4Layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kjsk_layout:
			startActivity(new Intent(getActivity(), QpaymentActivity.class));
			break;
		case R.id.ymsk_layout:
			// The address carries the agent id, the stored merId and liqType=T0 as query
			// parameters; e.g. merId M1 ends the URL with "&merId=M1&liqType=T0". The target
			// screen receives it in the "url" extra.
			Intent ymsk = new Intent(getActivity(), YimafuActivity.class);
			ymsk.putExtra("url", Constants.server_host + Constants.server_doRecvQrCode_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + sp.getString("merId", "") + "&liqType=T0");
			startActivity(ymsk);
			break;
		case R.id.rl_sjrz:
			startActivity(new Intent(getActivity(), Commercial_Authentication.class));
			break;
		case R.id.rl_myrz:
			// Three cases: "S" opens the result screen, "I" only shows a toast and opens nothing,
			// and any other value, including the empty default, opens the screen for adding a
			// verification.
			String isAuthentication = sp.getString("isAuthentication", "");
			if ("S".equals(isAuthentication)) {
				startActivity(new Intent(getActivity(), RenZhengJieGuoActivity.class));
			} else if ("I".equals(isAuthentication)) {
				Toast.makeText(getActivity(), "您的实名认证正在审核中", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(getActivity(), AddRenZhengActivity.class));
			}
			break;
		case R.id.rl_zhaq:
			startActivity(new Intent(getActivity(), ZhangHaoAnQuanActivity.class));
			break;
		case R.id.rl_xtsz:
			startActivity(new Intent(getActivity(), XiTongSheZhiActivity.class));
			break;
		case R.id.rl_myzd:
			startActivity(new Intent(getActivity(), MyZhangDanActivity.class));
			break;
		case R.id.rl_mysy:
			startActivity(new Intent(getActivity(), MyShouYiActivity.class));
			break;
		case R.id.rl_tjyl:
			startActivity(new Intent(getActivity(), TuiJianYouLiActivity.class));
			break;
		case R.id.rl_myky:
			startActivity(new Intent(getActivity(), MyKuYouPuTongActivity.class));
			break;
		case R.id.txt_daili:
			startActivity(new Intent(getActivity(), DaiLiActivity.class));
			break;
		case R.id.rl_zhuanzhang:
			startActivity(new Intent(getActivity(), ZhuanzhangActivity.class));
			break;
		// Ids without a case here fall through and do nothing.
		default:
			break;
		}
	}
}
