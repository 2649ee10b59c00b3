/*
 * Main game activity. When the class initializes it loads two native libraries, and in onCreate it
 * keeps the screen on, records itself in mContext and starts the native bridge and game setup.
 * onResume computes a device token once, hashing telephony, build and settings identifiers with
 * MD5, and keeps it in a static field. The remaining static getters read manifest metadata or
 * delegate to NbApplication, VersionInfo or NativeBridge, and callCustomerService starts a call
 * intent.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.WindowManager;

import com.bravoto.mahjong.jufengwl.bridge.NativeBridge;
import com.bravoto.mahjong.jufengwl.bridge.GLQueueCallback;
import com.bravoto.mahjong.jufengwl.bridge.VersionInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MainActivity extends BaseGameActivity
{
	public static String IMEI = "GETNULL";
	/**
	 * Empty until calcAndroidToken fills it, so getAndroidToken returns an empty string before the
	 * first onResume.
	 */
	public static String m_szUniqueID = "";
	public static Activity mContext;
	public static final int StrIdReadMe = 0;

	public static String getAndroidToken() {
		return m_szUniqueID;
	}

	static {
		// Static initializer: both libraries load in this order when the class is first
		// initialized, so their native code is present before onCreate runs.
		System.loadLibrary("8B13C");
		System.loadLibrary("3025A");

	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		Log.e("activity","~~ onCreate");
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		// The static getters below use mContext, so they throw NullPointerException if called
		// before this assignment.
		mContext = this;
		// LocalCode.init hands an InitNativeTask to this GLQueueCallback straight away, before
		// NbApplication.InitGame runs.
		LocalCode.init(this, new GLQueueCallback(this));
		NbApplication.InitGame(this);

	}

	protected void onDestroy()
	{
		Log.e("activity","++ onDestory");
		super.onDestroy();
		// killProcess ends the whole process right after teardown, so a later launch starts with
		// fresh static fields such as m_szUniqueID and mContext.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		Log.e("activity","-- onDestory");
	}

	@Override protected void onStop()
	{
		super.onStop();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override protected void onRestart() {
		super.onRestart();
	}

	@Override protected void onResume() {

		// calcAndroidToken appends to m_szUniqueID, so it is only run while the field is still
		// empty, which computes the token once per process.
		if(TextUtils.isEmpty(m_szUniqueID)){
			calcAndroidToken();
		}
		super.onResume();
	}

	@Override public void onPause() {
		super.onPause();
	}

	/**
	 * 根据设备信息计算唯一标识
	 */
	public String calcAndroidToken(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE); 
		String tmDevice, androidId;  
		// Concatenating with "" turns a null id into the text "null" instead of throwing; an id
		// that this app may not read counts as null.
		try {
			tmDevice = "" + tm.getDeviceId();  
		} catch (SecurityException e) {
			tmDevice = "null";
		}
		// Gives 15 characters: the prefix 35 plus the last digit of the length of each of 13 Build
		// strings; for example, a MODEL of length 12 contributes 2.
		String m_szDevIDShort = "35" + 
				(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
				(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
				(Build.DISPLAY.length()%10) + (Build.HOST.length()%10) + (Build.ID.length()%10) + 
				(Build.MANUFACTURER.length()%10) + (Build.MODEL.length()%10) + 
				(Build.PRODUCT.length()%10) +  (Build.TAGS.length()%10) + 
				(Build.TYPE.length()%10) + (Build.USER.length()%10) ; //13 位   
		// As with the device id, a null ANDROID_ID becomes the text null.
		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),  
				android.provider.Settings.Secure.ANDROID_ID);   

		// The order is device id, then build digits, then ANDROID_ID; changing the order changes
		// every token.
		String szDevIDShort = tmDevice+m_szDevIDShort+androidId;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(szDevIDShort.getBytes(), 0, szDevIDShort.length());
		byte p_md5Data[] = m.digest();

		// Writes the 16-byte digest as 32 lowercase hex digits, padding a leading zero for values
		// up to 0xF: byte 5 gives 05, and byte -1 masks to 255 and gives ff.
		for (int i=0;i < p_md5Data.length;i++)
		{
			int b=  (0xFF & p_md5Data[i]);
			if (b <= 0xF)
				m_szUniqueID+="0";
			m_szUniqueID+=Integer.toHexString(b);
		} 

		// The package name is appended after the hash and the whole string is upper-cased, so the
		// token is 32 hex digits followed by the package name in capitals.
		m_szUniqueID += getPackageID();
		m_szUniqueID=m_szUniqueID.toUpperCase(Locale.ENGLISH);

		return m_szUniqueID;
	}

	public static String getChannelID(){
		System.out.println("getChannelID");
		return NbApplication.cl();
	}
	public static String getAppID(){
		return NbApplication.aid();
	}
	public static String getPackageID(){
		return mContext.getPackageName();
	}

	public static String getSdkUserId(){
		return NbApplication.uid()+"";
	}
	public static String getVersionName(){
		// Stays "0" only when the package lookup throws; otherwise it is the manifest versionName.
		String Ver="0";
		PackageManager manager;
		PackageInfo info = null; 
		manager = mContext.getPackageManager();
		try {
			info= manager.getPackageInfo(mContext.getPackageName(), 0);
			Ver = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} 
		return Ver;
	}
	//获取KGame渠道ID
	public static int getKgameChannelId() {
		int retidd = 0;
		try {
			ApplicationInfo appInfo=mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, so 0 means the key is absent or the
			// lookup failed; the two getters below work the same way.
			retidd = appInfo.metaData.getInt("KGAME_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return retidd;
	}
	public static int getDefaultK() {
		int retidd = 0;
		try {
			ApplicationInfo appInfo=mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			retidd = appInfo.metaData.getInt("DEFAULT_K");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return retidd;
	}
	public static int getDefaultSK() {
		int retidd = 0;
		try {
			ApplicationInfo appInfo=mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			retidd = appInfo.metaData.getInt("DEFAULT_SK");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return retidd;
	}
	public static int getMJDefaultType() {
		int retidd = 10;
		try {
			ApplicationInfo appInfo=mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// The starting 10 survives only if the package lookup throws; if the metadata lacks
			// DEFAULT_MJTYPE, getInt still yields 0.
			retidd = appInfo.metaData.getInt("DEFAULT_MJTYPE");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return retidd;
	}
	/**
	 * Returns text only for StrIdReadMe (0); any other id gives an empty string.
	 */
	public static String getStringById(int id){
		String content="";
		switch(id){
		case StrIdReadMe:
		{
			content="客服电话: 400-555-0100 \n";
			break;
		}
		}

		return content;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}
	/**
	 * ACTION_CALL places the call directly, which needs the CALL_PHONE permission; without it the
	 * dialer opens with the number instead. It is started from mContext.
	 */
	public static void callCustomerService(){
		String phoneNumber = "4005550100";
		Intent intent = new Intent(
				Intent.ACTION_CALL, 
				Uri.parse("tel:" + phoneNumber));
		try {
			mContext.startActivity(intent);
		} catch (SecurityException e) {
			mContext.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
		}
	}
	public static String getValue(String key, String defaultValue) {
		return NbApplication.getValue(key,defaultValue);
	}
	public static String getPayType(){
		// A VersionInfo label is passed as the default-value argument to NbApplication.getValue,
		// here and in getPhoneValue.
		return NbApplication.getValue("PAY_TYPE",VersionInfo.getLabel(2));
	}
	public static String getPhoneValue()
	{
		return NbApplication.getValue("ontel",VersionInfo.getLabel(7));
	}
	public static String getUserID() {
		// Concatenating with an empty string turns the result of NativeBridge.getUserId into a
		// String.
		return "" + NativeBridge.getUserId(mContext);
	}
	public static String getPriceType() {
		return VersionInfo.getLabel(8);
	}

}
