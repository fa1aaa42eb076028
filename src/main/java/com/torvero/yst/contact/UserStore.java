/*
 * Writes to the device contacts provider through the ContentResolver. add inserts a raw contact
 * with a name row and a work-phone row in one batch, and delete removes raw contacts by display
 * name. Failures, including a SecurityException when contacts permission is missing, are logged
 * and not thrown.
 */
package com.torvero.yst.contact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import com.torvero.yst.util.Logger;

import java.util.ArrayList;

/**
 * 保存到手机通讯录
 */
public class UserStore {
	private final Context context;

	public UserStore(Context context) {
		this.context = context;
	}

	public void add(UserRecord record) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A null account type and name make a contact that is not tied to any account.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, record.getValue(UserRecord.TYPE_NAME))
				.build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, record.getValue(UserRecord.TYPE_PHONE))
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
				.build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/** 删除同名联系人 */
	public void delete(String name) {
		// Deletes every raw contact whose display name equals the given one, so duplicates are
		// removed together.
		try {
			context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
					ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { name });
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
