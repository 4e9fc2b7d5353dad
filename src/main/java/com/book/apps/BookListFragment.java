/*
 * Shows a vertical list of book tiles for one category and starts a background LoadBooksTask that
 * fills it. onCreateView must run first, since it creates the task list, views and cover array
 * that loadBooks and the task use. The task calls addBookView for each book it shows; that method
 * posts the new tile to bookContainer and keeps its cover in coverBitmaps, and onDestroy recycles
 * those covers. When offline, a disconnect panel is shown, and tapping its icon calls loadBooks
 * again.
 */
package com.book.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.DbAdapter;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookListFragment extends Fragment {
	
	/**
	 * Evaluated when the class loads, so SplashScreen.apiUrls must exist before this class
	 * is first used.
	 */
	public static String allBooksFile = SplashScreen.apiUrls.getFileUrl("AllBooks.json.gz");
	/**
	 * File name under which the downloaded book list is cached, derived by hashing a fixed string.
	 */
	public static String allBooksCache = AppFileUtils.md5("GarlaTroAll");
	
	DbAdapter bookDatabase;
	
	LinearLayout bookContainer;
	LinearLayout progressLayout;
	
	private LinearLayout bookListLayout;

	private BitmapDrawable cachedBitmap = null;
	BitmapDrawable[] coverBitmaps;
	SharedPreferences preferences = null;
	/**
	 * Holds the running LoadBooksTask, if any; loadBooks starts a task only while this list is
	 * empty, and the task removes itself when finished, so loadBooks never runs two loads at once.
	 */
	ArrayList loadTasks = null;
	String category;
	private LinearLayout disconnectLayout;
	
	
	/**
	 * Used by the system to recreate the fragment; the category comes back from its arguments.
	 */
	public BookListFragment() {
	}

	public BookListFragment(String category) {
		this.category = category;
		Bundle arguments = new Bundle();
		arguments.putString("category", category);
		setArguments(arguments);
	}

	
	public LinearLayout getBookContainer() {
		return bookContainer;
	}

	/**
	 * Called from the task's background thread; the tile is added to the screen only at the end of
	 * the try, so any failure on the way (a missing JSON key, the font or the cover) silently
	 * skips this book.
	 */
	void addBookView(JSONObject book, int index) {
		
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.book_item, null);
		// Tiles are square, 13/20 of the screen width on each side, so a 720 px wide screen gives
		// 468 x 468.
		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(SplashScreen.screenWidth * 13 / 20, 
				SplashScreen.screenWidth * 13 / 20);
		buttonLayout.setMargins(0, 5, 0, 5);
		contentView.setLayoutParams(buttonLayout);
		ImageView imvIcon = (ImageView)contentView.findViewById(R.id.imvIconBookItem);
		TextView tvBookCate = (TextView)contentView.findViewById(R.id.tvBookCate);
		TextView tvBookPrice = (TextView)contentView.findViewById(R.id.tvBookPrice);
		
		contentView.setOnClickListener(new BookClickListener(this, book));
		
		try {
			tvBookCate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/cookies.ttf"));
			tvBookCate.setText(AppFileUtils.categoryTitle(book.getString("Category")));
			tvBookPrice.setText(String.valueOf(book.getInt("Price")) + " xu ");
			
			String coverHash = AppFileUtils.md5(book.getString("Folder") + "/" + book.getString("Cover"));
			BitmapDrawable bitmap = AppFileUtils.loadBitmap(getActivity(), coverHash);

			// index is the book's position in the full JSON list, so the slots of skipped books
			// stay null.
			coverBitmaps[index] = bitmap;
			
			imvIcon.setBackgroundDrawable(bitmap);
			bookContainer.post(new AddViewRunnable(this, contentView));
		}
		catch(Exception e) {
		}
	}

	public void loadBooks() {
		
		if (AppFileUtils.isNetworkConnected(getActivity())) {
			disconnectLayout.setVisibility(View.GONE);
			if (loadTasks.size() == 0) {
				loadTasks.add(new LoadBooksTask(this, getActivity()));
				((LoadBooksTask) loadTasks.get(0)).execute();	
			}
		}
		else {
			disconnectLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.sachmoi_fragment, container, false);
		category = getArguments().getString("category");
		
		// An empty array lets onDestroy loop without error even if no load ever replaced it.
		coverBitmaps = new BitmapDrawable[0];
		
		preferences = getActivity().getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);

		bookListLayout = (LinearLayout)contentView.findViewById(R.id.lnSachmoi);
		bookDatabase = new DbAdapter(getActivity().getApplicationContext());
		loadTasks = new ArrayList();
		
		disconnectLayout = (LinearLayout)contentView.findViewById(R.id.linearDisconnect);
		bookContainer = (LinearLayout)contentView.findViewById(R.id.linearListBook);
		ImageView disconnectIcon = (ImageView)contentView.findViewById(R.id.iv_DisconectIcon);
		TextView disconnectMessage = (TextView)contentView.findViewById(R.id.txtMessDisconnect);
		disconnectMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/cookies.ttf"));
		progressLayout = (LinearLayout)contentView.findViewById(R.id.lnPrBarSachMoi);
		
		disconnectIcon.setOnClickListener(new RetryClickListener(this));
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		
		if (cachedBitmap != null) {
			cachedBitmap.getBitmap().recycle();
		}
		
		for (int i = 0; i < coverBitmaps.length; ++i) {
			if (coverBitmaps[i] != null) {
				coverBitmaps[i].getBitmap().recycle();
			}
		}
		super.onDestroy();
	}
}
