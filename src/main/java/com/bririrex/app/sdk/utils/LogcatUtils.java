/*
 * Collects diagnostic text: dumps the system log buffer into timestamped .log files, prunes such
 * files to the newest few, and renders thread stack traces as text for logging through VLog.
 * saveLogcat2File and cleanLogcatFile share LOG_FILE_SUFFIX, so files written by one are the files
 * counted and deleted by the other. printStack and printStackError build the full stack text only
 * when GlobalConfig.IS_PRINTF_VLOG_MODE is set.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.GlobalConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class LogcatUtils {
	private static final	String				LOG_FILE_SUFFIX			="."+"log";
	public static final String LINE_SPLIT = System
			.getProperty("line.separator", "\n");

	/**
	 * @param path 要处理的目录
	 * @param left 要剩下文件个数
	 */
	public static final void cleanLogcatFile(String path,int left) {
		try {
			File f = new File(path);
			// Missing paths and plain files are ignored; exceptions are logged, not thrown.
			if(f.exists()&&f.isDirectory()){
				File[] files = f.listFiles();
				
				if(files!=null&&files.length!=0){
					List<File> logs = new ArrayList<File>();
					for(File tmpFile:files){
						// Only names ending in .log count toward the kept total; other files are
						// never touched.
						if(tmpFile.getName().endsWith(LOG_FILE_SUFFIX)){
							logs.add(tmpFile);
						}
					}
					// Sorts newest first by lastModified, so the first left entries are the ones
					// kept.
					Collections.sort(logs,new Comparator<File>() {
						@Override
						public int compare(File lhs, File rhs) {
							if(lhs.lastModified()>rhs.lastModified()){
								return -1;
							}else if(lhs.lastModified()<rhs.lastModified()){
								return 1;
							}else{
								return 0;
							}
						}
					});
					
					// left is used as the start index: with 5 logs and left 2, indices 2 to 4, the
					// three oldest, are deleted, while a left of 5 or more deletes nothing. The
					// result of delete() is not checked.
					for(;left<logs.size();left++){
						logs.get(left).delete();
					}
				}
			}
				
		} catch (Exception e) {
			VLog.e("LogcatUtils","cleanLogcatFile",e);
		}
	}
	
	public static final String getThreadTrace(Thread t) {

		// A null thread means the caller's own thread, whose trace then includes this method's
		// frames.
		Thread _t = t;
		if (_t == null) {
			_t = Thread.currentThread();
		}
		StringBuilder ret = new StringBuilder();
		ret.append("Thread.State: ").append(_t.getState())
				.append("   Thread.Name: ").append(_t.getName());
		StackTraceElement[] element = _t.getStackTrace();
		if (element != null) {
			// Each frame becomes one line in the form class.method(file:line), under a header with
			// the thread's state and name.
			for (int i = 0; i < element.length; i++) {
				ret.append("\n");
				ret.append(element[i].getClassName());
				ret.append(".");
				ret.append(element[i].getMethodName());
				ret.append("(");
				ret.append(element[i].getFileName());
				ret.append(":");
				ret.append(element[i].getLineNumber());
				ret.append(")");
			}
		}
		return ret.toString();
	}
	
	public final static String getThreadsTrace() {
		// The map is used only for its key set; each trace is taken again by getThreadTrace, so
		// stacks are sampled slightly after this snapshot, and a thread that ended meanwhile shows
		// an empty stack.
		Set<Thread>	threadSet = Thread.getAllStackTraces().keySet();
		StringBuilder ret = new StringBuilder();
		ret.append("========@@@========@@@======== start ========@@@========@@@========");
		ret.append("\n");
		for(Thread thread:threadSet){
			ret.append("\n");
			ret.append(getThreadTrace(thread));
			ret.append("\n");
		}
		ret.append("\n");
		ret.append("========@@@========@@@======== end ========@@@========@@@========");
		return ret.toString();
	}

	public final static void printStack(String tag, Object msg) {
		StringBuilder builder = new StringBuilder();
		builder.append("msg: " + msg);
		
		// Without this flag only the message is logged, and the stack is not captured at all.
		if (GlobalConfig.IS_PRINTF_VLOG_MODE) {
			StackTraceElement[] element = Thread.currentThread()
					.getStackTrace();
			if (element != null) {
				// On Android the first three frames are the stack-capture calls and this method,
				// so index 3 starts at the caller of printStack.
				for (int i = 3; i < element.length; i++) {
					builder.append("\n");
					builder.append(element[i].getClassName());
					builder.append(".");
					builder.append(element[i].getMethodName());
					builder.append("(");
					builder.append(element[i].getFileName());
					builder.append(":");
					builder.append(element[i].getLineNumber());
					builder.append(")");
				}
			}
		}
		VLog.v(tag, builder.toString());
	}
	/**
	 * Same output as printStack, but sent through VLog.e so it appears at error level.
	 */
	public final static void printStackError(String tag, Object msg) {
		StringBuilder builder = new StringBuilder();
		builder.append("msg: " + msg);
		
		if (GlobalConfig.IS_PRINTF_VLOG_MODE) {
			StackTraceElement[] element = Thread.currentThread()
					.getStackTrace();
			if (element != null) {
				for (int i = 3; i < element.length; i++) {
					builder.append("\n");
					builder.append(element[i].getClassName());
					builder.append(".");
					builder.append(element[i].getMethodName());
					builder.append("(");
					builder.append(element[i].getFileName());
					builder.append(":");
					builder.append(element[i].getLineNumber());
					builder.append(")");
				}
			}
		}
		VLog.e(tag, builder.toString());
	}
	

	/**
	 * 保存logcat日志到文件
	 */
	public static void saveLogcat2File(String logcatPath) {
		// The name is the current time as yyyyMMddHHmmss plus .log, so names sort by time and
		// cleanLogcatFile will pick them up.
		String fileName = TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", true) + LOG_FILE_SUFFIX;
		logcatPath += "/" + fileName;

		File file = new File(logcatPath);
		// A file with the same name, from a second call within the same second, is replaced.
		if (file.exists()) {
			file.delete();
		}

		java.lang.Process mProcess = null;
		try {
			// logcat -d writes the buffer present now and exits instead of streaming, and -f sends
			// it to the file; waitFor makes this call block until the dump is written.
			mProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-f", logcatPath });
			mProcess.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Failures are only printed, so callers cannot tell whether the file was written.
			if (mProcess != null) {
				mProcess.destroy();
				mProcess = null;
			}
		}
	}
}
