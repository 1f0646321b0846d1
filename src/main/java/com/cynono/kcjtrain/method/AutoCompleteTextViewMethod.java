/*
 * Extends AutoCompleteTextView so its suggestion list can be filtered without the usual minimum of
 * typed characters. When the ShowingAll flag is set, enoughToFilter always passes. On gaining
 * focus the view runs filtering on its current text, so suggestions can be prepared as soon as the
 * field is focused.
 */
package com.cynono.kcjtrain.method;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewMethod extends AutoCompleteTextView {

	/**
	 * Starts false, which keeps the default threshold behaviour until setShowingAll(true) is
	 * called.
	 */
	private boolean ShowingAll = false;

	public AutoCompleteTextViewMethod(Context context) {
		super(context);
	}

	public AutoCompleteTextViewMethod(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCompleteTextViewMethod(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowingAll(boolean bool) {
		this.ShowingAll = bool;
	}
	
	public boolean getShowingAll(){
		return ShowingAll;
	}

	@Override
	public boolean enoughToFilter() {
		if (ShowingAll) {
			return true;
		}
		return super.enoughToFilter();
	}
	
	@Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Filtering starts with whatever text is present, including empty text, and passes 0 as
        // the triggering key code.
        if (focused) performFiltering(getText(), 0);
    }
	
}
