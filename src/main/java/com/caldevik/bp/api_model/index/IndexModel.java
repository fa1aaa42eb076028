/*
 * Serializable payload that groups two banner lists, a question list and a hot-product list
 * together with the serviceid and groupid strings.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;
import java.util.List;

public class IndexModel implements Serializable
{
	public String serviceid;

	public String groupid;

	public List<BannerModel>	Banner1;

	public List<QuestionModel>	questionlist;

	public List<BannerModel>	Banner2;

	public List<HotsProduct>	hotsproductList;
}
