/*
 * Reads two JSON asset files through the SDK manager's context. One maps integer plugin types to
 * class names, which createComponent then instantiates by reflection. The other is passed through
 * DesUtil.decode and becomes the game configuration object. init must run before createComponent,
 * because pluginMap starts empty and createComponent returns null for any type not loaded. Each
 * load failure is caught and logged here, and shown as a toast when a context exists, so no
 * exception reaches the caller.
 */
package com.beltato.supersdk.manager;

import com.beltato.supersdk.model.PlugnConfig;
import com.beltato.supersdk.model.SDKConfigObject;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.JSONHelper;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class ComponentFactory {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static ComponentFactory instance;

	/**
	 * Maps a plugin type to a fully qualified class name and is filled only by init; if a type is
	 * listed twice, the last entry's class name wins.
	 */
	private Map<Integer, String> pluginMap;

	private ComponentFactory() {
		pluginMap = new HashMap<Integer, String>();
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}

		return instance;
	}

	/**
	 * On any failure it still returns the SDKConfigObject built at the start, so callers always
	 * get a non-null object, but one on which setConfigs was never called.
	 */
	public static SDKConfigObject loadGameConfig() {
		Map<String, Object> configMap = new HashMap<String, Object>();
		SDKConfigObject configs = new SDKConfigObject();

		try {

			InputStream in = KPSuperSDKManager.getInstance().getContext().getAssets().open("beltato_game_config.json");

			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();

			// The raw asset text goes through DesUtil.decode first, and only the decoded text is
			// parsed as a JSON object into a HashMap.
			String temp = DesUtil.decode(new String(buffer, "UTF-8"));
			// 配置中含有密钥，只记录长度
			LogUtil.d("", "配置文件读取: " + (null == temp ? 0 : temp.length()));

			configs.setConfigs(JSONHelper.parseObject(temp, HashMap.class));

			LogUtil.d("", "配置文件读取结果: 已加载");
		} catch (JSONException e) {
			if (null != KPSuperSDKManager.getInstance().getContext()) {
				ToastUtil.showToast("assets/beltato_game_config.json 文件内容格式不正确，请检查后重试", KPSuperSDKManager.getInstance().getContext());
			}

			LogUtil.e("ComponentFactory.getSDKConfigData: beltato_game_config.json 文件内容格式不正确:   " + e.getMessage());
		} catch (IOException e) {

			if (null != KPSuperSDKManager.getInstance().getContext()) {
				ToastUtil.showToast("找不到 assets/beltato_game_config.json,请检查后重试", KPSuperSDKManager.getInstance().getContext());
			}

			LogUtil.e("ComponentFactory.getSDKConfigData: 找不到指定的文件kaopu_game_config.json:   " + e.getMessage());
		} catch (Exception e) {
			if (null != KPSuperSDKManager.getInstance().getContext()) {
				ToastUtil.showToast("assets/beltato_game_config.json 内容格式错误", KPSuperSDKManager.getInstance().getContext());
			}

			LogUtil.e("assets/beltato_game_config.json 内容格式错误:   " + e.getMessage());
		}

		return configs;
	}

	/**
	 * Returns null when init did not load the type, the class cannot be found, or it cannot be
	 * instantiated; callers cast the returned Object to the component type they expect.
	 */
	public final Object createComponent(int type) {
		if (!pluginMap.containsKey(type))
			return null;

		Class<?> clazz;
		String className = pluginMap.get(type);
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			LogUtil.e("ComponentFactory.initComponent: 找不到指定的[" + className + "]" + e.getMessage());
			return null;
		}

		Object component = null;
		try {
			// Class.newInstance needs an accessible no-argument constructor, and any exception
			// thrown by that constructor itself is not caught here and reaches the caller.
			component = clazz.newInstance();
		} catch (InstantiationException e) {
			LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());

			return null;
		} catch (IllegalAccessException e) {
			LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());

			return null;
		}

		return component;
	}

	/**
	 * Entries are only added to pluginMap, which is never cleared, so calling init again adds or
	 * overwrites types but keeps types that are no longer listed.
	 */
	public final void init() {
		try {
			InputStream in = KPSuperSDKManager.getInstance().getContext().getAssets().open("beltato_plugin_config.json");

			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();

			String temp = new String(buffer, "UTF-8");

			@SuppressWarnings("unchecked")
			ArrayList<PlugnConfig> configs = (ArrayList<PlugnConfig>) JSONHelper.parseCollection(temp, ArrayList.class, PlugnConfig.class);

			if (!configs.isEmpty()) {
				for (int index = 0; index < configs.size(); index++) {
					PlugnConfig pluginConfig = configs.get(index);
					// Example: entries {type 1, "a.B"} then {type 1, "c.D"} leave type 1 mapped to
					// "c.D".
					pluginMap.put(pluginConfig.getType(), pluginConfig.getPlugnName());
				}
			}

		} catch (JSONException e) {
			if (null != KPSuperSDKManager.getInstance().getContext()) {
				ToastUtil.showToast("assets/beltato_plugin_config.json 文件内容格式不正确，请检查后重试", KPSuperSDKManager.getInstance().getContext());
			}

			LogUtil.e("ComponentFactory.loadComponentInfo: beltato_plugin_config.json 文件内容格式不正确:   " + e.getMessage());
		} catch (IOException e) {

			if (null != KPSuperSDKManager.getInstance().getContext()) {
				ToastUtil.showToast("找不到 assets/beltato_plugin_config.json,请检查后重试", KPSuperSDKManager.getInstance().getContext());
			}

			LogUtil.e("ComponentFactory.loadComponentInfo: 找不到指定的文件kaopu_plugin_config.json:   " + e.getMessage());
		} catch (Exception e) {
			// Other failures, unchecked ones included, are logged only, with no toast.
			LogUtil.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
		}
	}
}
