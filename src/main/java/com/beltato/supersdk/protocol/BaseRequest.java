/*
 * Collects the query parameters that every SDK request shares in the public params list, signs
 * them with an MD5 digest and renders them as a query string. Subclasses follow one of two call
 * orders: buildParams then signParams, which use keys and ParamComparator, or addBaseParams then
 * signAndEncodeParams, which use oauthkeys and OAuthParamComparator. buildUrl, or a POST of
 * params, comes last. keyIndex links the two halves: it is sent as r and picks the key appended
 * before hashing. params is never cleared, so each call appends to whatever earlier calls left
 * there.
 */
package com.beltato.supersdk.protocol;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.utils.KPAppSetting;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基础请求类
 *
 */
public class BaseRequest<T> {

    /**
     * May be null; buildParams then leaves out the device fields.
     */
    protected Context mContext;
    /**
     * Subclasses append their own pairs between buildParams and signing. POST subclasses pass this
     * list itself to the network client. It keeps insertion order until a sign step sorts it in
     * place.
     */
    public List<NameValuePair> params = new ArrayList<NameValuePair>();
    private String devicetype = "android";
    /**
     * This field and the other KPSuperConstants fields copy the static values when the instance is
     * created, so later changes to those statics do not reach an existing request.
     */
    private String imei = KPSuperConstants.IMEI;
    /**
     * Drawn once per instance in the range 0 to keys.length-1. nextInt throws
     * IllegalArgumentException if keys is empty.
     */
    private int keyIndex = new Random().nextInt(KPSuperConstants.keys.length);
    /**
     * Holds the digest from the last sign step or setSign call; null before either runs.
     */
    private String sign;
    private String tag = KPSuperConstants.TAG;
    private String tagid = KPSuperConstants.TAG_ID;
    /**
     * Stays empty unless setGameserver runs before buildParams or addBaseParams.
     */
    private String gameserver = "";
    private String channelName = KPSuperConstants.PARAM;
    private String version = KPSuperConstants.APP_VERSION;
    private String jarVersion = KPSuperConstants.JAR_VERSION;
    private String appid = KPSuperConstants.APPID;
    private String channelKey = KPSuperConstants.CHANNEL_KEY;
    private String gameId = KPSuperConstants.GAME_ID;
    private String userToken = KPSuperConstants.USER_TOKEN;
    private String userOpenId = KPSuperConstants.USER_OPENID;

    public BaseRequest(Context context) {
        this.mContext = context;
    }

    /**
     * Appends '?' and then name=value& for each pair, with only the values passed through
     * Utils.getUTF8XMLString, and finally cuts the last character. For base B with a=1 and b=2 the
     * builder holds B?a=1&b=2& and the result is B?a=1&b=2. With no pairs the character cut is the
     * '?' itself, so the bare base comes back.
     */
    public final String buildUrl(String baseUrl) {
        final StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append("?");
        for (int i = 0; i < params.size(); i++) {
            urlBuilder.append(params.get(i).getName() + "=" + Utils.getUTF8XMLString(params.get(i).getValue()) + "&");
        }
        return urlBuilder.substring(0, urlBuilder.length() - 1);
    }

    /**
     * Appends the common fields in a fixed order and always returns null. paramsObject is never
     * read here; subclasses add their extras afterwards.
     */
    public T buildParams(Object paramsObject) throws RequestException {
        params.add(new BasicNameValuePair("devicetype", devicetype));
        params.add(new BasicNameValuePair("imei", imei));

        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("tagid", tagid));

        params.add(new BasicNameValuePair("gameserver", gameserver));
        params.add(new BasicNameValuePair("channelname", channelName));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("appid", appid));
        params.add(new BasicNameValuePair("channelkey", channelKey));
        params.add(new BasicNameValuePair("gameid", gameId));

        params.add(new BasicNameValuePair("jarver", "5.1.1"));
        params.add(new BasicNameValuePair("superjarver", jarVersion));
        // Only the index is sent as r; the key itself goes only into the digest.
        params.add(new BasicNameValuePair("r", keyIndex + ""));
        params.add(new BasicNameValuePair("token", userToken));
        params.add(new BasicNameValuePair("openid", userOpenId));
       // The device fields are read through KPAppSetting, which needs a Context.
       if (mContext != null) {
           params.add(new BasicNameValuePair("devicebrandname", KPAppSetting.getInstance(mContext).loadKey("DeviceBrandName")));
           params.add(new BasicNameValuePair("devicename", KPAppSetting.getInstance(mContext).loadKey("DeviceName")));
           params.add(new BasicNameValuePair("resolution", KPAppSetting.getInstance(mContext).loadKey("Resolution")));
           params.add(new BasicNameValuePair("ostypeversion", KPAppSetting.getInstance(mContext).loadKey("OSTypeVersion")));
           params.add(new BasicNameValuePair("networktype", KPAppSetting.getInstance(mContext).loadKey("MobileNetworkTypeId")));
           params.add(new BasicNameValuePair("productsdkversion", KPAppSetting.getInstance(mContext).loadKey("ProductSDKVersion")));
           params.add(new BasicNameValuePair("devicemac", KPAppSetting.getInstance(mContext).loadKey("devicemac")));
           params.add(new BasicNameValuePair("networkoperator", KPAppSetting.getInstance(mContext).loadKey("networkoperator")));
       }
        return (T) null;
    }

    /**
     * Gets the digest by sorting params with ParamComparator, joining only the values in that
     * order with no separators, appending keys[keyIndex] and hashing with MD5Util.MD5. With sorted
     * values android and 123 and key K, the hashed input is android123K.
     */
    public T signParams() throws RequestException {
        try {
            final String key = KPSuperConstants.keys[keyIndex];
            Collections.sort(params, new ParamComparator(this));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                builder.append(params.get(i).getValue());
                LogUtil.out(params.get(i).getName() + " ： " + params.get(i).getValue());
            }
            sign = MD5Util.MD5(builder.toString() + key);
            // The sign pair is added after hashing, so it is never part of its own input. Pairs
            // appended after this call are not covered either.
            params.add(new BasicNameValuePair("sign", sign));
            // Each pair is replaced by a new BasicNameValuePair with the same name and value.
            // Because remove(i) is followed by add(i, ...), size and order stay the same.
            for (int i = 0; i < params.size(); i++) {
                final String name = params.get(i).getName();
                final String value = params.get(i).getValue();
                params.remove(i);
                params.add(i, new BasicNameValuePair(name, value));
            }
        } catch (Exception e) {
            throw sneakyThrow(new RequestException(e));
        }
        return (T) null;
    }

    /**
     * Adds the same common fields as buildParams except the device fields, so it needs no Context.
     * Always returns null.
     */
    public final T addBaseParams() {
        params.add(new BasicNameValuePair("devicetype", devicetype));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("tagid", tagid));
        params.add(new BasicNameValuePair("gameserver", gameserver));
        params.add(new BasicNameValuePair("channelname", channelName));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("appid", appid));
        params.add(new BasicNameValuePair("channelkey", channelKey));
        params.add(new BasicNameValuePair("gameid", gameId));
        params.add(new BasicNameValuePair("jarver", jarVersion));
        params.add(new BasicNameValuePair("superjarver", jarVersion));
        // keyIndex is redrawn in the range 0 to oauthkeys.length-1 before r is written, so r
        // points at the key that signAndEncodeParams will use.
        keyIndex = new Random().nextInt(KPSuperConstants.oauthkeys.length);
        params.add(new BasicNameValuePair("r", keyIndex + ""));
        params.add(new BasicNameValuePair("token", userToken));
        params.add(new BasicNameValuePair("openid", userOpenId));
        return (T) null;
    }

    /**
     * Uses the same digest scheme as signParams, but orders params with OAuthParamComparator and
     * keys the hash with oauthkeys[keyIndex].
     */
    public final T signAndEncodeParams() {
        try {
            final String key = KPSuperConstants.oauthkeys[keyIndex];
            Collections.sort(params, new OAuthParamComparator(this));

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                builder.append(params.get(i).getValue());
                LogUtil.out(params.get(i).getName() + " ： " + params.get(i).getValue());
            }

            LogUtil.out("sign加密之前:" + builder.toString());
            sign = MD5Util.MD5(builder.toString() + key);
            params.add(new BasicNameValuePair("sign", sign));

            for (int i = 0; i < params.size(); i++) {
                final String name = params.get(i).getName();
                final String value = params.get(i).getValue(); // buildUrl encodes
                params.remove(i);
                params.add(i, new BasicNameValuePair(name, value));
            }
        } catch (Exception e) {
            throw sneakyThrow(new RequestException(e));
        }
        return (T) null;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * NetAddressRequest reads this index to pick the same key for its own digest.
     */
    public final int getR() {
        return keyIndex;
    }

    public final String getSign() {
        return sign;
    }

    public final void setGameserver(String gameserver) {
        this.gameserver = gameserver;
    }
    
    /**
     * Only the stored digest changes; params gets no sign pair from this call.
     */
    public final void setSign(String sig)
    {
        this.sign = sig;
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Never returns normally. The RuntimeException return type lets callers write throw
        // sneakyThrow(...), so the compiler treats that path as ending.
        throw (E) thrown;
    }
}
