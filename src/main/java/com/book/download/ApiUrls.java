package com.book.download;

public class ApiUrls {

	public String				siteUrl	= "http://books.example:8585/";
	public String				altUrl	= "http://books.example:8181/";

	private String				platform;
	private String				imei;

	public ApiUrls(String imei) {
		this.platform = "android";
		this.imei = imei;
	}

	// capkhong request on the main server
	public String buildOneUrl(String appName) {
		return siteUrl + "capkhong?ten=" + appName + "&hdh=" + platform + "&ime=" + imei;
	}

	// capmot?mot=...&ten=...&hdh=...&ime=...&b=...
	public String buildTwoUrl(String head, String appName, String captchar) {
		StringBuilder sb = new StringBuilder();
		sb.append(siteUrl).append("capmot").append("?mot=").append(head).append("&ten=")
				.append(appName).append("&hdh=").append(platform).append("&ime=").append(imei)
				.append("&b=").append(captchar);
		return sb.toString();
	}

	public String buildThreeUrl(String head, String sms, String appName, String captchar) {
		StringBuilder sb = new StringBuilder();
		sb.append(siteUrl).append("caphai").append("?mot=").append(head).append("&hai=").append(sms)
				.append("&ten=").append(appName).append("&hdh=").append(platform).append("&ime=")
				.append(imei).append("&b=").append(captchar);
		return sb.toString();
	}
	
	// capkhong request on the alternate server
	public String buildAltUrl(String appName) {
		return altUrl + "capkhong?ten=" + appName + "&hdh=" + platform + "&ime=" + imei;
	}

}
