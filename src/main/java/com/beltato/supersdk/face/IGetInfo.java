/*
 * Reports role data either as a full UpLoadData with a type code, or as four separate values.
 */
package com.beltato.supersdk.face;

import android.content.Context;

import com.beltato.supersdk.model.UpLoadData;

/** Plugin type 4: the game's role data. */
public interface IGetInfo {
	void setUserGameRole(Context context, UpLoadData data, int type);

	void setUserGameRole(Context context, String serverId, String roleName, String roleId, int roleLevel);
}
