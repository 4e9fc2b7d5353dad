/*
 * Builds every server address the app requests. Each address is a base URL followed by a path and
 * query parameters, and most of them carry the device's platform and imei values. The capkhong,
 * capmot and caphai builders form one request family on siteUrl, and buildAltUrl repeats capkhong
 * on altUrl. The getFileUrl overloads and getCoverUrl address stored files by folder and book id.
 */
package com.book.download;

import android.net.Uri;

public class ApiUrls {

	/**
	 * The system property overrides the base URL when it is set. Every path appended to it assumes
	 * it ends with a slash.
	 */
	public String				siteUrl	= System.getProperty("garlatro.books.url", "http://books.example:8585/");
	public String				altUrl	= "http://books.example:8181/";

	private String				platform;
	private String				imei;

	/**
	 * The platform parameter is fixed at "android". imei is kept as given and sent on every
	 * request builder except the file ones.
	 */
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
		// Only the captchar value goes through Uri.encode. head, appName, platform and imei are
		// appended raw, so they must already be URL-safe.
		StringBuilder sb = new StringBuilder();
		sb.append(siteUrl).append("capmot").append("?mot=").append(head).append("&ten=")
				.append(appName).append("&hdh=").append(platform).append("&ime=").append(imei)
				.append("&b=").append(Uri.encode(captchar));
		return sb.toString();
	}

	public String buildThreeUrl(String head, String sms, String appName, String captchar) {
		StringBuilder sb = new StringBuilder();
		sb.append(siteUrl).append("caphai").append("?mot=").append(head).append("&hai=")
				.append(Uri.encode(sms)).append("&ten=").append(appName).append("&hdh=").append(platform)
				.append("&ime=").append(imei).append("&b=").append(Uri.encode(captchar));
		return sb.toString();
	}
	
	// capkhong request on the alternate server
	public String buildAltUrl(String appName) {
		return altUrl + "capkhong?ten=" + appName + "&hdh=" + platform + "&ime=" + imei;
	}

	// files by path under siteUrl: lists, update files, book and app folders
	public String getFileUrl(String name) {
		return siteUrl + name;
	}

	public String getFileUrl(String folder, String name, String bookId) {
		// For example, folder "abc", name "abc.json" and bookId "12" give siteUrl +
		// "abc/abc.json?id=12".
		return siteUrl + folder + "/" + name + "?id=" + bookId;
	}

	public String getFileUrl(String folder, String sub, String name, String bookId) {
		// The sub folder is joined into the folder path. For example, folder "abc", sub "sound"
		// and name "x.lite.mp3" give siteUrl + "abc/sound/x.lite.mp3?id=" + bookId.
		return getFileUrl(folder + "/" + sub, name, bookId);
	}

	public String getCoverUrl(String folder, String cover, String bookId) {
		return getFileUrl(folder, cover, bookId);
	}

	public String getAppFileUrl(String folder, String sub, String name, String appName) {
		// This works like the file overloads, but the query carries ten= with the app name instead
		// of id= with a book id.
		return siteUrl + folder + "/" + sub + "/" + name + "?ten=" + appName;
	}

}
