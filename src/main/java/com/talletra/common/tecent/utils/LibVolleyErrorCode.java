/*
 * Maps a Volley error to a fixed negative code by exception type, for consume callbacks and
 * analytics uploads.
 */
package com.talletra.common.tecent.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class LibVolleyErrorCode {

	/**
	 * Codes run from -1 to -7; -1 covers null and any type not tested below.
	 */
	public static final int DEFAULT_VOOLEY_ERROR = -1;


	public static final int NOCONNECTIONERROR = -2;


	public static final int NETWORKERROR = -3;


	public static final int SERVERERROR = -4;

	public static final int TIMEOUTERROR = -5;


	public static final int AUTHFAILUREERROR = -6;


	public static final int PARSEERROR = -7;



	public static int getVolleyErroryCode(VolleyError volleyError) {

		// NoConnectionError is a subclass of NetworkError in Volley, so it is tested first;
		// swapping these branches would report every no-connection failure as -3.
		if(volleyError instanceof NoConnectionError){
			return NOCONNECTIONERROR;
		}else if(volleyError instanceof NetworkError){
			return NETWORKERROR;
		}else if(volleyError instanceof ServerError){
			return SERVERERROR;
		}else if(volleyError instanceof TimeoutError){
			return TIMEOUTERROR;
		}else if(volleyError instanceof AuthFailureError){
			return AUTHFAILUREERROR;
		}else if(volleyError instanceof ParseError){
			return PARSEERROR;
		}else{
			return DEFAULT_VOOLEY_ERROR;
		}
	}

}
