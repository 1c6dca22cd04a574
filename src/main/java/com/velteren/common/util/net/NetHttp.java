/*
 * Runs one HTTP request on its own thread and reports the outcome as Android Messages. execute
 * first picks direct or proxy mode with detectNetworkType. It then opens a GET connection (request
 * types 1 and 3) or a POST connection (type 2), and reads either text, kept raw or parsed by the
 * request's XML handler, or a bitmap for type 3. The connection, response text and data stream are
 * fields shared by these steps; cancel clears them, and the cancelled flag silences sendResult.
 * Apart from the early return after a cancel, execute ends in sendResult, with the request's
 * result code on success and 999 otherwise.
 */
package com.velteren.common.util.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.parser.BeanXmlHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class NetHttp extends Thread {
	private final int typeGet = 1;
	private final int typePost = 2;
	private final String logTag = "Net";

	private String proxyHost;
	private int proxyPort;
	private HttpURLConnection connection;
	private Handler parentHandler;

	private String responseText;
	private BaseBean result;
	private ByteArrayInputStream dataStream;
	private NetParam netParam;
	/**
	 * Set by cancel; once true, sendResult posts nothing and execute stops right after reading
	 * text.
	 */
	private boolean cancelled = false;

	public NetHttp(NetParam param) {
		this.netParam = param;
	}

	@Override
	public void run() {
		try {
			execute();
		} catch (Exception e) {
			sendResult(999, null);
		}
	}

	/**
	 * 执行请求处理
	 */
	public void execute() {
		// Must run before connectGet or connectPost, which branch on netType and use the proxyHost
		// and proxyPort it fills in.
		netParam.setNetType(detectNetworkType());
		boolean connectStatue = false;
		// typePost + 1, which is 3, marks an image request; it uses the GET connection but is read
		// with readBitmap below.
		if (netParam.getRequestType() == typeGet
				|| netParam.getRequestType() == typePost + 1) {
			connectStatue = connectGet();
		} else if (netParam.getRequestType() == typePost) {
			connectStatue = connectPost();
		}

		if (connectStatue) {
			if (netParam.getRequestType() == typeGet
					|| netParam.getRequestType() == typePost) {
				// readTextResponse has already closed the connection; with a bean handler it
				// leaves the body in dataStream for parseXml.
				if (readTextResponse()) {
					if (cancelled) {
						return;
					}
					// bean为空,不要xml转换
					if (netParam.getBeanHandler() == null) {
						// Without a handler the raw body becomes the response message.
						result = new BaseBean();
						result.setRespMesg(responseText);
					} else {
						result = parseXml(dataStream, netParam.getBeanHandler());
						// Drops the buffered body once parsing is done.
						closeStream();
					}
					sendResult(netParam.getResultCode(), result);
					return;
				}
			} else if (netParam.getRequestType() == typePost + 1) {
				result = new BaseBean();
				// readBitmap returns null on any read or decode failure, which falls through to
				// the 999 result.
				result.setObj(readBitmap());
				if (result.getObj() != null) {
					LogUtils.logFormatted(logTag, "%s", netParam.getUrl() + "\r\n---IMG OK--");
					sendResult(netParam.getResultCode(), result);
					return;
				} else {
					LogUtils.logFormatted(logTag, "%s", netParam.getUrl() + "\r\n---IMG fail--");
				}
			}
		}
		// 否则网络错误
		sendResult(999, null);
	}

	/**
	 * 进行xml解析处理
	 * @param is 数据流
	 * @param handler xml解析handler
	 * @return 解析得到的数据对象
	 */
	public BaseBean parseXml(InputStream is, BeanXmlHandler handler) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			// SAX drives the handler's callbacks; a parse failure is only logged, so the returned
			// bean may be partly filled or null.
			sp.parse(is, handler);
		} catch (Exception e) {
			LogUtils.logFormatted(logTag, "%s", "---parser fail--");
		}
		return handler.getBean();
	}

	/**
	 * 发送结果,加入url属性和为request做关联
	 * @param resultState 返回码
	 * @param bean 返回数据对象
	 */
	public void sendResult(int resultState, BaseBean bean) {
		// After cancel nothing is posted, including the parent notification, so NetManager's
		// cancelAll clears its map itself.
		if (!cancelled) {
			Message msg = new Message();
			msg.what = resultState;
			if (null != bean) {
				// Tags the bean with the request url so receivers can match it to the request.
				bean.url = netParam.getUrl();
				msg.obj = bean;
			}
			netParam.getResultHandler().sendMessage(msg);
			if (parentHandler != null) {
				Message msg1 = new Message();
				// what = 1 with the NetParam is the message NetManager's handler uses to remove
				// the finished task by baseUrl.
				msg1.what = 1;
				msg1.obj = netParam;
				parentHandler.sendMessage(msg1);
			}
		}
	}

	/**
	 * get请求连接
	 * @return 是否连接成功
	 */
	private boolean connectGet() {
		boolean getFlag = false;
		try {
			// 1:直接连接, 其他:经代理连接
			if (netParam.getNetType() == 1) {
				URL url = new URL(netParam.getUrl());
				connection = (HttpURLConnection) url.openConnection();
			} else {
				URL url = new URL(buildProxyUrl(netParam.getUrl()));
				connection = (HttpURLConnection) url.openConnection();
				// The proxy URL no longer names the real host, so it is passed in X-Online-Host.
				connection.setRequestProperty("X-Online-Host",
						extractDomain(netParam.getUrl()));
			}
			setVersionHeader();
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			// Seconds to milliseconds: the default 15 gives 15000.
			connection.setConnectTimeout(NetManager.timeoutSeconds*1000);
			connection.setReadTimeout(NetManager.timeoutSeconds*1000);
			connection.connect();
			getFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getFlag;
	}

	/**
	 * 读取text响应结果
	 * @return 是否有有效数据
	 */
	private boolean readTextResponse() {
		boolean getNetDataFlag = false;
		StringBuffer conbuffer = new StringBuffer();
		String line = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while ((line = reader.readLine()) != null) {
				// Lines are joined without their line breaks.
				conbuffer.append(line);
			}
			responseText = conbuffer.toString();
			// With a handler, the body counts as valid only if it contains "<rss version";
			// otherwise false is returned and execute reports 999.
			if (netParam.getBeanHandler() != null && responseText.indexOf("<rss version") >= 0) {
				dataStream = new ByteArrayInputStream(responseText.getBytes());
				getNetDataFlag = true;
			} else if (netParam.getBeanHandler() == null && responseText.length() >= 0) {
				getNetDataFlag = true;
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			// The connection is released in finally whether reading succeeded or not.
			closeConnection();
		}
		LogUtils.logFormatted(logTag, "%s", netParam.getUrl() + "|" + netParam.getNetType() + "\r\n" + responseText);
		return getNetDataFlag;
	}

	/**
	 * 修改url（内部代理，去掉域名部分）
	 * @param iURL 原始url
	 * @return 代理后的url
	 */
	private String buildProxyUrl(String iURL) {
		int start = "http://".length() + 1;
		int end = iURL.indexOf("/", start) + 1;
		String agentURL = "http://" + proxyHost + ":" + proxyPort + "/"
				+ iURL.substring(end);
		return agentURL;
	}
	
	/**
	 * 添加版本号header
	 */
	public void setVersionHeader(){
		connection.setRequestProperty("version", AppConfig.VERSION);
	}

	/**
	 * 提取域名
	 * @param iURL 原始url
	 * @return 域名
	 */
	private String extractDomain(String iURL) {
		int start = "http://".length();
		// If the url has no "/" after the host, end is -1 and substring throws; connectGet and
		// connectPost catch it and return false.
		int end = iURL.indexOf("/", start);
		String domain = iURL.substring(start, end);
		return domain;
	}

	/**
	 * post请求连接
	 * @return 是否连接成功
	 */
	private boolean connectPost() {
		boolean postFlag = false;
		try {
			// 1:直接连接, 其他:经代理连接
			if (netParam.getNetType() == 1) {
				URL LocalURL = new URL(netParam.getUrl());
				try {
					connection = (HttpURLConnection) LocalURL.openConnection();
				} catch (Exception e) {
					return postFlag;
				}
			} else {
				URL LocalURL = new URL(buildProxyUrl(netParam.getUrl()));
				try {
					connection = (HttpURLConnection) LocalURL.openConnection();
					connection.setRequestProperty("X-Online-Host",extractDomain(netParam.getUrl()));
				} catch (Exception e) {
					return postFlag;
				}
			}
			setVersionHeader();
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestMethod("POST"); 
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// The length is the byte count of getBytes() in the platform charset, the same bytes
			// written below.
			connection.setRequestProperty("Content-Length", Integer.toString(netParam.getPostContent().getBytes().length));
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(NetManager.timeoutSeconds*1000);
			connection.setReadTimeout(NetManager.timeoutSeconds*1000);
			// All request properties must be set before this call, which opens the connection, so
			// the later connect has no further effect.
			OutputStream out = connection.getOutputStream();
			DataOutputStream data = new DataOutputStream(out);    
			data.write(netParam.getPostContent().getBytes());
			data.flush();
			data.close();
			out.close();
			connection.connect(); 
			postFlag = true;
		} catch(Exception e) {
		}
		return postFlag;
	}

	/**
	 * 读取bitmap byte[] 数据
	 */
	private Object readBitmap() {
		Bitmap bitmap = null;
		try {
			InputStream inputstream = connection.getInputStream();
			int length = connection.getContentLength();
			// -1 means the server sent no Content-Length; then no bitmap is built and null is
			// returned.
			if (length != -1) {
				byte[] imgData = new byte[length];
				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;
				// Each chunk of up to 512 bytes is copied at destPos; more bytes than the declared
				// length makes arraycopy throw, and null is returned.
				while ((readLen = inputstream.read(temp)) > 0) {
					System.arraycopy(temp, 0, imgData, destPos, readLen);
					destPos += readLen;
				}
				bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			}
		} catch (Exception e) {
		} finally {
			closeConnection();
		}
		return bitmap;
	}

	/**
	 * 网络状态探测,这里只简单检测是否需要经代理连接
	 * @return 网络类型 1:直接连接 2:经代理连接
	 */
	private int detectNetworkType() {
		// No active network, Wi-Fi, or a mobile network without a system proxy all give 1, direct
		// connection.
		int type = 1;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) netParam.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				if (ConnectivityManager.TYPE_WIFI == info.getType()) {
					type = 1;
				} else {
					proxyHost = Proxy.getDefaultHost();
					proxyPort = Proxy.getDefaultPort();
					System.out.println("WAP  proxyHost = "+proxyHost+"  proxyPort = "+proxyPort);
					if (proxyHost != null && proxyPort != -1) {
						type = 2;
					} else {
						type = 1;
					}
				}
			}
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * 设置父handler,如：parentHandler会在请求结束后收到消息
	 * @param parentHandler 父handler
	 */
	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}

	/**
	 * 关闭连接
	 */
	private void closeConnection() {
		try {
			if (connection != null) {
				// Nulling the field makes a second call, from cancel or another read, a no-op.
				connection.disconnect();
				connection = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭数据流
	 */
	private void closeStream() {
		try {
			if (dataStream != null) {
				dataStream.close();
				dataStream = null;
				responseText = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// The flag is set before closing so that failures the closing causes in the worker thread
		// post no result.
		cancelled = true;
		closeStream();
		closeConnection();
	}
}
