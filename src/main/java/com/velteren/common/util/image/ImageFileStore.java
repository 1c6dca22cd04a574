/*
 * Stores bitmaps as files in an "image" folder under the storage root from LogUtils. Each file is
 * named by the URL's last path segment, lowercased, plus ".imgfile". saveImage picks PNG or JPEG
 * from the end of the name and calls writeBitmap, which deletes a file whose compression did not
 * succeed. readBitmap, fileExists and getFileSize take the same suffixed name that
 * AsyncImageLoader builds. deleteExpiredFiles removes files by modification age. All members are
 * static and hold no state.
 */
package com.velteren.common.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velteren.common.util.LogUtils;
import com.velteren.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Description: 本地存储
 */
public class ImageFileStore {
	/**
	 * 保存图片到本地 以原图名
	 * @param url
	 * @param bitmap
	 */
	public static void saveImage(String url, Bitmap bitmap){
		// Lowercasing makes "PIC.PNG" match "png" below.
		String fileName = getFileName(url).toLowerCase();
		String suffixFileName = fileName + ".imgfile";
    	try {
    		// 图片类型
    		int imgType;
    		// The codes 0 and 1 are the ones writeBitmap recognises.
    		if(fileName.endsWith("png")){
    			// png图片
    			imgType = 0;
    		}else if(fileName.endsWith("jpg") || fileName.endsWith("jpeg")){
    			// jpg（jpeg）图片
    			imgType = 1;
    		}else{
    			// For example, "a.gif" or "x.jpg?v=1" does not end in png/jpg/jpeg, so it is never
    			// saved.
    			LogUtils.printLog("该格式的图片:" + fileName + " 不保存");
    			// 只保存png、jpg和jpeg格式的图片
    			return;
    		}
    		
			writeBitmap(suffixFileName, bitmap, imgType);

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
    /**
     * 获取图片名
     * 
     * @param url
     * @return
     */
    public static String getFileName(String url) {
    	if(StringUtil.isEmpty(url)){
    		return "";
    	}
    	
    	// With no "/", lastIndexOf returns -1, so the whole URL becomes the name.
    	String fileName = url.substring(url.lastIndexOf("/") + 1);
    	return fileName;
    }

    /**
     * 获取图片目录
     * 
     * @return
     */
    private static String getImageDir() {
    	// The path is rebuilt on every call and ends with a separator, so file names are appended
    	// directly.
    	return LogUtils.getStorageRootPath(null) + File.separator + "image" + File.separator;
    }
    
    /**
     * 保存图片到本地
     * 
     * @param fileName 文件名
     * @param bitmap
     * @param imgType 图片格式 0为png；1为jpg
     * 
     * @return 写入成功返回true
     */
    public static boolean writeBitmap(String fileName, Bitmap bitmap, int imgType) {
    	boolean isSaved = false;
    	if(bitmap == null){
    		return isSaved;
    	}
    	
    	/*
    	 * 确保文件目录存在
    	 */
    	File folderFile = new File(getImageDir());
    	// If the folder cannot be made, opening the stream below throws an IOException and false
    	// is returned.
    	if(!folderFile.exists()){
    		folderFile.mkdirs();
    	}
    	
    	File file = new File(getImageDir() + fileName);
    	FileOutputStream fos = null;
    	try {
    		file.createNewFile();
    		fos = new FileOutputStream(file);
    		// An imgType other than 0 or 1 compresses nothing, leaving isSaved false, so the new
    		// empty file is deleted.
    		if (imgType == 0) {
    			isSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    		} else if (imgType == 1) {
    			isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    		}
    	} catch (IOException e) {
    		// 写入失败，在finally中清理
    	} finally {
    		try {
    			if (fos != null) {
    				fos.flush();
    				fos.close();
    			}
    			// 不成功则删除 
    			if(!isSaved && fileExists(fileName)){
    				deleteFile(fileName);
    			}
    		} catch (IOException e2) {
    			// ignore
    		}
    	}
    	return isSaved;
    }
    
    /**
     * 得到本地 图片
     * 
     * @param fileName
     * @return Bitmap
     */
    public static Bitmap readBitmap(String fileName) {
    	Bitmap bitmap = null;
    	try {
    		BitmapFactory.Options opt = new BitmapFactory.Options();
    		// RGB_565 uses 2 bytes per pixel with no alpha, so images read from disk use half the
    		// memory of ARGB_8888 but lose transparency.
    		opt.inPreferredConfig = Bitmap.Config.RGB_565;
    		opt.inPurgeable = true;
    		opt.inInputShareable = true;
    		// decodeFile yields null for a missing or undecodable file. Exceptions are swallowed,
    		// so the caller only ever sees null.
    		bitmap = BitmapFactory.decodeFile(getImageDir() + fileName, opt);
    	} catch (Exception e) {
    		// 不存在或者为null 则放弃加载
    	}
    	return bitmap;
    }
    
    /**
     * 判断图片是否存在
     * 
     * @param fileName
     * @return
     */
    public static boolean fileExists(String fileName) {
    	return new File(getImageDir() + fileName).exists();
    }
    
    /**
     * 获取图片大小
     * 
     * @param fileName
     * @return
     */
    public static long getFileSize(String fileName) {
    	// File.length returns 0 for a missing file, which loadCachedBitmap treats as absent.
    	return new File(getImageDir() + fileName).length();
    }
    
    /**
     * 删除文件
     * 
     * @param fileName
     */
    public static void deleteFile(String fileName) {
    	// The (dir, name) constructor gives the same path as the concatenation used elsewhere.
    	File file = new File(getImageDir(), fileName);
    	file.delete();
    }
    
    /**
     * 删除过期文件(图片默认的生命周期为5天,即432000000 毫秒)
     */
    public static void deleteExpiredFiles() {
    	File dirFile = new File(getImageDir());
    	if (!dirFile.exists() || !dirFile.isDirectory()) {
    		return;
    	}
    	
    	File[] files = dirFile.listFiles();
    	long nowDay = new Date().getTime();
    	for (File file : files) {
    		// readBitmap does not touch lastModified, so age counts from the last write, not the
    		// last read.
    		if ((nowDay - file.lastModified()) > 432000000) {
    			file.delete();
    		}
    	}
    }
    
	
}
