/*
 * Looks up phone contacts in the ContactsContract Phone table, either by exact display name
 * (returning a raw contact id) or by exact name plus number (returning whether a matching row
 * exists). Both methods are static and run their query on the calling thread.
 * InsertPhoneThreadUtil uses them to decide whether to create a contact and which numbers still
 * need adding.
 */
package cn.drabedor.view;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.test.AndroidTestCase;

public class ContactsUtil extends AndroidTestCase {
	
	/** 
     * 通过名字查找联系人 
     */  
    public static Long findContactsByDisplayName(Context context,String name){    
   	 	// Only rows that carry a phone number are searched, so a contact with this name but no
   	 	// number yields null.
   	 	Long contact_id = null;
        String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Contacts.Data.RAW_CONTACT_ID};
        /** 
         * 查询ContactsContract.CommonDataKinds.Phone表，等同于： 
         *  select display_name, data1, raw_contact_id from phone where DISPLAY_NAME=name 
         */  
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
                projection,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?",
                new String[] { String.valueOf(name) },null);  
        if (cursor == null) {
            return contact_id;
        }
           // Every matching row overwrites contact_id, so with several matches the last row's raw
           // contact id is returned; with no match the loop never runs and null is returned.
           for (int i = 0; i < cursor.getCount();i++) {
	               cursor.moveToPosition(i);
	               int rawContactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID);
	               String raw_contact_id = cursor.getString(rawContactIdIndex);
	               contact_id = Long.parseLong(raw_contact_id); 
        } 
        cursor.close();
        return contact_id;  
    }  
    /** 
	 * 查找该号码是否在联系人列表中
     * 根据联系人姓名和号码判定该号码是否在手机联系人列表中
     */  
    public static boolean findContactsByDisplayNameAndNumber(Context context, String name,String number){  
    	
        boolean result=false;
        try{
        
        	String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER };
            String where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ? and "
                    + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
            // Both values must match exactly as stored, so a number saved as "138 0000 0000" does
            // not match "13800000000". A null name or number becomes the text "null" through
            // String.valueOf.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, where,
                    new String[] { String.valueOf(name), String.valueOf(number) },
                    null);
            if(cursor!=null&&cursor.getCount()!=0){
               result=true;
            }
            if(cursor!=null){
               cursor.close();
            }
        }catch(Exception e){
            // Any exception from the query is printed and reported as "not found".
            e.printStackTrace();
            result=false;
        }
        return result;
    }
}
