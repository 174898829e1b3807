/*
 * Adapts Animation.AnimationListener so that a single AnimationEndHandler runs when an animation
 * ends; start and repeat events are ignored.
 */
package com.beltato.supersdk.request;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	private AnimationEndHandler callback;

	AnimationEndListener(AnimationEndHandler action) {
		callback = action;
	}

	public final void onAnimationEnd(Animation animation) {
		callback.handleAnimationEnd();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
