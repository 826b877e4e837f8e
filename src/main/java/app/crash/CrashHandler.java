/*
 * Writes a report for any uncaught exception to a file, then hands the exception to the handler
 * that was installed before it. init must run once with a Context before a crash, because it
 * installs the single instance as the default handler and sets the context and folder that
 * writeCrashLog uses. Each report holds the time, the app and OS versions, device data and the
 * stack trace.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static CrashHandler instance = new CrashHandler();

	public Context context;

	/** 崩溃日志目录 */
	public String crashDir;

	/** The default handler in place before init, to which each crash is handed on. */
	public Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context ctx) {
		// A second init keeps the handler the first one found, so a crash is not handed back to this.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);

		// The application context is kept so that the handler does not hold an activity.
		context = ctx.getApplicationContext();
		crashDir = ctx.getExternalFilesDir("crash").getAbsolutePath();
	}

	public final void writeCrashLog(Throwable ex) throws Exception {
		File dir = new File(crashDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		long timestamp = System.currentTimeMillis();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
		// 使用当前时间作为文件名,以.trace为后缀名
		File file = new File(crashDir + File.separator + "crash" + time + ".trace");
		// Two crashes in the same second get the same file name, and FileWriter replaces the
		// earlier file.
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		pw.println(time);

		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		pw.println("App Version:" + pi.versionName + "_" + pi.versionCode);
		pw.println("OS version:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
		pw.println("Vendor:" + Build.MANUFACTURER);
		pw.println("Model:" + Build.MODEL);
		pw.println("CPU ABI:" + Build.CPU_ABI);

		ex.printStackTrace(pw);

		pw.close();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while writing the log is caught so that the crash still reaches the default
		// handler.
		try {
			writeCrashLog(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.printStackTrace();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler, the process is killed directly.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
