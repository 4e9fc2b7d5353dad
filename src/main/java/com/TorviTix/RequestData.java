/*
 * Holds values parseResponse copies from a server reply, tied to the creating connection.
 */
package com.TorviTix;

public class RequestData {
	final ServerConnection owner;
	public String message;
	public String[] extraItems;
	public String phoneNumber;
	public String registrationDate;

	public RequestData(ServerConnection owner) {
		super();
		this.owner = owner;
	}

}
