/*
 * Produces a device identifier kept in two places: the app's "uuidShare" preferences and an
 * acperror/init.ini file on external storage. getDeviceUuid reads both and lets the file value
 * win, copying it into preferences. When the file is empty it writes the preferences value to the
 * file, and it generates a random UUID only when neither place holds one. Without mounted external
 * storage only the preferences are used.
 */
package com.velteren.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.util.UUID;

public class UuidHelper {
	
	/**
	 * 获得设备唯一ID
	 * @param ctx
	 */
	public static String getDeviceUuid(Context ctx) {
		String spuuid = null;

		SharedPreferences mShare = ctx.getSharedPreferences("uuidShare", Context.MODE_PRIVATE);
		if (mShare != null) {
			spuuid = mShare.getString("uuid", "");
		}
		String uuid = null;
		String filePath = getSdCardPath();
		if (StringUtil.isNotEmpty(filePath)) {
			// The directory must exist before writeFile creates init.ini inside it.
			File file = new File(filePath + "/acperror");

			if (!file.exists()) {
				file.mkdirs();
			}

			filePath += "/acperror/init.ini";
			String sduuid = readFile(filePath);
			// readFile returns null for a missing file, so an absent file also takes this branch.
			if (!StringUtil.isNotEmpty(sduuid)) {

				if (!StringUtil.isNotEmpty(spuuid)) {
					sduuid = UUID.randomUUID().toString();
					writeFile(sduuid, filePath);
					// write uuid
					SharedPreferences.Editor editor = mShare.edit();
					editor.putString("uuid", sduuid);
					editor.commit();
					uuid = sduuid;
				} else {
					writeFile(spuuid, filePath);
					uuid = spuuid;
				}

			} else {
				// save
				SharedPreferences.Editor editor = mShare.edit();
				editor.putString("uuid", sduuid);
				editor.commit();
				uuid = sduuid;
			}

		} else {
			// 随机数
			if (!StringUtil.isNotEmpty(spuuid)) {
				uuid = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = mShare.edit();
				editor.putString("uuid", uuid);
				editor.commit();
			} else {
				uuid = spuuid;
			}
		}
		if (StringUtil.isNotEmpty(uuid)){
			// Trims the line separator that writeFile's println appends, so a value read back from
			// the file equals the one first written.
			uuid = uuid.trim();
		}
		return uuid;
	}

	private static String getSdCardPath() {

		// Returns null unless the storage state is exactly MEDIA_MOUNTED, so read-only media fall
		// back to preferences.
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (exist) {
			File sdDir = null;

			sdDir = Environment.getExternalStorageDirectory();// 获取根目录

			return sdDir.toString();
		}
		return null;
	}

	/**
	 * 读取文件内容
	 * @param path
	 * @return
	 */
	private static String readFile(String path) {

		if (path == null)
			return null;

		String result = null;

		File file = new File(path);

		if (file == null || !file.exists())
			return null;
		FileInputStream in = null;
		InputStreamReader sd = null;
		try {
			in = new FileInputStream(file);
			// The buffer holds as many chars as the stream reports available bytes; for one-byte
			// UTF-8 text such as a UUID this covers the whole file.
			CharBuffer chars = CharBuffer.allocate(in.available());

			sd = new InputStreamReader(in, "utf-8");
			if (chars != null) {
				sd.read(chars);
			}
			result = new String(chars.array());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (sd != null) {
					sd.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				Log.e("UUIDTool.readFile", e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 写入磁盘
	 * 
	 * @param txt
	 * @param filePath
	 */
	private static void writeFile(String txt, String filePath) {
		if (StringUtil.isNotEmpty(filePath)) {
			PrintWriter pw = null;
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opens in append mode with auto-flush; getDeviceUuid calls this only after
				// reading the file back as blank.
				pw = new PrintWriter(new FileOutputStream(file, true), true);
				pw.println(txt);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (pw != null) {
					try {
						pw.close();
					} catch (Exception e) {
						Log.e("UUIDTool.readFile", e.getMessage());
					}
				}
			}
		}
	}

}
