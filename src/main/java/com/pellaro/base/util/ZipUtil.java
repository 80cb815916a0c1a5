/*
 * Unpacks zip archives into a folder, reporting progress through an Android Handler, and packs a
 * folder into a zip archive. The constructor sizes one shared byte buffer from free Dalvik memory;
 * both unZip variants and the recursive handleDir copy every stream through that buffer and the
 * shared readedBytes field, so one instance should not run two jobs at once. unZip checks free
 * external storage, counts the entries, then writes each file entry and posts a what=101 message
 * carrying length and index. doZip opens the output stream and hands the folder to handleDir,
 * which walks it depth-first.
 */
package com.pellaro.base.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.Deflater;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 功能: zip工具类
 */
public class ZipUtil {
	private ZipOutputStream zipOut;
	private byte[] buf;
	private int bufSize; //缓存大小

	/**
	 * Byte count of the latest read, shared by every copy loop in this class.
	 */
	private int readedBytes;
	private ZipFile zipFile;

	/**
	 * 构造函数，使用默认缓存大小
	 */
	public ZipUtil(Context context) {
		// Default request of 500*1024 = 512000 bytes.
		this(context, 500*1024);
	}
	/**
	 * 构造函数
	 * 参数：bufSize - 缓存大小
	 */
	public ZipUtil(Context context, int bufSize){
		//动态设置解压压缩缓存大小
		long unUsedMemKb = MemInfoUtil.getDalvikUnUsed(context);
		Log.e("gych", "Dalvik内存剩余："+unUsedMemKb+"KB");
		// Shrinks the request when free Dalvik memory is below it: 300 KB free is 307200 bytes <
		// 512000, so the buffer becomes 150 KB = 153600 bytes. If half the free amount is under 5
		// KB, the constructor returns without allocating buf.
		if((1024*unUsedMemKb)<bufSize){
			unUsedMemKb = unUsedMemKb/2;
			if(unUsedMemKb<5){
				System.out.println("解压文件失败，请保证有足够的存储空间，再进行解压缩操作!");
				return;
			}
			this.bufSize = (int)(1024*unUsedMemKb);
		}else{
			this.bufSize = bufSize;
		}
		buf = new byte[this.bufSize]; // 初试化buf大小，默认500KB 
	}
	/**
	 * 功能: 解压缩文件
	 * 参数：unZipfile - 要解压的zip文件
	 * 参数2：destFile - 解压到的目标文件夹
	 */
	public boolean unZip(Handler zipHandler, String unZipfile, String destFile){
		boolean isSuccess = true;
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss,SSS");
		System.out.println("start:"+sdf.format(new Date()));
		Log.i("cd", "start:"+sdf.format(new Date()));
		try {
			File tempFile = new File(unZipfile);
			long avaiSize=getSDAvailableSize();
			long tempSize=tempFile.length();
			System.out.println("avaiSize:"+avaiSize);
			System.out.println("tempSize:"+tempSize);
			// Requires free external storage of at least twice the archive size, e.g. a 40 MB
			// archive needs 80 MB; otherwise it returns false before opening the archive.
			if(avaiSize<2*tempSize){
				return false;
			}

			zipFile = new ZipFile(unZipfile);
			// The length sent to the handler is 100 plus the entry count, e.g. 3 entries give 103.
			int length = 100;
			for(@SuppressWarnings("rawtypes")
			Enumeration entries=zipFile.getEntries();entries.hasMoreElements();){
				entries.nextElement();
				length++;
			}
			int index = 0;
			for(@SuppressWarnings("rawtypes")
			Enumeration entries=zipFile.getEntries();entries.hasMoreElements();){
				// index counts every entry, directories included, but only file entries send a
				// message, so for entries [dir/, dir/a.txt] the single message carries index 2 and
				// length 102.
				index++;
				ZipEntry entry=(ZipEntry)entries.nextElement();
				// entryFile throws for names such as ../x that resolve outside destFile; the
				// exception ends the run and the method returns false.
				File file = entryFile(destFile, entry.getName());
				if(entry.isDirectory()){
					//实例并创建相应目录	
					file.mkdirs();
				}else{
					//实例并创建此解压文件相应的目录
					File parentDirectory = file.getParentFile();
		            if (!parentDirectory.exists())
		            {
		                String command = "chmod 777 " + Environment.getExternalStorageDirectory().getPath();
		                Runtime runtime = Runtime.getRuntime();
		                runtime.exec(command);
		                parentDirectory.mkdirs();
		            }
		            System.out.println("start1:"+sdf.format(new Date()));
					BufferedInputStream Inbuff = new BufferedInputStream(zipFile.getInputStream(entry));
					BufferedOutputStream Buff =  new BufferedOutputStream(new FileOutputStream(file));
					// Copies through the shared buf, at most buf.length bytes per read.
					while((readedBytes = Inbuff.read(buf)) > 0){
						Buff.write(buf, 0, readedBytes);
					}
					System.out.println("filesize:"+file.length()+"start2:"+sdf.format(new Date()));
					Buff.flush();
					Buff.close();
					Inbuff.close();
					Message msg = new Message();
					Bundle bun = new Bundle();
					bun.putInt("length", length);
					bun.putInt("index", index);
					msg.setData(bun);
					msg.what=101;
					zipHandler.sendMessage(msg);
				}
			}
			Log.i("end", "start:"+sdf.format(new Date()));
			// buf is kept after a run, so the same ZipUtil instance can be used again.
			zipFile.close();
			// 一次性释放内存
			System.gc();
		
		} catch (Exception e) {
			isSuccess = false;
			// 删除解压目标目录
			new File(destFile).deleteOnExit();
			// 打印堆栈，方便调试
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 返回条目在目标文件夹下对应的文件，条目不在目标文件夹内时抛出异常
	 */
	private static File entryFile(String destFile, String entryName) throws IOException {
		String basePath = new File(destFile + File.separator).getCanonicalPath();
		File file = new File(destFile + File.separator + entryName);
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + entryName);
		}
		return file;
	}
	
	/**
	 * 功能: 解压缩文件，每个条目都写到同一个文件名下
	 */
	public boolean unZip(Handler zipHandler, String unZipfile, String destFile,String fileName){
		boolean isSuccess = true;
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss,SSS");
		System.out.println("start:"+sdf.format(new Date()));
		Log.i("cd", "start:"+sdf.format(new Date()));
		try {
			File tempFile = new File(unZipfile);
			long avaiSize=getSDAvailableSize();
			long tempSize=tempFile.length();
			System.out.println("avaiSize:"+avaiSize);
			System.out.println("tempSize:"+tempSize);
			if(avaiSize<2*tempSize){
				return false;
			}

			zipFile = new ZipFile(unZipfile);
			int length = 100;
			for(@SuppressWarnings("rawtypes")
			Enumeration entries=zipFile.getEntries();entries.hasMoreElements();){
				entries.nextElement();
				length++;
			}
			int index = 0;
			for(@SuppressWarnings("rawtypes")
			Enumeration entries=zipFile.getEntries();entries.hasMoreElements();){
				index++;
				ZipEntry entry=(ZipEntry)entries.nextElement();
				// Every entry maps to the same destFile/fileName path, and FileOutputStream
				// truncates it each time, so the file ends up holding the last file entry in
				// archive order.
				File file = new File(destFile + File.separator + fileName);
				if(entry.isDirectory()){
					//实例并创建相应目录	
					file.mkdirs();
				}else{
					//实例并创建此解压文件相应的目录
					File parentDirectory = file.getParentFile();
		            if (!parentDirectory.exists())
		            {
		                String command = "chmod 777 " + Environment.getExternalStorageDirectory().getPath();
		                Runtime runtime = Runtime.getRuntime();
		                runtime.exec(command);
		                parentDirectory.mkdirs();
		            }
		            System.out.println("start1:"+sdf.format(new Date()));
					BufferedInputStream Inbuff = new BufferedInputStream(zipFile.getInputStream(entry));
					BufferedOutputStream Buff =  new BufferedOutputStream(new FileOutputStream(file));
					while((readedBytes = Inbuff.read(buf)) > 0){
						Buff.write(buf, 0, readedBytes);
					}
					System.out.println("filesize:"+file.length()+"start2:"+sdf.format(new Date()));
					Buff.flush();
					Buff.close();
					Inbuff.close();
					Message msg = new Message();
					Bundle bun = new Bundle();
					bun.putInt("length", length);
					bun.putInt("index", index);
					msg.setData(bun);
					msg.what=101;
					zipHandler.sendMessage(msg);
				}
			}
			Log.i("end", "start:"+sdf.format(new Date()));
			zipFile.close();
			// 一次性释放内存
			System.gc();
		
		} catch (Exception e) {
			isSuccess = false;
			// 删除解压目标目录
			new File(destFile).deleteOnExit();
			// 打印堆栈，方便调试
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 功能: 打包文件
	 * 参数：srcFile - 源文件夹
	 * 参数2：destFile - 打包的文件名
	 */
	public void doZip(String srcFile, String destFile) {
		// The source folder's own name prefixes every entry name, e.g. packing /data/photos yields
		// entries like photos/a.jpg.
		File zipDir = new File(srcFile);
		String dirName = zipDir.getName();
		try {
			zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
			zipOut.setComment("comment");
			zipOut.setEncoding("GBK");
			zipOut.setMethod(ZipOutputStream.DEFLATED);// 此处可以修改成无压缩的格式
			zipOut.setLevel(Deflater.BEST_COMPRESSION);	//最大压缩，可能会耗时过长
			handleDir(zipDir, zipOut, dirName);
			// Closing writes the archive's central directory, and it is reached only when every
			// entry was added.
			zipOut.close();
		} catch (IOException ioe) {
			// 删除不完整的压缩文件
			new File(destFile).delete();
			ioe.printStackTrace();
		}
	}
	
	/**
	 * 功能: 遍历目录
	 */
	private void handleDir(File dir, ZipOutputStream zipOut, String dirName)
	throws IOException {
		System.out.println("遍历目录："+dir.getName());
		FileInputStream fileIn;
		File[]files;
		files=dir.listFiles();
		// An empty folder still gets one entry so that it exists after unpacking.
		if (files.length == 0) {
			System.out.println("压缩的　Name:" + dirName);
			zipOut.putNextEntry(new ZipEntry(dirName)); // 此处的两个命令一定要，为了压缩某个目录
			zipOut.closeEntry();
		} else {
			for (File fileName : files) {
				if (!fileName.isDirectory()) {
					System.out.println("压缩的　Name:" + dirName + File.separator + fileName.getName());
					fileIn = new FileInputStream(fileName);
					zipOut.putNextEntry(new ZipEntry(dirName + File.separator+ fileName.getName()));
					while ((readedBytes = fileIn.read(buf)) > 0) {
						zipOut.write(buf, 0, readedBytes);
					}
					fileIn.close();
					zipOut.closeEntry();
				} else {
					// Recurses with the subfolder name and a trailing separator appended, e.g.
					// photos/sub/, so an empty subfolder's entry ends with a separator and reads
					// as a directory entry.
					handleDir(fileName, zipOut, dirName + File.separator+ fileName.getName() + File.separator); // 递归处理文件夹中的文件
				}
			}
		}
	}
	
	 /**
     * 计算SD卡的剩余空间
     */
    private long getSDAvailableSize()
    {
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are block size times available blocks, e.g. 4096 * 1000 = 4096000; both
        // factors are held as long, so the product is computed in long.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }
	
	/**
	 * 设置buf大小
	 */
	public void setBufSize(int bufSize){
		// Changes only the recorded size; buf keeps the array allocated in the constructor, and
		// every copy loop reads up to buf.length bytes.
		this.bufSize = bufSize;
	}
}
