/*
 * Turns an album pick or camera capture into a size-limited JPEG in the app cache directory, shows
 * the bottom dialog that starts the album or camera for one of three image purposes, and holds
 * small helpers for dating codes, fragment arguments and wiping local tables. getImage starts the
 * album or camera with a request code chosen from ImagePurpose. The Intent that comes back can
 * then be given to getLastImagePathFromAction, which sends album files through ZipImage and camera
 * bitmaps straight to saveFile. Both routes end in saveFile, which picks a JPEG quality from a
 * size estimate, writes the file and returns its path.
 */
package com.ixvelio.slq.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.DatingDetailsop;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.data.eo.FollowEO;
import com.ixvelio.slq.data.eo.LetterEO;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.eo.PhotoEO;
import com.ixvelio.slq.data.eo.RankingEO;
import com.ixvelio.slq.view.control.adapter.PopListAdapter;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.base.BaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SlqUtils {
	/**
	 * Chooses which album and camera request codes and which dialog title getImage uses.
	 */
	public enum ImagePurpose
	{ AVATURL,
	  BACKIMAGE,
	  PROFILE_ALBUM;	
	}
	/**
	 * 发布条件转换为中文字符串
	 * @param code
	 * @return
	 */
	public static String DatingContent2Str(String code){
		String dateContentStr="";
		try 
		{
			// Any exception here, such as a null or non-numeric code from Integer.valueOf or a
			// failure in the lookup, is swallowed, so the result stays the empty string.
			DatingDetailsop datingDetailsop=DatingDetailsop.getDetailsoptionByCode(Integer.valueOf(code));
			dateContentStr=datingDetailsop.getMessage();
		} catch (Exception e) {
		}
		return dateContentStr;
	}
	
	/**
	 * 发布条件转换为下标（目前总是返回-1）
	 * @param code
	 * @return
	 */
	public static Integer DatingContent2index(String code){
		Integer index=-1;
		if (StringUtils.isBlank(code)) {
			
		}
		else if (code.equals(DatingDetailsop.Drink.getCode())) {
		
		}
		else if (code.equals(DatingDetailsop.Eat.getCode())) {
			
		}
		else if (code.equals(DatingDetailsop.Hairdressing.getCode())) {
	
		}
		else if (code.equals(DatingDetailsop.Nolimit.getCode())) {
		
		}
		else if (code.equals(DatingDetailsop.Seemovie.getCode())) {
			
		}
		else if (code.equals(DatingDetailsop.Shopping.getCode())) {
			
		}
		else if (code.equals(DatingDetailsop.Sport.getCode())) {
			
		}else if (code.equals(DatingDetailsop.Travel.getCode())) {
			
		}
		return index;
	}
	
	/**
	 * 发布类型转换
	 * @param type
	 * @return
	 */
	public static String publishType2Str(Integer type)
	{
		return "礼金";
	}
	
	/**
	 * 根据sd卡读取回调的Intent数据获得最终的文件路径
	 * @param data
	 * @return 若为空则表明获取文件失败
	 */
	public static String getLastImagePathFromAction(Intent data, Activity activity){
		// data must be non-null, because data.getData() is called without a check. A Uri means an
		// album pick: it is resolved to a path, checked to be an image and scaled by ZipImage. No
		// Uri means a camera return, whose extras may hold a Bitmap under "data". A null result
		// means the pick was not an image, the bitmap was missing or the camera save threw.
		Log.i("SlqUtils", "getLastImagePathFromAction:对图片进行处理");
		String imagePath = null;
		if(data.getData() != null){
			LogUtils.getInstance().outPut("Slqutils", "data.getData()不为空");
			String rawImagePath = UrlUtils.getRealPathFromURI(data.getData(), activity);
			int fileType = FileUtils.getFileType(rawImagePath);	//获得选择文件的类型
			if(!FileUtils.isImage(fileType)) {
				LogUtils.getInstance().outPut("SlqUtils", "该资源非图片类型数据");
			} else {
				imagePath = ZipImage(rawImagePath);	//得到合适的文件进行上传
			}
			
		} else {
			LogUtils.getInstance().outPut("Slqutils", "data.getData()为空,即获得的是Bitmap数据");
			Bitmap bm=null;  
			if (null == data.getExtras() ) {
				bm = null;
			}  else {
				//获取相机返回的数据，并转换为Bitmap图片格式  
				 bm=(Bitmap)data.getExtras().get("data");   
			}
			try {
				// The name is "slq_" plus the current epoch milliseconds, so each capture gets its
				// own file unless two fall in the same millisecond.
				imagePath = saveFile(bm, ConfigureContants.getAppCacheFilePath() + "slq_" + new Date().getTime() + ".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return imagePath;
	}
	
	/**
	 * 组成压缩图片
	 * @param filePath 原图的路劲
	 * @return 压缩图片的路劲
	 */
	private static String ZipImage(String filePath) {
		// Decodes twice: first bounds only, then pixels with inSampleSize set to the larger of the
		// rounded-up image-to-screen ratios. Example: a 4000x3000 image on a 1080x1920 screen
		// gives ceil(3.70)=4 and ceil(1.56)=2, so inSampleSize is 4.
		LogUtils.getInstance().outPut("SlqUtils", "待压缩图片的路径:" + filePath);
		BitmapFactory.Options opts = new BitmapFactory.Options();  
	      opts.inJustDecodeBounds = true;//只读边,不读内容,不为创建实例，获取宽高  
	      // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
	      // outHeight.
	      Bitmap bitmap=BitmapFactory.decodeFile(filePath,opts);  
	  
	     //缩放比例  
	     float outW = (float) opts.outWidth;  
	     float outH = (float) opts.outHeight;  
	     DisplayMetrics dm = GmSlqApplication.getContext().getResources().getDisplayMetrics();
	       int widthRatio = (int) Math.ceil(outW/dm.widthPixels); 
	       //其实这里也可以不用一次性缩放到最佳比例，即可以只设置inSampleSize为2的幂的正数，虽然也有不圆滑的效果，
	       //但是能够稍微得到一些清晰的图片即在better的基础上，相对得到更细腻的图片。不用考虑粗细的话，可以直接使用
	       //这个方法就得到了best的图片
	      int heightRatio = (int) Math.ceil(outH/dm.heightPixels);  
	      // An image no larger than the screen keeps both ratios at 1 or below, and a sample size
	      // of 1 decodes it at full resolution.
	      opts.inSampleSize = 1;  
	     if(widthRatio > 1 || heightRatio > 1)  
	      {  
	         if(widthRatio > heightRatio)  
	             opts.inSampleSize = widthRatio ;  
	          else  
	             opts.inSampleSize = heightRatio ;  
	          
	      }
	      // This must be cleared, or the second decode would again return no pixels.
	      opts.inJustDecodeBounds = false;  
	      bitmap =BitmapFactory.decodeFile(filePath,opts);  
	      // The output keeps the source file's name but sits in the cache directory. If the source
	      // already lives there, saveFile deletes it before writing, which is harmless because its
	      // pixels are already in bitmap.
	      String compressFilePath = ConfigureContants.getAppCacheFilePath() 
	              + FileUtils.getFileName(filePath);					//压缩文件放在应用缓存目录下面
		try {
			filePath = saveFile(bitmap, compressFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If saveFile throws, filePath still holds the source path, so the caller gets the
		// uncompressed file. A null from saveFile for an undecodable file is passed back as is.
		return filePath;  
	}
	 /** 
     * 文件存储方法,优化的方法 
     * @param bm 
     * @param fileName 
     * @throws IOException 
     */  
    private static String saveFile(Bitmap bm, String fileName)  
            throws IOException {  
    	// No bitmap (an empty camera answer or a file that cannot be decoded): nothing is saved.
    	if (bm == null)
    		return null;
    	// start only feeds the elapsed-time logs below.
    	long start = System.currentTimeMillis();
    	LogUtils.getInstance().outPut("Appcore----saveFile", "压缩图片存储的路径：" + fileName);
        File oldFile = new File(fileName);   
        // An existing file at the target path is removed first, so the new JPEG never mixes with
        // old content.
        if (oldFile.exists()) {   
        	LogUtils.getInstance().outPut("Slqutils", 
   			 "saveFile:压缩图片待保存路径与原图一致：删除");
            oldFile.delete();  
        }

        
        File outFile = new File(fileName);   
        long estimatedSize = ImageUtils.getBitmapsize(bm);
        LogUtils.getInstance().outPut("SlqUtils:开始读取源文件", 
   			 "\r<br>执行耗时 : "+(System.currentTimeMillis() - start) / 1000f+" 秒 ");
        int rate=100;
        //图片大于200KB时逐步降低压缩比率
        LogUtils.getInstance().outPut("SlqUtils----saveFile:start", 
      			 "图片原始大小 : "+estimatedSize);
        // Each pass scales the estimate by the current rate and only then lowers the rate by 5, so
        // the estimate shrinks by 100%, 95%, 90% and so on. Example: 1,024,000 bytes (1000 KB)
        // becomes 1000, 950, 855, 726, 581, 436, 305 and then 198 KB. The loop stops there with
        // rate 60, which becomes the JPEG quality.
        while (estimatedSize / 1024 > 200) {
        	estimatedSize = rate * estimatedSize / 100;
        	rate -= 5;
      	 	LogUtils.getInstance().outPut("SlqUtils----saveFile", 
       			 "图片压缩比率 : "+rate);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
        baos.reset();       
        // The real output size can differ from the estimate; only this compress call decides the
        // bytes written.
        bm.compress(Bitmap.CompressFormat.JPEG, 
        		rate, baos);   
        Log.d("SlqUtils:结束计算压缩比率----重新压缩", 
       			 "\r<br>执行耗时 : "+(System.currentTimeMillis() - start) / 1000f+" 秒 ");
        Log.d("SlqUtils", "最终图片的压缩大小:" + baos.toByteArray().length);
	    FileOutputStream fos = new FileOutputStream(outFile);   
	    // Copies the whole in-memory JPEG into the target file.
	    baos.writeTo(fos);   
        baos.flush(); 
        baos.close();
        Log.d("SlqUtils:写入文件", 
       			 "\r<br>执行耗时 : "+(System.currentTimeMillis() - start) / 1000f+" 秒 ");
        // Returns the path that was given, so callers use it as the location of the written file.
        return fileName;
    }
    
    /**
     * 初始化本地相册信息
     * @param activity
     * @param imagePurpose
     */
    public static void getImage(final Activity activity, final ImagePurpose imagePurpose){
    	// Builds a bottom-anchored dialog whose layout children are reached by index: 0 is a view
    	// that closes the dialog, 1 is the list and 2 is the title TextView. Row 0 opens the album
    	// and row 1 opens the camera, each with the request code for the purpose.
    	final AlertDialog dialog = new AlertDialog.Builder(activity).create();
    	//获得Dialog窗口对象
    	Window window =  dialog.getWindow();
    	//设置窗口显示在底部
    	window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true); //设置为点击Dialog外部消失
        //返回指定布局的Viewgroup
        ViewGroup currentDialogView = (ViewGroup)LayoutInflater.from(activity)
        			.inflate(R.layout.dialog_personal_info_change, null);
        //设置Dialog显示的动画
        window.setWindowAnimations(R.style.BottomDialogAnimationstyle);
        PopListAdapter popListAdapter=new PopListAdapter(activity);
        //开始显示这个Dialog到屏幕上
        dialog.show();
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        dialog.setContentView(currentDialogView);
        final ViewGroup currentPop = currentDialogView;
        List<String> datas = new ArrayList<String>();
        datas.add(new String("从本地相册获得"));
        datas.add(new String("从相机获得"));
        popListAdapter.setPopData(datas);
    	final ActivityRequestEnum activityRequestEnum;
    	final ActivityRequestEnum cameraRequestEnum;
    	// PROFILE_ALBUM, and also a null purpose, fall through to the last branch.
    	if(imagePurpose == ImagePurpose.AVATURL){ 
        	activityRequestEnum = ActivityRequestEnum.CAMERA_ALBUM_AVATURL;
            cameraRequestEnum = ActivityRequestEnum.CAMERA_TAKE_AVATURL;
            ((TextView)currentPop.getChildAt(2)).setText("更换头像");
        } else if(imagePurpose == ImagePurpose.BACKIMAGE){ 
        	activityRequestEnum = ActivityRequestEnum.CAMERA_ALBUM_BACKIMAGE;
            cameraRequestEnum = ActivityRequestEnum.CAMERA_TAKE_BACKIMAGE;
        	((TextView)currentPop.getChildAt(2)).setText("更换背景图片");
        } else { 
        	activityRequestEnum = ActivityRequestEnum.CAMERA_ALBUM_PROFILE;
            cameraRequestEnum = ActivityRequestEnum.CAMERA_TAKE_PROFILE;
            ((TextView)currentPop.getChildAt(2)).setText("相册来源");
        }
        ((ListView)currentPop.getChildAt(1)).setAdapter(popListAdapter);
        ((ListView)currentPop.getChildAt(1)).setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				LogUtils.getInstance().outPut("==Dialog==", String.valueOf(position));
				switch (position) {
				case 0:
					IntentUtils.enterPhoto(activity, activityRequestEnum.getCode());
					break;
				case 1:
					IntentUtils.enterCameraForPhotograph(activity, cameraRequestEnum.getCode());
					break;
				}
				// The dialog closes after either choice, once the matching activity has been
				// started.
				dialog.dismiss();
			}
	 });
	 (currentPop.getChildAt(0)).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes the dialog without starting the album or camera.
			dialog.dismiss();
		}
	});   
	}
    
    /**
     * Fargment实例化时能够为Fargment填充信息
     * @param fargment 将要操作的Fargment
     * @param key传递数据的Key值
     * @param value数据值
     * 注意： value的类型
     */
    public static void setArguement(BaseFragment fargment,  String key, Object value){
    	// Only a Boolean value is stored. Any other type leaves the Bundle empty, but the fragment
    	// still receives it in place of its earlier arguments.
    	Bundle args = new Bundle();
    	if(value instanceof Boolean)
    		args.putBoolean(key, (Boolean)value);
    	fargment.setArguments(args);

    }
    
    /**
     * 用于清除用户本地所有数据库信息
     */
    public static void clearUserDAO(){
    	// Empties six local tables in a fixed order (notify, letter, follow, ranking, dating,
    	// photo) through DAOs that a fresh DataFactory builds with the application context. An
    	// exception from one deleteAll stops the tables after it.
    	LogUtils.getInstance().outPut("LoginActivity", "开始清除本地所有数据库记录");
    	DataFactory dataFactory=new DataFactory();
        IDataDAO<NotifyEO, String> notifyDAO=dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.NOTIFY);
        notifyDAO.deleteAll();
        IDataDAO<LetterEO, String> letterDAO=dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.LETTER);
        letterDAO.deleteAll();
        IDataDAO<FollowEO, String> followDAO=dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.FOLLOW);
        followDAO.deleteAll();
        IDataDAO<RankingEO, String> rankingDAO=dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.RANKING);
        rankingDAO.deleteAll();
        IDataDAO<DatingEO, String> datingDAO=dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.DATING);
        datingDAO.deleteAll();
        IDataDAO<PhotoEO, String> photoDAO=dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.PHOTO);
        photoDAO.deleteAll();
    }
	
}
