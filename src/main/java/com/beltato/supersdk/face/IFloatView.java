/*
 * Shows or hides the button; each call supplies its own context.
 */
package com.beltato.supersdk.face;

import android.content.Context;

/** Plugin type 5: the floating account button. */
public interface IFloatView {
	void showFloatView(Context context);

	void closeFloatView(Context context);
}
