package com.TorviTix;

public class ResponseData {
	final ServerConnection owner;
	public int resultCode;
	public String pairKey;
	public String firstValue;
	public String secondValue;
	public String joinedArgs;
	public String[] extraParams;

	public ResponseData(ServerConnection owner) {
		super();
		this.owner = owner;
		this.resultCode = 0;
	}
}
