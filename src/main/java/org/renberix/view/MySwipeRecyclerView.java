/*
 * Adds nothing to the swipe-menu RecyclerView; its three constructors forward unchanged to the
 * superclass, so it can be created in code or from layout XML.
 */
package org.renberix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MySwipeRecyclerView extends SwipeMenuRecyclerView{

	public MySwipeRecyclerView(Context context) {
		super(context);
	}

	public MySwipeRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



}
