/*
 * Collects the amount, remark and transaction password for a transfer to the merchant named in the
 * launching Intent, then submits them on a background task. init reads the merId, merName and
 * othersMobile extras and binds the views. A tap on the transfer button runs zhuanzhang, which
 * formats and validates the input and starts ZhuanzhangTask with the password run through MD5Hash.
 * The task posts the request, reduces the reply to a respCode/respDesc map, and onPostExecute
 * either toasts the error or opens MainActivity when the code is "000". dialog, allActivity, sp
 * and showToast are inherited from BaseActivity.
 */
package cn.drabedor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 转账下一步
 */
public class ZhuanzhangNextActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_touxiang;
	private TextView tv_name;
	private TextView tv_phone;
	private EditText et_money;
	private EditText et_shuoming;
	private EditText et_pwd;
	private Button btn_zhuanzhang;
	private Button btn_back;
	/**
	 * Set once in init from the Intent extras; both are sent unchanged as the first two task
	 * parameters.
	 */
	private String merId;
	private String othersMobile;
	/**
	 * Snapshot of the form values from the most recent submit; turn_out_money holds the
	 * currency-formatted amount, not the raw text.
	 */
	private String turn_out_money;
	private String turn_out_remark;
	private String pwd;
	
	/**
	 * Held so the inner task and the toasts can use the activity as their Context.
	 */
	private ZhuanzhangNextActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanzhangnext);
		// Registers this screen in the base class's shared allActivity collection.
		allActivity.add(this);
		activity = this;
		init();
	}
	
	private void init(){
		Intent intent=getIntent();
		merId=intent.getStringExtra("merId");
		String merName=intent.getStringExtra("merName");
		othersMobile=intent.getStringExtra("othersMobile");
		
		iv_touxiang=(ImageView) findViewById(R.id.iv_touxiang);
		tv_name=(TextView) findViewById(R.id.tv_mername);
		tv_phone=(TextView) findViewById(R.id.tv_merphone);
		et_money=(EditText) findViewById(R.id.et_money);
		et_shuoming=(EditText) findViewById(R.id.et_shuo);
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		btn_zhuanzhang=(Button) findViewById(R.id.btn_zhuanzhang);
		btn_zhuanzhang.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.web_title_back);
		btn_back.setOnClickListener(this);
		
		tv_name.setText(merName);
		tv_phone.setText(othersMobile);
	}
	
	/**
	 * Checks run in a fixed order (amount present, amount format, remark present, password
	 * present), and only the first failure is toasted; the request starts only when all four pass.
	 */
	private void zhuanzhang(){
		turn_out_money=et_money.getText().toString().trim();
        //金额转成标准的金额格式
        turn_out_money=CommUtil.getCurrencyFormt(turn_out_money);
        
        turn_out_remark=et_shuoming.getText().toString().trim();
        pwd=et_pwd.getText().toString().trim();
        // The null test covers getCurrencyFormt returning null. Formatting happens before this
        // check, so both checks see the formatted string.
        if(turn_out_money==null ||"".equals(turn_out_money)){
            showToast(activity,"请输入转账金额！");
        }else if(!CommUtil.isNumberCanWithDot(turn_out_money)){
            showToast(activity,"转账金额不是标准的金额格式！");
        }else if(turn_out_remark==null ||"".equals(turn_out_remark)){
            showToast(activity,"请输入转账说明！");
        }else if(pwd==null ||"".equals(pwd)){
            showToast(activity,"请输入交易密码！");
        }else {
            MD5Hash md5Hash=new MD5Hash();
            ZhuanzhangTask zhuanzhangTask = new ZhuanzhangTask();
            // Argument order is a contract: doInBackground reads params[0] through params[4] as
            // merId, mobile, amount, remark and hashed password.
            zhuanzhangTask.execute(merId,othersMobile,turn_out_money,turn_out_remark,md5Hash.getMD5ofStr(pwd));
        }
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a click is caught and dropped, so a failure inside
		// zhuanzhang ends silently with no toast.
		try {
			switch (v.getId()) {
			case R.id.web_title_back:
				this.finish();
				break;
			case R.id.btn_zhuanzhang:
				zhuanzhang();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Whatever path it takes, doInBackground returns a map with respCode and respDesc set, which
	 * onPostExecute relies on.
	 */
	class ZhuanzhangTask extends AsyncTask<String,Integer,HashMap<String,String>>{

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(
				String... params) {
			HashMap<String,String> returnMap=new HashMap<String, String>();
			try {
				HashMap<String,String> map=new HashMap<String, String>();
				sp = getSharedPreferences("pos", MODE_PRIVATE);			
				
				map.put("agentId", Constants.server_agent_id);
				map.put("merId", params[0]);
				map.put("mobile", params[1]);
				map.put("transAmt", params[2]);
				map.put("trfTitle", params[3]);
				map.put("transPwd", params[4]);
				map.put("clientModel", Build.MODEL);
				
				String requestUrl=Constants.server_host+Constants.server_doTrfToMer_url;
			    String responseStr= HttpRequest.getResponse(requestUrl, map);
                // HttpRequest's "999999" reply is mapped to code 999. Parse errors, missing keys
                // or a non-object reply end in the catch block as code 998. Both show "网络异常".
                if("999999".equals(responseStr)){
                	returnMap.put("respCode", "999");
        			returnMap.put("respDesc", "网络异常");
                }else{
                	JSONTokener jsonParser = new JSONTokener(responseStr);  
                	JSONObject jsonObj=(JSONObject)jsonParser.nextValue();
                	String respCode=jsonObj.getString("respCode");
                	String respDesc=jsonObj.getString("respDesc");
                	returnMap.put("respCode", respCode);
                	returnMap.put("respDesc", respDesc);
                }
				
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode=resultMap.get("respCode");
			String respDesc=resultMap.get("respDesc");
			// Any code other than "000", including the local 999 and 998, hides the dialog and
			// toasts respDesc. On success the dialog is dismissed and MainActivity is started,
			// without finishing this screen.
			if(!"000".equals(respCode)){
				dialog.hide();
				showToast(activity,respDesc);
			}else{
				dialog.dismiss();
				showToast(activity,"您向对方转账成功！");
				Intent intent = new Intent(activity,MainActivity.class);
				startActivity(intent);
			}
		}
		
	}
}
