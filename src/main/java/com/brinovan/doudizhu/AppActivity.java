/*
 * Hosts a Cocos2d-x GL view and offers many static methods that return simple strings or ints.
 * These methods cover device details, storage paths, file copying and cleanup, photo capture and
 * upload, payment dispatch and launching other apps. onCreateView stores the running instance in
 * the static field that, and almost every static method reaches Android services through it, so
 * none of them may run before the view exists. The photo flow keeps its state in instance fields:
 * takephoto or chooseAlbu records the save path, account and upload URL. onActivityResult then
 * chains the capture or pick into a crop, and finally uploads, saves and notifies script code
 * through on_java_statechange.
 */
package com.brinovan.doudizhu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

		/**
		 * Equals Activity.RESULT_CANCELED (0), so onActivityResult treats a result equal to NONE
		 * as a cancelled step.
		 */
		public static final int NONE = 0;
	    /**
	     * Each stage of the photo chain has its own request code, so onActivityResult can tell
	     * which step just returned.
	     */
	    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	    private static final int PHOTO_REQUEST_CUT = 3;// 结果
	    /**
	     * The camera writes to this name under the external storage root, and onActivityResult
	     * reads the same file back, so both places must use this constant.
	     */
	    private static final String PHOTO_FILE_NAME = "self_photo.jpg";
	    
	    static ClipboardManager myClipboard;
		/**
		 * Set in onCreateView; only checkNetworkState checks it for null, so every other static
		 * method throws NullPointerException if called before that.
		 */
		static AppActivity that;
	
	    
	    /**
	     * Created in onCreateView, acquired in onResume and released in onPause, so it keeps the
	     * screen bright only while the activity is in the foreground.
	     */
	    public PowerManager.WakeLock wakeLock = null;
	    static String hostIpAddress = "0.0.0.0";
	    public static int MyLoginTimes = 0;
	    public static int MyUpgradeStage = 1;//更新升级过程中的状态
	    public Cocos2dxGLSurfaceView glSurfaceView = null;
	    private AudioManager audioManager = null;
	    private OrientationEventListener mOrientationListener; 
	    /**
	     * Last landscape direction chosen by the orientation listener; setE and setH request it
	     * again.
	     */
	    private static int nowOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	    /**
	     * Only onCreateView sets this to false, and nothing in this class sets it back to true.
	     */
	    public static boolean bHasAvaiableSpace = true;//默认开始的时候有，运行动态获取剩余空间
	    
	    @Override
	    protected void onCreate(final Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	// Starts with full sensor rotation; the listener below then locks the screen into one
	    	// of the two landscape directions as the device turns.
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);	
	    	startListener();
	    	hostIpAddress = getHostIpAddress();
	    }
	    
	    private final  void startListener()
		{       
				// 启动事件监听器       
				mOrientationListener = new OrientationEventListener(this)
				{          
					@Override          
					public void onOrientationChanged(final int rotation)
					{               
						// The listener receives -1 when the device lies flat; that value fails
						// every band below, so nothing changes. Angles within 10 degrees of
						// upright are also ignored.
						if (((rotation >= 0) && (rotation <= 10)) || (rotation >= 350))
						{                    
							// 接近竖直时保持当前方向
						}
						else
						{                    
							if ((rotation > 80) && (rotation < 100))
							{
								// Requesting only when the value differs avoids resetting the
								// orientation on every sensor event inside the band.
								if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
								{               
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
									nowOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
								}
							}
							else if (((rotation > 170) && (rotation < 190)))
							{                    
								//ignore因为180度时候界面不变化，屏幕界面要做一次倒转
							}
							else if ((rotation > 260) && (rotation < 280))
							{                   
								// Angles outside the three bands, such as 45, change nothing, so
								// the screen flips only once the device is near a landscape
								// position.
								if(getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
								{                
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
									nowOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
								}
							}              
						}           
					}        
				};        
				mOrientationListener.enable();        
		}
	    
	    public String getHostIpAddress()
		{

	        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);

	        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

	        int ip = wifiInfo.getIpAddress();

		    String desc = "";
	   	    desc = desc + (ip & 0xFF) + ".";

   	    	ip >>>= 8; 
   	    	desc = desc + (ip & 0xFF) + ".";

   	    	ip >>>= 8; 
   	    	desc = desc + (ip & 0xFF) + ".";

   	    	ip >>>= 8; 
   	    	desc = desc + (ip & 0xFF);

 	        return desc;
		}
		
		public static String getLocalIpAddress()
		{
			return hostIpAddress;
		}
	    
	    @Override
	    public Cocos2dxGLSurfaceView onCreateView() {
	    	glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    		// TestCpp should create stencil buffer
	    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    	
	    	// From this point the static methods can reach the activity.
	    	that=this;
	    	// ON_AFTER_RELEASE lets the screen stay on briefly after onPause releases the lock.
	    	wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "Neo");
	    	
	    	// Kept static for the newer-API path of copyToClipboard.
	    	myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);  
	    	
	    	createSDDir();
	    	// isAvaiableSpace needs strictly more than 5 MB. With 5 MB or less, the avatar cache
	    	// is deleted and the folders are made again, and only then is space checked a second
	    	// time.
	    	if(!isAvaiableSpace(5)) //只有剩余空间不足五M的时候才执行清理操作
	    	{
	    		deleteAvatarPath();
	    		createSDDir();
	    	}
	    	if(!isAvaiableSpace(5))
	    	{
	    		bHasAvaiableSpace = false;
	    	}

	    	sms(this);
	    	return glSurfaceView;
	    }
	    
	    public void sms(final AppActivity context) {
	    }
	    public void on_java_statechange(final String jsfunction )
		{
			// Script evaluation is queued onto the GL thread with runOnGLThread instead of running
			// on the caller's thread.
			that.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(jsfunction);
			}
			});
		}
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // Zero animations, so coming back from the camera, crop or browser screens shows no
	        // transition.
	        overridePendingTransition(0, 0);
	        mOrientationListener.enable();
	        glSurfaceView.onResume();
	        if (wakeLock != null) {
	            wakeLock.acquire();
	        }
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        mOrientationListener.disable();
	        glSurfaceView.onPause();
	        if (wakeLock != null) {
	            wakeLock.release();
	        }
	    }
	    
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }
	    
		
		public static boolean hasSdcard(){
	    	String state = Environment.getExternalStorageState(); 
	        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
	        if(state.equals(Environment.MEDIA_MOUNTED)){
	        	return true; 
	        }else{
	        	return false;
	        }
	    }
		
		/**
		 * Starts a new thread on each call and returns "success" at once, before the download
		 * ends, so this value says nothing about whether it worked.
		 */
		public static String  downloadFile(final String path, final String RequestURL) {
			Runnable downloadRunnable = new Runnable() {

		        @Override
		        public void run() {
		           UploadUtils.downloadFile(path,RequestURL);
		        }
		    };

		    // 在后台线程中下载
		    Thread downloadThread = new Thread(downloadRunnable);
		    downloadThread.start();
			
			return "success";
		}
		
		public static String  takephoto(final String userid, final String spath, final String uploadURL) {
			// These values stay on the instance until onActivityResult finishes the crop, so a
			// second call before then replaces them.
			that.SavePath=spath;
			that.Account=userid;
			that.UploadUrl=uploadURL;
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			// 判断存储卡是否可以用，可用进行存储  
			if (hasSdcard()) {  
				// Without a mounted card the intent has no EXTRA_OUTPUT. The camera branch of
				// onActivityResult then shows a toast instead of cropping.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));  
			}  
			
			that.startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
			return "success";
		}
		
		public static String  chooseAlbu(final String userid, final String spath, final String uploadUrl) {
			that.SavePath=spath;
			that.Account=userid;
			that.UploadUrl=uploadUrl;
			Intent intent = new Intent(Intent.ACTION_PICK, null);  
			intent.setType("image/*"); 
			// The picked image's content Uri comes back in the result Intent and is passed to
			// crop.
			that.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			return "success";
		}

	  private String SavePath;//自己设置的图片保存路径
	  private String UploadUrl;//服务器URL
	  private String Account;//账号
	    /** 
	     * 裁剪 
	     * @param uri 
	     */  
	    private void crop(Uri uri) { 
	        Intent intent = new Intent("com.android.camera.action.CROP");  
	          
	        intent.setDataAndType(uri, "image/*");  
	        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪  
	        intent.putExtra("crop", "true");  
	        // aspectX aspectY 是宽高的比例  
	        intent.putExtra("aspectX", 1);  
	        intent.putExtra("aspectY", 1);  
	        // outputX outputY 是裁剪图片宽高  
	        intent.putExtra("outputX", 250);  
	        intent.putExtra("outputY", 250);  
	        intent.putExtra("outputFormat", "JPEG");  
	        intent.putExtra("noFaceDetection", true);  
	        // return-data asks for the cropped 250x250 bitmap inside the result extras under
	        // "data", which is where onActivityResult looks for it.
	        intent.putExtra("return-data", true);  
	          
	        startActivityForResult(intent, PHOTO_REQUEST_CUT);  
	    }  
	    @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    	// Any cancelled step ends the chain here; other result codes go on.
	    	if(resultCode==NONE)  
				return;  
	    	
			// 拍照  
			if (requestCode == PHOTO_REQUEST_CAMERA) {  
				// The camera result needs no data Intent because the photo went to
				// PHOTO_FILE_NAME. crop starts another activity, which returns here with
				// PHOTO_REQUEST_CUT.
				if (hasSdcard()) {  
					File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);  
					crop(Uri.fromFile(tempFile));  
				} else {  
					Toast.makeText(that, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();  
				}  
			}  
				
			// Gallery and crop results depend on data; super.onActivityResult is reached only
			// inside this block.
			if (data != null) {
				// 读取相册缩放图片
				if (requestCode == PHOTO_REQUEST_GALLERY) {
					Uri uri = data.getData();
					crop(uri);
				}
				// 处理结果  
				if (requestCode == PHOTO_REQUEST_CUT) {  
					Bundle extras = data.getExtras();  
					// When extras are missing or hold no bitmap, photo is null and nothing is
					// uploaded or saved.
					Bitmap photo = extras != null ? extras.getParcelable("data") : null;
					if (photo != null) {  
						
						// 上传头像
						String uploadFileUrl = that.UploadUrl + "?filename=" + that.Account;
						Log.d("---TAG", uploadFileUrl);
						UploadUtils.uploadFile(photo, uploadFileUrl);
						
						ByteArrayOutputStream stream = new ByteArrayOutputStream();  
						// PNG is lossless, so the quality value 64 does not change the output.
						// recycle frees the pixels, so uploadFile and compress must both come
						// before it.
						photo.compress(Bitmap.CompressFormat.PNG, 64, stream);
						photo.recycle();
						
						// Overwrites the file at SavePath. Script is told only after the write
						// completes; if any step throws, no notification is sent.
						File f = new File(that.SavePath);  
						try {  
							FileOutputStream fos = new FileOutputStream(f);  
							fos.write(stream.toByteArray());  
							stream.flush();
							fos.flush();  
							stream.close();
							fos.close();
							on_java_statechange("ONDOMYPHOTO();");
						} catch (Exception e) {  
							e.printStackTrace();  
						} 
						
						
					}  
				}
				super.onActivityResult(requestCode, resultCode, data);
			}  
	    }    
	    
	    public static String  getVerificationCode(final String phString){
	    	return "success";
	    }
	    public static String  submitVerificationCode(final String phString,final String VerificationCode){
	    	return "success";
	    }
	    /**
	     * Both arguments are ignored; it requests the stored landscape direction again and always
	     * returns 100.
	     */
	    public static int  setE(final  int a,final int b ){
	    	that.setRequestedOrientation(nowOrientation);
			return 100;
	    }
	    public static int setH(final int a,final int b){
	    		that.setRequestedOrientation(nowOrientation);
			return 100;
	    }
	    public static String  shenzhoufu(final String strValue,final String strValue2) throws Exception {
			return "";
	    }
	    /**
	     * A malformed JSON string or a missing paytype throws JSONException to the caller. Only
	     * paytype "0001" is passed to ALIPAY.topay; any other type does nothing, and the result is
	     * 100 either way.
	     */
	    public static int  Purchaseimpl(final String json) throws JSONException{
	    	JSONObject order = new JSONObject(json);
	    	if(order.getString("paytype").equals("0001"))
	    	{
	    		ALIPAY pay = new ALIPAY(that);
	    		pay.topay(order);

	    	}
			
			return 100;
	    }
	    
	    public static int  getketheight(final int a,final int b){
	         // Root view height in pixels; the arguments are ignored, and a view that has not been
	         // laid out yet reports 0.
	         return that.getWindow().getDecorView().getRootView().getHeight();
	    }
	    public static int  getketwidth(final int a,final int b){
	         return that.getWindow().getDecorView().getRootView().getWidth();
	    }
	    /**
	     * Returns 1 for WiFi and 2 for mobile. It returns -1 when that is null, there is no active
	     * network, or the network is some other type.
	     */
	    public static int  checkNetworkState(final int a,final int b){
	    	   ConnectivityManager mconnectivity = null;  
	    	   NetworkInfo mnetworkinfo = null;  
	    	   int nType = -1;
	    	   if(that!=null)  
	    	   {   
	    		   mconnectivity= (ConnectivityManager) that.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		   if(mconnectivity!=null) 
	    		   {  
	     				mnetworkinfo = mconnectivity.getActiveNetworkInfo(); 
	     				
	     				if(mnetworkinfo != null)
	     				{
	     					int type = mnetworkinfo.getType(); 
	     					if(type == ConnectivityManager.TYPE_WIFI){
	     						nType = 1;
	     					}else if(type == ConnectivityManager.TYPE_MOBILE) {
	     						nType = 2;
	     					}
	     				}
	           	  }
	    	   }
		   return nType;
	    }
	    public static String  getphonenumber(final int a ){
	         TelephonyManager telephonyManager = (TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE);
	         String phoneNo =  telephonyManager.getLine1Number();
	         // When no line number is available, the fixed string below is returned, so this
	         // method never returns null.
	         if(phoneNo==null)
	         {
	        	 phoneNo="13800138000";
	         }
	          return phoneNo;
	    }   
		/****
		 * 读取IMSI
		 * @param a
		 * @return
		 */
		 public static String  getIMSI(final int a )
		 {
			    TelephonyManager telephonyManager = (TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE);
		         // The subscriber ID can be null, for example with no SIM, and that null goes
		         // straight to the caller.
		         return telephonyManager.getSubscriberId(); 
		 } 
		 
		 public static String  getIMEI( )
		 {
			    TelephonyManager telephonyManager = (TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE);
		         return telephonyManager.getDeviceId(); 
		 }  
		 
		 /**
		     * 获取运营商
		     * 移动返回“02”
		     * 联通返回“01”
		     * 电信返回“03”
		     * 无法识别时返回“02”
		     * @param a
		     * @return
		     */

		 public static String  getProvider( final int a)
		 {

		        TelephonyManager telephonyManager = (TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE);
			    String IMSI = telephonyManager.getSubscriberId();
			    // "02" is also the result for a null IMSI or a prefix that matches none of the
			    // groups.
			    String strRet = "02";
		        if (IMSI != null)
		        {
		            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))
		            {
		                strRet = "02"; //中国移动
		            }
		            else if (IMSI.startsWith("46001") || IMSI.startsWith("46006"))
		            {
		                strRet = "01"; //中国联通
		            }
		            else if (IMSI.startsWith("46003") || IMSI.startsWith("46005"))
		            {
		                strRet = "03"; //中国电信
		            }
		        }

		        return strRet;
		 }
		 
		 /**
		  * Turns WiFi on if it is off, which lasts after the call. It returns the raw int from
		  * WifiInfo, first octet in the low byte, the same value getHostIpAddress formats.
		  */
		 public static int GetIp(final int a, final int b){  
			 
			 WifiManager wifiManager = (WifiManager) that.getSystemService(Context.WIFI_SERVICE);//获取当前wifi  
		     if(!wifiManager.isWifiEnabled()){//获取当前wifi状态  
		    	 wifiManager.setWifiEnabled(true);//开启wifi  
		     }  
		     WifiInfo wifiInfo = wifiManager.getConnectionInfo();//获取当前连接的wifi数据  
		     int ipAddress = wifiInfo.getIpAddress();//获取当前连接的IP  
		
		     return ipAddress;
		}
		 
		 public static String getAndroidId(final int a) {
		       return Settings.Secure.getString(that.getContentResolver(), Settings.Secure.ANDROID_ID);
		 }
		 
		 public static String sysmac() {
			  WifiManager wifi = (WifiManager) that.getSystemService(Context.WIFI_SERVICE);  
			  WifiInfo info = wifi.getConnectionInfo();  
			  return (info.getMacAddress());  
		 }
		 public static String sysuuid() {
			  final TelephonyManager tm = (TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE);   
			  final String tmDevice, tmSerial, androidId;    
			  // Concatenating with "" turns a null ID into the text "null", so the hashes below
			  // never fail on missing values.
			  tmDevice = "" + tm.getDeviceId();    
			  tmSerial = "" + tm.getSimSerialNumber();    
			  androidId = "" + android.provider.Settings.Secure.getString(that.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);   

			  // The most significant bits hold androidId's hash. The least significant bits put
			  // tmDevice's hash in the upper half and OR in tmSerial's hash, which is
			  // sign-extended, so a negative serial hash turns the whole upper half to ones. The
			  // same inputs always give the same UUID.
			  UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());   
			  return deviceUuid.toString();
		 }
		 public static String sysdeviceid() {
			 
			 return Settings.Secure.getString(that.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			 
		 }
		 public static String channel() {
			 // The channel and version strings come from app resources, so each build carries its
			 // own values.
			 return that.getString(R.string.districhannelid);

			 
		 }
		 public static String channelname() {
			 return that.getString(R.string.districhannelidnew);

			 
		 }
		 public static String mallversion() {

			 return that.getString(R.string.mallversion);
			 
		 }
		 
		 public static String getDeviceModel(final int a) {
			 return Build.MODEL;
		 }
		 
		 
		 /**
		  * Opens MyBrowserView with the extras "url" and "mytag" and returns 0 at once.
		  */
		 public static int OpenUrlByBrowserView(String httpUrl,int tag)
		 {
			 Intent intent = new Intent();
			 intent.setClass(that,MyBrowserView.class); 
			 
			 Bundle bundle = new Bundle();  
		     bundle.putString("url", httpUrl);  
		     bundle.putInt("mytag", tag);
		     intent.putExtras(bundle);  
		     that.startActivity(intent);
		     
		     return 0;
		 }
		 
		 boolean ExistSDCard()
			{
				if (android.os.Environment.getExternalStorageState().equals(
				      android.os.Environment.MEDIA_MOUNTED))
				{
				   return true;
				}
				else return false;
			}
			
		 public long getSDFreeSize()
		 {
		    File path = Environment.getExternalStorageDirectory();
		    StatFs sf = new StatFs(path.getPath());
		    long blockSize = sf.getBlockSize();
		    long freeBlocks = sf.getAvailableBlocks();
		    // Whole megabytes, rounded down; for example, 1000 free blocks of 4096 bytes give
		    // 4,096,000 bytes, which is 3 MB.
		    return (freeBlocks * blockSize) / 1024 / 1024;
		 }  
		 
	    public static String  getDownLoadPath(final int a) {
	    	
	    	  String savePath = "";

	    	  // External storage is used only when it is mounted and holds more than 30 MB free;
	    	  // otherwise the app's internal files folder is used.
	    	  if ((that.ExistSDCard()) && (that.getSDFreeSize() > 30.0))
	    	  {
	    	    // Both paths end with "/", so installApk can append a file name directly.
	    	    savePath = Environment.getExternalStorageDirectory() + "/" + "updategame/";
	    	  }
	    	  else {
	    	    savePath = that.getFilesDir().getAbsolutePath() + "/";
	    	  } 
	    	
			return savePath;
	    }

	public static String myGetAvatarSavePath(final int a) {
		boolean sdcard_exist = android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// Returns an empty string when the card is not mounted or has 5 MB or less free; callers
		// must treat "" as no path.
		if (sdcard_exist == false)
			return "";

		if (isAvaiableSpace(5) == false)
			return "";

		return Environment.getExternalStorageDirectory() + "/"
				+ "texas_pokerjoin" + "/avatar/";
	}

	public static boolean isAvaiableSpace(int sizeMb) {
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			// Strictly greater: with sizeMb 5, exactly 5 MB free gives false, and an unmounted
			// card also gives false.
			if (availableSpare > sizeMb) {
				ishasSpace = true;
			}
		}
		return ishasSpace;
	}

	/**
	 * 创建根缓存目录
	 */
	public void createSDDir() {
		String texas_path = Environment.getExternalStorageDirectory() + "/"
				+ "texas_pokerjoin";
		File dir = new File(texas_path);
		// mkdir creates only one level, so the parent must be made before avatar; folders that
		// already exist are left as they are.
		dir.mkdir();

		String avatar_path = texas_path + "/avatar";
		File dir1 = new File(avatar_path);
		dir1.mkdir();

		String updategame = Environment.getExternalStorageDirectory()
				+ "/updategame";
		File dir2 = new File(updategame);
		dir2.mkdir();
	}

	public void deleteAvatarPath() {
		File dirFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ "texas_pokerjoin" + "/avatar");
		if (!dirFile.exists())
			return;

		// Only direct children are removed. A non-empty subfolder stays, and then the folder
		// delete below has no effect, because File.delete removes only empty folders.
		File[] files = dirFile.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}

		dirFile.delete();
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			// File.equals compares path names, so two different spellings of the same file are not
			// caught here.
			if (oldfile.exists() && !oldfile.equals(new File(newPath))) { // 文件存在且不是目标文件本身时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				int bytesum = 0;
				// Copies in 1444-byte chunks and prints the running byte total after each chunk.
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			// On any failure the partly written target is deleted.
			new File(newPath).delete();

		}
	}

	public static String installApk(final String ApkFileName)
	{
		String path = getDownLoadPath(1);
		String[] strarray = ApkFileName.split("/");
		// The last "/" segment becomes the file name; for example, "/a/b/game.apk" gives
		// "game.apk".
		String filename = strarray[strarray.length-1];
		String newFileName = path + filename;

		copyFile(ApkFileName, newFileName); // 这个是要copy的源文件

		File apkfile = new File(newFileName);

		// Reached both when the source is missing and when the copy failed and removed the target.
		if (!apkfile.exists())
			return "filenoExist";

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		that.startActivity(i);

		return "success";

	}
	
	public static String checkApkExist(String packageName) {   
		
         // Returns "you" if the package is known, including one uninstalled but with its data
         // kept, and "muyou" otherwise or for null or empty input.
         if (packageName == null || "".equals(packageName)) 
        	 return "muyou";   
         try {   
	         that.getPackageManager().getApplicationInfo(packageName,   
	                                         PackageManager.GET_UNINSTALLED_PACKAGES);   
	         return "you";   
         } catch (PackageManager.NameNotFoundException e) {   
	    	 return "muyou";
         }   
     }
	
    public static String StartMyAPP(String strPackageName,String activename,String strusername,String strpasswd){
    	
    	Intent intent = new Intent();   
    	// Explicit component with username and passwd extras. startActivity throws
    	// ActivityNotFoundException if that activity does not exist.
    	ComponentName name = new ComponentName(strPackageName, activename);//第三方应用的包名和Activity类名
    	
    	Bundle bundle = new Bundle();  
        bundle.putString("username", strusername);  
        bundle.putString("passwd", strpasswd);
        intent.putExtras(bundle);
        
        intent.setComponent(name); 
        
        that.startActivity(intent);
    	
      return "success";
    }
    
    /**
     * These counters are static, so their values live as long as the process and are shared with
     * every caller.
     */
    public static String addLoginTimes() {
    	MyLoginTimes++;
    	return "success";
    }
    public static int getLoginTimes() {
    	return MyLoginTimes;
    }
    
    public static String setLoginTimes(final int times) {
    	MyLoginTimes = times;
    	return "666";
    }
    
    public static String setUpgradeStage(int stage) {
    	MyUpgradeStage = stage;
    	return "success";
    }
    public static int getUpgradeStage() {
    	return MyUpgradeStage;
    }

	public static String createManifestFile(String PathString,	String versionManifestString, String projectManifestString) {
		// For example, "/x/y/z" gives the parent "/x/y". A path with no "/" makes lastIndexOf
		// return -1, and substring then throws StringIndexOutOfBoundsException.
		int index = PathString.lastIndexOf("/");
		String parentPath = PathString.substring(0,index);//父目录
		
		File dir1 = new File(parentPath);
		// Each mkdir creates one level only, so a deeper missing parent is not made. Write errors
		// are only printed, and "00000000" is returned in every case.
		dir1.mkdir();
		
		File dir2 = new File(PathString);//创建文件夹
		dir2.mkdir();
		
		File f1 = new File(PathString+"/version.manifest");  
		try {  
			FileOutputStream fileos = new FileOutputStream(f1);  
			fileos.write(versionManifestString.getBytes());//将其保存为文件
			fileos.close();
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		
		File f2 = new File(PathString+"/project.manifest");
		try {  
			FileOutputStream fileos = new FileOutputStream(f2);  
			fileos.write(projectManifestString.getBytes());//将其保存为文件
			fileos.close();
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		
		return "00000000";
	}
	
	public static int getVersionCode(String packagename) {
		int i = 0;
		try {
			PackageInfo info = that.getPackageManager().getPackageInfo(
					packagename, 0);
			// Stays 0 when the package is not installed.
			i = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return i;
	}
	
	 /*** 
     * 获取本应用包名
     * 
     */ 
	  public static String getMyPackageName() {
		  
	      return that.getPackageName(); //获得包名
	  }
	  
	     /** 
	     * 解析签名
	     * 
	     * @param signature 
	     * 
	     * @return 
	     */ 
	    public static String parseSignature(byte[] signature) { 
	        // Returns the public key's text, or "" when the bytes do not parse as an X.509
	        // certificate.
	        String s = "";
	        try { 
	             CertificateFactory certFactory = CertificateFactory.getInstance("X.509"); 
	             X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
	             
	             String pubKey = cert.getPublicKey().toString(); 
	             String signNumber =  cert.getSerialNumber().toString(); 
	             
	             s = pubKey;
	             System.out.println("signName:" + cert.getSigAlgName()); 
	             System.out.println("pubKey:"+pubKey); 
	             System.out.println("signNumber:"+signNumber); 
	             System.out.println("subjectDN:" + cert.getSubjectDN().toString()); 
	        } catch (CertificateException e) { 
	             e.printStackTrace(); 
	        } 
	        return s;
	      } 
	   
	private static String doFingerprint(byte[] certificateBytes, String algorithm)
			throws Exception {
		
			// An unknown algorithm name throws NoSuchAlgorithmException. Each byte becomes two
			// lowercase hex digits with ":" between them; for example, bytes 0x0A and 0xFF give
			// "0a:ff".
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(certificateBytes);
			byte[] digest = md.digest();
			String toRet = "";
			for (int i = 0; i < digest.length; i++) {
				if (i != 0)
					toRet += ":";
				int b = digest[i] & 0xff;
				String hex = Integer.toHexString(b);
				if (hex.length() == 1)
					toRet += "0";
				toRet += hex;
			}
		 
		return toRet;
	}

	/*
	 * Get the Mysign String.
	 */
	public static String getMysign() {
		// Any failure leaves this literal as the result. On success it becomes the first signing
		// certificate's MD5 in 32 hex digits without colons.
		String ret = "getMysign";
		try {
			PackageInfo packageInfo = that.getPackageManager()
					.getPackageInfo("com.brinovan.doudizhu",
							PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			ret = doFingerprint(sign.toByteArray(), "MD5");
			// 去掉ret中的’:’字符串
			ret = ret.replaceAll(":", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 拷贝文字到剪贴板
	 * 
	 * @param cpStr
	 *            欲拷贝文字
	 * @return "1"
	 */

	@SuppressLint("NewApi")
	public static String copyToClipboard(String cpStr) {

		// API 12 and later use the myClipboard field set in onCreateView; older systems fetch the
		// legacy text clipboard each time. "1" is returned either way.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) { // 判断手机系统版本号
			ClipData myClip = 
					  ClipData.newPlainText("text", cpStr);
			myClipboard.setPrimaryClip(myClip); 
		} else {
			// 得到剪贴板管理器
			android.text.ClipboardManager myClipboard = (android.text.ClipboardManager) that
					.getSystemService(CLIPBOARD_SERVICE);
			myClipboard.setText(cpStr);
		}

		return "1";
	}

	/**
	 * 根据文件目录删除文件及其子文件
	 * 
	 * @param directory
	 */
	private static void deleteFilesByDirectory(File directory) {
		// 验空
		if (directory == null) {
			return;
		}
		// 判断directory是文件还是文件夹
		if (directory.isFile()) {
			directory.delete();
		} else if (directory.isDirectory()) {
			// 获取该路径下的文件
			File[] childFile = directory.listFiles();
			// 空目录直接删除
			if (childFile == null || childFile.length == 0) {
				directory.delete();
				return;
			}
			// 遍历该目录所有文件和文件夹并进行删除动作
			for (File f : childFile) {
				deleteFilesByDirectory(f);
			}
			directory.delete();
		}
	}

	/**
	 * 删除自定义存储目录下的所有文件及其子文件
	 * 
	 * @param filePath
	 */
	public static String cleanCustomCache(String filePath) {
		File file = new File(filePath);
		// Returns "ok" whether or not the path existed or anything was deleted.
		deleteFilesByDirectory(file);

		return "ok";

	}
}
