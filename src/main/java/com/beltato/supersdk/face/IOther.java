/*
 * Adds exit, release and the current user, session and game ids to the activity-listener methods
 * it inherits.
 */
package com.beltato.supersdk.face;

import com.beltato.supersdk.callback.KPActivityListener;
import com.beltato.supersdk.callback.KPExitCallBack;

/** Plugin type 6: exit, release, identity and the activity lifecycle. */
public interface IOther extends KPActivityListener {
	void exitGame(KPExitCallBack callBack);

	void release();

	String getUserId();

	String getSessionId();

	String getGameId();
}
