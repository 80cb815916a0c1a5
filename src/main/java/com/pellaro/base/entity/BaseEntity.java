/*
 * Serializable base class with no fields and an empty constructor; subclasses declare their own id
 * and data.
 */
package com.pellaro.base.entity;

import java.io.Serializable;

/**
 * 实体基类，下载记录等实体继承此类（不含id，由子类自己定义）
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public BaseEntity() {
	}
}
