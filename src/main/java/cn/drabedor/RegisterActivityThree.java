package cn.drabedor;

import android.os.Bundle;

import cn.drabedor.util.MD5Hash;

/**
 * The last step of registering: signs the new merchant in with the "mobile" and "loginPwd" extras
 * through LoginActivity's sign-in, which opens MainActivity.
 */
public class RegisterActivityThree extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		String mobile = getIntent().getStringExtra("mobile");
		String loginPwd = getIntent().getStringExtra("loginPwd");
		new LoginActivity.LoginTask(this).execute(mobile, new MD5Hash().getMD5ofStr(loginPwd));
	}
}
