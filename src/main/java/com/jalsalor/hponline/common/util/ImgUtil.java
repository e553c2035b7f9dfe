/*
 * Saves downloaded streams into two cache trees and makes copies of bitmaps with rounded corners.
 * Both save methods get a folder chain and a file name from the URL through
 * LogicUtils.getfNameOrSaveDirFromUrl. They create each folder level under the cache root, check
 * with checkInside that every folder and the final file resolve inside that root, and copy the
 * stream only when the file does not exist yet. saveFile writes to a name ending in ".tmp", while
 * saveGifFile writes the bare name and deletes the file if the copy fails. The corner methods draw
 * a mask on a new ARGB_8888 bitmap and then composite the source onto it through a PorterDuff
 * mode.
 */
package com.jalsalor.hponline.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalsalor.hponline.custom.view.MyGifViewHelper;
import com.jalsalor.hponline.custom.view.RemoteImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgUtil {
	
	/**
	 * 保存到文件
	 * @param in
	 * @param filePathandName
	 * @throws IOException
	 */
	public static void saveFile(InputStream in, String filePathandName) throws IOException {
	
		String[] dirs = LogicUtils.getfNameOrSaveDirFromUrl(filePathandName, false).split("/");
		
		File baseDir = new File(RemoteImageView.baseSDCachePath);
		File fileDir = baseDir;
		
		for (int i = 0; i < dirs.length; i ++) {
			// Folders are built one level at a time because mkdir makes only one level. Each level
			// is checked before it is created, so a ".." segment cannot cause a folder to be made
			// outside the root.
			fileDir = new File(fileDir.getPath() + "/" + dirs[i]);
			checkInside(baseDir, fileDir);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
		}
		
		// The path is the cache root, then the folder part, then a separator, then the cleaned
		// file name plus ".tmp". For example, "a.jpg?w=1" becomes "a.jpgw1.tmp".
		String paths = RemoteImageView.baseSDCachePath +  LogicUtils.getfNameOrSaveDirFromUrl(filePathandName, false) + File.separator + LogicUtils.getfNameOrSaveDirFromUrl(filePathandName, true)+".tmp";
		
		File file = new File(paths);
		checkInside(baseDir, file);
		// If the file already exists it is left untouched, and the stream is neither read nor
		// closed.
		if(!file.exists()){
			file.createNewFile();
			BufferedInputStream inBuff=null;
			BufferedOutputStream outBuff=null;
			try{
				inBuff = new BufferedInputStream(in);
				outBuff = new BufferedOutputStream(new FileOutputStream(file));
				// Copies in 5 KB chunks until read returns -1 at end of stream.
				byte[] b = new byte[1024 * 5];
				int len =0;
				while((len=inBuff.read(b)) != -1){
					outBuff.write(b, 0, len);
				}
				outBuff.flush();
			}finally{
				if(inBuff!=null)
					inBuff.close();
				if(outBuff!=null)
					outBuff.close();
			}
		}
	}
	

	/**
	 * 保存到文件
	 * @param in
	 * @param filePathandName
	 * @throws IOException
	 */
	public static void saveGifFile(InputStream in, String filePathandName) throws IOException {
	
		String[] dirs = LogicUtils.getfNameOrSaveDirFromUrl(filePathandName, false).split("/");
		
		File baseDir = new File(MyGifViewHelper.baseSDCachePath);
		File fileDir = baseDir;
		
		for (int i = 0; i < dirs.length; i ++) {
			fileDir = new File(fileDir.getPath() + "/" + dirs[i]);
			checkInside(baseDir, fileDir);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
		}
		
		String paths = MyGifViewHelper.baseSDCachePath +  LogicUtils.getfNameOrSaveDirFromUrl(filePathandName, false) + File.separator + LogicUtils.getfNameOrSaveDirFromUrl(filePathandName, true);
		
		File file = new File(paths);
		checkInside(baseDir, file);
		if(!file.exists()){
			file.createNewFile();
			BufferedInputStream inBuff=null;
			BufferedOutputStream outBuff=null;
			// done becomes true only after flush succeeds. Otherwise the inner finally deletes the
			// file, so a failed copy does not leave a partial file that the exists check would
			// later skip.
			boolean done = false;
			try{
				inBuff = new BufferedInputStream(in);
				outBuff = new BufferedOutputStream(new FileOutputStream(file));
				byte[] b = new byte[1024 * 5];
				int len =0;
				while((len=inBuff.read(b)) != -1){
					outBuff.write(b, 0, len);
				}
				outBuff.flush();
				done = true;
			}finally{
				try{
					if(inBuff!=null)
						inBuff.close();
					if(outBuff!=null)
						outBuff.close();
				}finally{
					if(!done)
						file.delete();
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The separator is added to
	 * the prefix so a sibling such as "/cache2" does not pass for the root "/cache". The root
	 * itself is accepted, and anything else outside it throws IOException.
	 */
	private static void checkInside(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Path outside cache directory: " + target.getPath());
		}
	}

	/**
	 * Draws an opaque rounded rectangle with a 5 px radius, then uses SRC_IN to keep source pixels
	 * only where that shape was drawn, so all four corners become transparent. Only the alpha of
	 * the color matters.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {


		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 5;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Rounds only the top two corners. It paints white wedges into the top-left and top-right
	 * corners, then draws the source with SRC_OUT, which keeps source pixels only where nothing
	 * has been drawn yet. The wedges therefore end up transparent and the bottom corners stay
	 * square.
	 */
	public static Bitmap toRoundCorner1(Bitmap sourceBitmap) {
		Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		int roundWidth = 5;
		int roundHeight = 5;

		final Paint paint = new Paint();
		paint.setColor(-1);// 一定要画张图这里，有区域才行
		paint.setAntiAlias(true);
		paint.setXfermode(null);

		// 只用于绘制原图，使已画出的角区域透明
		final Paint paint2 = new Paint();
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		drawLiftUp(canvas, roundHeight, roundWidth, paint);
		drawRightUp(canvas, sourceBitmap, paint, roundHeight, roundWidth);
		canvas.drawBitmap(sourceBitmap, 0, 0, paint2);
		return output;
	}

	/**
	 * The shape starts at (0,5), goes to the corner (0,0), then to (5,0). It then follows an arc
	 * on the 10x10 box from -90 degrees, sweeping -90 to (0,5), so it fills the area between the
	 * corner and the curve.
	 */
	private static void drawLiftUp(Canvas canvas, int roundHeight,
			int roundWidth, Paint paint) {
		Path path = new Path();
		path.moveTo(0, roundHeight);
		path.lineTo(0, 0);
		path.lineTo(roundWidth, 0);
		path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
		path.close();
		canvas.drawPath(path, paint);

	}

	/**
	 * The mirror of drawLiftUp on the right edge: the arc on the box [w-10, 0, w, 10] runs from
	 * (w-5, 0) and sweeps +90 degrees to (w, 5).
	 */
	private static void drawRightUp(Canvas canvas, Bitmap sourceBitmap,
			Paint paint, int roundHeight, int roundWidth) {
		Path path = new Path();
		path.moveTo(sourceBitmap.getWidth(), roundHeight);
		path.lineTo(sourceBitmap.getWidth(), 0);
		path.lineTo(sourceBitmap.getWidth() - roundWidth, 0);
		path.arcTo(new RectF(sourceBitmap.getWidth() - roundWidth * 2, 0
				+ 0, sourceBitmap.getWidth(), roundHeight * 2 + 0), -90, 90);
		path.close();
		canvas.drawPath(path, paint);

	}

}
