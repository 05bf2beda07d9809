/*
 * Turns phone numbers into contact names in two independent ways. getContactName asks the device
 * contacts provider for a phone row matching the number and returns that row's display name. The
 * two replace methods rewrite text using the users DbManager returns: one puts the name in front
 * of the number, the other swaps the number for the name.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.raldenia.qiangua.bean.User;

import java.util.List;

public class ContactUtils {
	//Activity的子类也是Context，所以可以在这里传入Activity
	public static String getContactName(Context context, String number){
	    try{
		    // The number itself is the fallback result, returned when no row matches or when the
		    // query throws.
		    String name = number;
		    String[] projection = new String[] {
	                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};
			
			// The pattern "%"+number matches any stored number that ends with the given digits.
			// For example, "13800001111" matches a stored "+8613800001111". Only the first
			// matching row is read.
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
	                ContactsContract.CommonDataKinds.Phone.NUMBER +" like ?", new String[] {"%"+number}, null);
			
			
			if(cursor!= null && cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				name = cursor.getString(nameFieldColumnIndex);
		    }
			if (cursor != null) {
				cursor.close();
			}
	
			return name;
		
	    } catch(Exception e) {
		    return number;
	    }
	}
	
	public static String replacePhonesWithNames(String content){
		
    	List users = DbManager.findAllUsers();
    	if(users != null){
    		for(int i = 0; i<users.size(); i++){
    			User u = (User)users.get(i);
    			
    			// Users without a name are skipped. Users whose name equals their number are also
    			// skipped, so a number is never wrapped around itself.
    			if(u.getName() == null){

    			}else if(!u.getPhoneNumber().equals(u.getName())){
    				// Every occurrence is replaced. For example, with number 555 and name Ann,
    				// "call 555" becomes "call Ann(555)".
    				content = content.replace(u.getPhoneNumber(), u.getName()+"("+u.getPhoneNumber()+")");
    			}
    		}
    	}
		return content;
		
	}
	
	public static String replaceNamesWithPhones(String content){
		
    	List users = DbManager.findAllUsers();
    	if(users != null){
    		for(int i = 0; i<users.size(); i++){
    			User u = (User)users.get(i);
    			
    			// Unlike replacePhonesWithNames, the number is dropped here: with number 555 and
    			// name Ann, "555" becomes "Ann".
    			if((u.getName() != null)&&(!u.getName().equals(u.getPhoneNumber()))){
    				content = content.replace(u.getPhoneNumber(), u.getName());
    			}
    			
    			
    		}
    	}
		return content;
		
	}
}
