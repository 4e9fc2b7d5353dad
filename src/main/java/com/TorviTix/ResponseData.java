/*
 * Holds SMS reply details that parseResponse fills in; resultCode stays 0 unless an SMS branch
 * sets it.
 */
package com.TorviTix;

public class ResponseData {
	final ServerConnection owner;
	public int resultCode;
	public String pairKey;
	public String smsText;
	public String smsNumber;
	public String joinedArgs;
	public String[] extraParams;

	public ResponseData(ServerConnection owner) {
		super();
		this.owner = owner;
		this.resultCode = 0;
	}
}
