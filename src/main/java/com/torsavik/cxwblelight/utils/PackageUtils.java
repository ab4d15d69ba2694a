/*
 * Looks up the running app's own package entry through the package manager of the context from
 * Utils.getContext(), and returns its version name, version code or display label. Each method
 * asks with no flags. On NameNotFoundException it prints the stack trace and returns its fallback:
 * an empty string for the name and label, 0 for the code.
 */
package com.torsavik.cxwblelight.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	/**
	 * @return version name
	 */
	public static String getAppVersionName() {
		String versionName = "";
		try {
			Context context = Utils.getContext();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (null != packageInfo) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * @return version code
	 */
	public static int getAppVersionCode() {
		int versionCode = 0;
		try {
			Context context = Utils.getContext();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (null != packageInfo) {
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * @return application name
	 */
	public static String getAppName() {
		String appName = "";
		try {
			Context context = Utils.getContext();
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			if (null != packageInfo) {
				// The label is loaded through the same package manager from the application info,
				// and toString turns the returned CharSequence into plain text.
				appName = packageInfo.applicationInfo.loadLabel(packageManager)
						.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
}
