/*
 * A Button subclass whose three constructors only pass their arguments to the matching superclass
 * constructors, so code and XML layouts can build it like a plain Button.
 */
package com.solderia.in.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's own Button, usable from layouts.
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
