package com.book.apps;

import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

import java.util.ArrayList;

/**
 * Holds one ScreenshotFragment per screenshot; fragment i shows file (i+1).jpg.
 */
public class ScreenshotPagerAdapter extends android.support.v4.app.FragmentPagerAdapter  {

	private int count;
	
	public ArrayList fragments;
	
	public ScreenshotPagerAdapter(android.support.v4.app.FragmentManager fm,
			int screenshotCount, String appFolderName, String appName) {
		super(fm);
		this.count = screenshotCount;
		
		fragments  = new ArrayList();	
		// Screenshots are numbered from 1, and each one's cache key is appName followed by that
		// number. After a recreation the pager shows the fragments the system restored under their
		// positions' tags, so those are kept instead.
		for(int i = 1; i <= count; i++){
			String url = SplashScreen.apiUrls.getAppFileUrl(appFolderName, "screenshot", i+".jpg", appName);
			Object restored = fm.findFragmentByTag("android:switcher:" + R.id.img_pager + ":" + (i-1));
			fragments.add(restored != null ? restored : new ScreenshotFragment(url, appName+i));
		}
		
	}

	@Override
	public android.support.v4.app.Fragment getItem(int location) {
		return (android.support.v4.app.Fragment) fragments.get(location);
	}

	@Override
	public int getCount() {
		return count;
	}
	
	public ScreenshotFragment getScreenshot(int location){
		return (ScreenshotFragment) fragments.get(location);
	}
	

}
