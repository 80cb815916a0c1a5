/*
 * Plain holder for one study resource: an id, a title, content, media time, two paths and a
 * creation time, all stored as given. ResourceGDAdapter reads minResourcePath as each grid cell's
 * thumbnail path and passes it straight to the image loader.
 */
package com.pellaro.bw.student.Model;

/**
 * 学习资源
 */
public class StudyResource {

	private int id;
	private String title;
	private String content;
	private String mediaTime;
	/**
	 * Null or unreachable values make the grid show its configured fail image instead.
	 */
	private String minResourcePath;
	private String resourcePath;
	private String createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMediaTime() {
		return mediaTime;
	}

	public void setMediaTime(String mediaTime) {
		this.mediaTime = mediaTime;
	}

	public String getMinResourcePath() {
		return minResourcePath;
	}

	public void setMinResourcePath(String minResourcePath) {
		this.minResourcePath = minResourcePath;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
