/*
 * Checked exception carrying only a download id; getMessage builds, on each call, text saying no
 * paused download with that id was found.
 */
package cn.com.pellaro.cbb.download.exception;

public class NoThisDownloadException extends Exception {
	private static final long serialVersionUID = 1L;
	private int id;
	public NoThisDownloadException(int id){
		this.id = id;
	}
	public String getMessage(){
		return "没有找到Id为："+id+"的暂停中的下载";
	}
	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
