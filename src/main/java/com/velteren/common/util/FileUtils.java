/*
 * File helpers for a downloaded stock list and for local JSON and text files. downloadFile opens
 * an HTTP GET through openUrlStream and has saveStockFile copy the body into
 * download/stockList.json under the LogUtils storage root. The file is kept only if its size
 * equals the length the response reported. openUrlStream records that length in the static
 * contentLength and saveStockFile checks it, so the two must run in that order, and downloads at
 * the same time would overwrite each other's value. The other methods write and read UTF-8 text
 * under the storage root or in app-private storage, and delete trees.
 */
package com.velteren.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EncodingUtils;

public class FileUtils {
	/**
	 * Set by openUrlStream, compared and reset to 0 after a saved file passes the check in
	 * saveStockFile.
	 */
	private static long contentLength = 0;
	/**
	 * 打开请求文件流
	 */
	private static InputStream openUrlStream(String urlStr)
			throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpGet httpGet = new HttpGet(urlStr);
		InputStream inputStream = null;

		HttpResponse httpResponse = httpClient.execute(httpGet);

		// Any status other than 200 leaves the stream null, and downloadFile then returns null.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = httpResponse.getEntity();
			inputStream = entity.getContent();
			// HttpEntity reports a negative length when it is unknown. That can never equal a file
			// length, so such a download is always deleted.
			contentLength = entity.getContentLength();
		}
		return inputStream;
	}

	public static File downloadFile(Context context,String urlStr){
		InputStream inputStream = null;
		File resultFile = null;
		try {
			inputStream = openUrlStream(urlStr);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (inputStream == null) {
			return null;
		}
		resultFile = saveStockFile(context,inputStream);
		if (resultFile == null) {
			resultFile = null;
		}else{
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultFile;
	}
	public static File saveStockFile(Context context,InputStream input) {
		OutputStream out = null;
		File file = null;
		try {
			String srcFile_ = LogUtils.getStorageRootPath(context) + File.separator + "download" + File.separator;
			File rootfile = new File(srcFile_);
			if (!rootfile.exists())
				rootfile.mkdirs();
			file = new File(srcFile_, "stockList.json");
			if(!file.exists())
				file.createNewFile();
			// The false flag makes each download overwrite the previous stockList.json instead of
			// appending to it.
			out = new FileOutputStream(file, false);
			byte[] buffer = new byte[4096];
			int count = -1;
			// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
			while(true){
				count = input.read(buffer);
				if(count == -1){
					break ;
				}
				out.write(buffer, 0, count);
			};
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(out!=null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An IOException during the copy is only printed. The size check below then decides
		// whether the partial file is kept.
		if (file == null) {
			return null;
		}else {
			// Example: a response that reported 10000 bytes and a file of 10000 bytes returns the
			// file and resets the length to 0. A file of 9000 bytes is deleted and null is
			// returned.
			if(file.length() == contentLength){
				contentLength = 0;
				return file;
			}else{
				file.delete();
				return null;
			}
		}
	}
	
	public static String readStockFile(Context context) {
		String result = "";
		FileInputStream fis = null;
		try {
			String srcFile_ = LogUtils.getStorageRootPath(context) + File.separator + "download" + File.separator;
			File file = new File(srcFile_, "stockList.json");
			if(!file.exists())
				return result;
			fis = new FileInputStream(file);
			 
			// The buffer is sized from available() and filled with a single read, taken as the
			// whole file. It is decoded as UTF-8.
			byte [] buffer = new byte[fis.available()];
			fis.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}
	
	
	/**
	 * 方法的说明：写json文件<br>
	 */
	public static void writeJsonFile(Context context, String path, String name, String strcontent) {
		OutputStream outputStream = null;
		try {
			// path is appended to the root with no separator, so it must begin with one, for
			// example "/json".
			String srcFile_ = LogUtils.getStorageRootPath(context) + path;
			File file = new File(srcFile_);
			if (!file.exists())
				file.mkdirs();
			file = new File(srcFile_, name);
			if(!file.exists())
				file.createNewFile();
			outputStream = new FileOutputStream(file);
			// getBytes uses the platform's default charset, which is UTF-8 on Android, so the text
			// matches what readJsonFile decodes.
			byte [] buffer = strcontent.getBytes();
			outputStream.write(buffer);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 方法的说明：读json本地文件<br>
	 * 
	 */
	public static String readJsonFile(Context context, String path, String name) {
		String result = "";
		InputStream inputStream = null;
		try {
			String srcFile_ = LogUtils.getStorageRootPath(context) + path;
			File file = new File(srcFile_, name);
			if(!file.exists())
				return result;
			inputStream = new FileInputStream(file);
			// Returns "" when the file is missing or cannot be read, so callers cannot tell an
			// empty file from a failure.
			byte [] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}
	
	
	/**
	 * 方法的说明：写内部存储文件<br>
	 */
	public static void writeInternalFile(Context context, String fileName, String json){
		FileOutputStream fout = null;
		try {
			// MODE_PRIVATE writes into the app's private files directory and replaces any earlier
			// content.
			fout = context.openFileOutput(fileName, Context.MODE_PRIVATE); 
			byte [] bytes = json.getBytes(); 
			fout.write(bytes); 
			fout.close();
		}catch (Exception e){ 
			// Failures are dropped silently; the finally block still closes the stream.
			return ;
		}finally {
			if (fout!=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 方法的说明：读取内部存储文件<br>
	 */
	public static String readInternalFile(Context context,String fileName){
		FileInputStream fin = null;
		String result = "";
		try{
			
			fin = context.openFileInput(fileName); 
			int lenght = fin.available(); 
			byte[] buffer= new byte[lenght]; 
			fin.read(buffer); 
			result = EncodingUtils.getString(buffer, "UTF-8"); 
			
		} catch(Exception e){ 
			// Returns "" on a missing file or a read error, just as readJsonFile does.
			return result;
		} finally {
			if (fin!=null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Depth first: each child is deleted by recursion before the now-empty directory is removed
	 * below. A missing path does nothing.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete(); // 删除文件夹
		}
		
	}
}
