/*
 * Builds a book's BookPage entries, one per index from 0 to pageCount - 1, each with its own
 * HotspotView. The list lives in the static items field, which every new PageList replaces.
 */
package com.book.garlatro;

import android.content.Context;
import android.graphics.Point;

import com.book.flipview.AppFileUtils;
import com.book.hotspot.HotspotView;

import java.util.ArrayList;
import java.util.List;

public class PageList {

	public static List<BookPage> items;
	private int pageCount;
	private Context context;
	private Point screenSize;
	private String bookFolder;
	private String baseDir;
	private String rootDir;

	public PageList(Context context, Point screenSize, int pageCount,
			String bookFolder, String baseDir) {
		super();
		this.pageCount = pageCount;
		this.baseDir = baseDir;
		this.bookFolder = bookFolder;
		this.context = context;
		this.screenSize = screenSize;
		// rootDir equals baseDir, so both branches of buildPages give the path baseDir + "/" +
		// index. With baseDir "pages" and pageCount 2, the paths are pages/0 and pages/1.
		this.rootDir = baseDir;
		items = new ArrayList<BookPage>();
		buildPages();
	}

	private void buildPages() {
		for (int index = 0; index < pageCount; index++) {
			if (bookFolder.contains(AppFileUtils.sdcardDir))
				items.add(new BookPage(rootDir + "/" + index, new HotspotView(
						context, screenSize, bookFolder, baseDir, index)));
			else
				items.add(new BookPage(baseDir + "/" + index, new HotspotView(
						context, screenSize, bookFolder, baseDir, index)));
		}
	}

	public List<?> getItems() {
		return items;
	}

}
