/*
 * Sends HTTP POST and GET requests through a client from SSLSocketFactoryEx and turns the JSON
 * replies into ResultWrapper objects. The public doPost and getWithRetry each try up to three
 * times. They wrap the private doPost and httpGet, which rethrow every failure with the same
 * user-facing message, so the retry loops treat all errors alike. Callers parse the text with
 * parseWrapper or parseEncryptedWrapper. They may then check the server's sign with checkSign or
 * checkSuperSign, which rebuild it from the code, TAG and IMEI through the native encrypt library.
 */
package com.beltato.supersdk.net;

import android.content.Context;

import com.cyjh.cjsdkencrypt.SDKCJEncrypt;
import com.cyjh.cjsdkencrypt.SDKEncryptJni;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.http.SSLSocketFactoryEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public final class NetClient {
	private static NetClient instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards; the
	 * class has no other fields, so the instance only gives access to the non-static request
	 * methods.
	 */
	public static NetClient getInstance() {
		if (instance == null) {
			instance = new NetClient();
		}
		return instance;
	}

	/**
	 * 发送http post请求，失败时最多重试三次
	 * 
	 * @throws RequestException
	 */
	public final String doPost(String url, List<NameValuePair> params)
			throws RequestException {
		// An exception from an attempt is dropped and the next attempt starts at once; after the
		// third failure the caller gets one RequestException that carries no cause.
		int retry = 3;
		for (int i = 0; i < retry; i++) {
			try {
				// The three-argument call resolves to the private static overload, which applies
				// fixed 15000 ms connect and read timeouts.
				return doPost(url, params, 15 * 1000);
			} catch (Exception e) {
			}
		}
		throw new RequestException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * 发送http get请求，链接内不能附带任何特殊字符
	 * 
	 * @throws RequestException
	 */
	public final String getWithRetry(String url) throws RequestException {

		int retry = 3;
		for (int i = 0; i < retry; i++) {
			try {
				// Same retry pattern as doPost: three attempts, each failure silently dropped.
				return httpGet(url, 15 * 1000);
			} catch (Exception e) {
			}
		}
		throw new RequestException("您的网络不稳定，请确认网络环境后再尝试");
	}

	public static boolean checkSign(ResultWrapper wrapper, Context context) {

		int r = wrapper.getR();
		int code = wrapper.getCode();

		String signStr = wrapper.getSign();
		SDKCJEncrypt encrypt = new SDKCJEncrypt();
		// The expected sign is built from the result code joined as text with TAG and IMEI, e.g.
		// code 200 gives "200" followed by both values; the wrapper's r becomes the index and 6
		// the crypt type of the native Encrypt call.
		encrypt.setSource(code + KPSuperConstants.TAG + KPSuperConstants.IMEI);
		encrypt.setCryptType(6);
		encrypt.setIndex(r);
		String clientSign = SDKEncryptJni.getInstance().Encrypt(encrypt, null);

		// The wrapper must carry a non-null sign, since equals is called on it.
		if (signStr.equals(clientSign)) {
			return true;
		} else {
			try {
				// The failure details pass through DesUtil.encode before logging; if that throws,
				// only its message is logged, and the toast is still shown and false returned.
				LogUtil.e("签名验证失败：" + DesUtil.encode("服务端签名："+signStr+"   客户端签名："+clientSign+"   wrapper.getCode():"+wrapper.getCode()+"   TAG:"+KPSuperConstants.TAG+"   IMEI:"+KPSuperConstants.IMEI+"  R:"+wrapper.getR()));
			} catch (Exception e) {
				LogUtil.e("签名验证失败日志输出异常："+e.getMessage());
			}
			ToastUtil.showToast("签名验证失败！", context);
			return false;
		}
	}
	
	/**
	 * Computes and compares the sign exactly as checkSign does; only the log text differs.
	 */
	public static boolean checkSuperSign(ResultWrapper wrapper, Context context) {

		int r = wrapper.getR();
		int code = wrapper.getCode();

		String signStr = wrapper.getSign();
		SDKCJEncrypt encrypt = new SDKCJEncrypt();
		encrypt.setSource(code + KPSuperConstants.TAG + KPSuperConstants.IMEI);
		encrypt.setCryptType(6);
		encrypt.setIndex(r);
		String clientSign = SDKEncryptJni.getInstance().Encrypt(encrypt, null);

		if (signStr.equals(clientSign)) {
			return true;
		} else {
			try {
				LogUtil.e("超级SDK签名验证失败:" + DesUtil.encode("服务端签名："+signStr+"   客户端签名："+clientSign+"   wrapper.getCode():"+wrapper.getCode()+"   TAG:"+KPSuperConstants.TAG+"   IMEI:"+KPSuperConstants.IMEI+"  R:"+wrapper.getR()));
			} catch (Exception e) {
				LogUtil.e("超级SDK签名验证日志输出异常:"+e.getMessage());
			}
			ToastUtil.showToast("签名验证失败！", context);
			return false;
		}
	}

	/**
	 * 处理服务器返回的wrapper对象 , 即转 json -> wrapper
	 * 
	 * @param jsonText
	 *            服务器返回的json文本
	 * @param dataClass
	 *            未使用
	 */
	public static ResultWrapper parseWrapper(String jsonText, Class<?> dataClass) {
		ResultWrapper wrapper = null;
		if (jsonText != null && !jsonText.equals("")) {
			ObjectMapper mapper = new ObjectMapper();

			try {
				// Turning off FAIL_ON_UNKNOWN_PROPERTIES lets replies that carry fields
				// ResultWrapper lacks still parse.
				mapper.getDeserializationConfig().set(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				// Every parse failure is logged and leaves wrapper null, so a null result covers
				// both empty input and unreadable JSON.
				wrapper = mapper.readValue(jsonText.getBytes(),
						ResultWrapper.class);
			} catch (JsonParseException e) {
				LogUtil.e(e.getMessage());
			} catch (JsonMappingException e) {
				LogUtil.out("服务端有未知字段返回 : JsonMappingException: " + e.getMessage());
			} catch (IllegalArgumentException e) {
				LogUtil.out("服务端有未知字段返回 : IllegalArgumentException: " + e.getMessage());
			} catch (IOException e) {
				LogUtil.e(e.getMessage());
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
		}
		return wrapper;
	}
	
	/**
	 * 处理有加密数据服务器返回的wrapper对象 , 即转 json -> wrapper -> 解密 -> wrapper.data ->data class 的 data 对象;
	 *@param jsonText 服务器返回的json文本
	 *@param dataClass 封装wrapper的data的类
	 **/
	public static ResultWrapper parseEncryptedWrapper(String jsonText, Class<?> dataClass){
		ResultWrapper wrapper = null;
		if (jsonText !=null && !jsonText.equals("")) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				mapper.getDeserializationConfig().set(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				wrapper = mapper.readValue(jsonText.getBytes(), ResultWrapper.class);
				// The data field must hold a String; its DesUtil.decode result is parsed as
				// dataClass and replaces the original data.
				String data = DesUtil.decode((String)wrapper.getData());
				LogUtil.out("解密之后 ："+"   "+data);
				wrapper.setData(mapper.readValue(data.getBytes(), dataClass));
			} catch (Exception e) {
			}
			// If decoding or the second parse throws, the exception is dropped and the wrapper
			// comes back with data as the server sent it; if the first parse fails, null is
			// returned.
			return wrapper;
		}
		return null;
	}

	private static String doPost(String url, List<NameValuePair> params, int timeOut)
			throws Exception {
		// 创建HttpPost对象
		HttpPost httppost = new HttpPost(url);

		try {
			// 如果传递参数个数比较多的话可以对传递的参数进行封装
			if (params != null) {
				// The request body is the form-encoded UTF-8 entity; paramUrl below is built only
				// for the log line.
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				String paramUrl = url + "";
				// For params a=1 and b=2 the logged text becomes url?a=1&b=2, with values not
				// URL-encoded.
				for(int p = 0;p<params.size();p++){
					if(p == 0){
					paramUrl = paramUrl+"?"+params.get(p).getName()+"="+params.get(p).getValue();
					}else{
					paramUrl = paramUrl+"&"+params.get(p).getName()+"="+params.get(p).getValue();	
					}
				  }
				try{
				LogUtil.i("  post请求拼接地址："+"   "+DesUtil.encode(paramUrl));
				}catch(Exception e){
				}
			} else {
				try{
				LogUtil.i("  post请求拼接地址："+"   "+DesUtil.encode(url));
				}catch(Exception e){
				}
			}

			try {
				HttpClient httpClient = SSLSocketFactoryEx.getNewHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 15000);
				// 发送请求
				HttpResponse httpresponse = httpClient.execute(httppost);
				// Only status 200 returns a body; any other code is logged and thrown, and the
				// outer catch rewraps it.
				if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 网络访问正常
					String result = EntityUtils.toString(httpresponse.getEntity());
					LogUtil.i("  post请求返回："+"   "+DesUtil.encode(result));
					return result;
				} else {
					LogUtil.i("  post  httpCode："+"   "+httpresponse.getStatusLine().getStatusCode());
					throw new Exception("您的网络异常，请确认网络环境后再尝试");
				}
			} catch (UnknownHostException e) {
				throw new UnknownHostException("您的网络异常，请确认网络环境后再尝试");
			} catch (IOException e) { // 发送http请求或读取内容时的io异常
				throw new IOException("您的网络不稳定，请确认网络环境后再尝试");
			}
		} catch (UnsupportedEncodingException e) { // 可能的编码异常
			throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (IllegalStateException e) { // 可能的http请求异常
			throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			// Exceptions thrown from the inner block, including the UnknownHostException and
			// IOException made above, end up here and leave as a plain Exception with the same
			// message.
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		}
	}

	private static String httpGet(String url, int timeOut)
			throws Exception {
		BufferedReader reader = null;
		try{
			LogUtil.i("Get请求地址："+"   "+DesUtil.encode(url));
		}catch(Exception e){
			
		}

		try {
			HttpClient httpClient = SSLSocketFactoryEx.getNewHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 15000);
			HttpGet get = new HttpGet();
			// A URL with characters that URI rejects throws here and ends in the generic catch,
			// which is why the link must not contain special characters.
			get.setURI(new URI(url));
			HttpResponse httpresponse = httpClient.execute(get);

			int statusCode = httpresponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				LogUtil.i("  Get  httpCode："+"   "+statusCode);
				// A non-200 status is raised as SocketTimeoutException so that it leaves through
				// the same network-error message as real timeouts.
				throw new SocketTimeoutException();
			}
			InputStream content = httpresponse.getEntity().getContent();
			reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
			String line = null;
			StringBuffer sb = new StringBuffer("");
			String newline = System.getProperty("line.separator");
			// Every line, the last included, gets the platform separator appended, so a body
			// "a\nb" returns "a" + sep + "b" + sep.
			while ((line = reader.readLine()) != null) {
				sb.append(line + newline);
			}

			reader.close();
			line = sb.toString();
			LogUtil.i("  Get请求返回："+"    "+line);
			return line;
		} catch (SocketException e) {
			throw new SocketException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (UnknownHostException e) {
			throw new UnknownHostException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (SocketTimeoutException e) {
			throw new SocketTimeoutException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		} finally {
			try {
				// Closes the reader when an exception happens after it was opened; on the normal
				// path it was already closed in the try, and a second close has no effect.
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
