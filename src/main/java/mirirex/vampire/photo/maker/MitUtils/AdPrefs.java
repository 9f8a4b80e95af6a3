/*
 * Persists four integer counters under fixed keys in the private preferences file named after the
 * app's package, each through a matching set and get pair. Every getter returns 0 for a key that
 * was never written. Every setter uses apply(), so a later get sees the new value at once while
 * the disk write finishes in the background. The ad loaders keep their install flag in this same
 * file.
 */
package mirirex.vampire.photo.maker.MitUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs
{

	private static String rewardKey="reward";
	private static String rewardGKey="rewardg";
	private static String mitSplashKey="mitusplash";
	private static String splashKey="splash";

	/**
	 * These are public and not final, so any caller can change the defaults at run time; this
	 * class never writes them to preferences.
	 */
	public static int rewardInitial=3;
	public static int splashMax=5;
	public static int mitSplashInitial=3;

	public static void setRewardCount(Context context, int count) {
		SharedPreferences prefs= context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		prefs.edit().putInt(rewardKey, count).apply();		
	}

	public static int getRewardCount(Context context) {
		SharedPreferences prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getInt(rewardKey, 0);		
	}

	public static void setRewardGCount(Context context, int count) {
		SharedPreferences prefs= context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		prefs.edit().putInt(rewardGKey, count).apply();		
	}

	public static int getRewardGCount(Context context) {
		SharedPreferences prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getInt(rewardGKey, 0);		
	}
	public static void setMitSplashCount(Context context, int count) {
		SharedPreferences prefs= context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		prefs.edit().putInt(mitSplashKey, count).apply();		
	}

	public static int getMitSplashCount(Context context) {
		SharedPreferences prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getInt(mitSplashKey, 0);		
	}

	public static void setSplashCount(Context context, int count) {
		SharedPreferences prefs= context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		prefs.edit().putInt(splashKey, count).apply();		
	}

	public static int getSplashCount(Context context) {
		SharedPreferences prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getInt(splashKey, 0);		
	}
}
