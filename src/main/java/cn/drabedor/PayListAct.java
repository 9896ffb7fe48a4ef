/*
 * Shows the merchant's payment channels in a two-group list whose groups are always expanded, and
 * starts a payment when a channel is tapped. On creation it checks the stored t0Stat and t1Stat
 * flags. If both are "N", a dialog closes the screen; otherwise QueryMerFeeInfoTask loads the
 * channels from the server into the T0 and T1 lists that the adapter holds. Tapping a child copies
 * its gateId and liqTypei into fields and calls norRecv, which reads the amount and remark from
 * the launching intent, takes the last known coordinates and runs NorRecvTask. That task creates
 * the order, then asks for a QR code, and its result opens WebViewActivity with a payment page URL
 * or the returned qrCodeUrl.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.drabedor.adpter.PadlistAdapter;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Children are chosen through the list; the back button only closes the screen. The fields gateId,
 * liqType, longitude and latitude are written on the UI thread before NorRecvTask starts, and are
 * read when its params are built and again in its onPostExecute.
 */
public class PayListAct extends BaseActivity  implements View.OnClickListener {

    private Button btnBack;

    /**
     * Channel id of the chosen entry. It is set by a child tap, or defaults to the first T0 entry
     * once loading ends. It is sent as params[7] and later decides which page onPostExecute opens.
     */
    private String gateId;
    /**
     * Settlement type, "T0" or "T1", copied from the chosen entry's liqTypei and sent to createpay
     * as liqType.
     */
    private String liqType;
    /**
     * Set only when the showmsg extra is exactly "kb365" or "货款". For any other text it keeps its
     * earlier value, which is null before the first match.
     */
    private String ordRemark;
    /**
     * Holds this activity so the anonymous listeners and inner tasks can use it as a Context and
     * start activities from it.
     */
    private PayListAct payListAct;
    private PadlistAdapter paylistAdapter;

    private ExpandableListView dataListView;
    /**
     * Coordinates filled by getGPS. They stay 0.0 until a last known fix is found and are sent as
     * text, so no fix gives "0.0".
     */
    private double longitude;
    private double latitude;
    private LocationListener locationListener;

    /**
     * Children of group 0. The adapter and dataset hold this very list object, so new entries must
     * be added to it in place; assigning a new list to the field would leave the adapter showing
     * the old one.
     */
    private ArrayList<HashMap<String, String>> t0Items = new ArrayList<HashMap<String, String>>();// 存放公共数据
    private ArrayList<HashMap<String, String>> t1Items = new ArrayList<HashMap<String, String>>();// 存放公共数据
    /**
     * Group titles, and also the keys of dataset: index 0 maps to t0Items and index 1 to t1Items.
     * The second title is a single space, so the T1 group has a blank header.
     */
    private String[] parentList = {"支付方式"," "};
    private Map<String, ArrayList<HashMap<String, String>>> dataset = new HashMap<String, ArrayList<HashMap<String, String>>>();
    /**
     * Payment mode sent to createpay as params[4]. In this class it stays "1", which onPostExecute
     * checks when it chooses the page to open.
     */
    private String receivablesi = "1";//当前收款方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity registers itself in allActivity before it builds its layout.
        super.onCreate(savedInstanceState);
        payListAct = this;
        allActivity.add(payListAct);// 把当前Activity保存到数组中
        setContentView(R.layout.activity_rateinformation);
        initView();
    }

    private void initView() {
        btnBack = (Button) this.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);


        // Read once here and handed to QueryMerFeeInfoTask as its only parameter.
        String merId = sp.getString("merId", "");

        dataListView = (ExpandableListView) this.findViewById(R.id.list_data_rate);
        dataListView.setVisibility(View.VISIBLE);
        // Both lists are empty at this point; they are filled later, after the query returns.
        dataset.put(parentList[0], t0Items);
        dataset.put(parentList[1], t1Items);
        // The adapter gets the map and the two lists themselves, which is why later code changes
        // the lists in place and then calls notifyDataSetChanged.
        paylistAdapter = new PadlistAdapter(payListAct, dataset, parentList,t0Items,t1Items);
        dataListView.setAdapter(paylistAdapter);
        // The lists are still empty here, so the count is just the two group rows and both groups
        // get expanded.
        for(int i =0; i<dataListView.getCount();i++){
            dataListView.expandGroup(i);//如果想让列表项一直保持打开状态
        }
        //支付方式
        dataListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the group tap, so the user can never collapse a group and
            // hide its channels.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 消费点击，分组不折叠
                return true;
            }

        });
        dataListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // getChild returns the tapped entry's map, built in QueryMerFeeInfoTask with the
                // gateId and liqTypei keys read here.
                HashMap<String,String> entry= (HashMap<String, String>) paylistAdapter.getChild(groupPosition, childPosition);
                gateId  =  entry.get("gateId").toString();
                liqType  =  entry.get("liqTypei").toString();
                    // A single tap goes straight to order creation; no confirmation step comes
                    // between.
                    norRecv();

                // Returning false leaves the tap unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        paylistAdapter.notifyDataSetChanged();
        // Flags saved earlier under these keys; a missing key reads as "".
        String t0Stat =  sp.getString("t0Stat", "");
        String t1Stat =  sp.getString("t1Stat", "");
        // The screen closes only when both flags are exactly "N". Any other pair, missing keys
        // included, goes on to load the channels.
        if("N".equals(t1Stat)&& "N".equals(t0Stat)){
            AlertDialog.Builder builder = new AlertDialog.Builder(PayListAct.this);
            builder.setTitle("提示");
            builder.setMessage("你的收款功能被关闭");

            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Closing the screen is the only way out of this dialog.
                    finish();

                }

            });
            builder.show();

        }else{
            //加载可用的支付方式和费率信息
            QueryMerFeeInfoTask queryMerFeeInfoTask = new QueryMerFeeInfoTask();
            // Runs on a background thread. Until its onPostExecute runs, gateId and liqType are
            // unset unless the user taps a child first.
            queryMerFeeInfoTask.execute(merId);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other id falls through to the default case and
        // nothing happens.
        try {
            switch (v.getId()) {
                // 退出
                case R.id.btn_back:

                    finish();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取当前经纬度
    void getGPS(){
        // When the GPS provider is on, only its last known fix is used and no updates are
        // requested. Otherwise the network provider path below runs. Either way, if no fix comes
        // back, the earlier coordinates are kept, which are 0.0 on the first call.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

            }
        } else{
            // Drops the listener from an earlier tap so repeated taps never leave more than one
            // listener registered.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // Called when a new location is found by the network location provider.
                    if(location!=null){
                        Log.e("Map", "Location changed : Lat: "
                                + location.getLatitude() + " Lng: "
                                + location.getLongitude());
                    }
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {}

                public void onProviderEnabled(String provider) {}

                public void onProviderDisabled(String provider) {}
            };
            // This asks the network provider for updates every 1000 ms with no minimum distance.
            // The listener only logs, so the coordinates used still come from getLastKnownLocation
            // below. It replaces the previous tap's listener and is removed in onDestroy.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 0,
                    locationListener);
            // Read right after the request, so it returns whatever fix the system already has, not
            // one produced by the new listener.
            location = locationManager.getLastKnownLocation (LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the network updates started in getGPS; a tap made while GPS was on never
        // registered one, so the null check skips that case.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }
    private void norRecv() {
        // The launching intent must carry a "showmsg" extra, because equals is called on it below;
        // "showValue" is passed through CommUtil.getCurrencyFormt before it is sent.
        Intent intent = getIntent();

        String transAmt = intent.getStringExtra("showValue");
        String transmsg = intent.getStringExtra("showmsg");
        transAmt = CommUtil.getCurrencyFormt(transAmt);


        if(transmsg.equals("kb365")){

            ordRemark = "kb365";
        }else if(transmsg.equals("货款")){
            ordRemark = "货款";
        }

        // Runs before params is built, because the coordinates are turned into text there.
        getGPS();
        //调用生成二维码api支付
        NorRecvTask norRecvTask = new NorRecvTask();
        // The order here fixes the indexes that doInBackground reads. For example, index 3 is
        // always the card type "X" and index 7 the channel id.
        String []params = {transAmt,ordRemark,liqType,"X",receivablesi,longitude+"",latitude+"",gateId};
        norRecvTask.execute(params);
    }

    /**
     * 普通收款API
     */
    class NorRecvTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        /**
         * Two requests run in a row: createpay makes the order, then doqrcode asks for its QR
         * code. The result map always carries respCode and respDesc for onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            dialog.setMessage("系统处理中...");
            dialog.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // respCode here is "999" when HttpRequest returns "999999", "998" when a step throws,
            // and otherwise whatever the server sent.
            HashMap<String, String> returnMap = new HashMap<String, String>();
            String merId = sp.getString("merId", "");
            String loginId = sp.getString("loginId", "");
            String sessionId = sp.getString("sessionId", "");
            String transSeqId="";
            String credNo="";
            //调用createpay接口
            try{
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("merId", merId);		    //商户ID
                map.put("loginId", loginId);         //登陆帐号
                // The merchant-side serial number is made from CommUtil.getTime() on each call,
                // not taken from any earlier order.
                map.put("credNo", CommUtil.getTime());//商户方流水号
                map.put("sessionId", sessionId);     //SessionId
                map.put("transAmt", params[0]);		//交易金额
                map.put("ordRemark", params[1]);     //订单备注
                map.put("liqType", params[2]);       //结算周期
                map.put("cardType",params[3]);        //卡类型
                map.put("receivablesi", params[4]);        //收款方式
                map.put("longitude",params[5]);
                map.put("latitude",params[6]);
                map.put("gateId",params[7]);
                map.put("clientModel",Build.MODEL);
                // 提交通讯
                String requestUrl = Constants.server_host+Constants.server_createpay_url;
                String responseStr = HttpRequest.getResponse(requestUrl, map);
                // "999999" is the text HttpRequest.getResponse returns when the request fails. The
                // task returns at once, so no QR request is made.
                if("999999".equals(responseStr)){

                    returnMap.put("respCode", "999");
                    returnMap.put("respDesc", "网络异常");

                    return returnMap;
                }
                JSONTokener jsonParser = new JSONTokener(responseStr);
                // A reply that is not a JSON object fails this cast, and a missing key fails
                // getString; both land in the catch and give "998".
                JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                returnMap.put("respCode", respCode);
                returnMap.put("respDesc", respDesc);
                System.out.println(jsonObj);
                // Any code other than "000" stops here, so the QR step only runs for an order that
                // was created.
                if(!respCode.equals("000")){
                    return returnMap;
                }
                returnMap.put("transSeqId", jsonObj.getString("transSeqId"));
                returnMap.put("credNo", jsonObj.getString("credNo"));
                returnMap.put("transAmt", jsonObj.getString("transAmt"));
                returnMap.put("transFee", jsonObj.getString("transFee"));
                 // These locals carry the new order's identifiers into the doqrcode request below.
                 transSeqId = jsonObj.getString("transSeqId");
                 credNo = jsonObj.getString("credNo");
            }catch(Exception e){
                e.printStackTrace();
                returnMap.put("respCode", "998");
                returnMap.put("respDesc", "网络异常");

                return returnMap;
            }
            //调用doqrcode接口
            try{
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("merId", merId);		    //商户ID
                map.put("transSeqId", transSeqId);         //订单编号
                map.put("credNo", credNo);		    //订单号
                // 提交通讯
                String requestUrl = Constants.server_host+Constants.server_doQrCode_url;
                String responseStr = HttpRequest.getResponse(requestUrl, map);
                // Unlike the first step there is no early return; the failure codes are stored and
                // the method falls through to the single return.
                if("999999".equals(responseStr)){
                    returnMap.put("respCode", "999");
                    returnMap.put("respDesc", "请检查网络是否正常");
                }else{
                    JSONTokener jsonParser = new JSONTokener(responseStr);
                    JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

                    String respCode = jsonObj.getString("respCode");
                    String respDesc = jsonObj.getString("respDesc");

                    returnMap.put("respCode", respCode);
                    returnMap.put("respDesc", respDesc);
                    // qrCodeUrl is put into the map only on success, so onPostExecute reads it
                    // only when respCode is "000".
                    if(respCode.equals("000")){
                        String qrCodeUrl = jsonObj.getString("qrCodeUrl");
                        returnMap.put("qrCodeUrl", qrCodeUrl);
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
                returnMap.put("respCode", "998");
                returnMap.put("respDesc", "网络异常");
            }
            return returnMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> resultMap) {

            // "008" is handled before every other code. It leads to LoginActivity through a
            // dialog, and this screen is not finished.
            String respCode = resultMap.get("respCode");
            String respDesc = resultMap.get("respDesc");
            if ("008".equals(respCode)) {
                dialog.hide();
                AlertDialog.Builder builder = new AlertDialog.Builder(payListAct);
                builder.setMessage("登录失效，请重新登录!");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(payListAct, LoginActivity.class);
                        payListAct.startActivity(i);

                    }

                });
                AlertDialog dialogB = builder.create();
                dialogB.show();
                return;
            } else if (!"000".equals(respCode)) {
                dialog.hide();
                showToast(payListAct, respDesc);
                return;
            }

            try {
                // 保存本次交易信息
                SharedPreferences.Editor editor = sp.edit();


                editor.putString("sms_recv_transSeqId", resultMap.get("transSeqId"));
                editor.putString("sms_recv_credNo", resultMap.get("credNo"));
                editor.putString("sms_recv_transAmt", resultMap.get("transAmt"));
                editor.putString("sms_recv_transFee", resultMap.get("transFee"));
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // merId comes from preferences again, and the identifiers come from the createpay
            // reply.
            String merId = sp.getString("merId", "");
            String transSeqId = resultMap.get("transSeqId");
            String credNo = resultMap.get("credNo");
            // Hidden here because both branches below leave the screen.
            dialog.hide();
            // indexOf looks for gateId as a substring of "weixin,alipay". For example, "alipay" is
            // found at 7, while "jdpay" gives -1 and takes this branch, which opens the dopay page
            // for the order.
            if(receivablesi == "1" && "weixin,alipay".indexOf(gateId)<0){//普通收款，非微信/支付宝通道
                    try {

                        String url = Constants.server_host+Constants.server_dopay_url +"?merId="+merId+"&transSeqId="+transSeqId+"&credNo="+credNo+"&paySrc=nor";
                        Intent i = new Intent(payListAct, WebViewActivity.class);
                        i.putExtra("url", url);
                        i.putExtra("type","易宝");
                        // The screen finishes after the new page starts, so Back does not return
                        // to the channel list.
                        payListAct.startActivity(i);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

            }else if("weixin,alipay".indexOf(gateId)>=0) {

                // The weixin and alipay channels open the qrCodeUrl that doqrcode returned, not
                // the dopay page.
                String qrCodeUrl = resultMap.get("qrCodeUrl");
                        Intent i = new Intent(payListAct, WebViewActivity.class);
                        i.putExtra("url", qrCodeUrl);
                        i.putExtra("type","微信");
                        startActivity(i);
                        finish();

            }else if (receivablesi != "2" && receivablesi != "3") {
            }

        }

    }


    /**
     * Asks the server for the merchant's channels. For each record it adds at most one entry to T0
     * and one to T1, as the record's flags allow. It then merges these entries into the activity's
     * lists and picks the first T0 entry as the default choice.
     */
    class QueryMerFeeInfoTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        // The background work fills these lists of the task's own; onPostExecute adds them to the
        // adapter's lists of the same names on the UI thread.
        private ArrayList<HashMap<String, String>> t0Items = new ArrayList<HashMap<String, String>>();
        private ArrayList<HashMap<String, String>> t1Items = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            // The shared dialog is shown here and hidden in onPostExecute whatever the result.
            dialog.setMessage("加载中...");
            dialog.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> returnMap = new HashMap<String, String>();
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                // The server is sent only the merchant id, which is the merId passed to execute.
                map.put("merId", params[0]);		//商户ID
                // 提交通讯
                String requestUrl = Constants.server_host+Constants.server_queryMerFeeInfo_url;
                String responseStr = HttpRequest.getResponse(requestUrl, map);
                // Network failure returns before any list is touched, so onPostExecute adds
                // nothing.
                if ("999999".equals(responseStr)) {
                    returnMap.put("respCode", "999");
                    returnMap.put("respDesc", "网络异常");
                    return returnMap;
                }
                // 解析响应json
                JSONObject jsonObj = (JSONObject) new JSONTokener(responseStr).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                // Stays 0 unless the reply is "000" with records. Inside the loop it is set to the
                // array's length on each pass, so it ends equal to the number of records.
                int recordSum = 0;
                if(respCode.equals("000")){
                    // totalNum arrives as text. A value that is not a number throws, and the catch
                    // reports "998".
                    int num = Integer.parseInt(jsonObj.getString("totalNum"));
                    if(num>0){
                        JSONArray tempArray = jsonObj.getJSONArray("merFeeInfo");
                        System.out.println("_____----___"+jsonObj.getJSONArray("merFeeInfo"));
                        for(int i = 0; i<tempArray.length(); i++){
                            JSONObject tempObj = tempArray.getJSONObject(i);
                            recordSum = tempArray.length();
                            // 存放单条数据
                            HashMap<String, String> dataMap1 = new HashMap<String, String>();
                            dataMap1.put("gateId", tempObj.getString("gateId"));
                            dataMap1.put("gateName", tempObj.getString("gateName"));
                            dataMap1.put("reamack", "微信支付方式");
                            dataMap1.put("liqTypei", "T0");
                            HashMap<String, String> dataMap2 = new HashMap<String, String>();
                            dataMap2.put("gateId", tempObj.getString("gateId"));
                            dataMap2.put("gateName", tempObj.getString("gateName"));
                            dataMap2.put("reamack", "信用卡支付方式");
                            dataMap2.put("liqTypei", "T0");
                            HashMap<String, String> dataMap3 = new HashMap<String, String>();
                            dataMap3.put("gateId", tempObj.getString("gateId"));
                            dataMap3.put("gateName", tempObj.getString("gateName"));
                            dataMap3.put("reamack", "百度钱包支付方式");
                            dataMap3.put("liqTypei", "T0");

                            HashMap<String, String> dataMap4 = new HashMap<String, String>();
                            dataMap4.put("gateId", tempObj.getString("gateId"));
                            dataMap4.put("gateName", tempObj.getString("gateName"));
                            dataMap4.put("reamack", "网银在线支付方式");
                            dataMap4.put("liqTypei", "T0");
                            HashMap<String, String> dataMap5 = new HashMap<String, String>();
                            dataMap5.put("gateId", tempObj.getString("gateId"));
                            dataMap5.put("gateName", tempObj.getString("gateName"));
                            dataMap5.put("reamack", "京东钱包支付方式");
                            dataMap5.put("liqTypei", "T0");
                            HashMap<String, String> dataMap6 = new HashMap<String, String>();
                            dataMap6.put("gateId", tempObj.getString("gateId"));
                            dataMap6.put("gateName", tempObj.getString("gateName"));
                            dataMap6.put("reamack", "支付方式");
                            dataMap6.put("liqTypei", "T0");
                            HashMap<String, String> dataMap7 = new HashMap<String, String>();
                            dataMap7.put("gateId", tempObj.getString("gateId"));
                            dataMap7.put("gateName", tempObj.getString("gateName"));
                            dataMap7.put("reamack", "微信支付方式");
                            dataMap7.put("liqTypei", "T0");
                            HashMap<String, String> dataMap8 = new HashMap<String, String>();
                            dataMap8.put("gateId", tempObj.getString("gateId"));
                            dataMap8.put("gateName", tempObj.getString("gateName"));
                            dataMap8.put("reamack", "微信支付方式");
                            dataMap8.put("liqTypei", "T0");
                            HashMap<String, String> dataMap9 = new HashMap<String, String>();
                            dataMap9.put("gateId", tempObj.getString("gateId"));
                            dataMap9.put("gateName", tempObj.getString("gateName"));
                            dataMap9.put("reamack", "微信支付方式");
                            dataMap9.put("liqTypei", "T0");

                            HashMap<String, String> dataMap3_1 = new HashMap<String, String>();
                            dataMap3_1.put("gateId", tempObj.getString("gateId"));
                            dataMap3_1.put("gateName", tempObj.getString("gateName"));
                            dataMap3_1.put("reamack", "支付宝支付方式");
                            dataMap3_1.put("liqTypei", "T0");
                            //**********************************t1*******************************************//
                            HashMap<String, String> dataMap11 = new HashMap<String, String>();
                            dataMap11.put("gateId", tempObj.getString("gateId"));
                            dataMap11.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap11.put("reamack", "微信支付方式");
                            dataMap11.put("liqTypei", "T1");
                            HashMap<String, String> dataMap21 = new HashMap<String, String>();
                            dataMap21.put("gateId", tempObj.getString("gateId"));
                            dataMap21.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap21.put("reamack", "信用卡支付方式");
                            dataMap21.put("liqTypei", "T1");
                            HashMap<String, String> dataMap31 = new HashMap<String, String>();
                            dataMap31.put("gateId", tempObj.getString("gateId"));
                            dataMap31.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap31.put("reamack", "百度钱包支付方式");
                            dataMap31.put("liqTypei", "T1");

                            HashMap<String, String> dataMap41 = new HashMap<String, String>();
                            dataMap41.put("gateId", tempObj.getString("gateId"));
                            dataMap41.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap41.put("reamack", "网银在线支付方式");
                            dataMap41.put("liqTypei", "T1");
                            HashMap<String, String> dataMap51 = new HashMap<String, String>();
                            dataMap51.put("gateId", tempObj.getString("gateId"));
                            dataMap51.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap51.put("reamack", "京东钱包支付方式");
                            dataMap51.put("liqTypei", "T1");
                            HashMap<String, String> dataMap61 = new HashMap<String, String>();
                            dataMap61.put("gateId", tempObj.getString("gateId"));
                            dataMap61.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap61.put("reamack", "支付方式");
                            dataMap61.put("liqTypei", "T1");
                            HashMap<String, String> dataMap71 = new HashMap<String, String>();
                            dataMap71.put("gateId", tempObj.getString("gateId"));
                            dataMap71.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap71.put("reamack", "微信支付方式");
                            dataMap71.put("liqTypei", "T1");
                            HashMap<String, String> dataMap81 = new HashMap<String, String>();
                            dataMap81.put("gateId", tempObj.getString("gateId"));
                            dataMap81.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap81.put("reamack", "微信支付方式");
                            dataMap81.put("liqTypei", "T1");
                            HashMap<String, String> dataMap91 = new HashMap<String, String>();
                            dataMap91.put("gateId", tempObj.getString("gateId"));
                            dataMap91.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap91.put("reamack", "微信支付方式");
                            dataMap91.put("liqTypei", "T1");
                            HashMap<String, String> dataMap3_11 = new HashMap<String, String>();
                            dataMap3_11.put("gateId", tempObj.getString("gateId"));
                            dataMap3_11.put("gateName", tempObj.getString("gateName")+"(T+1第二工作日到账)");
                            dataMap3_11.put("reamack", "支付宝支付方式");
                            dataMap3_11.put("liqTypei", "T1");





                            // These flags are read per record and decide, apart from each other,
                            // whether the record shows up in T0, in T1, in both or in neither.
                            String t0Stat = tempObj.getString("t0Stat");
                            String t1Stat = tempObj.getString("t1Stat");

                            String gateId = tempObj.getString("gateId");
                            // Drawable resource ids are stored as decimal text so they fit the
                            // String-to-String maps.
                            String bookmarkDr1 = String.valueOf(R.drawable.weixinzhifu);
                            String bookmarkDr2 = String.valueOf(R.drawable.alipay);
                            String bookmarkDr3 = String.valueOf(R.drawable.xinyongkafang);
                            String bookmarkDr4 = String.valueOf(R.drawable.baiduqianbao);
                            String bookmarkDr5 = String.valueOf(R.drawable.jingdongqianbao);
                            String bookmarkDr6 = String.valueOf(R.drawable.xinyongkafang);
                            String bookmarkDr7 = String.valueOf(R.drawable.qianbao);
                            String bookmarkDr8 = String.valueOf(R.drawable.weixinzhifu);
                            String bookmarkDr9 = String.valueOf(R.drawable.weixinzhifu);
                            String bookmarkDr10 = String.valueOf(R.drawable.weixinzhifu);
                            dataMap1.put("image", bookmarkDr1);
                            dataMap2.put("image", bookmarkDr3);
                            dataMap3.put("image", bookmarkDr4);
                            dataMap4.put("image", bookmarkDr6);
                            dataMap5.put("image", bookmarkDr5);
                            dataMap3_1.put("image", bookmarkDr2);
                            dataMap6.put("image", bookmarkDr7);
                            dataMap7.put("image", bookmarkDr8);
                            dataMap8.put("image", bookmarkDr9);
                            dataMap9.put("image", bookmarkDr10);

                            dataMap11.put("image", bookmarkDr1);
                            dataMap21.put("image", bookmarkDr3);
                            dataMap31.put("image", bookmarkDr4);
                            dataMap41.put("image", bookmarkDr6);
                            dataMap51.put("image", bookmarkDr5);
                            dataMap3_11.put("image", bookmarkDr2);
                            dataMap61.put("image", bookmarkDr7);
                            dataMap71.put("image", bookmarkDr8);
                            dataMap81.put("image", bookmarkDr9);
                            dataMap91.put("image", bookmarkDr10);

                            // Each known gateId gets its own map and icon. Any other gateId whose
                            // flag is "Y" gets the general dataMap6 with the qianbao icon. For
                            // example, gateId "alipay" with t0Stat "Y" adds dataMap3_1, and a flag
                            // of "N" adds nothing to T0.
                            if("weixin".equals(gateId)&&"Y".equals(t0Stat)){
                                t0Items.add(dataMap1);
                            }else if("alipay".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap3_1);
                            }else if("jdpay".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap5);
                            }else if("eposyeepay".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap2);
                            }else if("reapalx".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap4);
                            }else if("bdpay".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap3);
                            }else if("swiftwx".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap7);
                            }else if("ryfpaywx".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap8);
                            }else if("counectwx".equals(gateId)&& "Y".equals(t0Stat)){
                                t0Items.add(dataMap9);
                            }else if("Y".equals(t0Stat)){
                                t0Items.add(dataMap6);
                            }

                            // The same chain for T1, keyed on t1Stat. It runs whatever T0 did, so
                            // one record can add an entry to both lists.
                            if("weixin".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap11);
                            }else if("alipay".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap3_11);
                            }else if("jdpay".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap51);
                            }else if("eposyeepay".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap21);
                            }else if("reapalx".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap41);
                            }else if("bdpay".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap31);
                            }else if("swiftwx".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap71);
                            }else if("ryfpaywx".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap81);
                            }else if("counectwx".equals(gateId)&& "Y".equals(t1Stat)){
                                t1Items.add(dataMap91);
                            }else if("Y".equals(t1Stat)){
                                t1Items.add(dataMap61);
                            }
                        }
                        // Entries whose feeRateT0 is "zlnfc" are removed. Setting i to -1 restarts
                        // the scan at 0 after the loop's increment, so the entry that shifts into
                        // the freed slot is still checked. The loop ends after a full pass finds
                        // no match.
                        for(int i=0;i<t0Items.size();i++){
                            HashMap<String, String> dataMap =t0Items.get(i);
                            String feeRateT0 = dataMap.get("feeRateT0");
                            if(feeRateT0!=null&&feeRateT0.equals("zlnfc")){

                                t0Items.remove(i);
                                i=-1;

                            }
                        }
                    }
                }
                // The server's code is returned even when it is not "000", so onPostExecute can
                // show the server's message.
                returnMap.put("respCode", respCode);
                returnMap.put("respDesc", respDesc);
                returnMap.put("recordSum", String.valueOf(recordSum));
            }catch(Exception e){
                e.printStackTrace();
                // Entries added before the exception stay in the task's lists, and onPostExecute
                // still merges them into the display.
                returnMap.put("respCode", "998");
                returnMap.put("respDesc", "网络异常");
            }
            return returnMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> resultMap) {
            super.onPostExecute(resultMap);

            // The adapter holds the activity's t0Items and t1Items directly. The new entries
            // are added to them here, and it is told of them.
            PayListAct.this.t0Items.addAll(t0Items);
            PayListAct.this.t1Items.addAll(t1Items);
            // Runs before the respCode check, so any entries gathered are shown even when a toast
            // reports an error.
            paylistAdapter.notifyDataSetChanged();
            String respCode = resultMap.get("respCode");
            String respDesc = resultMap.get("respDesc");
            dialog.hide();
            if (!"000".equals(respCode)) {
                showToast(PayListAct.this, respDesc);
            }
            try{
                SharedPreferences.Editor editor = sp.edit();
                // t0Items here is the task's own list, which hides the activity field of the same
                // name. When it is empty, get(0) throws, the catch takes it, and nothing is saved.
                editor.putString("gateId", t0Items.get(0).get("gateId"));
                editor.putString("gateName", t0Items.get(0).get("gateName"));
                editor.commit();

                // 默认选中第一个支付方式
                HashMap<String, String> first =t0Items.get(0);
                gateId  =  first.get("gateId").toString();
                liqType  =  first.get("liqTypei").toString();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
