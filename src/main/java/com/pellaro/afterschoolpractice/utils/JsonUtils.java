/*
 * Turns a list of Questions into SubmitAnswer records keyed by ids built in generationId. Both
 * public methods skip questions of type 9 and use a single space when a question has no answer.
 * When they are given a map, they clear it and refill it so that each generated id points back to
 * its question. submitMyAnswerJson adds grading fields chosen by request type and treats questions
 * with fatherlocation -1 as whole groups.
 */
package com.pellaro.afterschoolpractice.utils;

import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.SubmitAnswer;
import com.pellaro.afterschoolpractice.entity.TestRequest;
import com.pellaro.afterschoolpractice.entity.TopicSetID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

	public static List<SubmitAnswer> submitAnswerJson(List<Questions> listsurvey, Map<String, Questions> datatidQs) {

		List<SubmitAnswer> array = new ArrayList<SubmitAnswer>() {
		};
		// The map is emptied first so it holds only this call's entries; a later question that
		// produces the same id replaces the earlier one.
		if (datatidQs != null) {
			datatidQs.clear();
		}
		for (Questions qs : listsurvey) {
			if (qs.getType() == 9) {
				continue;
			}
			SubmitAnswer sumitAnswer = new SubmitAnswer();
			TestRequest testrequest = qs.getTestRequest();
			sumitAnswer.setId(generationId(qs));
			if (testrequest.getRequest().getAnswer() != null) {
				sumitAnswer.setContent(testrequest.getRequest().getAnswer());
			} else {
				sumitAnswer.setContent(" ");
			}
			// Only id, content and serNo are set here; submitMyAnswerJson builds the fuller
			// record.
			sumitAnswer.setSerNo(testrequest.getSerNo());
			if (datatidQs != null) {
				datatidQs.put(sumitAnswer.getId(), qs);
			}
			array.add(sumitAnswer);
		}
		return array;
	}
	
	public static List<SubmitAnswer> submitMyAnswerJson(List<Questions> listsurvey, Map<String, Questions> datatidQs) {
		
		List<SubmitAnswer> array = new ArrayList<SubmitAnswer>() {
		};
		if (datatidQs != null) {
			datatidQs.clear();
		}
		for (Questions qs : listsurvey) {
			if (qs.getType() == 9) {
				continue;
			}
			SubmitAnswer sumitAnswer = new SubmitAnswer();
			TestRequest testrequest = qs.getTestRequest();
			TopicSetID ts = testrequest.getRequest().getComplexKey();

			// 判断是否是大题
		    if (qs.getFatherlocation() == -1) {
				sumitAnswer.setId(generationId(qs));
				sumitAnswer.setIsGroup(0);
			} else {
				sumitAnswer.setId(generationId(qs));
				sumitAnswer.setIsGroup(1);
			}
			
			sumitAnswer.setTestType(testrequest.getRqType());
			if (testrequest.getRequest().getAnswer() != null) {
				sumitAnswer.setContent(testrequest.getRequest().getAnswer());
			} else {
				sumitAnswer.setContent(" ");
			}
			sumitAnswer.setContentId(ts.getContentId() + "");
			sumitAnswer.setPartName(qs.getTestRequest().getPartName());
			sumitAnswer.setSectionName(qs.getTestRequest().getSectionName());
			boolean isBigTopic = false;
			if (qs.getFatherlocation()==-1) {
				isBigTopic = true;
			}
			// For rqType 1 to 4, a top-level question gets an empty quizId and its overall score,
			// and a child gets its per-type sub id and per-type score; any other rqType leaves
			// quizId, rightContent and score unset.
			if (testrequest.getRqType() == 1) { // 单选
				sumitAnswer.setQuizId(isBigTopic ? "" : ts.getTestChoiceId() + "");
				sumitAnswer.setRightContent(testrequest.getRequest().getTestRightAnswer());
				sumitAnswer.setScore(isBigTopic ? testrequest.getScore() : testrequest.getRequest().getTestChoiceScore());
			} else if (testrequest.getRqType() == 2) { // 填空
				sumitAnswer.setQuizId(isBigTopic ? "" : ts.getTestFillId() + "");
				sumitAnswer.setRightContent(testrequest.getRequest().getTestAnswerOne());
				sumitAnswer.setScore(isBigTopic ? testrequest.getScore() : testrequest.getRequest().getTestFillScore());
			} else if (testrequest.getRqType() == 3) { // 连线
				sumitAnswer.setQuizId(isBigTopic ? "" : ts.getTestMatchId() + "");
				sumitAnswer.setRightContent(testrequest.getRequest().getTestMatchCorrect());
				sumitAnswer.setScore(isBigTopic ? testrequest.getScore() : testrequest.getRequest().getTestMatchScore());
			} else if (testrequest.getRqType() == 4) { // 问答
				sumitAnswer.setQuizId(isBigTopic ? "" : ts.getTestAnswerId() + "");
				sumitAnswer.setRightContent(testrequest.getRequest().getTestAnswer());
				sumitAnswer.setScore(isBigTopic ? testrequest.getScore() : testrequest.getRequest().getTestAnswerScore());
			}
			if (datatidQs != null) {
				datatidQs.put(sumitAnswer.getId(), qs);
			}
			array.add(sumitAnswer);
		}
		return array;
	}

	/**
	 * 生出ID
	 * 
	 * @param qs
	 * @return
	 */
	private static String generationId(Questions qs) {
		String datatid = "";
		TopicSetID ts = qs.getTestRequest().getRequest().getComplexKey();
		Integer type = qs.getTestRequest().getRqType();
		// Example: rqType 2 with contentId 15 gives examfill_15 at top level, or examfill_15_3 for
		// a child whose testFillId is 3; an rqType outside 1 to 4 leaves the id empty.
		if (qs.getFatherlocation() == -1) {
			if (type == 1) {
				datatid = "examchoice_" + ts.getContentId();
			} else if (type == 2) {
				datatid = "examfill_" + ts.getContentId();
			} else if (type == 3) {
				datatid = "exammatch_" + ts.getContentId();
			} else if (type == 4) {
				datatid = "examanswer_" + ts.getContentId();
			}
		} else {
			if (type == 1) {
				datatid = "examchoice_" + ts.getContentId() + "_" + ts.getTestChoiceId();
			} else if (type == 2) {
				datatid = "examfill_" + ts.getContentId() + "_" + ts.getTestFillId();
			} else if (type == 3) {
				datatid = "exammatch_" + ts.getContentId() + "_" + ts.getTestMatchId();
			} else if (type == 4) {
				datatid = "examanswer_" + ts.getContentId() + "_" + ts.getTestAnswerId();
			}
		}
		return datatid;
	}
}
