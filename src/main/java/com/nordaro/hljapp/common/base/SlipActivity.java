/*
 * Tracks which SideSlippingView rows are open. onOpen asks every other tracked view to close and
 * records the new one, onClose drops it, and closeAllSwipView closes any tracked view not already
 * in the Close state. Subclasses put their own setup in slipInit.
 */
package com.nordaro.hljapp.common.base;

import com.nordaro.hljapp.common.view.SideSlippingView;

import java.util.ArrayList;

public abstract class SlipActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

	private ArrayList<SideSlippingView> uncloseSwipeViews;

	@Override
	public void init() {
		// The list is created before slipInit runs, so swipe callbacks triggered during subclass
		// setup find it ready.
		uncloseSwipeViews = new ArrayList<>();
        slipInit();
	}

	@Override
	public void onOpen(SideSlippingView openSwipeView) {
		for (int i = 0; i < uncloseSwipeViews.size(); i++) {
			if(uncloseSwipeViews.get(i) != openSwipeView)
				uncloseSwipeViews.get(i).close();
		}
		// The contains check keeps a view from being recorded twice when it reopens.
		if(!uncloseSwipeViews.contains(openSwipeView)){
			uncloseSwipeViews.add(openSwipeView);
		}
		
	}

	@Override
	public void onClose(SideSlippingView onCloseSwipeView) {
		uncloseSwipeViews.remove(onCloseSwipeView);
	}

	@Override
	public void onSwiping(SideSlippingView onSwipingSwipeView) {

	}


	public void closeAllSwipView(){
		for (int i = 0; i < uncloseSwipeViews.size(); i++) {
			if(uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close)
				uncloseSwipeViews.get(i).close();
		}
	}

    public abstract void slipInit();

	public ArrayList<SideSlippingView> getUncloseSwipeViews() {
		return uncloseSwipeViews;
	}

	public void setUncloseSwipeViews(ArrayList<SideSlippingView> uncloseSwipeViews) {
		this.uncloseSwipeViews = uncloseSwipeViews;
	}

}
