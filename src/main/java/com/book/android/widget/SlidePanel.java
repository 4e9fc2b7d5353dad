/*
 * Slides a parent view sideways by 85% of its width to reveal or hide a side panel, using a 500 ms
 * translate animation that this class listens to. animate picks the direction from isUserTab and
 * the current open state, and stores in bounds where the parent should end up. When the animation
 * ends, open flips, the panel is hidden if it is now closed, and finishSlide lays the parent out
 * at those bounds. open also queues a message that is delivered to a callback after the slide.
 */
package com.book.android.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.book.garlatro.CustomViewPager;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

public class SlidePanel implements Animation.AnimationListener  {
	private View panel;
	private View parent;
	private CustomViewPager pager;
	private boolean isUserTab;
	private PanelBounds bounds = new PanelBounds(this);
	/**
	 * Flipped only in onAnimationEnd, so while a slide runs it still holds the state from before
	 * it.
	 */
	boolean open=false;
	private PanelCallback callback;
	private String pendingMessage;
	private boolean hasPending;
	public SlidePanel(View panel, View parent, CustomViewPager pager, Boolean isUserTab) {
		this.panel = panel;
		this.parent = parent;
		this.pager = pager;
		this.isUserTab = isUserTab;
		hasPending = false;
		// Panel content is 85% of the screen width, the same fraction used for the slide distance
		// in animate.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(SplashScreen.screenWidth*0.85), LinearLayout.LayoutParams.MATCH_PARENT);
		
		
		if(isUserTab){
			// Phần trái màn hình
			LinearLayout lnTabUser = (LinearLayout) this.panel.findViewById(R.id.lnTabUser);
			lnTabUser.setLayoutParams(params);
		}else{
			// Phần phải màn hình
			LinearLayout lnTabManager = (LinearLayout) this.panel.findViewById(R.id.lnTabManager);
			lnTabManager.setLayoutParams(params);
		}
    }
	
	public void open(PanelCallback callback, String pendingMessage) {
		hasPending=true;
		this.callback = callback;
		this.pendingMessage = pendingMessage;
		animate();
    }
	
	public boolean isOpen() {
		return open;
	}
	
	public void animate() {
		
		int parentWidth = parent.getMeasuredWidth();
		int parentHeight = parent.getMeasuredHeight();
		
		int panelWidth = (int)(0.85 * parent.getMeasuredWidth());
		TranslateAnimation anim = null;
		
		
		
		
		
		if(pager != null) {
			// Swiping is enabled only when closing (open is still true) and disabled when opening.
			pager.setSwipeEnabled(open);
		}
		if (!open){		
			
			panel.setVisibility(View.VISIBLE);
			if(isUserTab) {
				//bên phải
				anim = new TranslateAnimation(0, panelWidth, 0, 0);
				// Bounds are where the parent is laid out once the slide ends. With parentWidth=1000,
				// panelWidth is 850 and the bounds run from 850 to 1850.
				bounds.set(panelWidth, 0, parentWidth+panelWidth, parentHeight);
			} else {
				//bên trái
				anim = new TranslateAnimation(0, -panelWidth, 0, 0);
				bounds.set(-panelWidth, 0, parentWidth+(-panelWidth), parentHeight);
			}		
		}		
		else {
			if(isUserTab) {
				//bên phải
				anim = new TranslateAnimation(0, -panelWidth, 0, 0);				
			
			} else {
				//bên trái
				anim = new TranslateAnimation(0, panelWidth, 0, 0);			
			}
			bounds.set(0, 0, parentWidth, parentHeight);
		}
		anim.setDuration(500);
		anim.setAnimationListener(this);
		// Fill-after keeps the parent drawn at its end position until finishSlide lays it out
		// there and clears the animation.
		anim.setFillAfter(true);
		parent.startAnimation(anim);	
	}
	
	void finishSlide() {
		parent.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
		parent.clearAnimation();
		if (open) {
			parent.setOnTouchListener(new PanelTouchListener(this));
		} 
		if(hasPending) {
			hasPending=false;
			callback.onMessage(pendingMessage);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		open = !open;
		if(!open)
			panel.setVisibility(View.INVISIBLE);
		finishSlide();
		
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		
	}

	@Override
	public void onAnimationStart(Animation anim) {
		
	}
}
