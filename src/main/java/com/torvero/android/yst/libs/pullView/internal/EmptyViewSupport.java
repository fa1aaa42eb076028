/*
 * Lets a view accept an empty-state view through a public setter and an internal setter.
 */
package com.torvero.android.yst.libs.pullView.internal;

import android.view.View;

public interface EmptyViewSupport {

	void setEmptyViewInternal(View v);
	
	void setEmptyView(View v);
}
