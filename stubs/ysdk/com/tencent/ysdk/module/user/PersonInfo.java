// Stand-in of the Tencent YSDK service (see README): one person of a relation query.
package com.tencent.ysdk.module.user;

public class PersonInfo {
	public String nickName = "";
	public String openId = "";
	public String userId = "";
	public String gender = "";
	public String pictureSmall = "";
	public String pictureMiddle = "";
	public String pictureLarge = "";
	public String province = "";
	public String city = "";
	public String country = "";
}
