/*
 * Immutable pairing of one page's image path with its HotspotView, built by PageList.
 */
package com.book.garlatro;

import com.book.hotspot.HotspotView;

public final class BookPage {
	
	public final String path;	
	public final HotspotView hotspotView;
	
	BookPage(String path, HotspotView hotspotView) {
		this.path = path;
		this.hotspotView = hotspotView;
	}	
}
