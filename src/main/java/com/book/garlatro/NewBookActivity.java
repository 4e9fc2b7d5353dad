/*
 * Shows one store book: title, description, price, a square screenshot pager, and either a buy
 * button or skip and re-download buttons. Its listeners are created by the constructor and a field
 * initialiser, before onCreate, which hands two of them to the ServerConnection. startDownload
 * records the book and queues its files, with downloadListener receiving the download's progress.
 * onCreate takes every detail from the NewBook bundle, and onStop disconnects the server
 * connection.
 */
package com.book.garlatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TorviTix.BooleanCallback;
import com.TorviTix.ResponseHandler;
import com.TorviTix.ServerConnection;
import com.TorviTix.TextCallback;
import com.book.android.widget.CustomScrollView;
import com.book.android.widget.SlidePanel;
import com.book.apps.ScreenshotPagerAdapter;
import com.book.download.DownloadCallback;
import com.book.download.DownloadQueue;
import com.book.download.UserInfoPanel;
import com.book.flipview.AppFileUtils;

public class NewBookActivity extends FragmentActivity {
    ProgressBar progressBar;
	TextView processText;
	
	SharedPreferences preferences = null;
	
	//for image view pager
	CustomViewPager imagePager;
	
	private ImageButton buyButton;		
	ImageButton reDownloadButton;
	// SKIP button
	ImageButton skipButton;

	UserInfoPanel menuController;
	View menuView, appView;	
	SlidePanel menuHelper;
	private TextView descText, priceText;
	private String bookId;
	Bundle bookBundle;	
	private DbAdapter bookDatabase;	
	private String folder;
	private boolean newBook;	
	private TextView titleText;	
	ImageView backImage, nextImage;
	
	/**
	 * Inserts the book row, with its values from bookBundle plus AppFileUtils.sdcardDir, between
	 * open and close, then hides the buy button and queues the download; the row therefore exists
	 * before the queue can call downloadListener.
	 */
	final void startDownload()
	{		
		bookDatabase.open();
		bookDatabase.insertBook(bookBundle.getString("BookId"),
				bookBundle.getString("Category"),
				bookBundle.getString("Name"),
				bookBundle.getString("Description"),
				bookBundle.getInt("PageNumber"),
				-1,
				bookBundle.getInt("NumScreen"),
				bookBundle.getInt("Sound"),
				bookBundle.getString("Folder"),
				AppFileUtils.sdcardDir,
				1);
		bookDatabase.close();		
		buyButton.setVisibility(View.GONE);
		DownloadQueue.enqueue(getApplicationContext(), bookBundle.getString("BookId"), bookBundle.getString("Folder"), 
				downloadListener);
	}
	
	@Override
    public void onBackPressed() {        
		if (menuHelper.isOpen())
        	menuHelper.animate();
		else       	
			this.finish(); 	
    }	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_new_book);
		preferences = getSharedPreferences("com.book.garlatro",
				Context.MODE_PRIVATE);
		downloadHelper = new ServerConnection(
				getApplicationContext(), loadListener, progressListener);		
		
		bookDatabase = new DbAdapter(getApplicationContext());
		
		Intent intent = getIntent();
		// Every detail below comes from this bundle, so starting the screen without a NewBook
		// extra throws on the next line.
		bookBundle = intent.getBundleExtra("NewBook");
		folder = bookBundle.getString("Folder");		
		scrollView = (CustomScrollView)findViewById(R.id.scrollNewBook);		
		newBook = bookBundle.getBoolean("isNewBook", false);
		
		titleText = (TextView) findViewById(R.id.txt_Title_NewBook);
		Typeface fontType = Typeface.createFromAsset(getAssets(),
				"fonts/cookies.ttf");
		Typeface descFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-MediumItalic.ttf");			
		LinearLayout viewScreenShot = (LinearLayout)findViewById(R.id.lnShowImgNewBook);
		// The screenshot area is a square with both sides SplashScreen.screenWidth, e.g. 720 by
		// 720 px when that value is 720.
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(SplashScreen.screenWidth,
				SplashScreen.screenWidth);
		parm.setMargins(0, 4, 0, 0);
		viewScreenShot.setLayoutParams(parm);
		imagePager = (CustomViewPager) findViewById(R.id.img_pager);		
		descText = (TextView) findViewById(R.id.txt_Desc_NewBook);
		priceText = (TextView) findViewById(R.id.txt_Price_NewBook);

		titleText.setTypeface(fontType);
		descText.setTypeface(descFont);
		
		backImage = (ImageView)findViewById(R.id.ivBack);
		nextImage = (ImageView)findViewById(R.id.ivNext);
		
		titleText.setText(bookBundle.getString("Name"));
		descText.setText(bookBundle.getString("Description"));

		// A Price entry shows the amount with the Xu unit; without one a fixed label is shown
		// instead.
		if (bookBundle.containsKey("Price"))
			priceText.setText(bookBundle.getInt("Price") + " Xu");
		else
			priceText.setText("Đã mua");

		bookId = bookBundle.getString("BookId");

		// for book screen shot
		// init the book screen shot viewpager
		
		ImageView nextPage = (ImageView)findViewById(R.id.ivNext);
		nextPage.setOnClickListener(new NextPageCycleListener(this));

		ImageView prevPage = (ImageView)findViewById(R.id.ivBack);
		prevPage.setOnClickListener(new PreviousPageClickListener(this));
		ScreenshotPagerAdapter adapter = new ScreenshotPagerAdapter(
				this.getSupportFragmentManager(), bookBundle.getInt("NumScreen"), folder, bookId);
		imagePager.setAdapter(adapter);
		imagePager.setSwipeEnabled(true);
		// Posted so the page reset runs on a later pass of the message queue, after the adapter is
		// set and onCreate has returned.
		imagePager.post(new ResetPageRunnable(this));		
		imagePager.setOnPageChangeListener(new ScreenshotPageChangeListener(this, adapter));
		
		// for buying this
		processText = (TextView) findViewById(R.id.tv_process);
		processText.setTypeface(fontType);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);		
		reDownloadButton = (ImageButton) findViewById(R.id.ib_reDownload);
		skipButton = (ImageButton) findViewById(R.id.ib_boqua);		
		
		buyButton = (ImageButton) findViewById(R.id.ib_Buy_NewBook);
		
		// isNewBook defaults to false, so a bundle without it gets skip and re-download buttons in
		// place of buy.
		if (newBook)
			buyButton.setOnClickListener(new BuyClickListener(this));
		else {
			buyButton.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setOnClickListener(new FinishClickListener(this));
			reDownloadButton.setVisibility(View.VISIBLE);
			reDownloadButton.setOnClickListener(new RenewBookClickListener(this));
		}
		
		// GET THE MENU ID
		ImageButton user = (ImageButton) findViewById(R.id.ibUser);
				
		menuView = findViewById(R.id.menu);
				
		appView = findViewById(R.id.app);
		menuHelper = new SlidePanel(menuView, appView, imagePager, true);
		
		menuController = new UserInfoPanel(this, menuView, menuHelper);
		
		// DETECT TOUCH ON THE USER IMAGE, GIVENTO THE LISTENER FOR HANDLING
		user.setOnClickListener(new UserMenuClickListener(this));

		// reset position
		scrollView.post(new ScrollRunnable(this));
	}
	
	@Override
	protected void onStop() 
	{		
		super.onStop();
		try
		{
			// Any failure while disconnecting is swallowed so stopping always completes.
			downloadHelper.disconnect();
		}
		catch (Exception ex)
		{
			
		}
	}

	ServerConnection downloadHelper = null;
	ResponseHandler loadListener;	
	// TO CREATE PROGRESS BAR AND DOWNLOAD DATA 
	DownloadCallback downloadListener = new NewBookDownloadListener(this);	
	TextCallback progressListener;
	BooleanCallback statusListener;
	CustomScrollView scrollView;
	/**
	 * Builds the server callbacks before onCreate, which hands loadListener and progressListener
	 * to the ServerConnection.
	 */
	public NewBookActivity()
	{
		loadListener = new ReceiveMessageListener(this);
		progressListener = new ReceiveTextListener(this);		
		statusListener = new DownloadStateListener(this);
		
	}	

}
