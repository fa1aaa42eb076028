package com.gardanex;

import android.content.Context;

/**
 * The client under the name the shop's VIN screens give their (unused) recognizer field.
 */
public class b_2 extends CloudOcrClient {

	public b_2(Context context, String appKey) {
		super(context, appKey);
	}
}
