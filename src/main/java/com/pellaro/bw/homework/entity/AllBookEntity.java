package com.pellaro.bw.homework.entity;

import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

/**
 * 全部书籍中的一本书，字段同 TeachMatrielStudyModel
 */
public class AllBookEntity extends TeachMatrielStudyModel {

}
