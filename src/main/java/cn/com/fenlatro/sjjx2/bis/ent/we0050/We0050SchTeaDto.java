package cn.com.fenlatro.sjjx2.bis.ent.we0050;

/**
 * web端校园首页 学校老师
 * */
public class We0050SchTeaDto {

	private static final long serialVersionUID = 1L;

    //老师代码
	public String teaId;
	//老师名字
	public String teaNm;
	//学校代码
	public String schId;
	//手机号
	public String mobileNo;
	//老师角色
	public String teaRoleId;
	//QQ
	public String qqId;
	//微信
	public String wechatId;
	//性别
	public String  gender;
	//头像
	public String photoPathM;

}
