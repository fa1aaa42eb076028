/*
 * Supplies a menu action view for the shopping cart: onCreateActionView inflates the layout and
 * keeps its count TextView, which setNumber later writes to. A setNumber call before the view
 * exists changes nothing on screen.
 */
package com.caldevik.bp.ui.menu;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldevik.bp.R;

public class CartActionProvider extends ActionProvider {

	private Context context;
	private TextView cartNumView;

	public CartActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		View view = LayoutInflater.from(context).inflate(R.layout.menu_shopping_cart, null);
		cartNumView = (TextView) view.findViewById(R.id.tvCartNum);
		return view;
	}

	/**
	 * Shows the number as decimal text, for example 3 becomes "3"; the log line runs whether or
	 * not the view exists.
	 */
	public void setNumber(int number) {
		if (cartNumView != null) {
			cartNumView.setText(number + "");
		}
		Log.e("CartActionProvider", "setNumber");
	}

}
