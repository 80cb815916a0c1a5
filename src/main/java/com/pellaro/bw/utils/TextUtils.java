package com.pellaro.bw.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

	/**
	 * strs是要标记成<a>的文本，words是关键字列表
	 * @param strs
	 * @param words
	 * @return
	 */
	public static String addTag(String strs,List<String> words){
		String string = "";
		for (String word : words) {
			
			if (strs.contains(word)) {
				// split() treats the keyword as a regex, so words with characters like "." or "("
				// match more than the literal text.
				String[] splitStrs = strs.split(word, -1);
				for (int j = 0; j < splitStrs.length; j++) {
					if (j == 0) {
						string = "";
					}
					string +=splitStrs[j];
					// Every piece except the last gets a link after it; the limit of -1 keeps
					// trailing empty strings so a trailing keyword is kept.
					if (j < splitStrs.length - 1) {
						string += "<a href="+word+"><u>"+word+"</u></a>";
					}
				}
				strs = string;
			}else {
				// When a word is absent the result falls back to the current text, so an empty
				// word list returns "".
				string = strs;
			}  
			
		} 
		
		return string; 
	}
	
	// 这里处理文章里面的回车换行的问题
	public static String PaperWrap(String temp) {
		String[] enterArray = new String[] { "\r\n", "\n", "\r" };
		// "\r\n" must be replaced before "\n" and "\r", or a Windows line break would become "~~".
		for (int i = 0; i < enterArray.length; i++) {
			if (temp.contains(enterArray[i])) {
				temp = temp.replace(enterArray[i], "~");
			}

		}
		return temp;
	}
	/**
	 * 传入带有自定义标签的标签
	 * @param htmlStr
	 * @return
	 */
	public static String replaceFont(String htmlStr){
		
		String reg = "<font.*?id=\"(.*?)\".*?>(.*?)<.*?font>";
        String reg1 = "<font.*?>";
        String reg2 = "<.*?font>";

        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(htmlStr);
        String tempReg = "";
        String pp; 
        while (m.find())
        {
            System.out.println("<a>"+m.group(1)+"</a>");
            pp = m.group(2);
            // group(2) is quoted before it is put into the regex, so it is matched literally.
            tempReg = reg1 + Pattern.quote(pp) + reg2;

            htmlStr = htmlStr.replaceAll(tempReg, Matcher.quoteReplacement("<a href=" + m.group(1) + ">" + m.group(2) + "</a>"));
            System.out.println(htmlStr);
        } 
		
		return htmlStr;
	}

	/**
	 * 带有视频type格式的标签
	 * @param htmlStr
	 * @return
	 */
	public static String replaceMedia(String htmlStr) {
		String reg = "<mediaEle.*?><img.*?>.*?<span.*?>(.*?)<.*?span><.*?mediaEle>";//视频和音频的格式
		 
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(htmlStr);
		// Each match overwrites htmlStr, so only the last span's text is returned; with no match
		// the input comes back unchanged.
		while (m.find()) {
			htmlStr = m.group(1);
		}
		return htmlStr;
	}
}
