/*
 * Shows the books of one category as a vertical list of square cover tiles, with a slide-in user
 * menu on one side and a download list on the other. onCreate reads the category from the
 * launching Intent, wires the panels and listeners, then calls loadBooks, which parses that
 * category's JSON asset and passes each entry to addBookItem. Several fields are static so
 * startMenuAnimation can reach the most recently created instance, so they are only usable after
 * onCreate. onPause and onResume share the paused flag to reload the download list, and onDestroy
 * recycles the cover bitmaps that addBookItem stored.
 */
package com.book.garlatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.android.widget.SlidePanel;
import com.book.download.BookAction;
import com.book.download.BookListView;
import com.book.download.UserInfoPanel;
import com.book.flipview.AppFileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCase extends Activity  {
	private static BookListView bookDownloader;	
	static ImageButton rightMenuButton;
	View menuView, menuRightView, appView;
	SlidePanel leftMenu, rightMenu;
	UserInfoPanel menuController;
	private static Context appContext;
	private boolean paused;
	
	// SHARE PREFERENCES	
	private SharedPreferences preferences;

	private int screenWidth;
	private AssetManager assets;	
	LinearLayout bookListLayout;	
	/**
	 * One cover per book, indexed by its position in bookArray, so onDestroy can recycle them; it
	 * starts empty so onDestroy works even when loadBooks fills nothing.
	 */
	private BitmapDrawable[] iconDrawables;
	private JSONArray bookArray;
	private TextView notifyText;
	private String category;
	private FrameLayout bookcaseLayout;
	// ads
	private AdView adView;
	private BitmapDrawable bannerDrawable = null;
	

	private static BookAction downloadCallback;

	/**
	 * Makes the right-menu button pulse without end (REVERSE plays it back and forth), then
	 * reloads the download list and runs the refresh callback. It reads only static fields
	 * assigned in onCreate, so calling it before any BookCase exists throws NullPointerException.
	 */
	public static void startMenuAnimation() {
		Animation anim = AnimationUtils.loadAnimation(
				appContext, R.anim.anim_button);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		rightMenuButton.startAnimation(anim);
		bookDownloader.reload();
		downloadCallback.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
		setContentView(R.layout.book_case);
		bookcaseLayout = (FrameLayout)findViewById(R.id.flBookcase);
		preferences = getSharedPreferences("com.book.garlatro",
				Context.MODE_PRIVATE);
		// ACCESS ASSET RESOURCES
		assets = this.getResources().getAssets();		
		iconDrawables = new BitmapDrawable[0];				
		appContext = this;	
		paused = false;
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		// category names both the asset loadBooks reads and the icon chosen below; without a
		// CATEGORY extra it is null and the equals call below throws.
		category = intent.getStringExtra("CATEGORY");		
		
		notifyText = (TextView)findViewById(R.id.txtBookcaseNotify);		
		
		ImageView btnBack = (ImageView) findViewById(R.id.iv_iconBookStore);
		btnBack.setOnClickListener(new OpenMainClickListener(this));
		
		ImageView cate = (ImageView)findViewById(R.id.iv_iconCategory);				
		// Any category other than the three matched here falls through to the last icon.
		if(category.equals("truyentranh"))
			cate.setImageResource(R.drawable.truyentranh2);
		else if(category.equals("anhvan"))
			cate.setImageResource(R.drawable.anhvan2);
		else if(category.equals("hocvan"))
			cate.setImageResource(R.drawable.hocvan2);
		else
			cate.setImageResource(R.drawable.amnhac2);
		cate.setOnClickListener(new BackToMainClickListener(this));
		
		Animation anim = AnimationUtils.
				loadAnimation(getApplicationContext(), R.anim.anim_cate);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		cate.startAnimation(anim);
		
		bookListLayout = (LinearLayout) findViewById(R.id.linearListBook);
		
		ImageButton user = (ImageButton) findViewById(R.id.ibUser);		
		// ROOT MENU
		rightMenuButton = (ImageButton) findViewById(R.id.ibRightMenu);		
		menuView = findViewById(R.id.menu);
		
		menuRightView = findViewById(R.id.menuRight);
		appView = findViewById(R.id.app);
		// MENU HELPER
		
		leftMenu = new SlidePanel(menuView, appView, null, true);

		// Both panels slide over appView; no pager is passed because this screen has none.
		rightMenu = new SlidePanel(menuRightView, appView, null, false);
		// INIT THE USER MENU
		menuController = new UserInfoPanel(this, menuView, leftMenu);
		// DETECT TOUCH ON THE MENU IMAGE
		rightMenuButton.setOnClickListener(new ClearAnimationClickListener(this));

		// DETECT TOUCH ON THE USER IMAGE
			user.setOnClickListener(new ToggleBarClickListener(this));

		// USED FOR GETTNG CURRENT DOWNLOAD DATA		
		downloadCallback = new BookCaseRefreshCallback(this);
		bookDownloader = new BookListView(this, menuRightView, rightMenu,
				downloadCallback);
		
		// get all the book
		loadBooks();

		adView = (AdView)findViewById(R.id.adViewBookCase);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
	}
		
	@Override
	public void onBackPressed() {
		// Back closes the left panel first, then the right one, and only when neither is open does
		// it leave, starting a new MainActivity.
		if (leftMenu.isOpen()) {
			leftMenu.animate();
		} else if (rightMenu.isOpen()) {
			rightMenu.animate();
		} else {
			Intent main = new Intent(this, MainActivity.class);
			finish();
			startActivity(main);			
		}
	}
	
	@Override
	protected void onDestroy() {
		if(bannerDrawable != null)
			bannerDrawable.getBitmap().recycle();
		// Slots stay null for books whose tile failed before its bitmap was stored, hence the null
		// check.
		for(int i = 0; i < iconDrawables.length; i++)
			if(iconDrawables[i] != null)
				iconDrawables[i].getBitmap().recycle();
		
		if (adView != null)
			adView.destroy();
		
		super.onDestroy();		
	}

	@Override
	protected void onPause() {
		paused = true;
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {		
		super.onResume();
		if (adView != null)
			adView.resume();
		// Shared screen marker: 2 here, while MainActivity sets 1 and ReadBook sets 3.
		AppFileUtils.loadState = 2;
		
		// A download flagged elsewhere restarts the pulsing menu button, and the flag is cleared
		// so this happens once per flag.
		if (AppFileUtils.isDownloading) {
			Animation anim = AnimationUtils.loadAnimation(
					appContext, R.anim.anim_button);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);
			rightMenuButton.startAnimation(anim);
			AppFileUtils.isDownloading = false;
		}

		// paused is cleared only inside this branch, so with no current book it stays set and a
		// later resume can still reload.
		if (paused && AppFileUtils.currentBook != null) {
			paused = false;						
			bookDownloader.reload();			
		}			
	}

	/**
	 * Parses the category's asset as a JSON array of book objects and sizes iconDrawables to match
	 * before any item is added, so every index passed to addBookItem is in range. An empty array
	 * shows the notice text in the custom font; otherwise the notice is hidden. A JSONException is
	 * only printed and leaves the list empty.
	 */
	public void loadBooks() {
			String resString = AppFileUtils.readAsset(assets,
					category);
			Log.d("Json string new", resString);
			try {
				bookArray = new JSONArray(resString);
				if (bookArray != null)
					iconDrawables = new BitmapDrawable[bookArray.length()];

				if (bookArray.length() == 0) {
					notifyText.setVisibility(View.VISIBLE);
					Typeface cateTypeFace = Typeface.createFromAsset(getAssets(),
							"fonts/cookies.ttf");
					notifyText.setTypeface(cateTypeFace);
					notifyText
							.setText("Hãy vào cửa hàng sách để chọn mua sách nhé! \n"
									+ " Lưu ý: Những sách đã mua có thể vào mục quản lý sách để tải lại.");
				} else {
					notifyText.setVisibility(View.GONE);
					for (int i = 0; i < bookArray.length(); i++) {
						addBookItem(bookArray.getJSONObject(i), i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Builds one square tile whose side is 13/20 of the screen width, with 5 px above and below; a
	 * 720 px screen gives 9360 / 20 = 468 px. The cover comes from BookId/icon.png and is kept in
	 * iconDrawables[pos]. The tile joins bookListLayout through post, so it is added on a later
	 * pass of the message queue, in the order posted. Any exception, such as a missing JSON key,
	 * drops the tile without notice.
	 */
	private void addBookItem(JSONObject book, int pos) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bookItem = vi.inflate(R.layout.book_item, null);

		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
				(screenWidth * 13) / 20, (screenWidth * 13) / 20);
		parm.setMargins(0, 5, 0, 5);
		bookItem.setLayoutParams(parm);
		LinearLayout nameLayout = (LinearLayout) bookItem
				.findViewById(R.id.lnbookitemcate);
		nameLayout.setVisibility(View.GONE);
		ImageView bookIcon = (ImageView) bookItem
				.findViewById(R.id.imvIconBookItem);		
		TextView bookCateName = (TextView) bookItem.findViewById(R.id.tvBookCate);
		bookItem.setOnClickListener(new BookItemClickListener(this, book));

		try {
			Typeface cateTypeFace = Typeface.createFromAsset(getAssets(),
					"fonts/cookies.ttf");
			bookCateName.setTypeface(cateTypeFace);
			bookCateName.setText(AppFileUtils
					.categoryTitle(book.getString("Category")));
			String bookId = book.getString("BookId");
				BitmapDrawable bdrawable = AppFileUtils
						.loadBitmap(getApplicationContext(), bookId + "/icon.png");
				iconDrawables[pos] = bdrawable;
				bookIcon.setBackgroundDrawable(bdrawable);			
			
			bookListLayout.post(new AddViewRunnable(this, bookItem));
			
		} catch (Exception ex) {

		}
	}
}
