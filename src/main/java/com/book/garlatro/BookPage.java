package com.book.garlatro;

import com.book.hotspot.HotspotView;

/**
 * Immutable pair of a page image path and that page's HotspotView.
 */
public final class BookPage {
	
	public final String path;	
	public final HotspotView page;
	
	BookPage(String path, HotspotView page) {
		this.path = path;
		this.page = page;
	}	
}
