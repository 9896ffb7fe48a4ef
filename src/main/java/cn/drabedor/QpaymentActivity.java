/*
 * Collects a payment amount from an on-screen keypad. The digit, dot and "00" keys append to the
 * tempnum buffer through addNum, which writes the buffer into et_money. A TextWatcher copies every
 * change onto btn_money, cuts the amount to two decimals and writes the cut back into tempnum, so
 * the buffer and the field stay equal. The collect key checks the stored isAuthentication flag:
 * "A" or "F" opens a dialog offering verification, and any other value goes to setPrice. setPrice
 * validates the field and starts PayListAct with the formatted amount.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.drabedor.util.CommUtil;

public class QpaymentActivity extends BaseActivity implements View.OnClickListener{

	private QpaymentActivity qpaymentActivity;
	/**
	 * Only setMyShowValue and the watcher write to this field.
	 */
	private EditText et_money;
	
	private Button
	btn_back,
	btn_feilv,
	btn_money,		//显示内容按钮
	btn_shoukuan,	//收款按钮
	//一二三等按钮
	btn_one,
	btn_two,
	btn_three,
	btn_for,
	btn_five,
	btn_six,
	btn_seven,
	btn_eight,
	btn_nine,
	btn_ten,
	btn_dian,		//点
	btn_select_del,	//全部删除
	btn_double,		//双零按钮
	btn_del;
	
	/**
	 * Holds the keypad input. addNum limits it to 10 characters, and each change is copied into
	 * et_money.
	 */
	private String tempnum = "";//收款金额输入拼接用
	
	/**
	 * setIsOperationTrue sets it after each append key, and neither clear nor singleDelete resets
	 * it.
	 */
	private boolean isOperation=false; // 是否已进行输入操作
	
	//金额输入监听：同步按钮文字，限制两位小数，以"."开头时补"0"
	TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The watcher's own setText calls run this line again, so the caption ends up showing
			// the trimmed value.
			btn_money.setText("去收款 ￥"+s);
			if (s.toString().contains(".")) {
				// Keeps at most two decimal places. For example, "12.345" has dot index 2, so it
				// is cut at index 5 to give "12.34". The setText call runs the watcher again, but
				// the second pass finds no more than two decimals and stops there. tempnum is cut
				// the same way, so later keys and deletes act on what is shown.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					tempnum = s.toString();
					et_money.setText(s);
					et_money.setSelection(s.length());
					Toast.makeText(qpaymentActivity, "您输入的金额保留两位小数！", Toast.LENGTH_SHORT).show();
				}
			}
			// Only text that is exactly "." gets a "0" in front, becoming "0." in the field and in
			// tempnum. The caret is then put after the two characters.
			if (s.toString().trim().equals(".")) {
				// For example, pressing the dot key on an empty buffer gives ".", which becomes
				// "0." here.
				s = "0" + s;
				tempnum = s.toString();
				et_money.setText(s);
				et_money.setSelection(2);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qpayactivity);
		allActivity.add(this);
		qpaymentActivity = this;
		init();
	}

	private void init() {
		et_money = (EditText)findViewById(R.id.et_money);
		// The watcher is attached before any text is set, so every keypad change passes through
		// it.
		et_money.addTextChangedListener(mTextWatcher);
		btn_money = (Button)findViewById(R.id.btn_money);
		btn_one = (Button)findViewById(R.id.btn_one);
		btn_two = (Button)findViewById(R.id.btn_two);
		btn_three = (Button)findViewById(R.id.btn_three);
		btn_for = (Button)findViewById(R.id.btn_for);
		btn_five = (Button)findViewById(R.id.btn_five);
		btn_six = (Button)findViewById(R.id.btn_six);
		btn_seven = (Button)findViewById(R.id.btn_seven);
		btn_eight = (Button)findViewById(R.id.btn_eight);
		btn_nine = (Button)findViewById(R.id.btn_nine);
		btn_ten = (Button)findViewById(R.id.btn_ten);
		btn_dian = (Button)findViewById(R.id.btn_dian);
		btn_double = (Button) findViewById(R.id.btn_double);
		btn_select_del = (Button) findViewById(R.id.btn_select_del);
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_shoukuan = (Button) findViewById(R.id.btn_shoukuan);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_feilv=(Button)findViewById(R.id.title_right_button);
		
		btn_feilv.setOnClickListener(this);
		
		btn_back.setOnClickListener(this);
		
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		btn_for.setOnClickListener(this);
		btn_five.setOnClickListener(this);
		btn_six.setOnClickListener(this);
		btn_seven.setOnClickListener(this);
		btn_eight.setOnClickListener(this);
		btn_nine.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		btn_dian.setOnClickListener(this);
		btn_double.setOnClickListener(this);
		
		btn_select_del.setOnClickListener(this);
		btn_shoukuan.setOnClickListener(this);
	}
	
	//标记已进行输入操作
	private void setIsOperationTrue(){
		this.isOperation = true;
	}
	
	//将数值设置到界面中
	private void setMyShowValue(String temp){
		et_money.setText(temp);
	}
	
	/**
	 * For example, with tempnum "123456789" (9 characters), the "00" key gives 9 + 2 = 11, which
	 * is over the limit. Both zeros are refused, not just one.
	 */
	private void addNum(String temp){
		// New input is refused when it would take the buffer past 10 characters. The dot counts as a character.
		if(tempnum.length()+temp.length()<=10){
			tempnum = tempnum+temp;
			setMyShowValue(tempnum);
		}else{
			Toast.makeText(qpaymentActivity, "金额不可大于10位！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void clear(){
		tempnum = "";
		setMyShowValue(tempnum);
	}
	
	/**
	 * On an empty buffer, substring(0, -1) throws StringIndexOutOfBoundsException, which is caught
	 * and logged, and the field stays unchanged.
	 */
	private void singleDelete(){
		try {
			tempnum = tempnum.substring(0, tempnum.length()-1);
			setMyShowValue(tempnum);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dddd", e.getMessage());
		}
	}
	
	/**
	 * Reads the field rather than tempnum, which the watcher keeps equal. On success, it passes
	 * whatever CommUtil.getCurrencyFormt returns under "showValue", together with a fixed
	 * "showmsg".
	 */
	public void setPrice() {
		String showValue = et_money.getText().toString();
		if (showValue == null || "".equals(showValue)) {
			Toast.makeText(qpaymentActivity, "请输入收款金额！", Toast.LENGTH_SHORT).show();
			et_money.setFocusable(true);
		} else {
			
			if(!CommUtil.isNumberCanWithDot(showValue)){
				Toast.makeText(qpaymentActivity, "收款金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
				et_money.setFocusable(true);
			}else{
				showValue = CommUtil.getCurrencyFormt(showValue);
				Intent i = new Intent(qpaymentActivity, PayListAct.class);
				i.putExtra("showValue", showValue);
				i.putExtra("showmsg", "货款");
				startActivity(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a click is logged and told with a toast.
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.title_right_button:
				// Opens the in-app web view, passing a fixed page address under "url" and a title
				// under "title".
				Intent i=new Intent(qpaymentActivity, WebViewActivity.class);
				i.putExtra("url", "http://pos.example:9999/feerate.html");
				i.putExtra("title", "费率信息");
				qpaymentActivity.startActivity(i);
				break;
			case R.id.btn_one:
				addNum("1");
				setIsOperationTrue();
				break;
			case R.id.btn_two:
				addNum("2");
				setIsOperationTrue();
				break;
			case R.id.btn_three:
				addNum("3");
				setIsOperationTrue();
				break;
			// Deleting does not call setIsOperationTrue, and neither does clearing.
			case R.id.btn_del:
				singleDelete();//单个删除
				break;
			case R.id.btn_for:
				addNum("4");
				setIsOperationTrue();
				break;
			case R.id.btn_five:
				addNum("5");
				setIsOperationTrue();
				break;
			case R.id.btn_six:
				addNum("6");
				setIsOperationTrue();
				break;
			case R.id.btn_select_del:
				clear();
				break;
			case R.id.btn_seven:
				addNum("7");
				setIsOperationTrue();
				break;
			case R.id.btn_eight:
				addNum("8");
				setIsOperationTrue();
				break;
			case R.id.btn_nine:
				addNum("9");
				setIsOperationTrue();
				break;
			case R.id.btn_ten:
				addNum("0");
				setIsOperationTrue();
				break;
			case R.id.btn_dian:
				addNum(".");
				setIsOperationTrue();
				break;
			case R.id.btn_double:
				// Counts as two characters toward the 10-character limit.
				addNum("00");
				setIsOperationTrue();
				break;
			case R.id.btn_shoukuan:
				// An unset flag reads as "", which skips the dialog and goes straight to setPrice.
				String isAuthentication=sp.getString("isAuthentication", "");
				if ("A".equals(isAuthentication)
						|| "F".equals(isAuthentication)) {
					AlertDialog.Builder builder=new AlertDialog.Builder(qpaymentActivity);
					builder.setTitle("特别提醒");
					builder.setMessage(R.string.dialog_message_shiming);
					// "Later" only closes the dialog, while the negative button below opens
					// AddRenZhengActivity.
					builder.setPositiveButton("以后开通", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("马上开通", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i=new Intent(qpaymentActivity, AddRenZhengActivity.class);
							qpaymentActivity.startActivity(i);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					setPrice();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(qpaymentActivity, "程序异常");
		}
	}
}
