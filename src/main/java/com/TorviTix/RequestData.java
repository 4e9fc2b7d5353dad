package com.TorviTix;

public class RequestData {
	final ServerConnection owner;
	public String message;
	public String[] extraItems;
	public String username;
	public String password;

	public RequestData(ServerConnection owner) {
		super();
		this.owner = owner;
	}

}
