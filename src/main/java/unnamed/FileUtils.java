/*
 * Reads and writes whole text files by path. writeFile replaces a file's content with a string
 * encoded as UTF-8, and writeFileToBase writes or appends under a shared base directory that
 * setBasePath must set first. saveInstallFile stores a string in a file named install inside a
 * given directory and creates the directory if needed. readFile returns the file's bytes decoded
 * with the platform default charset, or null when the file is missing or reading fails. Errors are
 * printed, never thrown to the caller.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 文件读写帮助类
 */
public class FileUtils {
	/**
	 * 将字符串写入到文本文件中
	 * 
	 * @param strcontent
	 *            要写入的字符串
	 * @param filePath
	 *            输出路径
	 */
	public static void writeFile(String strcontent, String filePath) {
		writeFile(strcontent, filePath, false);
	}

	private static void writeFile(String strcontent, String filePath, boolean append) {

		// A null path or null content writes nothing and creates no file.
		if (null == filePath || null == strcontent) {
			return;
		}

		File file = new File(filePath);
		try {
			// Unless appending, any existing file is overwritten; the content is encoded as UTF-8.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, append), "utf-8"));
			out.write(strcontent);
			out.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public static String readFile(String filePath){
		String str = null;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				// The buffer is sized from the file's length at the time of the call.
				byte[] buffer = new byte[(int) file.length()];
				fis.read(buffer);
				fis.close();
				str = new String(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public static void saveInstallFile(File installFileDir, String deviceId){
		if (!installFileDir.exists()) {
			installFileDir.mkdirs();
		}
		// A "/" separator is used here, while writeFileToBase joins with File.separator.
		String installFilePath = installFileDir.getAbsolutePath() + "/install";
		FileUtils.writeFile(deviceId, installFilePath);
	}


	public static String basePath;
	public static void setBasePath(String path) {
		basePath = path;
	}

	/**
	 * 将字符串写入到文本文件中 写到根文件下路径
	 * @param strcontent 要写入的字符串
	 */
	public static void writeFileToBase(String strcontent, String filename, boolean append) {
		// Until setBasePath has been called with a non-null path, calls are silently ignored.
		if (basePath != null) {
			writeFile(strcontent, basePath + File.separator + filename, append);
		}
	}
}
