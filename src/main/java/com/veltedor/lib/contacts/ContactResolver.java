/*
 * Looks up a contact's display name for a phone number in the phone data provider, falling back to
 * the number itself when nothing matches. The cursor is closed on every path that opened one.
 */
package com.veltedor.lib.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

public class ContactResolver
{
	public static String tag = ContactResolver.class.getSimpleName();
	
	/**
	 * 通过手机号搜索手机联系人的名称
	 * @return 如果没找到，则返回号码本身；联系人没有名称时返回联系人记录中的号码
	 */
	public static String getContactName(Context context, String phoneNumber)
	{
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, 
			new String[] {Phone.DISPLAY_NAME, Phone.NUMBER},
			" data1 = ? ", new String[] { phoneNumber }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (!TextUtils.isEmpty(number)) {
					// The first row whose stored number contains the query, or is contained in it,
					// wins. Its name is returned, or its stored number when the name is null.
					if (number.contains(phoneNumber) || phoneNumber.contains(number)) {
						String name = cursor.getString(0);
						if (name != null) {
							number = name;
						}
						cursor.close();
						return number;
					}
				} 
			}
			cursor.close();
			return phoneNumber;
		} else {
			return phoneNumber;
		}
    }
}
