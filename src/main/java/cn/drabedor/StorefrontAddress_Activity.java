/*
 * Stores the store address entered for merchant verification. A trimmed, non-empty address is
 * required. It is written to the "CoolDailType" preferences, a file separate from BaseActivity's
 * "DrabeDor" preferences.
 */
package cn.drabedor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The store's address for merchant verification: saving keeps it in the "CoolDailType"
 * preferences as "address", with the flag "ADDRESS", which Commercial_Authentication reads.
 */
public class StorefrontAddress_Activity extends BaseActivity implements View.OnClickListener {
	private EditText edtx_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.storefrontaddress_layout);
		edtx_address = (EditText) findViewById(R.id.edtx_address);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_complete:
			String address = edtx_address.getText().toString().trim();
			if ("".equals(address)) {
				showToast(this, "请输入门店地址");
				// Returning keeps the screen open so the user can type the address.
				return;
			}
			// commit writes synchronously, so whoever reads these keys after this screen closes
			// sees the new address.
			getSharedPreferences("CoolDailType", Context.MODE_PRIVATE).edit().putString("address", address)
					.putString("ADDRESS", "ADDRESS").commit();
			finish();
			break;
		}
	}
}
