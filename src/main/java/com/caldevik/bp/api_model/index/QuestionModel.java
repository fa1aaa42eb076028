/*
 * Serializable record of three strings, title, contentinfo and linkurl, which is listed in
 * IndexModel.questionlist.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;

public class QuestionModel implements Serializable
{
	public String	title;
	public String	contentinfo;
	public String	linkurl;
}
