/*
 * Builds and sends form POST requests for a vocabulary-learning client. Each static method reads
 * the saved server address, places it between the R.string.http scheme resource and an endpoint
 * path resource, fills an AjaxParams with that endpoint's fields, and hands everything to
 * HttpRequest.post. The caller's Handler goes along with a tag string, which is a literal, a value
 * built from arguments, or the same resource string used for the path. No method returns a value
 * or keeps state, so calls can come in any order. The one shared input is the choice_adress
 * preference, which must be set before any method that reads it. Region, school and payment calls
 * take fixed addresses from resources instead.
 */
package com.pellaro.bw.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxParams;

public class CallService 
{

	/**
	 * Registers a user from a Bundle of user.* fields. The method argument is forwarded as the
	 * tag, so the caller chooses the tag string for this registration request.
	 */
	public static void regUser(Context context, Handler baseHanlder, boolean alert, Bundle data, String method)
	{
		// The address comes from the choice_adress preference with null as the default. If the
		// preference is unset, Java string concatenation puts the four letters null into the URL,
		// so the request goes to an address containing null rather than failing here.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		// URL is scheme resource + address + path resource joined with no separator, so the
		// address and path resources must already carry any slash or port between them. Almost
		// every method below repeats this three-part pattern.
		String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.regUser_url);
	
		AjaxParams params = new AjaxParams();
		// Most endpoints get this fixed _clientType field. Some methods further down leave it out,
		// such as getfastlearn, getTextbookLearn and the teacher and notice calls, so check each
		// one before assuming it is present.
		params.put("_clientType", "wap");
		// Bundle.getString returns null for any key the caller did not put, and that null goes
		// straight to params.put. The Bundle therefore has to carry every user.* key read in this
		// method.
		params.put("user.userType", data.getString("user.userType"));
		params.put("user.userEmail", data.getString("user.userEmail"));
		// Starts empty so that if encoding throws, the empty catch leaves an empty user.userName
		// instead of the raw text. UTF-8 is a charset every Java platform must support, so in
		// practice the catch is not reached.
		String name = "";
		try {
			// The name is read from the Bundle key user.user and percent-encoded before it goes
			// into params. Spaces become + and each non-ASCII character becomes its UTF-8 bytes as
			// %XX triples, so a two-character Chinese name grows to 18 characters. A missing key
			// gives null, and URLEncoder.encode throws NullPointerException on null before any
			// request is built.
			name = URLEncoder.encode(data.getString("user.user"), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		params.put("user.userName", name);
		params.put("user.phoneNum", data.getString("user.phoneNum"));
		params.put("user.userNum", data.getString("user.userNum"));
		params.put("user.password", data.getString("user.password"));
		params.put("user.testType", data.getString("user.testType"));
		params.put("user.testRank", data.getString("user.testRank"));
		
		// The last argument is the literal true on this path, and the caller's chosen tag is
		// forwarded as given.
		HttpRequest.post(context, method, baseHanlder, params, url, true);
	}
	
	/**
	 * Sends nothing but the client-type field under the fixed tag getTestType. getmystageTestType
	 * further down posts to a different path with no fields at all.
	 */
	public static void getTestType(Context context,	Handler baseHanlder, boolean alert) {
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.getTestType);
	
		AjaxParams params = new AjaxParams();
		params.put("_clientType", "wap");
		
		HttpRequest.post(context, "getTestType", baseHanlder, params, url, alert);
	}

	/**
	 * The testTypeId string goes out unchanged. getmystageTestLevel sends the same field name to
	 * its own path without _clientType and under its own tag.
	 */
	public static void getTestLevel(Context context, Handler baseHanlder, String testTypeId, boolean alert) {
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.getTestLevel);
	
		AjaxParams params = new AjaxParams();
		params.put("_clientType", "wap");
		params.put("testTypeId", testTypeId);
		
		HttpRequest.post(context, "getTestLevel", baseHanlder, params, url, alert);
	}
	
	/**
	 * Reads the study record for one user. The email argument is the value sent under userId, as
	 * in several methods below that pass an address as the user identifier.
	 */
	public static void stydyRecordnew(Context context, Handler baseHanlder,String email, boolean alert) {
	    String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.stydyRecordnew);
	
		AjaxParams params = new AjaxParams();
		params.put("_clientType", "wap");
		params.put("userId", email);
		HttpRequest.post(context, "stydyRecordnew", baseHanlder, params, url, alert);
	}

	/**
	 * The reply is tagged userInfo rather than with the method's name, so a handler that switches
	 * on tags must match that exact string.
	 */
	public static void getUser_Information(Context context,Handler baseHanlder,String email,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.getUserInfo);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("userId", email);
        HttpRequest.post(context, "userInfo", baseHanlder, params, url, alert);
	}
	
	/**
	 * Shares the learn_url path with getTextbookLearn and getWordLearn but adds _clientType and
	 * uses its own tag getReadSkyLand. Those two use tmStudyItems.
	 */
	public static void getReadSkyLand(Context context,Handler baseHanlder,String Email,String bookType,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.learn_url);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("userId", Email);
        params.put("bookType", bookType);
        HttpRequest.post(context, "getReadSkyLand", baseHanlder, params, url, alert);
	}
	
	/**
	 * Fetches word lists under the tag mywords. The refresh argument is forwarded under the key
	 * wordType, unchanged.
	 */
	public static void getMyWords(Context context,Handler baseHanlder,String email,String refresh,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.mywords);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("userId", email);
        params.put("wordType", refresh);
        HttpRequest.post(context, "mywords", baseHanlder, params, url, alert);
	}

	/**
	 * Tagged findnewwords, all lowercase, which differs from the path resource name
	 * findNewWordsByUser.
	 */
	public static void getNewWordsByUser(Context context,Handler baseHanlder,String email,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.findNewWordsByUser);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("userId", email);
        HttpRequest.post(context, "findnewwords", baseHanlder, params, url, alert);
	}
	
	
	/**
	 * The caller picks the tag through the method argument, as in findPassWord,
	 * getTeacherOrClassList and SubmitJoinInClass. This lets the same endpoint be tagged
	 * differently from different screens.
	 */
	public static void getPersonlInfo(Context context,Handler baseHanlder,String method,String phoneNum,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.personalInfo);
    
        AjaxParams params = new AjaxParams();
     
        params.put("_clientType", "wap");
        params.put("userId", phoneNum);
        HttpRequest.post(context, method, baseHanlder, params, url, alert);
	}
	
	/**
	 * Only the mail address is sent, under the key toemail, together with the client-type field.
	 * No user id goes with this request.
	 */
	public static void findPassWord(Context context,Handler baseHanlder,String method,String usrEmail,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.findpassword);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("toemail", usrEmail);
        HttpRequest.post(context, method, baseHanlder, params, url, alert);
	}
	
	
	/**
	 * Lists classes or teachers for a user. The caller's method string becomes the tag, and the
	 * flag is forwarded from alert.
	 */
	public static void getTeacherOrClassList(Context context, String method, Handler handler, String userId, String mudouEmail, boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.getClass);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("userId", userId);
        // Always asks for page 1 with the fixed page size 100000000. No paging arguments are taken
        // from the caller.
        params.put("pageNo", "1");
		params.put("pageSize", "100000000");
		// email is added only when mudouEmail is not the literal class. "class".equals(null) is
		// false, so a null mudouEmail still reaches params.put under email.
		if (!"class".equals(mudouEmail))
		{
			params.put("email", mudouEmail);
		}

        HttpRequest.post(context, method, handler, params, url, alert);
	}
	
	/**
	 * Submits a join request. ClassId goes out as schoolClassId and emile as userId, with the
	 * caller's method string as the tag.
	 */
	public static void SubmitJoinInClass(Context context,String method,Handler handler, String emile, String ClassId, boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.submitJionInClass);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("userId", emile);
        params.put("schoolClassId", ClassId);
        HttpRequest.post(context, method, handler, params, url, alert);
	}
	
	
	/**
	 * The username argument is sent as user.userEmail under the fixed tag efficacyUser.
	 */
	public static void getEfficacy_Users(Context context,Handler handler,String username,boolean alert)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
        String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.getEfficacyUser);
        
        AjaxParams params = new AjaxParams();
        params.put("_clientType", "wap");
        params.put("user.userEmail", username);
        HttpRequest.post(context, "efficacyUser", handler, params, url, alert);
	}

	/**
	 * Logs in with a name and password under the tag doLogin. Nothing is posted unless the
	 * assembled URL passes Tools.CheckUrl.
	 */
	public static void doLogin(Context context,String userName, String password, Handler handler, boolean isShowDialog)
    {
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.login_url);
    
    	AjaxParams params = new AjaxParams();
		params.put("loginName", userName);
		params.put("loginPass", password);
		// userType is the fixed string 1 on every login from this method and from doLogingw.
		params.put("userType", "1");
		params.put("_clientType", "wap");
		// The check runs on the full URL, so an unset address preference that became the text null
		// inside it is judged here before any network call.
		if(Tools.CheckUrl(urllogin)){
		   HttpRequest.post(context, "doLogin", handler, params, urllogin, isShowDialog);
		}else{
			// On a failed check no request is made, so nothing reaches the handler from this call.
			// The caller must not wait for a reply in that case. The toast text tells the user the
			// server address is wrong and asks them to enter it again.
			Tools.showToast(context, "服务器地址不正确，请重新填写");
	    }
    }
	
	/**
	 * Same login endpoint and the same doLogin tag as doLogin, plus a schoolId and a fixed
	 * phoneType of 1. A handler cannot tell the two apart by tag alone.
	 */
	public static void doLogingw(Context context,String userName, String password, Handler handler, boolean isShowDialog,String schoolId)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.login_url);
	
		AjaxParams params = new AjaxParams();
		params.put("loginName", userName);
		params.put("loginPass", password);
		params.put("schoolId", schoolId);
		params.put("phoneType", "1");
		params.put("userType", "1");
		params.put("_clientType", "wap");
		// Same gate as doLogin: the toast is shown instead of posting when Tools.CheckUrl rejects
		// the URL.
		if(Tools.CheckUrl(urllogin)){
		   HttpRequest.post(context, "doLogin", handler, params, urllogin, isShowDialog);
		}else{
			Tools.showToast(context, "服务器地址不正确，请重新填写");
		}
	}
    
	//获取快速进入  
	public static void getfastlearn(Context context,String email,String bookType,Handler baseHandler,boolean isShowDialog)
	{
		// Reads the bookmark for a book type. It posts to find_bookMark under the tag findBookMark
		// without the _clientType field.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.find_bookMark);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", email);
		params.put("bookType", bookType);

		 // getLastlearn sends the same tag to the same path. This one carries bookType, and that
		 // one carries bookId.
		 HttpRequest.post(context, "findBookMark", baseHandler, params, urllogin, isShowDialog);
	}

	//获取课本生词最后学习进度，以此进入课程。
	public static void getLastlearn(Context context,String userId,String bookIds,Handler baseHandler,boolean isShowDialog)
	{
		// Same endpoint and tag as getfastlearn, but it identifies the book by the bookIds string
		// under bookId instead of by type.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.find_bookMark);
	
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId", bookIds);
		
		HttpRequest.post(context, "findBookMark", baseHandler, params, urllogin, isShowDialog);
	}
	//获取课程信息。
	public static void getTextbookLearn(Context context,String email,Handler baseHandler,boolean isShowDialog)
	{
		// Sends only userId to learn_url under the tag tmStudyItems. getWordLearn is identical
		// except that it adds bookType.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.learn_url);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", email);
		
		 HttpRequest.post(context, "tmStudyItems", baseHandler, params, urllogin, isShowDialog);
	}
	//课本详情信息
	public static void getReadSkyLandDetails(Context context,String userID,String bookType,String bookIds,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // textbook_deil_url is also the path of getTextbookIntroduce. This call adds bookType and
	    // tags the reply readSkyLandDetails, while that one uses getBookIntroduce.
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.textbook_deil_url);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userID);
		params.put("bookType", bookType);
		params.put("bookId", bookIds);
		 
		HttpRequest.post(context, "readSkyLandDetails", baseHandler, params, urllogin, isShowDialog);
	}
	//进度排名
	public static void getScheduleList(Context context,String userId,String classId,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // Ranking request tagged progressRanking. It sends the classId argument under the key
	    // bookId, as written.
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.schedule_list_url);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId", classId);
		
		HttpRequest.post(context, "progressRanking", baseHandler, params, urllogin, isShowDialog);
	}
	//课本介绍
	public static void getTextbookIntroduce(Context context,String userID, String bookId,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // Sends userId and bookId to the textbook detail path under the tag getBookIntroduce.
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.textbook_deil_url);
	  
	    AjaxParams params = new AjaxParams();
		params.put("userId", userID);
		params.put("bookId", bookId);

		HttpRequest.post(context, "getBookIntroduce", baseHandler, params, urllogin, isShowDialog);
	}
	//课本目录
	public static void getTextbookDirectory(Context context,String userID,String bookIds,Handler baseHandler, boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // Posts to learn_ChapterItem_url but reuses the tag getBookIntroduce from
	    // getTextbookIntroduce. A handler serving both receives the same tag for two different
	    // paths.
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.learn_ChapterItem_url);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userID);
		params.put("bookId", bookIds);
		 HttpRequest.post(context, "getBookIntroduce", baseHandler, params, urllogin, isShowDialog);
	}
	//词汇表
	public static void getWordLearn(Context context,String userID, String bookType, Handler baseHandler, boolean isShowlistpd)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // Same path, fields and tmStudyItems tag as getTextbookLearn, plus bookType. The flag
	    // comes from isShowlistpd.
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.learn_url);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userID);
		params.put("bookType", bookType);
		HttpRequest.post(context, "tmStudyItems", baseHandler, params, urllogin, isShowlistpd);
	}
		
	//我的课程
	public static void getMyClass(Context context,String userId,Handler baseHandler,boolean isShowlistpd)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // Tagged myclass. getWordRank builds its tags by appending text to the same word.
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.myclass);
	  
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, "myclass", baseHandler, params, urllogin, isShowlistpd);
	}
		
	//单词排名
	public static void getWordRank(Context context,String userId, Handler baseHandler, String teacherEmail, int pageSize, int pageNo,boolean b)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.wordRank);
	 
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		// pageNo and pageSize go out as given, not turned into a row offset. Page 3 of size 20
		// sends pageNo 3 and pageSize 20, while GetaNoticeByClassId would send an offset of 60.
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		params.put("rankType", teacherEmail);
		// Tag is myclass followed by the rankType text. A rankType of week gives myclassweek, and
		// a null gives myclassnull through string concatenation.
		HttpRequest.post(context, "myclass" + teacherEmail, baseHandler, params, urllogin, b);
	}
		
	/**
	 * Same pattern as getWordRank without paging. The tag is myInfo plus type, so each rank type
	 * yields its own tag string.
	 */
	public static void getMyWordRank(Context context,String userId, Handler baseHandler, String type, boolean b)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.mywordRank);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("rankType", type);
		HttpRequest.post(context, "myInfo" + type, baseHandler, params, urllogin, b);
	}

	/**
	 * Adds a word to the notebook. Note the capitalised PaperId key, which setResult and
	 * getQuestion also use.
	 */
	public static void saveToNotebook(Context context,String userId,String PaperId
			,String bwBookWordInfoId,String makeupId,Handler baseHandler, boolean b)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urlSaveNoteBook = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.saveToNoteBook);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("PaperId", PaperId);
		params.put("bwBookWordInfoId", bwBookWordInfoId);
		// makeupId+"" turns a null makeupId into the text null instead of a null value.
		params.put("makeupId", makeupId+"");
		params.put("_clientType", "wap");
		HttpRequest.post(context, "saveToNotebook", baseHandler, params, urlSaveNoteBook, b);
	}
	
	/**
	 * 记忆结果,word 效率
	 * @param context
	 * @param userId
	 * @param PaperId
	 * @param makeupId
	 * @param wordId
	 * @param rightCount
	 * @param errorCount
	 * @param bookId
	 * @param baseHandler
	 * @param b
	 */
	public static void setResult(Context context,String userId,String PaperId,
			String makeupId,String wordId,String rightCount,String errorCount,String bookId,Handler baseHandler, boolean b)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    // The local named setResult holds the URL built from the setResult path resource, not a
	    // result value.
	    String setResult = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.setResult);
	    
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("PaperId", PaperId);
		params.put("makeupId", makeupId);
		params.put("wordId", wordId);
		params.put("rightCount", rightCount);
		params.put("errorCount", errorCount);
		// bookId is sent under bwBookId, a key no other method in this class uses.
		params.put("bwBookId", bookId);
		params.put("_clientType", "wap");
		HttpRequest.post(context, "setResult", baseHandler, params, setResult, b);
	}
	
	/**
	 * 获取复习的测试题目
	 * @param context
	 * @param userId
	 * @param PaperId
	 * @param makeupId
	 * @param baseHandler
	 * @param b
	 */
	public static void getQuestion(Context context,String userId,
			String PaperId,String makeupId,Handler baseHandler, boolean b)
	{
		// The R.string.getQuestion resource used here is a different resource from
		// R.string.GetQuestion, which getQuestions uses. The two differ only in case.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String setResult = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.getQuestion);
	    
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("PaperId", PaperId);
		params.put("makeupId", makeupId);
		params.put("_clientType", "wap");
		HttpRequest.post(context, "getQuestion", baseHandler, params, setResult, b);
	}
			
	
	/**
	 * 保存用户一个模式的状态
	 * @param context
	 * @param userId
	 * @param PaperId
	 * @param makeupId
	 * @param isRight
	 * @param logType
	 * @param wordInfoId
	 * @param meanId
	 * @param questionId
	 * @param quesOptionId
	 * @param bookId
	 * @param baseHandler
	 * @param b
	 * @param wordNo 单词列表的index
	 * @param wordId
	 */
	
	public static void saveWordTestLog(Context context,String userId,
			String PaperId,String makeupId,
			int isRight,int logType,String wordInfoId,int meanId,
			String questionId,String quesOptionId, String bookId, Handler baseHandler, boolean b,
			int wordNo,String wordId)
	{
		// Logs one answer in a word test. Which ids are sent depends on logType.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String saveWordTestLog = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.saveWordTestLog);
	    
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		// logType and isRight are ints turned into decimal strings, so isRight 1 is sent as 1.
		params.put("logType", String.valueOf(logType));
		params.put("isRight", String.valueOf(isRight));
		// logType 1 sends wordInfoId and meanId. Any other value, for example 2, sends PaperId,
		// makeupId, questionId and quesOptionId instead. The arguments of the branch not taken are
		// dropped without being read.
		if (1 == logType) {
			params.put("wordInfoId", wordInfoId);
			params.put("meanId", String.valueOf(meanId));
		}
		else
		{
			params.put("PaperId", PaperId);
			params.put("makeupId", makeupId);
			params.put("questionId", questionId);
			params.put("quesOptionId", quesOptionId);
		}
		// consumeTime is always the fixed string 2, whatever the caller's timing.
		params.put("consumeTime", "2");
		params.put("bookId", bookId);
		params.put("_clientType", "wap");
		// wordNo is the index into the word list, sent as a decimal string. The StringBuilder
		// wrapper yields the same text as String.valueOf alone.
		params.put("wordNo", new StringBuilder(String.valueOf(wordNo)).toString());
		// String.valueOf on a null wordId gives the text null rather than a null value.
		params.put("wordId", new StringBuilder(String.valueOf(wordId)).toString());
		HttpRequest.post(context, "saveWordTestLog", baseHandler, params, saveWordTestLog, b);
	}
    //Teacher service
	public static void getfindUsersStudy(Context context,String schoolClassId,String itemId,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String teacher = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.teacher_url);
	 
	    AjaxParams params = new AjaxParams();
		params.put("schoolClassId", schoolClassId);
		params.put("bookId", itemId);
		HttpRequest.post(context, "findUsersStudyLogFromClassBook", baseHandler, params, teacher, isShowDialog);
	}

	public static void getpersonmissage(Context context,String email,Handler baseHandler,boolean isShowDialog)
	{
		// Fetches a person's record by sending the email under userId, tagged getUserById.
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urlsel = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.person_url);
		
	    AjaxParams params = new AjaxParams();
		params.put("userId", email);
		HttpRequest.post(context, "getUserById", baseHandler, params, urlsel, isShowDialog);
	}

	/**
	 * Lists a teacher's classes for one book. getselectcourse and getModificationPas post under
	 * the same tag getSchoolClassFromTeacher.
	 */
	public static void getselectclass(Context context,String bookID,String email,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String urllogin = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.select_class);
	    
	   	AjaxParams params = new AjaxParams();
		params.put("userId", email);
		params.put("bookId",bookID);
		HttpRequest.post(context, "getSchoolClassFromTeacher", baseHandler, params, urllogin, isShowDialog);
	}

	/**
	 * Same tag as getselectclass but a different path, select_course, and no bookId field.
	 */
	public static void getselectcourse(Context context,String email,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String setsisson = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.select_course);
	 
	   	AjaxParams params = new AjaxParams();
		params.put("userId", email);
		HttpRequest.post(context, "getSchoolClassFromTeacher", baseHandler, params, setsisson, isShowDialog);
	}

	/**
	 * Changes the password by sending old and new values as plain form fields. The reply carries
	 * the tag getSchoolClassFromTeacher, shared with the two methods above.
	 */
	public static void getModificationPas(Context context,String userId,String oldPwd,String newPwd,Handler baseHandler,boolean isShowDialog)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String updatepassward = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.update_password);

	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		HttpRequest.post(context, "getSchoolClassFromTeacher", baseHandler, params, updatepassward, isShowDialog);
	}
		
	/**
	 * Class sign-in. All eight strings are forwarded without any format check, so dates and times
	 * must already be in the form the endpoint expects.
	 */
	public static void doSignIn(Context context,String userId, String classId,
			String courseId, String teachDetailId,String attendanceDate, String classStartTime,
			String classEndTime, String validTime,Handler baseHandler, boolean isShowDialog) 
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String urlSingnIn = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.signin);
		 
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("classId", classId);
		params.put("courseId", courseId);
		params.put("teachDetailId", teachDetailId);
		params.put("attendanceDate", attendanceDate);
		params.put("classStartTime", classStartTime);
		params.put("classEndTime", classEndTime);
		params.put("validTime", validTime);
		// The last argument is the literal false here rather than the isShowDialog parameter.
		HttpRequest.post(context, "doSignIn", baseHandler, params, urlSingnIn, false);
	}
	
	//二维码
	public static void doQRCode(Context context,String userId, String result,Handler baseHandler) 
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.doQRCode);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId", result);
		HttpRequest.post(context, "qrCodeStudy", baseHandler, params, url, false);
	}
	
	/**
	 * Looks up one resource by id. There is no user field and the last argument is false.
	 */
	public static void findRsById(Context context,String resId,Handler baseHandler)
	{
		String ip = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ip+context.getResources().getString(R.string.findRsById);
		
		AjaxParams params = new AjaxParams();
		params.put("resourceId", resId);
		HttpRequest.post(context, "findRsById", baseHandler, params, url, false);
	}
	
	/**
	 * Sends userId and bookId with the last argument true. judgeBookPwd posts to its own path with
	 * the same two fields plus pwd.
	 */
	public static void judgeBookPwdOfUser(Context context,Handler baseHandler,String userId,String bookId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.judgeBookPwdOfUser);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId", bookId);
		HttpRequest.post(context, "judgeBookPwdOfUser", baseHandler, params, url, true);
	}
	
	/**
	 * The password is forwarded as given under pwd. The tag judgeBookPwd matches the method name.
	 */
	public static void judgeBookPwd(Context context,Handler baseHandler,String userId,String bookId,String pwd)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.judgeBookPwd);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId", bookId);
		params.put("pwd", pwd);
		HttpRequest.post(context, "judgeBookPwd", baseHandler, params, url, true);
	}

	/**
	 * Sends only userId to getStudyStep with the last argument true.
	 */
	public static void getStudyStep(Context context,Handler baseHandler,String userId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getStudyStep);
	   	
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, "getStudyStep", baseHandler, params, url, true);
	}
	
	/**
	 * Pages through study items filtered by book name and stage. stageId, page and pageSize are
	 * ints turned into strings.
	 */
	public static void tmStudyItemsForPage(Context context,Handler baseHandler,String userId,String bookName,int stageId,int page,int pageSize)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.tmStudyItemsForPage);
	    AjaxParams params = new AjaxParams();
 
		params.put("userId", userId);
		try {
			// The book name is percent-encoded before it goes into params. If encoding throws, the
			// stack trace is printed and bookname is left out while the request is still sent. A
			// null bookName throws NullPointerException first.
			params.put("bookname", URLEncoder.encode(bookName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("stageId", new StringBuilder(String.valueOf(stageId)).toString());
		// page is sent unchanged as iDisplayStart, unlike GetResourceByBookId, which multiplies.
		// Page 2 with pageSize 20 sends 2 here but 40 there, so callers must pass the row offset
		// themselves.
		params.put("iDisplayStart", new StringBuilder(String.valueOf(page)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());

		HttpRequest.post(context, "tmStudyItemsForPage", baseHandler, params, url, true);
	}
	
	/**
	 * Pages through resources of one paper. The page argument counts pages from zero.
	 */
	public static void GetResourceByBookId(Context context,Handler baseHandler,int page,int pageSize,
		int paperId,int resourceType, String userId, String makeupId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetResourceByBookId);
	    
	    AjaxParams params = new AjaxParams();
 
		params.put("makeupId", makeupId);
		params.put("userId", userId);
		params.put("paperId", ""+paperId);
		params.put("resourceType", ""+resourceType);
		// iDisplayStart is page times pageSize: page 0 gives 0, and page 3 of 15 gives 45. The int
		// product wraps negative once it passes Integer.MAX_VALUE.
		params.put("iDisplayStart", new StringBuilder(String.valueOf(page*pageSize)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());
		HttpRequest.post(context, "GetResourceByBookId", baseHandler, params, url, true);
	}
	
	/**
	 * Sends only userId, tagged studyWarn, with the last argument true.
	 */
	public static void studyWarn(Context context,Handler baseHandler,String userId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.studyWarn);
	    
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, "studyWarn", baseHandler, params, url, true);
	}
	
	
	/**
	 * Reads a user's Ebb data with the last argument false. SaveEbbDate writes content back
	 * through its own path.
	 */
	public static void GetEbbByUserId(Context context,Handler baseHandler,String userId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetEbbByUserId);
	   
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, "GetEbbByUserId", baseHandler, params, url, false);
	}

	/**
	 * Only ebbContent is sent, with no user field. Whatever content string the caller builds is
	 * the whole request body apart from the transport's own fields.
	 */
	public static void SaveEbbDate(Context context,Handler baseHandler,String content)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.SaveEbbDate);
	   
	    AjaxParams params = new AjaxParams();
		params.put("ebbContent", content);
		HttpRequest.post(context, "SaveEbbDate", baseHandler, params, url, true);
	}
	/**
	 * Pages notices for the given class ids. ""+classids turns a null into the text null.
	 */
	public static void GetaNoticeByClassId(Context context,Handler baseHandler,String userId, int pageNo, int pageSize,String classids)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetaNoticeByClassId);
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("classids", ""+classids);
		// The offset is pageNo times pageSize: pageNo 2 of 10 sends 20. The same formula appears
		// in GetSysNoticeList and GetMyselfNoticeList.
		params.put("iDisplayStart", new StringBuilder(String.valueOf(pageNo*pageSize)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());
		HttpRequest.post(context, "GetaNoticeByClassId", baseHandler, params, url, true);
	}
	/**
	 * System notices need no user or class field, only the offset and length.
	 */
	public static void GetSysNoticeList(Context context,Handler baseHandler, int pageNo, int pageSize)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetSysNoticeList);
	    AjaxParams params = new AjaxParams();
		params.put("iDisplayStart", new StringBuilder(String.valueOf(pageNo * pageSize)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());
		HttpRequest.post(context, "GetSysNoticeList", baseHandler, params, url, true);
	}
	/**
	 * Notices a teacher published, selected by teacherId with ""+ conversion, using the same
	 * offset calculation.
	 */
	public static void GetMyselfNoticeList(Context context,Handler baseHandler, int pageNo, int pageSize,String teacherId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetMyselfNoticeList);
	    AjaxParams params = new AjaxParams();
		params.put("teacherId", ""+teacherId);
		params.put("iDisplayStart", new StringBuilder(String.valueOf(pageNo * pageSize)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());
		HttpRequest.post(context, "GetMyselfNoticeList", baseHandler, params, url, true);
	}
	/**
	 * Sends modouId under userId. ""+ turns a null id into the text null.
	 */
	public static void GetMyClassList(Context context,Handler baseHandler,String modouId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetMyClassList);
	    
	    AjaxParams params = new AjaxParams();
		params.put("userId", ""+modouId);
		HttpRequest.post(context, "GetMyClassList", baseHandler, params, url, true);
	}
	/**
	 * Publishes a notice to the given classes. Title and content are concatenated with "" and are
	 * not percent-encoded, unlike user and school names elsewhere in this class.
	 */
	public static void AddNewNotice(Context context,Handler baseHandler,String teacherId, String classids, String title,
			String noticeContent)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.AddNewNotice);
	    
	    AjaxParams params = new AjaxParams();
		params.put("teacherId", ""+teacherId);
		params.put("classids", ""+classids);
		params.put("title", ""+title);
		params.put("noticeContent", ""+noticeContent);
		HttpRequest.post(context, "AddNewNotice", baseHandler, params, url, true);
	}
	/**
	 * The single id is sent under the plural key ids.
	 */
	public static void DeleteNotice(Context context,Handler baseHandler,String id)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.DeleteNotice);
	    AjaxParams params = new AjaxParams();
		params.put("ids", ""+id);
		HttpRequest.post(context, "DeleteNotice", baseHandler, params, url, true);
	}
	
	/**
	 * Sends the book's update time as given, with the last argument false, and the reply is tagged
	 * judgeBookUpdate.
	 */
	public static void judgeBookUpdate(Context context,String bookId,String makeupId,Handler baseHandler,String bookUpTime)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.judgeBookUpdate);
	    AjaxParams params = new AjaxParams();
		params.put("bookId", bookId);
		params.put("makeupId", makeupId);
		params.put("bookUpTime", bookUpTime);
		HttpRequest.post(context, "judgeBookUpdate", baseHandler, params, url, false);
	}
	
	/**
	 * Pages question data filtered by answerCorrect. The pageNo and pageSize values are sent as
	 * given, with no offset calculation.
	 */
	public static void getQuestionData(Context context,Handler baseHandler,String userId,int pageNo,int pageSize,int answerCorrect,int paperId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetQuestionData);
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("pageNo", ""+pageNo);
		params.put("pageSize", ""+pageSize);
		params.put("answerCorrect", ""+answerCorrect);
		// A paperId of 0 means the field is left out, so 0 cannot be sent as a real paper id.
		if(paperId!=0)
			params.put("paperId", ""+paperId);
		// The tag is the answerCorrect value as text, for example 1 gives the tag 1. Each filter
		// value therefore arrives under its own numeric tag.
		HttpRequest.post(context, ""+answerCorrect, baseHandler, params, url, false);
	}
	
	/**
	 * Fetches questions by tid under the tag getQuestions. Note the different resource from
	 * getQuestion above.
	 */
	public static void getQuestions(Context context,Handler baseHandler,String tid)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.GetQuestion);
	    AjaxParams params = new AjaxParams();
		params.put("tid", ""+tid);
		HttpRequest.post(context, "getQuestions", baseHandler, params, url, false);
	}
	/**
	 * Submits an answer. tid goes out as testId and answer as userContent, and ""+ turns a null
	 * answer into the text null.
	 */
	public static void myStudyQuestion(Context context,Handler baseHandler,String userId,int paperId,int tid,String answer)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.myStudyQuestion);
	    AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("paperId", ""+paperId);
		params.put("testId", ""+tid);
		params.put("userContent", ""+answer);
		HttpRequest.post(context, "myStudyQuestion", baseHandler, params, url, false);
	}
	/**
	 * Sends userId with ""+ conversion, tagged getBookCatalog, with the last argument true.
	 */
	public static void getBookCatalog(Context context,Handler baseHandler,String userId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getBookcatalog);
	    AjaxParams params = new AjaxParams();
		params.put("userId", ""+userId);
		HttpRequest.post(context, "getBookCatalog", baseHandler, params, url, true);
	}
	/**
	 * The int bookId is turned into text. userid is sent as given, so a null stays null here,
	 * unlike the converted id.
	 */
	public static void getBookQuestionDirectory(Context context,Handler baseHandler,int bookId,String userid)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
	    String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getBookQuestionDirectory);
	    AjaxParams params = new AjaxParams();
		params.put("bookId", ""+bookId);
		params.put("userId", userid);
		HttpRequest.post(context, "getBookQuestionDirectory", baseHandler, params, url, true);
	}
	
	//新首页地址
	public static void getHomeData(Context context,String email,Handler baseHandler,boolean isShowDialog)
	{
		// Home screen data for the user, tagged newHomeData. This uses the same address pattern
		// with chooseIp as the local name.
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.newHomeData);
		AjaxParams params = new AjaxParams();
		params.put("userId", email);

		HttpRequest.post(context, "newHomeData", baseHandler, params, url, isShowDialog);
	}
	/**
	 * Book search by stage and two type levels. All five filter strings are forwarded unchanged
	 * and none of them is encoded.
	 */
	public static void searchBookByType(Context context,String userId,String stageId,String bookType,
			String bookType2,String isExtraBook,Handler baseHandler,boolean isShowDialog)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.searchBookByType);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("stageId", stageId);
		params.put("bookType", bookType);
		params.put("bookType2", bookType2);
		params.put("isExtraBook", isExtraBook);

		HttpRequest.post(context, "searchBookByType", baseHandler, params, url, isShowDialog);
	}
	/**
	 * Resets study progress for a book. resetFirst sends the same four fields to a different path
	 * under its own tag.
	 */
	public static void reSet(Context context,String userId,String bookId,int makeupId,int paperId,Handler baseHandler,boolean isShowDialog)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.reSet);

		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId", bookId);
		// makeupId and paperId are ints, sent as decimal strings through the StringBuilder
		// wrapper, which equals plain String.valueOf.
		params.put("makeupId", new StringBuilder(String.valueOf(makeupId)).toString());
		params.put("paperId", new StringBuilder(String.valueOf(paperId)).toString());

		HttpRequest.post(context, "reSet", baseHandler, params, url, isShowDialog);
	}
	/**
	 * Today's words by type. currentPage goes out as curPage unchanged, with no offset
	 * calculation.
	 */
	public static void GetTodayWordsByType(Context context,String userId,int type,Handler baseHandler,int currentPage,int pageSize,boolean isDialog)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.todayWords);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("wordType", new StringBuilder(String.valueOf(type)).toString());
		params.put("curPage", new StringBuilder(String.valueOf(currentPage)).toString());
		params.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());

		HttpRequest.post(context, "todayWords", baseHandler, params, url, isDialog);
	}
	
	/**
	 * 得到一个单词信息
	 * @param context
	 * @param baseHandler
	 * @param wordInfoId
	 */
	public static void getWordInfo(Context context,Handler baseHandler,String wordInfoId,boolean isAlert)
	{
		// Looks up one word by wordInfoId, tagged getWordInfo. The flag comes from isAlert.
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.getWordInfo);
		
		AjaxParams params = new AjaxParams();
		params.put("wordInfoId", wordInfoId);
		HttpRequest.post(context, "getWordInfo", baseHandler, params, url, isAlert);
	}
	public static void resetFirst(Context context,String userId,String bookId,int makeupId,int paperId,Handler baseHanlder,boolean alert)
	{
		// Same fields as reSet, using ""+ instead of StringBuilder for the ints. It posts to the
		// resetFirst path.
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.resetFirst);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId",bookId);
		params.put("makeupId",""+makeupId);
		params.put("paperId",""+paperId);
		HttpRequest.post(context, "resetFirst", baseHanlder, params, url, alert);
	}
	/**
	 * Sends only userId, tagged userStudyStatData.
	 */
	public static void GetUserStudyStatData(Context context,Handler baseHanlder,String userId,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.userStudyStatData);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, "userStudyStatData", baseHanlder, params, url, alert);
	}
	/**
	 * 获取单词卡片
	 * @param context
	 * @param baseHanlder
	 * @param userId
	 * @param makeupId
	 * @param paperId
	 * @param alert
	 */
	public static void reciteWord(Context context,Handler baseHanlder,String userId,String makeupId,String paperId,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.getWordMark);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("makeupId",makeupId);
		params.put("paperId",paperId);
		HttpRequest.post(context, "getWordMark", baseHanlder, params, url, alert);
	}
	/**
	 * The wordId argument is sent under cetType. The last argument is false.
	 */
	public static void getCETdata(Context context,Handler baseHanlder,String wordId,String userId)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.getCETdata);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("cetType",wordId);
		HttpRequest.post(context, "getCETdata", baseHanlder, params, url, false);
	}
	
	public static void upLoadLog(Context context,Handler baseHanlder,String logcontent)
	{
		// Builds the address inline with the same preference read, so an unset preference yields
		// null inside the URL here as well.
		String url = context.getResources().getString(R.string.http)+PreferencesUtil.getPreferenceData(context,"choice_adress",null)+context.getResources().getString(R.string.upLoadLog);
		
		AjaxParams params = new AjaxParams();
		params.put("logContent", logcontent);
		// logType is always the fixed string 1 for uploads from this method.
		params.put("logType","1");
		HttpRequest.post(context, "upLoadLog", baseHanlder, params, url, false);
	}
	
	/**
	 * 默写
	 * @param context
	 * @param baseHanlder
	 * @param paperId
	 * @param userId
	 * @param type
	 */
	public static void getDictationTest(Context context,Handler baseHanlder,String paperId,String userId,int type)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		// The same resource string is used both as the path suffix and as the tag. Changing the
		// resource changes the URL and the tag the handler sees together.
		String methodName = context.getResources().getString(R.string.khlx_getDictationTest);
		String url = context.getResources().getString(R.string.http)+ chooseIp + methodName;
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("paperId",paperId);
		params.put("studyType",""+type);
		HttpRequest.post(context, methodName, baseHanlder, params, url, true);
	}
	
	/**
	 * From here on the path resource string is also the tag, so a handler has to compare against
	 * getString of the same resource. user.schoolId carries the userType argument as written.
	 */
	public static void sendVCode(Context context,Handler baseHanlder,String phoneNum,String userType, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.sendVCode);
		
		AjaxParams params = new AjaxParams();
		params.put("user.phoneNum", phoneNum);
		params.put("user.schoolId",userType);
		HttpRequest.post(context, context.getResources().getString(R.string.sendVCode), baseHanlder, params, url, alert);
	}
	
	/**
	 * Pay verification code. versionType is the fixed string 2 here and in the other payment and
	 * account methods below.
	 */
	public static void sendPayVCode(Context context,Handler baseHanlder,String phoneNum,String userType, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.sendPayVCode);
		
		AjaxParams params = new AjaxParams();
		params.put("user.phoneNum", phoneNum);
		params.put("user.userId",userType);
		params.put("versionType", "2");
		HttpRequest.post(context, context.getResources().getString(R.string.sendPayVCode), baseHanlder, params, url, alert);
	}
	
	/**
	 * Sends the phone number and user id to newSendVCode, with the resource text as the tag.
	 */
	public static void newSendVCode(Context context,Handler baseHanlder,String userId,String phoneNum, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.newSendVCode);
		
		AjaxParams params = new AjaxParams();
		params.put("user.phoneNum", phoneNum);
		params.put("user.userId",userId);
		HttpRequest.post(context, context.getResources().getString(R.string.newSendVCode), baseHanlder, params, url, alert);
	}
	
	/**
	 * Posts the new phone number with the user id, tagged with the updateUserphone resource text.
	 */
	public static void updateUserphone(Context context,Handler baseHanlder,String userId,String phoneNum, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.updateUserphone);
		
		AjaxParams params = new AjaxParams();
		params.put("user.phoneNum", phoneNum);
		params.put("user.userId",userId);
		HttpRequest.post(context, context.getResources().getString(R.string.updateUserphone), baseHanlder, params, url, alert);
	}
	
	/**
	 * Sends the pay password as a plain form field together with the fixed versionType.
	 */
	public static void updateUserPay(Context context,Handler baseHanlder,String userId,String payNum, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.updateUserPay);
		
		AjaxParams params = new AjaxParams();
		params.put("user.payPassword", payNum);
		params.put("user.userId",userId);
		params.put("versionType", "2");
		HttpRequest.post(context, context.getResources().getString(R.string.updateUserPay), baseHanlder, params, url, alert);
	}
	
	/**
	 * Same two keys as sendVCode but a different path and tag.
	 */
	public static void findBackPwd(Context context,Handler baseHanlder,String phoneNum,String userType, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.findBackPwd);
		
		AjaxParams params = new AjaxParams();
		params.put("user.phoneNum", phoneNum);
		params.put("user.schoolId",userType);
		HttpRequest.post(context, context.getResources().getString(R.string.findBackPwd), baseHanlder, params, url, alert);
	}
	
	/**
	 * Posts user fields to updateUser. The three strings are placed under user.userId,
	 * user.phoneNum and user.password in that order.
	 */
	public static void updateUser(Context context,Handler baseHanlder,String ethicsCode,String phoneNum,String userType, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.updateUser);
		
		AjaxParams params = new AjaxParams();
		params.put("user.userId",ethicsCode);
		params.put("user.phoneNum", phoneNum);
		params.put("user.password",userType);
		HttpRequest.post(context, context.getResources().getString(R.string.updateUser), baseHanlder, params, url, alert);
	}
	/**
	 * Second registration form, on the regUser path resource rather than regUser_url. It uses
	 * fixed user.userType 0 and user.phoneType 1.
	 */
	public static void regUser(Context context,Handler baseHanlder,String ehticsCode,String phoneNum,String userTpye, 
			String email, String userPass,String user, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.regUser);
		
		AjaxParams params = new AjaxParams();
		params.put("user.userNum", ehticsCode);
		params.put("user.schoolId",phoneNum);
		params.put("user.userType", "0");
		params.put("user.phoneType", "1");
		params.put("user.phoneNum", email);
		params.put("user.password",userPass);
		try {
			// Unlike the Bundle version, a failed encoding leaves user.userName out entirely
			// instead of sending an empty string. A null user throws NullPointerException.
			params.put("user.userName", URLEncoder.encode(user, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.regUser), baseHanlder, params, url, alert);
	}
	
	/**
	 * Homework list filtered by the type argument, which is sent as workStatus.
	 */
	public static void homeworkList(Context context,Handler baseHanlder,String userId,String type, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.homeworkList);
		
		AjaxParams params = new AjaxParams();
		params.put("userId",userId);
		params.put("workStatus", type);
		HttpRequest.post(context, context.getResources().getString(R.string.homeworkList), baseHanlder, params, url, alert);
	}
	
	/**
	 * Checks a school user by user.userEmail and user.schoolId, tagged with the checkUser resource
	 * text.
	 */
	public static void getSchoolUserInfo(Context context,Handler baseHanlder,String school,String userId, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.checkUser);
		
		AjaxParams params = new AjaxParams();
		params.put("user.userEmail",userId);
		params.put("user.schoolId", school);
		HttpRequest.post(context, context.getResources().getString(R.string.checkUser), baseHanlder, params, url, alert);
	}
	
	/**
	 * Uploads a photo as a multipart file field. The file name is sent separately as
	 * fileuploadFileName.
	 */
	public static void uploadUserPhotoWap(Context context,Handler baseHanlder,String userId,File file,String fileFileName, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.uploadUserPhotoWap);
		
		AjaxParams params = new AjaxParams();
		params.put("userId",userId);
		try {
			// AjaxParams throws FileNotFoundException when the file cannot be opened.
			// fileuploadFileName is then skipped too, since it follows in the same try, and the
			// request still goes out with only userId.
			params.put("fileupload", file);
			params.put("fileuploadFileName", fileFileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.uploadUserPhotoWap), baseHanlder, params, url, alert);
	}

	
	
	/**
	 * School search by name. Encoding failure prints the trace and omits schoolName.
	 */
	public static void school_findSchool(Context context,
			Handler baseHanlder, String schoolName, boolean alert) {
		// The address comes from the choiceIp resource, not the preference, so this lookup works
		// before any server has been chosen.
		String chooseIp = context.getResources().getString(R.string.choiceIp);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.school_findSchool);
		
		AjaxParams params = new AjaxParams();
		try {
			params.put("schoolName",URLEncoder.encode(schoolName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.school_findSchool), baseHanlder, params, url, alert);
	}
	
	/**
	 * Fetches grades with no fields, tagged with the findSchoolGrade resource text.
	 */
	public static void findSchoolGrade(Context context,
			Handler baseHanlder, boolean alert) {
		// http_default is the whole prefix, with no R.string.http in front, so that resource must
		// include the scheme itself. The same holds for the school and region lookups below.
		String chooseIp = context.getResources().getString(R.string.http_default);
		String url = chooseIp + context.getResources().getString(R.string.findSchoolGrade);
		
		AjaxParams params = new AjaxParams();
		HttpRequest.post(context, context.getResources().getString(R.string.findSchoolGrade), baseHanlder, params, url, alert);
	}
	/**
	 * iDisplayStart is taken as given, already an offset, unlike methods that multiply pageNo by
	 * pageSize.
	 */
	public static void findPublicSchool(Context context,
			Handler baseHanlder, boolean alert,int iDisplayLength,int iDisplayStart,int gradeId,String schoolName) {
		String chooseIp = context.getResources().getString(R.string.http_default);
		String url = chooseIp + context.getResources().getString(R.string.findPublicSchool);
		
		AjaxParams params = new AjaxParams();
		params.put("iDisplayStart",new StringBuilder(String.valueOf(iDisplayStart)).toString());
		params.put("iDisplayLength",new StringBuilder(String.valueOf(iDisplayLength)).toString());
		params.put("gradeId", new StringBuilder(String.valueOf(gradeId)).toString());
		try {
			params.put("schoolName",URLEncoder.encode(schoolName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.findPublicSchool), baseHanlder, params, url, alert);
	}
	
	/**
	 * Finds schools in a county. gradeId is a String here, so String.valueOf only changes a null
	 * into the text null.
	 */
	public static void findPublicSchoolInCounty(Context context,
			Handler baseHanlder, boolean alert,String privince,String city,String country,String gradeId,String schoolName) {
		String chooseIp = context.getResources().getString(R.string.http_default);
		String url = chooseIp + context.getResources().getString(R.string.findPublicSchoolInCounty);
		
		AjaxParams params = new AjaxParams();
		params.put("gradeId", new StringBuilder(String.valueOf(gradeId)).toString());
		try {
			// Province, city and county are each percent-encoded, and a null in any of them throws
			// NullPointerException. Should encoding throw, the fields after the failing one are
			// left out.
			params.put("province", URLEncoder.encode(privince,"utf-8"));
			params.put("city",URLEncoder.encode(city,"utf-8"));
			params.put("county",URLEncoder.encode(country,"utf-8"));
			// schoolName is added only when it is neither empty nor null. With null,
			// !"".equals(null) is true but the null check then fails, so nothing is added.
			if(!"".equals(schoolName) && schoolName!=null)
				params.put("schoolName",URLEncoder.encode(schoolName,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.findPublicSchoolInCounty), baseHanlder, params, url, alert);
	}

	/**
	 * Word statistics for a homework. dictStat sends the identical four fields to its own path.
	 */
	public static void wordStat(Context context,
			Handler baseHanlder,String userId,String homeworkId,String makeupId,String paperId, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.wordStat);
		
		AjaxParams params = new AjaxParams();
		params.put("userId",userId);
		params.put("homeworkId", homeworkId);
		params.put("makeupId", makeupId);
		params.put("paperId", paperId);
		HttpRequest.post(context, context.getResources().getString(R.string.wordStat), baseHanlder, params, url, alert);
	}
	/**
	 * Same field set as wordStat, posted to the dictStat path with the resource text as the tag.
	 */
	public static void dictStat(Context context,
			Handler baseHanlder,String userId,String homeworkId,String makeupId,String paperId, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.dictStat);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("homeworkId", homeworkId);
		params.put("makeupId", makeupId);
		params.put("paperId", paperId);
		HttpRequest.post(context, context.getResources().getString(R.string.dictStat), baseHanlder, params, url, alert);
	}
	/**
	 * Sends only userId, tagged with the getBooksFromShelf resource text.
	 */
	public static void getBooksFromShelf(Context context,
			Handler baseHanlder,String userId,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.getBooksFromShelf);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, context.getResources().getString(R.string.getBooksFromShelf), baseHanlder, params, url, alert);
	}
	
	/**
	 * Book search by name. isKnowledge goes out as isExtraBook, and bookName is percent-encoded,
	 * unlike searchBookByType.
	 */
	public static void searchBook(Context context,Handler baseHanlder,String userId,String isKnowledge,String stageId,String bookName,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.searchBook);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("isExtraBook", isKnowledge);
		params.put("stageId",stageId);
		try {
			params.put("bookname",URLEncoder.encode(bookName,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.searchBook), baseHanlder, params, url, alert);
	}
	
	/**
	 * Adds one book to the shelf. delBookFromShelf takes the same two fields to undo it.
	 */
	public static void addBookToShelf(Context context,Handler baseHanlder,String userId,String bookId,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.addBookToShelf);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId",bookId);
		HttpRequest.post(context, context.getResources().getString(R.string.addBookToShelf), baseHanlder, params, url, alert);
	}
	
	/**
	 * Same fields as addBookToShelf, posted to the delBookFromShelf path.
	 */
	public static void delBookFromShelf(Context context,Handler baseHanlder,String userId,String bookId,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.delBookFromShelf);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("bookId",bookId);
		HttpRequest.post(context, context.getResources().getString(R.string.delBookFromShelf), baseHanlder, params, url, alert);
	}
	
	/**
	 * Sends only userId, tagged with the getUserStep resource text.
	 */
	public static void getUserStep(Context context,Handler baseHanlder,String userId,boolean alert)
	{
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+ chooseIp + context.getResources().getString(R.string.getUserStep);
		
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		HttpRequest.post(context, context.getResources().getString(R.string.getUserStep), baseHanlder, params, url, alert);
	}
	
	public static void findProvinces(Context context,Handler baseHanlder,boolean alert)
	{
		PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		// Province list from the default address, with no fields. Its results supply the names
		// findCity expects.
		String url = context.getResources().getString(R.string.http_default) + context.getResources().getString(R.string.findProvinces);
		
		AjaxParams params = new AjaxParams();
		HttpRequest.post(context, context.getResources().getString(R.string.findProvinces), baseHanlder, params, url, alert);
	}
	
	public static void findCity(Context context,Handler baseHanlder,String privince,boolean alert)
	{
		PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http_default) + context.getResources().getString(R.string.findCity);
		
		AjaxParams params = new AjaxParams();
		try {
			// The province name is percent-encoded exactly as findCounty and
			// findPublicSchoolInCounty encode it, so all three send matching text.
			params.put("province",URLEncoder.encode(privince,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.findCity), baseHanlder, params, url, alert);
	}
	
	public static void findCounty(Context context,Handler baseHanlder,String privince,String city, boolean alert)
	{
		PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http_default) + context.getResources().getString(R.string.findCounty);
		
		AjaxParams params = new AjaxParams();
		// County lookup needs both province and city. A null in either throws
		// NullPointerException, since both are encoded.
		try {
			params.put("province",URLEncoder.encode(privince,"utf-8"));
			params.put("city",URLEncoder.encode(city,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.findCounty), baseHanlder, params, url, alert);
	}
	
	/** 
	 * 单词复习接口
	 * @param mContext
	 * @param baseHanlder
	 * @param userId 用户ID
	 * @param makeupId
	 * @param paperId
	 * @param alert
	 */
	public static void getWordExercise(Context mContext, Handler baseHanlder,
			String userId, String makeupId, String paperId, boolean alert) {
		String chooseIp = PreferencesUtil.getPreferenceData(mContext,"choice_adress",null);
		String url = mContext.getResources().getString(R.string.http)+ chooseIp + mContext.getResources().getString(R.string.getWordExercise);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("makeupId", makeupId);
		params.put("paperId", paperId);
		HttpRequest.post(mContext,"getWordExercise" , baseHanlder, params, url, alert); 
	}
	
	//获取阶段测试类型
	public static void getmystageTestType(Context mContext,
			Handler baseHanlder, boolean isShowDialog) {
		String chooseIp = PreferencesUtil.getPreferenceData(mContext,"choice_adress",null);
		String url = mContext.getResources().getString(R.string.http)+ chooseIp + mContext.getResources().getString(R.string.getmystageTestType);
		AjaxParams params = new AjaxParams();
		HttpRequest.post(mContext,"getmystageTestType" , baseHanlder, params, url, isShowDialog); 
	}
	
	/**
	 * Stage-test levels for one type id, with no _clientType field.
	 */
	public static void getmystageTestLevel(Context context, Handler baseHandler,String testTypeId, boolean isShowDialog) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getmystageTestLevel);
		AjaxParams params = new AjaxParams();
		params.put("testTypeId", testTypeId);
		HttpRequest.post(context, "getmystageTestLevel", baseHandler, params, url, isShowDialog);
	}
	/**
	 * Stores the chosen stage under user.testType and user.testRank, the same keys the Bundle
	 * registration sends.
	 */
	public static void updateUserStage(Context context, Handler baseHandler, String userId, String firststageType,
			String secondstageType, boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.updateUserStage);
		AjaxParams params = new AjaxParams();
		params.put("user.userId", userId);
		params.put("user.testType", firststageType);
		params.put("user.testRank",secondstageType);
		HttpRequest.post(context, "updateUserStage", baseHandler, params, url, isAlert);
	}
	/**
	 * Unread notice count for a user across the given class ids, which are passed as one string.
	 */
	public static void getNoticeNotReadCount(Context context, Handler baseHandler, String userId, String classids,
			boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getNoticeNotReadCount);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("classids", classids);
		HttpRequest.post(context, "getNoticeNotReadCount", baseHandler, params, url, isAlert);
	}
	/**
	 * Marks a notice read. String.valueOf on the id string changes only a null, into the text
	 * null.
	 */
	public static void readNoticeAddNoticeUser(Context context, Handler baseHandler, String userId,
			String classids, String id, boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.readNoticeAddNoticeUser);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("classids", classids);
		params.put("noticeId", new StringBuilder(String.valueOf(id)).toString());
		HttpRequest.post(context, "readNoticeAddNoticeUser", baseHandler, params, url, isAlert);
	}
	/**
	 * Looks up a book name by id. wordbookId is sent as bookId together with _clientType.
	 */
	public static void getBookName(Context context, Handler baseHandler, String wordbookId, boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getBookName);
		AjaxParams params = new AjaxParams();
		params.put("bookId", wordbookId);
		params.put("_clientType", "wap");
		HttpRequest.post(context, "getBookName", baseHandler, params, url, isAlert);
	}
	/**
	 * Unfinished practice for one homework. showDonePractice sends the same fields to its own
	 * path.
	 */
	public static void showUnDonePractice(Context context, Handler baseHandler, String userId, String homeworkId,
			boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.showUnDonePractice);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("homeworkId", homeworkId);
		HttpRequest.post(context, "showUnDonePractice", baseHandler, params, url, isAlert);
	}
	/**
	 * Same fields as showUnDonePractice, posted to the showDonePractice path under its own tag.
	 */
	public static void showDonePractice(Context context, Handler baseHandler, String userId, String homeworkId,
			boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.showDonePractice);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("homeworkId", homeworkId);
		HttpRequest.post(context, "showDonePractice", baseHandler, params, url, isAlert);
	}
	/**
	 * Posts to the updateUserStage path and tag, but carries only user.userId and user.phoneNum.
	 */
	public static void updatePhone(Context context, Handler baseHandler, String userId, String phoneNum,
			boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.updateUserStage);
		AjaxParams params = new AjaxParams();
		params.put("user.userId", userId);
		params.put("user.phoneNum", phoneNum);
		HttpRequest.post(context, "updateUserStage", baseHandler, params, url, isAlert);
	}
	/**
	 * Completes a profile. userName is percent-encoded, and a failed encoding leaves user.userName
	 * out.
	 */
	public static void completeUserInfo(Context context, Handler baseHandler, String userId, String schoolId,
			String num, String userName, boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.completeUserInfo);
		AjaxParams params = new AjaxParams();
		params.put("user.userId", userId);
		params.put("user.schoolId", schoolId);
		params.put("user.userNum", num);
		try {
			params.put("user.userName", URLEncoder.encode(userName,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest.post(context, context.getResources().getString(R.string.completeUserInfo), baseHandler, params, url, isAlert);
	}
	/**
	 * Partial study resources. The pid argument is sent as paperId.
	 */
	public static void findPartStudyResource(Context context, Handler baseHandler, String userId, String pid,
			String makeupId, boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.findPartStudyResource);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("paperId", pid);
		params.put("makeupId", makeupId);
		HttpRequest.post(context, context.getResources().getString(R.string.findPartStudyResource), baseHandler, params, url, isAlert);
	}
	/**
	 * Account query with the fixed versionType 2, tagged with the getUserAccount resource text.
	 */
	public static void getUserAccount(Context context, Handler baseHandler, String userId, boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.getUserAccount);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("versionType", "2");
		HttpRequest.post(context, context.getResources().getString(R.string.getUserAccount), baseHandler, params, url, isAlert);
	}
	/**
	 * page and pageSize are already strings and are sent as iDisplayStart and iDisplayLength
	 * without any multiplication, so callers pass the offset.
	 */
	public static void consumerRecordList(Context context, Handler baseHandler, String userId,String page, String pageSize ,boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.consumerRecordList);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("versionType", "2");
		params.put("iDisplayStart", new StringBuilder(String.valueOf(page)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());
		HttpRequest.post(context, context.getResources().getString(R.string.consumerRecordList), baseHandler, params, url, isAlert);
	}
	/**
	 * Same paging rule as consumerRecordList: the page string is the offset itself.
	 */
	public static void chargeRecordList(Context context, Handler baseHandler,String userId,String page, String pageSize ,boolean isAlert) {
		String chooseIp = PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+chooseIp+context.getResources().getString(R.string.chargeRecordList);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("versionType", "2");
		params.put("iDisplayStart", new StringBuilder(String.valueOf(page)).toString());
		params.put("iDisplayLength", new StringBuilder(String.valueOf(pageSize)).toString());
		HttpRequest.post(context, context.getResources().getString(R.string.chargeRecordList), baseHandler, params, url, isAlert);
	}
	/**
	 * Creates a payment order. sign and orderInfo are forwarded untouched, so they must be
	 * computed by the caller over exactly these values.
	 */
	public static void paycreateOrder(Context context, Handler baseHandler, String userId, String orderTotalMoney,String paidMoney,
			String sourceFlag, String channel ,String productName,String orderInfo,String sign,String isApp, boolean isAlert) {
		PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		// Payment URLs use the choicePayIp resource instead of the saved address, so orders always
		// go to that fixed host.
		String url = context.getResources().getString(R.string.http)+context.getResources().getString(R.string.choicePayIp)+context.getResources().getString(R.string.paycreateOrder);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("orderTotalMoney", orderTotalMoney);
		params.put("paidMoney", paidMoney);
		params.put("sourceFlag", sourceFlag);
		params.put("channel", channel);
		params.put("productName", productName);
		params.put("orderInfo", orderInfo);
		params.put("sign", sign);
		params.put("isApp", isApp);
		params.put("versionType", "2");
		HttpRequest.post(context, context.getResources().getString(R.string.paycreateOrder), baseHandler, params, url, isAlert);
	}
	/**
	 * Pays from balance. isApp is fixed to 1 here, whereas paycreateOrder forwards the caller's
	 * value.
	 */
	public static void buybybalance(Context context, Handler baseHandler,String orderNo, String userId, String requestTime, String virsualMoney,
			String sign, boolean isAlert) {
		String url = context.getResources().getString(R.string.http)+context.getResources().getString(R.string.choicePayIp)+context.getResources().getString(R.string.buybybalance);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("orderNo",orderNo);
		params.put("requestTime",requestTime);
		params.put("virsualMoney",virsualMoney);
		params.put("sign", sign);
		params.put("isApp", "1");
		params.put("versionType", "2");
		HttpRequest.post(context, context.getResources().getString(R.string.buybybalance), baseHandler, params, url, isAlert);
	}
	/**
	 * Same path and tag as paycreateOrder, but sourceFlag is the fixed string consumer.
	 */
	public static void buyBookOrder(Context context, Handler baseHandler, String userId, String orderTotalMoney,
			String paidMoney,String sourceFlag, String channel, String productName,String orderInfo, String sign, String isApp, boolean isAlert) {
		PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+context.getResources().getString(R.string.choicePayIp)+context.getResources().getString(R.string.paycreateOrder);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("orderTotalMoney", orderTotalMoney);
		params.put("paidMoney", paidMoney);
		params.put("sourceFlag", "consumer");
		params.put("channel", channel);
		params.put("productName", productName);
		params.put("orderInfo", orderInfo);
		params.put("sign", sign);
		params.put("isApp", isApp);
		params.put("versionType", "2");
		HttpRequest.post(context, context.getResources().getString(R.string.paycreateOrder), baseHandler, params, url, isAlert);
	}
	/**
	 * Deletes an order by number and id, with fixed isApp 1 and versionType 2.
	 */
	public static void deleteOrder(Context context, Handler baseHandler,String userId, String orderNo, String orderId, boolean isAlert) {
		PreferencesUtil.getPreferenceData(context,"choice_adress",null);
		String url = context.getResources().getString(R.string.http)+context.getResources().getString(R.string.choicePayIp)+context.getResources().getString(R.string.deleteOrder);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("orderNo", orderNo);
		params.put("orderId", orderId);
		params.put("isApp", "1");
		params.put("versionType", "2");
		HttpRequest.post(context,  context.getResources().getString(R.string.deleteOrder), baseHandler, params, url, isAlert);
	}
	
	

}
