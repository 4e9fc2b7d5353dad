/*
 * Supplies one flip-view page per BookPage. The constructor has PageList build the pages and keeps
 * its own copy of them. getView fills a recycled or newly inflated page_layout with that page's
 * image and a touch listener. Touching a page stores its HotspotView in selectedPage, which
 * getSelectedPage returns.
 */
package com.book.garlatro;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.book.flipview.AppFileUtils;
import com.book.flipview.FlipLog;
import com.book.flipview.ViewUtils;
import com.book.hotspot.HotspotView;

public class PageAdapter extends BaseAdapter {
	private Context context;
	private String folder;
	private List<?> pages;
	private LayoutInflater inflater;
	private PageList pageBuilder;
	/**
	 * Multiplies the count, and getView maps positions back with a modulo: with 4 pages and repeat
	 * 2, positions 0 to 7 show pages 0,1,2,3,0,1,2,3.
	 */
	private int repeat = 1;	
	private String rootPath;
	HotspotView selectedPage = null;
	public PageAdapter(Context context, int pageCount, String rootPath,
			String folder, Point screenSize) {
		super();
		this.context = context;
		this.folder = folder;
		this.rootPath = rootPath;
		inflater = LayoutInflater.from(context);
		// rootPath is passed as PageList's bookFolder argument and folder as its baseDir.
		pageBuilder = new PageList(this.context, screenSize, pageCount,
				this.rootPath, this.folder);
		// PageList returns its static list itself, so this copy keeps the adapter's pages
		// unchanged when another PageList is built.
		pages = new ArrayList<BookPage>((List<BookPage>) pageBuilder.getItems());
	}
	public HotspotView getSelectedPage() {
		return selectedPage;
	}
	public int getCount() {
		return pages.size() * repeat;
	}
	/**
	 * Returns the position itself, not the BookPage.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {			
			convertView = inflater.inflate(R.layout.page_layout, null);
			FlipLog.logDebugFormatted("created new view from adapter: %d",
					position);
		}
		
		Log.d("page =============", "" + position);
		// Music is stopped every time a page view is bound.
		AppFileUtils.stopMusic();
		
		final BookPage page = (BookPage) pages.get(position % pages.size());		
		ImageView photo = (ImageView) ViewUtils.findView(convertView,
				R.id.photo);		
			
		// The bitmap is loaded from page.path on every bind, including when convertView is reused.
		Drawable drawable = AppFileUtils.loadBitmap(inflater.getContext(), page.path);	
		photo.setBackgroundDrawable(drawable);
		
		// set touch listener
		photo.setOnTouchListener(new PageTouchListener(this, page));
		return convertView;
	}
}
