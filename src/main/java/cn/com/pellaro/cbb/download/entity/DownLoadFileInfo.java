/*
 * Describes one downloaded file as a row of table_downloadfile: its source URL, save folder and
 * name, total and received byte counts, speed, state and book-related labels. The path getters
 * fall back to Defines.defaultFilePath when no save folder is set. The formatting getters turn the
 * byte counts into size strings, progress percentages and a remaining-time estimate. Two instances
 * count as equal when their id matches.
 */
package cn.com.pellaro.cbb.download.entity;

import cn.com.pellaro.cbb.download.define.Defines;

import com.pellaro.base.entity.BaseEntity;

import java.io.File;
import java.text.DecimalFormat;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 描述文件下载的基础信息 下载文件的id 该id请勿手动写入
 * 
 */
@Table(name = "table_downloadfile")
public class DownLoadFileInfo extends BaseEntity
{
	/**
	 * 封面
	 */
	private String picture;
    /**
     * 判断输入框
     */
	private String makeupId;
	
	/**
	 * 图书类型
	 */
	private String bookType;
	
	/**
	 * 图书类型2
	 */
	private String bookType2;
	
	public String getBookType2() {
		return bookType2;
	}

	public void setBookType2(String bookType2) {
		this.bookType2 = bookType2;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getMakeupId() {
		return makeupId;
	}

	public void setMakeupId(String makeupId) {
		this.makeupId = makeupId;
	}

	public String getSaveBookPath() {
		return saveBookPath;
	}

	public void setSaveBookPath(String saveBookPath) {
		this.saveBookPath = saveBookPath;
	}

	private String saveBookPath;

	/**
	 * The only field equals compares, so two records with different URLs but the same id count as
	 * the same download.
	 */
	private int id;
	/**
	 * 返回时跳转到指定的类
	 */
	private String goToClass;
	/**
	 * 文件名称
	 */
	private String fileName;
	/**
	 * 文件保存路径
	 */
	private String savePath;
	/**
	 * 下载的url
	 */
	private String url;
	/**
	 * 文件的大小 单位为 字节
	 */
	private long fileLegth;
	/**
	 * 文件当前下载的字节数
	 */
	private long currentLength;
	
	/**
	 * 文件下载的状态 
	 */
	private int downloadState = -2;
	
	/**
	 * 是否显示通知
	 */
	private boolean isShowNotification = true;
	
	/**
	 * 当前下载的速度
	 */
	private float speed;
	
	/**
	 * 暂停类型 
	 */
	private int stopType;
	
	/**
	 * 文件url
	 */
	private String fileImg;
	
	/**
	 * 书籍Name
	 */
	private String bookName;
	
	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	
	private String bookId;
	
	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	/**
	 * 文件类别
	 */
	private int fileType;
	
	/**
	 * 是否在下载中心显示
	 */
	private int showInCenter = 1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoToClass() {
		return goToClass;
	}

	public void setGoToClass(String goToClass) {
		this.goToClass = goToClass;
	}

	/**
	 * Substitutes "unKnowName" for a null name and stores it, so the placeholder sticks after the
	 * first call and is what getTempFilePath uses.
	 */
	public String getFileName() {
		if (fileName == null)
		{
			fileName = "unKnowName";
		}
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获取文件保存的绝对路径 路径+/+文件名
	 * 
	 * @return
	 */
	public String getRealFilePath()
	{
		// Inserts a separator only when savePath lacks a trailing one: "/sdcard/dl" and
		// "/sdcard/dl/" both give "/sdcard/dl/a.pdf" for name "a.pdf". Without savePath the name
		// is appended straight to Defines.defaultFilePath. It reads fileName directly, not through
		// getFileName.
		if (savePath != null)
		{
			if (savePath.endsWith(File.separator))
			{
				return savePath + fileName;
			}
			else
			{
				return savePath + File.separator + fileName;
			}
		}
		else
		{
			return Defines.defaultFilePath + fileName;
		}
	}

	public String getSavePath()
	{
		// Reports the same default folder that getRealFilePath falls back to, without storing it
		// in savePath.
		if (savePath == null)
		{
			return Defines.defaultFilePath;
		}
		else
		{
			return savePath;
		}

	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * 获得下载的临时文件，该文件名为 文件名+".zz"
	 * @return
	 */
	public String getTempFilePath()
	{
		// Builds the same path as getRealFilePath with ".zz" added, e.g. "/sdcard/dl/a.pdf.zz", so
		// the partial file sits in the same folder as the finished one.
		if (savePath != null)
		{
			if (savePath.endsWith(File.separator))
			{
				return savePath + getFileName()+".zz";
			}
			else
			{
				return savePath + File.separator + getFileName()+".zz";
			}
		}
		else
		{
			return Defines.defaultFilePath + getFileName()+".zz";
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
		
	public long getFileLegth() {
		return fileLegth;
	}
	/**
	 * Divides by 1024 and formats with two decimals: 1536 bytes gives "1.50KB".
	 */
	public String getFileLengthKb(){
		float size = (float)(fileLegth)/1024;
		DecimalFormat df = new DecimalFormat("0.00");
		String filesize = df.format(size);
		return filesize+"KB";
	}
	/**
	 * Uses received bytes, not the total: 2621440 received bytes give 2.5 and so "2.50M".
	 */
	public String getCurrentFileLengthMb(){
		float size = (float)(currentLength)/(1024*1024);
		DecimalFormat df = new DecimalFormat("0.00");
		String filesize = df.format(size);
		return filesize+"M";
	}
	public String getFileLengthMb() {
		float size = (float)(fileLegth)/(1024*1024);
		DecimalFormat df = new DecimalFormat("0.00");
		String filesize = df.format(size);
		return filesize+"M";
	}
	/**
	 * Raw byte count with a "B" suffix, e.g. "2048B".
	 */
	public String getFileLengthByte() {
		return fileLegth+"B";
	}
	public void setFileLegth(long fileLegth) {
		this.fileLegth = fileLegth;
	}

	public long getCurrentLength() {
		return currentLength;
	}

	public void setCurrentLength(long currentLength) {
		this.currentLength = currentLength;
	}


	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	
	public String getProgress(){
		// A zero total or zero received count yields "0%", which also keeps the division below
		// from running on a zero total.
		if (fileLegth == 0 || currentLength== 0){
			return "0%";
		}else{
			// Truncates rather than rounds: 999 of 1000 gives 99.9, shown as "99%"; only received
			// ≥ total reaches "100%".
			if (currentLength<fileLegth){
				int precent = (int)((double)currentLength/fileLegth*100);
				return precent+"%";
			}
			else{
				return "100%";
			}
		}
	}
	
	public int getProgressInt(){
		if (fileLegth == 0 || currentLength== 0){
			return 0;
		}else{
			// Not capped: if received exceeds total, e.g. 1100 of 1000, this returns 110 while
			// getProgress shows "100%".
			int precent = (int)((double)currentLength/fileLegth*100);
			return precent;
		}
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	
	public boolean isShowNotification() {
		return isShowNotification;
	}

	public void setShowNotification(boolean isShowNotification) {
		this.isShowNotification = isShowNotification;
	}

	/**
	 * 获取预计剩余时间 单位为秒
	 * @return 预计剩余时间  单位为秒  -1表示无法计算
	 */
	public int getRemainingTimes(){
		int remaining = -1;
		// Needs a known total, bytes still outstanding and a positive speed; otherwise -1 is kept.
		// Example: total 10000, received 4000, speed 200 gives 6000 / 200 = 30.
		if (fileLegth > 0 && fileLegth > currentLength && speed > 0){
			remaining = (int)((fileLegth-currentLength)/speed);
		}
		
		return remaining;
	}
	
	/**
	 * 设置文件总大小和当前大小
	 * @param count 文件大小
	 * @param current 当前大小
	 */
	public void setCountAndCurrent(long count,long current){
		fileLegth = count;
		currentLength = current;
	}

	public int getStopType() {
		return stopType;
	}

	public void setStopType(int stopType) {
		this.stopType = stopType;
	}

	public String getFileImg() {
		return fileImg;
	}

	public void setFileImg(String fileImg) {
		this.fileImg = fileImg;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getShowInCenter() {
		return showInCenter;
	}

	public void setShowInCenter(int showInCenter) {
		this.showInCenter = showInCenter;
	}
	public String getPicture() {
		return picture;
	}

	public void setPicture(String prcture){
		this.picture = prcture;
	}
	@Override
	public boolean equals(Object o) {
		return this.id == ((DownLoadFileInfo)o).getId();
	}
	@Override
	public int hashCode() {
		// Every instance returns the same constant, so equal ids always share a hash bucket and
		// hashed collections tell records apart only through equals.
		return 11111;
	}
	
}
