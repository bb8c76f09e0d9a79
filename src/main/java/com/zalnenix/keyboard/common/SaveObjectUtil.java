/*
 * setObject serializes the object with Java serialization, Base64-encodes the bytes and commits
 * them under key; getObject reverses these steps and casts to clazz. Both go through
 * getPreferences, which opens the named private file on every call. Failures are printed and
 * swallowed: a failed write leaves the old value in place, and a failed read or a value of another
 * class gives null.
 */
package com.zalnenix.keyboard.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores Serializable objects as Base64 text in the SharedPreferences file named prefsName.
 */
public class SaveObjectUtil {
	protected Context context;
	protected String prefsName;

	public SaveObjectUtil(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
	}

	protected SharedPreferences getPreferences() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void setObject(String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			// Closing flushes the object stream into bos before its bytes are taken.
			oos.close();
			String text = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			// commit writes synchronously; its boolean result is ignored.
			getPreferences().edit().putString(key, text).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing is stored under key or it cannot be read back.
	 */
	public <T> T getObject(String key, Class<T> clazz) {
		String text = getPreferences().getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return clazz.cast(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
