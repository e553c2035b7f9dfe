/*
 * Uploads one local file to the file servlet as a multipart/form-data POST and reports whether the
 * server accepted it. uploadFile blocks the calling thread. It writes a single part whose
 * Content-Disposition filename carries JSON metadata, then streams the file in 1024-byte chunks
 * while telling the optional listener how many bytes are left, then reads the reply as JSON. The
 * listener must be set through setOnloadFileLister before the call to receive progress.
 */
package com.jalsalor.hponline.common.util;

import com.maa.android.agent.instrumentation.Instrumented;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 文件上传
 * 
 */
@Instrumented
public class UploadProxy {

	public void setOnloadFileLister(onLoadFileLister onloadFileLister) {
		this.onloadFileLister = onloadFileLister;
	}

	private onLoadFileLister onloadFileLister;

	/**
	 * 
	 * @param pathfile
	 *            文件路径
	 * @param serverType
	 *            文件类型
	 * @param serverId
	 *            数据ID
	 * @param fileName
	 *            命名名称
	 * @param remark
	 *            备注
	 */
	public boolean uploadFile(String pathfile, String serverType,
			String serverId, String fileName, String remark) {
		String end = "\r\n";
		String twoHyphens = "--";
		// This boundary must match the one in the Content-Type header. Each part opens with "--" +
		// boundary + CRLF, and the body ends with "--" + boundary + "--".
		String boundary = "*****";
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		boolean resultUpload = false;
		try {
			URL url = new URL(Constants.serverUrl(
					"https://app.example/appserver/servlet/FileUpLoadServlet"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置读取超时
			conn.setReadTimeout(30 * 1000);
			// 设置连接超时
			conn.setConnectTimeout(10 * 60 * 1000);
			// 设置允许输入,输出流
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// 设置不使用缓存
			conn.setUseCaches(false);
			// 设置传递方式
			conn.setRequestMethod("POST");
			// 设置维持长连接
			conn.setRequestProperty("Connection", "Keep-Alive");
			// 设置文件字符集:
			conn.setRequestProperty("Charset", "UTF-8");
			// 设置文件类型:
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// 设置DataOutputStream
			ds = new DataOutputStream(conn.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The session id, type, id, name, remark and version fields travel as JSON inside the
			// filename attribute.
			JSONObject jo = new JSONObject();
			jo.put("USERID", UskyApplication.sessionId);
			jo.put("SERVERTYPE", serverType);
			jo.put("SERVERID", serverId);
			jo.put("FILENAME", fileName);
			jo.put("REMARK", remark);
			jo.put("VER_NO", Constants.ver_no);
			jo.put("DATAID", Constants.DATAID);
			StringBuffer sb = new StringBuffer();
			sb.append("name=\"file1\";");
			sb.append("filename=\"" + jo.toString() + "\";");
			// This header goes through getBytes("UTF-8") because writeBytes keeps only the low
			// byte of each char, which would lose non-ASCII characters.
			ds.write(("Content-Disposition: form-data;" + sb.toString()
					+ end).getBytes("UTF-8"));
			// The blank line ends the part headers, so the file bytes follow directly.
			ds.writeBytes(end);
			HLog.e("GLO", "DataOutputStream params size: " + ds.size());
			// 取得文件的FileInputStream
			fStream = new FileInputStream(pathfile);
			// 设置每次写入1024bytes
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			// 文件剩余长度
			int fileLength = fStream.available();
			HLog.e("GLO", "file length: " + fileLength);
			// 从文件读取数据至缓冲区
			while ((length = fStream.read(buffer)) != -1) {
				// 将资料写入DataOutputStream中
				ds.write(buffer, 0, length);
				fileLength = fileLength - length;
				if (onloadFileLister != null) {
					onloadFileLister.fileSizeLister(fileLength);
				}
				// A 10 ms pause per chunk adds about 10 s to a 1 MB file (1024 chunks).
				Thread.sleep(10);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			HLog.e("GLO", "DataOutputStream file size: " + ds.size());
			// Reading the response code completes the request and waits for the reply.
			int resCode = conn.getResponseCode();
			HLog.e("GLO", "resCode:" + resCode);
			if (resCode == 200) {
				InputStream is = conn.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				try {
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
				} finally {
					is.close();
					conn.disconnect();
				}
				HLog.e("GLO", " upload success!!!!!");
				HLog.e("GLO", " response: " + b.toString());
				JSONObject obj = new JSONObject(b.toString());
				// flag must be the string "1" or "0". A numeric flag fails equals, and a missing
				// flag throws into the catch, so both give false.
				if (obj.get("flag").equals("1") || obj.get("flag").equals("0")) {
					resultUpload = true;
				} else {
					resultUpload = false;
				}
			}
		} catch (Exception e) {
			// Any exception leaves the result false, and so does a non-200 code.
			HLog.e("GLO", "" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (ds != null) {
					ds.close();
				}
				if (fStream != null) {
					fStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultUpload;
	}

	/**
	 * Called on the uploading thread after each chunk with the estimated bytes still to send.
	 */
	public interface onLoadFileLister {
		public void fileSizeLister(int fileLength);
	}
}
