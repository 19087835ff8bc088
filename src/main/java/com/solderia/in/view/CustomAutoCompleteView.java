/*
 * An AutoCompleteTextView subclass whose three constructors only pass their arguments to the
 * matching superclass constructors, so code and XML layouts can build it exactly like the platform
 * widget.
 */
package com.solderia.in.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The app's own AutoCompleteTextView, usable from layouts.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
