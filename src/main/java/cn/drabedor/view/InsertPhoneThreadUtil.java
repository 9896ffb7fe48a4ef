/*
 * Adds a list of mobile numbers to the one device contact named by displayName. The work runs on a
 * new background thread, so the caller returns at once. The thread first finds the contact with
 * ContactsUtil.findContactsByDisplayName and, if none is found, creates a raw contact and its name
 * row. It then inserts a phone row for each number that
 * ContactsUtil.findContactsByDisplayNameAndNumber does not report as already present. Nothing
 * signals when the thread is done.
 */
package cn.drabedor.view;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.List;

public class InsertPhoneThreadUtil {
	
	
	private static final String LOG_TAG = "InsertPhoneThreadUtil";
	private static final String displayName="";
	public static void insertPhone(final Context mainActivity,final List<String> phoneList){
		Thread insertPhoneThread = new Thread(new Runnable() {
			public void run() {
				Uri uri;
				String mimetype;
				ContentValues values;//数据对
				Log.d(LOG_TAG, "开始插入通讯录....");
				
				
          	    Long contact_id=ContactsUtil.findContactsByDisplayName(mainActivity,displayName);
          	    values  = new ContentValues();
          	    if (contact_id==null) { 
	                // An empty values set creates a bare raw contact; its new id is read from the
	                // returned URI by ContentUris.parseId.
	                uri = mainActivity.getContentResolver().insert(
	                        ContactsContract.RawContacts.CONTENT_URI,values);  
	                contact_id = ContentUris.parseId(uri);
	                
	                //添加姓名数据
	                values.clear();
	                values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_id);
	                mimetype=ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;  
	                values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, mimetype);
	                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName);
	                mainActivity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);  
	           }
              
	           //添加电话号码 data1
	          for(int i=0;i<phoneList.size();i++){
	        	  // The check returns false on any query error, and in that case the number is
	        	  // inserted anyway.
	        	  Boolean inContacts=ContactsUtil.findContactsByDisplayNameAndNumber(mainActivity, displayName, phoneList.get(i));
	        	  if(!inContacts){
	        		  values.clear();
	  	              values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_id);
	  	              values.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
	  	              values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,phoneList.get(i));
	  	              // Each added row is typed as a mobile number and attached to the raw contact
	  	              // found or created above.
	  	              values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
	  	              mainActivity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	        	  }
	  		      
	          }
	          Log.d(LOG_TAG, "");
			}
		});
		insertPhoneThread.start();	
	}

}
