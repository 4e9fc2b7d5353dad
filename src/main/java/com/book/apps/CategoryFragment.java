/*
 * Shows four category buttons that pulse with a shared looping animation; tapping one hands
 * control to its click listener, which opens the book case for that category. Button sizes come
 * from the screen size stored by SplashScreen.
 */
package com.book.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

public class CategoryFragment extends Fragment {
	private LinearLayout categoryLayout;
	private Animation categoryAnimation;
	private BitmapDrawable cachedBitmap = null;
	private SharedPreferences preferences;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.category_fragment, container, false);
		
		preferences = getActivity().getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
		categoryLayout = (LinearLayout)contentView.findViewById(R.id.lnCategory);
		categoryAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_cate);
		
		// Repeating forever in reverse makes the animation swing back and forth instead of jumping
		// back to its start; all four buttons share this one Animation object, so they move in
		// step.
		categoryAnimation.setRepeatCount(Animation.INFINITE);
        categoryAnimation.setRepeatMode(Animation.REVERSE);
        
        int screenWidth = SplashScreen.screenWidth;
        int screenHeight = SplashScreen.screenHeight;
        int padding = screenWidth / 16;
        // Each button takes a third of the screen width and height, with side margins of width/16,
        // so a 1280 x 720 screen gives 426 x 240 buttons with 80 px margins; the same params
        // object is reused for all four.
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(screenWidth / 3,  
        		screenHeight / 3);
        buttonLayout.setMargins(padding, 0, padding, 0);
        
        ImageView truyentranh = (ImageView)contentView.findViewById(R.id.ibTruyenTranh);
        truyentranh.setLayoutParams(buttonLayout);
        truyentranh.startAnimation(categoryAnimation);
        
        ImageView anhvan = (ImageView)contentView.findViewById(R.id.ibAnhVan);
        anhvan.setLayoutParams(buttonLayout);
        anhvan.startAnimation(categoryAnimation);
        
        ImageView hocvan = (ImageView)contentView.findViewById(R.id.ibHocVan);
        hocvan.setLayoutParams(buttonLayout);
        hocvan.startAnimation(categoryAnimation);
        
        ImageView amnhac = (ImageView)contentView.findViewById(R.id.ibAmNhac);
        amnhac.setLayoutParams(buttonLayout);
        amnhac.startAnimation(categoryAnimation);
	
		truyentranh.setOnClickListener(new ComicClickListener(this));
		anhvan.setOnClickListener(new EnglishClickListener(this));
		hocvan.setOnClickListener(new StudyClickListener(this));
		amnhac.setOnClickListener(new MusicClickListener(this));
		
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		if (cachedBitmap != null) {
			cachedBitmap.getBitmap().recycle();
		}
		super.onDestroy();
	}
}
