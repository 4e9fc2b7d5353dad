package com.book.apps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;

/**
 * Shows one screenshot, taken from the local cache or downloaded first.
 */
@SuppressLint("ValidFragment")
public class ScreenshotFragment extends android.support.v4.app.Fragment {
	
	public ImageView imageView;
	View rootView;
	String imageUrl;
	String fileName;
	

    /**
     * No-arg constructor, used when the system recreates the fragment; the URL and file name come
     * back from its arguments.
     */
    public ScreenshotFragment() {}
    
    /**
     * The file name is hashed here so that the cache path and the loadBitmap lookup use the same
     * name. Both values are also kept in the arguments, which survive a recreation.
     */
    public ScreenshotFragment(String imageUrl, String fileName ){
    	this.imageUrl = imageUrl;
    	this.fileName = AppFileUtils.md5(fileName);
    	Bundle arguments = new Bundle();
    	arguments.putString("imageUrl", this.imageUrl);
    	arguments.putString("fileName", this.fileName);
    	setArguments(arguments);
    }

	/**
	 * Called on every onCreateView, so a recreated view loads its image again.
	 */
	public void loadImage(){
        new DownloadImageTask(this).execute(new Void[0]);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	rootView = inflater.inflate(R.layout.image_fragment, container, false);
    	imageUrl = getArguments().getString("imageUrl");
    	fileName = getArguments().getString("fileName");
    	imageView = (ImageView) rootView.findViewById(R.id.iv_ImageFragment);
        
        loadImage();
        
        return rootView;
    }
}
