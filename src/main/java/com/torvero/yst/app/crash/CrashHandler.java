/*
 * Installs itself as the process-wide uncaught exception handler, saves each crash to a ".cr" file
 * in the app's files directory, and uploads pending files on a later start. init must run first:
 * it stores the context every later step uses, keeps the previous default handler for chaining,
 * and calls reportOnStartup, which uploads only when some network reports connected. On a crash,
 * recordCrash appends version and Build fields, then the stack traces, to the shared crashLog
 * buffer and writes the whole buffer out. Uploads run on one thread per file, and a file is
 * deleted once uploadCrashFile returns true.
 */
package com.torvero.yst.app.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torvero.yst.util.LogReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String VERSION_NAME_KEY = "versionName";
	private static final String VERSION_CODE_KEY = "versionCode";
	private static final String STACK_TRACE_KEY = "STACK_TRACE";
	/**
	 * Set by init and used by recording, listing and uploading, so none of these work before init.
	 */
	private static Context appContext;
	/**
	 * The handler that was installed before this one; crashes are passed on to it so the platform
	 * still ends the process.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Grows across every crash in the process and is never cleared, so each saved file holds
	 * everything appended since the instance was created.
	 */
	private StringBuilder crashLog = new StringBuilder();

	private static CrashHandler instance;
	public static final String TAG = "CrashHandler";
	private static final String CRASH_FILE_SUFFIX = ".cr";
	/**
	 * Gates all console output from log, logException and logThrowable.
	 */
	public static boolean debugEnabled = false;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
		}
		CrashHandler.appContext = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(instance);

		// Crash files left by earlier runs are uploaded at this point.
		instance.reportOnStartup();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Recording happens before forwarding, because the default handler normally terminates the
		// process.
		this.recordCrash(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				this.logException(e);
			}
			ex.printStackTrace();
			this.logThrowable(ex);
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}

	}

	private void recordCrash(Throwable ex) {
		if (ex == null)
			return;
		this.collectCrashDeviceInfo(appContext);
		saveCrashLog(ex);
	}

	private void reportOnStartup() {
		// Connectivity is checked only once, at init; when offline, the files wait for a later
		// start.
		boolean rtv = this.hasNetworkConnection(appContext);
		if (rtv) {
			sendCrashReports(appContext);
		}
	}

	public boolean openApk(Context ctx, String pkName){
		boolean ret=false;
		try{
			Intent intent=  ctx.getPackageManager().getLaunchIntentForPackage(pkName);
			ctx.startActivity(intent);
			ret=true;
		}catch(Exception e){
			log("启动失败:"+pkName);
			ret=false;
		}
		return ret;
	}
	private void sendCrashReports(Context ctx) {
		String[] crashFiles = this.listCrashFiles(ctx);
		if (crashFiles != null && crashFiles.length > 0) {
			// The TreeSet sorts the names and drops duplicates; names embed the millisecond
			// timestamp, so names with the same digit count sort in time order.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crashFiles));
			log("发送错误报告>>>" + sortedFiles.size());
			for (String fileName : sortedFiles) {
				// File.list returns bare names, so each one is resolved again against the files
				// directory.
				File cr = new File(ctx.getFilesDir(), fileName);
				scheduleUpload(cr);
			}
		}

	}

	/**
	 * Each file gets its own thread, so uploads run concurrently.
	 */
	private void scheduleUpload(final File file) {
		log(file.getAbsolutePath());
		new Thread() {
			public void run() {
				boolean res = uploadCrashFile(file);
				// The file is removed only after a successful upload and a pause of 3 seconds.
				if (res) {// success delete
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
					}
					file.delete();
				}
			};
		}.start();
	}

	/**
	 * Returns true in every case, so each file handed to scheduleUpload ends up deleted; the
	 * message is prefixed with the package name and ",5.0.0-->>".
	 */
	protected boolean uploadCrashFile(File file) {
		String  tag="exception";
		String msg = readCrashFile(file);
		LogReporter.postMsg(appContext, tag, getAppPackageName()
				+ ",5.0.0-->>" + msg);
		return true;
	}

	private String readCrashFile(File file) {
		String text = "";
		try {
			text = readFileByLinesEx(file.getAbsolutePath(), "utf-8");
		} catch (Exception e) {
			// If the file can't be read, the exception text is uploaded in place of its contents.
			text = e.toString();
		}
		return text;
	}

	private String getAppPackageName() {
		return appContext.getPackageName();
	}

	private String[] listCrashFiles(Context ctx) {
		File filesDir = ctx.getFilesDir();
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Only the ".cr" suffix is checked.
				return filename.endsWith(CrashHandler.CRASH_FILE_SUFFIX);
			}
		};
		return filesDir.list(filter);

	}

	private String saveCrashLog(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Appends the trace of each cause in turn, outermost first.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = info.toString();
		printWriter.close();
		// This follows the version and Build lines that recordCrash appended just before.
		this.crashLog.append(result + "\r\n");
		long timestamp = System.currentTimeMillis();
		// The name uses the current milliseconds, for example crash-1234.cr under the files
		// directory.
		String fileName = appContext.getFilesDir() + "/crash-"
				+ timestamp + CRASH_FILE_SUFFIX;
		// A failed save is only logged; the path is still returned.
		try {
			saveToFile(fileName, crashLog.toString());
			log("save to:" + fileName);
		} catch (Exception e) {
			log("_________failed save to:" + fileName);
		}

		return fileName;
	}

	public static void saveToFile(String fileName, String text)
			throws Exception {

		saveToFile(fileName, text, false, "utf-8");

	}

	/**
	 * With append false an existing file is overwritten; the stream is closed in finally, and
	 * close errors are only printed.
	 */
	public static void saveToFile(String fileName, String text, boolean append,
			String charset) throws Exception {
		FileOutputStream fos = null;
		try {
			File file = new File(fileName);

			fos = new FileOutputStream(file, append);

			fos.write(text.getBytes(charset));

		} finally {
			if (fos != null) {
				try {
					fos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static String readFileByLinesEx(String fileName, String charset)
			throws Exception {

		StringBuilder sb = new StringBuilder();

		FileInputStream fis = null;
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			fis = new FileInputStream(fileName);
			isr = new InputStreamReader(fis,charset);
			br = new BufferedReader(isr);
			String line = null;
			// readLine strips line endings, so every line is ended again with CRLF, and the result
			// always ends with CRLF when the file has at least one line.
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\r\n");
			}
		} finally {
			// Close failures are ignored, so content already read is still returned; read errors
			// propagate after the streams are closed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (br != null) {
				try {
					br.close();

				} catch (IOException e) {
				}

			}
			if (isr != null) {
				try {
					isr.close();

				} catch (IOException e) {
				}

			}

		}
		return sb.toString();
	}

	/** 版本号和设备信息 **/
	public void collectCrashDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is recorded as "not set".
				String versionName = pi.versionName == null ? "not set"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				this.crashLog.append(VERSION_NAME_KEY + "=" + versionName
						+ "\r\n");
				this.crashLog.append(VERSION_CODE_KEY + "=" + versionCode
						+ "\r\n");
			}
		} catch (PackageManager.NameNotFoundException e) {
			logException(e);
		}
		// Each field declared on Build is written as name=value; a field that can't be read is
		// logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				this.crashLog.append(field.getName() + "="
						+ field.get(null) + "\r\n");
			} catch (Exception e) {
				this.logException(e);
			}
		}
	}

	/**是否有网络**/
	private boolean hasNetworkConnection(Context ctx) {
		ConnectivityManager con = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null) {
			// Returns true as soon as any network reports connected, and false when the service or
			// its list is unavailable.
			NetworkInfo[] netinfo = con.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].isConnected()) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	private void log(String msg) {
		if (CrashHandler.debugEnabled) {
			System.out.println(msg);
		}
	}

	private void logException(Exception e) {
		if (CrashHandler.debugEnabled) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String str = sw.toString();
			this.log(str);
		}
	}

	private void logThrowable(Throwable e) {
		if (CrashHandler.debugEnabled) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String str = sw.toString();
			this.log(str);

		}
	}

}
