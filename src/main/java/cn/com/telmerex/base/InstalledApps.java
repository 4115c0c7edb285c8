/*
 * Lists installed packages as simple records of label, package name, version name and APK file
 * time, keeping only those whose APK file is newer than a given time. System packages that were
 * never updated, and packages with no version name, can be left out.
 */
package cn.com.telmerex.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstalledApps 
{	
	static public class tmInstallAppInfo
	{
		public String name;
		public String package_name;
		public String version_n;
		public long install_time_tick_n = 0;
	}
	
	/** bSysIncludePackages=true是包括系统预装的软件包, 只返回lastUpdataTime时标之后安装的软件 */
	static public ArrayList<tmInstallAppInfo> getInstalledApps(Context ap , boolean bSysIncludePackages , long lastUpdataTime)
	{
		ArrayList<tmInstallAppInfo> res = new ArrayList<tmInstallAppInfo>();
		
		// The package list comes back from PackageManager in one call; each entry is then filtered
		// and copied.
		List<PackageInfo> packs = ap.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
		for(PackageInfo p : packs) 
		{
			if (!bSysIncludePackages )
			{
				// 跳过未更新过的系统软件以及没有版本名的软件
				if ( (((p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
						&& ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))
						|| p.versionName == null ) 
				{
					continue;
				}
			}
			
			tmInstallAppInfo newInfo = new tmInstallAppInfo();
			newInfo.name = p.applicationInfo.loadLabel(ap.getPackageManager()).toString();
			newInfo.package_name = p.packageName;
			
			try
			{
				// When system packages are included, a null versionName is not skipped and becomes
				// the text "null" here.
				newInfo.version_n = String.valueOf(p.versionName);
			}
			catch(Exception ex)
			{
			}
			
			{
				String dir = p.applicationInfo.publicSourceDir;
				try
				{
					// The APK file's last-modified time is used as the install time.
					newInfo.install_time_tick_n = new File(dir).lastModified();
					// A time of 0 (file missing or unreadable) skips the cutoff check, so the app
					// is still listed; with lastUpdataTime 0, every app with a nonzero time
					// passes.
					if (newInfo.install_time_tick_n != 0)
					{
						if (newInfo.install_time_tick_n > lastUpdataTime)
						{
							;// 在lastUpdataTime时标之后安装的软件
						}
						else
						{
							continue;  // 在lastUpdataTime时标之前安装的软件
						}
					}
				}
				catch(Exception ex)
				{
				}
			}
			
			// An exception while reading the file time is swallowed, so that app is still added.
			res.add(newInfo);
		}
		
		return res;
	}
}
