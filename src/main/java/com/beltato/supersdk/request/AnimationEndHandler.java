/*
 * One-method hook run when an animation finishes; visible only in this package.
 */
package com.beltato.supersdk.request;

/** Told by AnimationEndListener when an animation ends. */
interface AnimationEndHandler {
	void handleAnimationEnd();
}
