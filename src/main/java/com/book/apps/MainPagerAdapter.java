package com.book.apps;

import com.book.garlatro.R;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	public BookListFragment allBooksFragment;
	
	public BookListFragment getAllBooksFragment() {
		return allBooksFragment;
	}

	public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
		// Created once and returned on every request, while the other pages are built anew on each
		// call. After a recreation the pager shows the store page the system restored under its
		// position's tag, so that one is kept instead.
		allBooksFragment = (BookListFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		if (allBooksFragment == null) allBooksFragment = new BookListFragment("all");
	}

	@Override
	public android.support.v4.app.Fragment getItem(int location) {
		android.support.v4.app.Fragment result = null;
		// Positions other than 0 to 2 return null.
		switch (location) {
		case 0:
			result = new CategoryFragment();
			break;
		case 1:
			result = allBooksFragment;
			break;
		case 2:
			result = new AppListFragment();
			break;
		}

		return result;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		// Positions other than 0 to 2 get an empty title.
		switch (position) {
		case 0:
			title = "Tủ sách";
			break;
		case 1:
			title = "Cửa hàng sách";
			break;
		case 2:
			title = "Giải trí";
			break;
		}

		return title;
	}
	

}
