package cn.drabedor;

import android.os.Bundle;
import android.view.View;

/**
 * Shown once the merchant verification request has been sent; back finishes.
 */
public class CommercialSucceed extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.commercialsucceed_layout);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
