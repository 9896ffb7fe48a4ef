package cn.drabedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.drabedor.fragment.MainT1Fragment;
import cn.drabedor.fragment.MainT3Fragment;
import cn.drabedor.fragment.MainT4Fragment;

/**
 * The main screen: the dial tab, the store tab and the mine tab.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rgTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_main);
		rgTab = (RadioGroup) findViewById(R.id.rgTab);
		rgTab.setOnCheckedChangeListener(this);
		setTab1();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		switch (checkedId) {
		case R.id.finds:
			fragment = new MainT3Fragment();
			break;
		case R.id.wode:
			fragment = new MainT4Fragment();
			break;
		default:
			fragment = new MainT1Fragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_viewArea, fragment).commit();
	}

	/** Selects the dial tab; the store page calls it from its own thread. */
	public void setTab1() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((RadioButton) findViewById(R.id.telephone)).setChecked(true);
			}
		});
	}
}
