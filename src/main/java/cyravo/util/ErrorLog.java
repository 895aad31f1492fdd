/*
 * Writes error text to a static stream, which by default is log/cyravo/errors.log, opened when the
 * class loads. setOutputStream replaces that stream. catchErr points System.err at it, and
 * releaseErr points System.err at System.out rather than the earlier System.err. log writes a
 * framed block while holding the lock of the current stream.
 */
package cyravo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;


public class ErrorLog {
	private static PrintStream out = null;
	protected static boolean catchesErr = false;
	
	static {
		standardInit();
	}
			
	public static void setOutputStream(OutputStream out) {
		ErrorLog.out = new PrintStream(out);
	}
	
	public static void catchErr() {
		System.setErr(out);
		catchesErr = true;
	}
	
	public static void releaseErr() {
		System.setErr(System.out);
		catchesErr = false;
	}
	
	public static void standardInit() {
		try {
			new File("log/cyravo").mkdirs();
			// The stream is opened without append, so each class load empties the file. If opening
			// fails, out stays null: print and println then report the resulting exception through
			// printStackTrace, while log throws.
			out = new PrintStream(new FileOutputStream("log/cyravo/errors.log"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void print(Object o) {
		try {
			out.print(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void println(Object o) {
		try {
			out.println(o);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void log(Object obj, String method, String msg, Exception e) {
		String date = new Date().toString();
		synchronized (out) {
			out.println("------Exception-------------------------------------");
			out.println("time:    " + date);
			out.println("class:   " + obj.getClass().getName());
			out.println("object:  " + obj.toString());
			out.println("method:  " + method);
			out.println("message:\n" + msg + "\n");
			// After catchErr, System.err is the stream that was current at that call, so the trace
			// goes there.
			if(catchesErr){
				e.printStackTrace();
			}else{
				e.printStackTrace(ErrorLog.out);
			}
			out.println("----------------------------------------------------" + "\n");
		}
	}
	
}
