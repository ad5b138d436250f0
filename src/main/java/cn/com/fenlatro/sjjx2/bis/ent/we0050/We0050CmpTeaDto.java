package cn.com.fenlatro.sjjx2.bis.ent.we0050;

/**
 * web端校园首页 企业导师
 * */
public class We0050CmpTeaDto {

	private static final long serialVersionUID = 1L;

	//性别代码
	public String gender;
	//手机号
	public String mobileNo;
	//微信
	public String wechatId;
	//QQ
	public String qqId;
	//头像
	public String photoPathM;
	//学校代码
	public String schId;
	//老师名字
	public String empNm;
	//企业代码
	public String cmpId;
	//老师的ID
	public String empId;
	//企业名字
	public String cmpNm;

}
