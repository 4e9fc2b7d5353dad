/*
 * Receives a validated reply's code, type, extra info, message and filled data objects.
 */
package com.TorviTix;

public abstract class ResponseHandler {

	public abstract void onResponse(int verifyCode, int typeRequest,
			String additionalInfo, String msg, RequestData request,
			ResponseData data);

}
