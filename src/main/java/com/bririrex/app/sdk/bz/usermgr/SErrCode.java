/*
 * Integer error codes that server results are compared against, grouped by module in the comments.
 * Several names share a value (0x010002, 0x010005, 0x010009), so a check against one name also
 * matches the others with that value.
 */
package com.bririrex.app.sdk.bz.usermgr;

public class SErrCode {
	/** 未知系统错误 */
	public static final int UNKNOWN_ERR = 0x700000;
	
    /*********************用户管理模块 **************************/
    public static final int ACCOUNT_ERR_REGISTER_EXIST=0x010001;//该电子邮箱已经存在
    /**
     * Same value as THIRD_PARTY_LOGIN_PASSWORD_MODIFICATION, so a switch cannot list both as
     * separate cases.
     */
    public static final int ACCOUNT_LOGON_VCODE_ERR=0x010002 ;//验证码错误
    /**
     * Same value as ACCOUNT_LOGON_USER_LOCKED. Which meaning applies has to come from the request
     * that produced it.
     */
    public static final int ACCOUNT_SHARE_COMMIT_VCODE_ERR=0x010009 ;// 验证码错误
    public static final int ACCOUNT_ERR_VCODE_ERR=0x010003;//验证码错误
    public static final int ACCOUNT_ERR_NONE_EIXT=0x010004;//该电子邮箱不存在
    /**
     * Same value as ACCOUNT_OLD_PASSWORD_ERR.
     */
    public static final int ACCOUNT_ERR_LOGON_AUTH=0x010005 ;//账号或密码错误
    public static final int THIRD_PARTY_LOGIN_PASSWORD_MODIFICATION=0x010002 ; //会话过期需要验证码
    public static final int ACCOUNT_LOGON_USER_LOCKED=0x010009; //账号被锁定
	public static final int ACCOUNT_ERR_LOGON_EMAIL_TO_ACTIVATE = 0x010007 ;//账号未激活
	public static final int ACCOUNT_ERR_HAS_CODE = 0x010013;//已发送验证码涉及修改类操作
	public static final int ACCOUNT_OLD_PASSWORD_ERR=0x010005;//原密码错误！
	
	/**
	 * The only negative code here.
	 */
	public static final int PASSWORD_TOO_EASY = -1 ;//密码太简单,至少8位数包含字母和数字!
	
	// 上报短信验证码发送频繁
	public static final int MESSAGE_SEND_LIMIT = 0x1d1 ;//上报短信验证码发送频繁
	
	/** 账号会话过期错误 */
    public static final int ACCOUNT_SESSION_FAILED = 0x700001;
    /** 手机号码或验证码异常 */
    public static final int PHONE_CODE_OR_NUMBER_ERR=0x1c9;
    /** 相同手机号每分钟发送验证码过于频繁 */
    public static final int CODE_SEND_FREQUENTLY_PER_MINUTE=0x1ce;
    /** 相同手机号一天发送的条数过于频繁  */
    public static final int CODE_SEND_FREQUENTLY_BY_PHONE_NUMBER=0x1cf;
    /** 相同手机号相同类型发送的条数过于频繁 */
    public static final int CODE_SEND_FREQUENTLY_BY_PHONE=0x1d0;
    /** 上报短信验证码发送频繁 */
    public static final int CODE_VERIFY_FREQUENTLY=0x1d3;
	/** 手机绑定手机号码超过限制*/
	public static final int PHONE_SEND_MESSAGE_LIMIT=0x1dd;

    /**********************************系统模块**************************/
    /** SIM卡已激活 */
    public static final int SIM_ALREADY_ACTIVATE=0x40013;
    
    public static final int APP_SEND_VERIFY_FREQUENTLY = 0x1d8;

    /***故事管理 -----------------------------------------------------------------start**/
    // 创建错误
    public static final int STORY_CREATE_TO_FREQUENTLY = 0x30004;
    
    // 创建敏感词
    public static final int SENSITIVE_STORY_WORDS = 0x30006;
    /**
     * Sensitive-word rejections use a different code for each kind of content: story, private
     * message, signature and comment.
     */
    public static final int SENSITIVE_PRIVATE_MSG_WORDS = 0x33002;
    
    public static final int SENSITIVE_SIGNATURE_WORDS = 0x10010;
    public static final int SENSITIVE_COMMENT_WORDS = 0x30005;
    
    /** 私信-屏蔽用户 */
    public static final int SENSITIVE_LIMIT_MUTE = 0x35002;
    
    /** 片段不存在 */
    public static final int FRAGMENT_ERR_NO_EXIST = 0x30001;
    
    /**
     * Kept apart from ACCOUNT_SESSION_FAILED, so both values may need checking when handling an
     * expired session.
     */
    public static final int SESSION_OUT_ERR = 0x99998;//会话过期码

}
