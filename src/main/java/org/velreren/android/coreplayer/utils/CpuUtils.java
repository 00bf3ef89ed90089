/*
 * Runs "cat /proc/cpuinfo" as a child process, keeps only the lines containing "Features", and
 * caches their concatenation so it can be searched for instruction-set flags. runCommand hands
 * back the process and its two streams in a map keyed "input", "error" and "process".
 * getCpuFeatures reads that map, closes every stream and destroys the process.
 */
package org.velreren.android.coreplayer.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CpuUtils {

    public static String cpuModel = null;
	/**
	 * Null until the first successful read, after which getCpuFeatures returns it without running
	 * the command again; failure messages are not stored, so a failed read is retried on the next
	 * call.
	 */
	public static String cpuFeatures = null;

	public static String getCpuFeatures() {
		if (null != cpuFeatures) {
			return cpuFeatures;
		}

		String command = "cat /proc/cpuinfo";
		Map<String, Object> map = runCommand(command);
		if (null == map) {
			return "Sorry, Run Cmd Failure !!!";
		}
		InputStream is = (InputStream) map.get("input");
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = br.readLine()) != null) {
				// Matching lines are joined with no separator, and a line qualifies if "Features"
				// appears anywhere in it.
				if (line.indexOf("Features") != -1) {
					sb.append(line);
				}
			}
		} catch (Exception e) {
			return "Read InputStream Failure !!!";
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (null != isr) {
				try {
					isr.close();
				} catch (IOException e) {
				}
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			InputStream es = (InputStream) map.get("error");
			if (null != es) {
				try {
					es.close();
				} catch (IOException e) {
				}
			}
			// The process is destroyed after its output is read, whether reading succeeded or not.
			Process pro = (Process) map.get("process");
			if (null != pro) {
				pro.destroy();
			}
		}
		cpuFeatures = sb.toString();
		return cpuFeatures;
	}

	/**
	 * Returns null when exec throws IOException; otherwise the caller owns the streams and the
	 * process and must close and destroy them.
	 */
	public static Map<String, Object> runCommand(String cmd) {
		Map<String, Object> map = new HashMap<String, Object>();
		Process pro;
		try {
			pro = Runtime.getRuntime().exec(cmd);
			map.put("input", pro.getInputStream());
			map.put("error", pro.getErrorStream());
			map.put("process", pro);
		} catch (IOException e) {
			map = null;
		}
		return map;
	}

	public static boolean isNeonSupported() {
		// "asimd" is how 64-bit ARM kernels name Advanced SIMD, so those CPUs also count as
		// NEON-capable; both checks are plain substring searches.
		if ((getCpuFeatures().indexOf("neon") != -1)
				|| (getCpuFeatures().indexOf("asimd") != -1)) {
			return true;
		}
		return false;
	}

	public static boolean isVfpSupported() {
		if (getCpuFeatures().indexOf("vfp") != -1) {
			return true;
		}

		return false;
	}
}
