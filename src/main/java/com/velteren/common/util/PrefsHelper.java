/*
 * Reads and writes values in three private SharedPreferences files: a user-tracking store, a store
 * of saved stock lists keyed by an account number, and a store of search suggestion strings. Each
 * method opens its file by name on every call and writes synchronously with commit, returning that
 * boolean. Saved stocks are kept as one comma-separated string per key. removeStock and
 * containsStock read that string through getStock and split it; removeStock then rewrites the
 * whole string.
 */
package com.velteren.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefsHelper {
	
	/**
	 * 获得用户跟踪信息
	 */
	public static String getTrackString(Context context, String key) {
		// Returns null when the context is null or the key is blank, and an empty string when the
		// key has never been written.
		String result = null;
		if (context != null && StringUtil.isNotEmpty(key)) {
			SharedPreferences pre = context.getSharedPreferences("ACP_UserTrack",
					Context.MODE_PRIVATE);
			String value = pre.getString(key, "");
			result = value;
		}
		return result;
	}

	/**
	 * 设置用户跟踪信息
	 */
	public static boolean putTrackString(Context context, String key, String value) {
		boolean result = false;
		if (context != null && StringUtil.isNotEmpty(key)) {
			SharedPreferences pre = context.getSharedPreferences("ACP_UserTrack",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString(key, value);
			// commit writes to disk before returning, so the result reports whether the write
			// succeeded.
			result = edit.commit();
		}
		return result;
	}

	/**
	 * 获得用户跟踪标志<br>
	 * 默认是true
	 */
	public static boolean getTrackFlag(Context context, String key) {
		// Defaults to true both when the key is missing and when the arguments are invalid.
		boolean result = true;
		if (context != null && StringUtil.isNotEmpty(key)) {
			SharedPreferences pre = context.getSharedPreferences("ACP_UserTrack",
					Context.MODE_PRIVATE);
			boolean flag = pre.getBoolean(key, true);
			result = flag;
		}
		return result;
	}

	/**
	 * 设置用户跟踪标志
	 */
	public static boolean putTrackFlag(Context context, String key, boolean iValue) {
		// With a null context or blank key nothing is written and true is returned.
		boolean result = true;
		if (context != null && StringUtil.isNotEmpty(key)) {
			SharedPreferences pre = context.getSharedPreferences("ACP_UserTrack",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putBoolean(key, iValue);
			result = edit.commit();
		}
		return result;
	}
	
	public static boolean putTrackLong(Context context, String key, long iValue){
		boolean result = false;
		if (context != null && StringUtil.isNotEmpty(key)) {
			SharedPreferences pre = context.getSharedPreferences("ACP_UserTrack",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putLong(key, iValue);
			result = edit.commit();
		}
		return result;
	}
	
	/**
	 * 设置添加自选股票信息
	 * 
	 */
	public static boolean saveStock(Context context, String key_NO, String value){
		boolean result = false;
		// Both key and value must be non-blank. The value replaces the whole stored list for that
		// key, so callers pass the full comma-separated string.
		if (context != null && StringUtil.isNotEmpty(key_NO) && StringUtil.isNotEmpty(value)) {
			SharedPreferences pre = context.getSharedPreferences("addstock",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			result = edit.putString(key_NO, value).commit();
		}
		return result;
	}
	
    /**
     * 删除自选股票
     * @return 是否成功
     */
    public static boolean removeStock(Context context, String key_NO, String value) {
        boolean result = false;
        if (context != null && StringUtil.isNotEmpty(key_NO)) {
            String stock = getStock(context, key_NO);
            // Rebuilds the list without the entry that contains value. Example: stored
            // "600000,000001,300750" with value "000001". Index 0 is kept; index 1 matches, so
            // index 2 is appended with a comma, and the pre-increment makes the loop skip it. The
            // result is "600000,300750".
            String[] vals = stock.split(",");
            StringBuilder sb = new StringBuilder();
            if (vals != null) {
                for (int i = 0; i < vals.length; i ++) {
                    if (vals[i].contains(value)) {//如果存在相同的自选股，则跳过
                        // A match in the last position adds nothing and ends the loop.
                        if (i == vals.length-1) {
                            break;
                        } else {
                            if (i == 0) {
                                sb.append(vals[++i]);
                            } else {
                                sb.append("," + vals[++i]);
                            }
                        }
                    } else {
                        if (i == 0) {
                            sb.append(vals[i]);
                        } else {
                            sb.append("," + vals[i]);
                        }
                    }
                }
                SharedPreferences pre = context.getSharedPreferences("addstock", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pre.edit();
                // The rebuilt string is committed even when nothing matched, which rewrites the
                // same content.
                result =  edit.putString(key_NO, sb.toString()).commit();
            }
        }
        return result;
    }
    
    /**
     * Returns null for a null context or blank key and an empty string for an unknown key.
     * removeStock and containsStock split this string.
     */
    public static String getStock(Context context, String key) {
        String result = null;
        if (context != null && StringUtil.isNotEmpty(key)) {
            SharedPreferences pre = context.getSharedPreferences("addstock", Context.MODE_PRIVATE);

            Log.d("huoquziluohao",pre.getString(key,"") + "1   33");
            result = pre.getString(key, "");
        }
        return result;
    }

	/**
	 * 是否已经添加自选股票
	 */
    public static boolean containsStock(Context context, String key_NO, String value) {
        boolean result = false;
        if (context != null && StringUtil.isNotEmpty(key_NO)) {
            String stock = getStock(context, key_NO);
            // An unknown key yields one empty entry, which matches only an empty value.
            String[] vals = stock.split(",");
            if (vals != null) {
                for (int i = 0; i < vals.length; i++) {
                    // Matching is by substring, so the value "0001" is found in the entry
                    // "000001".
                    if (vals[i].contains(value)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }
	
	/**
	 * 设置搜索自动提示股票信息
	 */
    public static boolean putSearchStock(Context context, String key_NO,
            String value) {
        boolean result = false;
        if (context != null && StringUtil.isNotEmpty(key_NO)
                && StringUtil.isNotEmpty(value)) {
            SharedPreferences pre = context.getSharedPreferences(
                    "addsearchstock", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pre.edit();
            // As in saveStock, a blank key or value returns false and writes nothing.
            result = edit.putString(key_NO, value).commit();

        }
        return result;
    }
	
	/**
     * 获得搜索自动提示股票信息
     */
    public static String getSearchStock(Context context, String key) {
        String result = null;
        if (context != null && StringUtil.isNotEmpty(key)) {
            SharedPreferences pre = context.getSharedPreferences("addsearchstock", Context.MODE_PRIVATE);
            String value = pre.getString(key, "");
            result = value;
        }
        return result;
    }
    
    public static boolean removeSearchStock(Context context, String key) {
        boolean result = false;
        // Only a null key is rejected here; removing a key that is absent still commits.
        if (context != null && key != null) {
            SharedPreferences pre = context.getSharedPreferences("addsearchstock", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pre.edit();
            result = edit.remove(key).commit();
        }
        return result;
    }

}
