/*
 * Receives the id of the notice whose delete control was clicked.
 */
package com.beltato.supersdk.callback;

public interface NoticeListener {
	void onDialogDelClick(String id);
}
