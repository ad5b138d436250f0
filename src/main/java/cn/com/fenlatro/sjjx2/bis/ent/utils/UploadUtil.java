package cn.com.fenlatro.sjjx2.bis.ent.utils;

import cn.com.fenlatro.sjjx2.bis.ent.constants.WsConst;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传工具类
 * 
 */
public class UploadUtil extends Thread implements WsConst {
	/**
	 * Multipart lines end in CRLF. The part headers, the blank line after them and the closing
	 * boundary all depend on it.
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String POST = "POST";
	private static final String CONTENT_TYPE = "Content-Type";
	/** 上传地址 */
	private String url;
	/** 上传的文件 */
	private String fileName;
	/** 服务器返回的临时文件路径 */
	private String tempFilePath;
	/** 取消上传标记用 */
	private HttpURLConnection conn = null;

	/**
	 * 0 until run ends; -1, with tempFilePath still null, when run fails before the response is read. Volatile,
	 * so a caller polling it sees the code, and the tempFilePath set before it, once run sets it.
	 */
	private volatile int responseCode;

	/**
	 * <p>
	 * 构造函数-上传文件
	 * <p>
	 *
	 * @param fileName 上传的文件
	 */
	public UploadUtil(String fileName, String url) {
		this.fileName = fileName;
		this.url = url;
	}

	public UploadUtil(String fileName) {
		this.fileName = fileName;
		// This address comes from WsConst.
		this.url = SERVER_FILE_ADDR;
	}

	/**
	 * <p>
	 * 向服务器发送文件
	 * <p>
	 */
	public void run() {
		// A fresh random boundary is made per run, so it is unlikely to appear inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		// 内容区域
		DataOutputStream dos = null;
		// 上传文件读取流
		BufferedInputStream bis = null;
		// 返回读流
		BufferedReader dis = null;
		try {
			// 建立连接
			URL uploadUrl = new URL(url);
			conn = (HttpURLConnection) uploadUrl.openConnection();
			// 发送POST请求必须设置允许输出
			conn.setDoOutput(true);
			// 发送POST请求必须设置允许输入
			conn.setDoInput(true);
			// 设置传递方式
			conn.setRequestMethod(POST);
			// 设置上传内容方式
			conn.setRequestProperty(CONTENT_TYPE, "multipart/form-data;boundary=" + boundary);
			// 开启输出流
			dos = new DataOutputStream(conn.getOutputStream());
			// 写入内容
			// 分界线
			dos.writeBytes("--" + boundary + LINE_END);
			// 描述该内容块
			dos.writeBytes("Content-Disposition:form-data;name=\"file\";filename=\"" + fileName.substring(fileName.lastIndexOf(File.separator) + 1) + "\"" + LINE_END);
			// This empty line ends the part headers, and the file bytes follow immediately.
			dos.writeBytes(LINE_END);
			// 载入请求上传的源文件
			bis = new BufferedInputStream(new FileInputStream(fileName));
			byte[] b = new byte[4096];
			// 读取
			int count = 0;
			// 写完源文件消息
			while ((count = bis.read(b)) != -1) {
				dos.write(b, 0, count);
			}
			dos.writeBytes(LINE_END);
			// The trailing "--" marks the last part and closes the body.
			dos.writeBytes("--" + boundary + "--" + LINE_END);
			// The whole body is written before getInputStream sends the request. An error status
			// makes that call throw IOException, and responseCode is then set to -1.
			dos.flush();
			// 返回
			dis = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer info = new StringBuffer();
			while (true) {
				String line = dis.readLine();
				if (line == null) {
					break;
				}
				info.append(line);
			}
			// Line breaks in the response are dropped when the lines are joined.
			tempFilePath = info.toString();
			// 获取返回码
			responseCode = conn.getResponseCode();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			responseCode = -1;
		} catch (IOException e) {
			e.printStackTrace();
			responseCode = -1;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs even on failure, so the connection is released every time.
			disConnect();
		}
	}

	/**
	 * 获取返回状态码
	 * @return 状态码
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * 获取临时文件名
	 * @return 临时文件名
	 */
	public String getTempFilePath() {
		return tempFilePath;
	}

	/**
	 * 断开连接
	 */
	public void disConnect() {
		if (conn != null) {
			conn.disconnect();
			// Cleared so that repeated calls do nothing.
			conn = null;
		}
	}
}
