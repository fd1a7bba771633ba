package com.ixvozo.family;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.family.activity.ChooseApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 13, 14 and 21: choosing apps and videos. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAppsTest {

	static void installLauncherApp(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		pm.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
		pm.addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"),
				new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppFirstLaunchPrefs", 0);
	}

	@Test
	public void chooseAppsListsInstalledAppsAndSavesTheChoice() throws Exception {
		installLauncherApp("com.example.kids.paint", "Kids Paint");
		installLauncherApp("com.example.game", "Game");
		TestSupport.acceptTerms();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.findViewById(R.id.apps_list);
		System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText());
		System.out.println(((TextView) screen.findViewById(R.id.appName1)).getText());
		System.out.println(screen.findViewById(R.id.appNew_label1).getVisibility());
	}
}
