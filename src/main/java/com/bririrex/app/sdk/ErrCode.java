/*
 * Gathers the integer result codes that SDK calls return, as plain static constants with no
 * behaviour. Success is 0, general failures are small negative numbers, and transfer, parsing and
 * AV TCP errors sit in the 4097–4120 range. Server, login and device errors use large values near
 * 1996488000, along with a few scattered others. OK and COMN_OK share the value 0, so either one
 * matches success. A switch cannot use both of them as case labels, because the compiler rejects
 * duplicate case values. Apart from that pair, all constants differ in value, so each code maps
 * back to one name.
 */
package com.bririrex.app.sdk;

public class ErrCode {
	
    public static final int OK 	   								  = 0;      
    public static final int COMN_OK 							  = 0; 
    
    //发送失败 
    public static final int COMN_FAILED							  = -1;  
    //未知类型错误 
    public static final int UNKNOWN_ERR							  = -2;  
    //网络错误 
    public static final int COMN_NETWORK_ERR                      = -3;
    
    //文件下载错误
    public static final int DOWN_SIZE_INCORRECT                   = 4097;     
    /**
     * The download codes run in steps of one from 4097 to 4100, and the upload codes continue the
     * block at 4112 and 4113.
     */
    public static final int DOWN_SIZE_NULL                        = 4098;          
    public static final int DOWN_SERVER_NO_RSP                    = 4099;          
    public static final int DOWN_MANUAL_STOP                      = 4100;
    //上传错误 
    public static final int UPLOAD_SERVER_ERR                     = 4112; 
    /**
     * HTTP_RSP_ERR (4114), COMN_PHRASE_JSON_ERR (4115), COMN_PHRASE_XML_ERR (4116) and
     * TRANSPORT_LAYER_ERR (4117) fill the next four values, even though JSON appears after XML and
     * transport in the text.
     */
    public static final int UPLOAD_IO_ERR 	                      = 4113;           
    
    //HTTP报文字节流解析错误 
    public static final int HTTP_RSP_ERR                          = 4114;
    
    //xml解析错误 
    public static final int COMN_PHRASE_XML_ERR                   = 4116;           
   
    //transport Layer Error  
    public static final int TRANSPORT_LAYER_ERR                   = 4117;           
    
    //json解析错误
    public static final int COMN_PHRASE_JSON_ERR                  = 4115;        
   
    //Screen Device Error
    public static final int SCREEN_DEVICE_DISCONNECT			  = 1996488804; //设备断开连接
    /**
     * The device and LED constants lie in the 1996488000 range alongside the login and web codes,
     * so the size of a value alone does not tell which group a code belongs to.
     */
    public static final int FMT_PREALLOCATING					  = 1996488805; //格式化中，暂不支持录像
    
    //user manager
    public static final int SERVER_REJECTEE_LOGIN           	  = 1996488784;            
    /**
     * LOGIN_OVER_NUM is one less than SERVER_REJECTEE_LOGIN, and the session codes sit further
     * below; callers must compare against the constants, not against ordering or ranges.
     */
    public static final int LOGIN_OVER_NUM                  	  = 1996488783;
	public static final int LOGIN_SESSION_TIMEOUT                 = 1996488770; 
    public static final int LOGIN_SESSION_ERROR                   = 1996488773; 
    public static final int NORMAL_SESSION_TIMEOUT				  = 1996488765;
    public static final int SVR_USER_NAME_ILLEGAL                 = 65542;
    /**
     * These account codes come from different ranges (36864, 65542, 340224), unlike the grouped
     * blocks around them.
     */
    public static final int SVR_NOT_LOGON                         = 36864;
    public static final int NO_PERMISSION                         = 340224;
    /** 绑定设备时，非法参数*/
    public static final int ILLEGAL_PARAMS                        = 629142;
    /** 设备已经被其他用户绑定*/
    public static final int DEV_AUTHORITY_BY_OTHER_USER           = 629143;
    /** 用户尚未绑定设备*/
    public static final int DEV_AUTHORITY_BY_NO_USER              = 2;
    /** 该故事已被删除*/
    public static final int CODE_STORY_DELETED                    = 196609;
	
	//av tcp
	public static final int AV_TCP_EXP                            = 4118; 
	/**
	 * AV_TCP_EXP (4118) to AV_TCP_END (4120) continue straight on from TRANSPORT_LAYER_ERR,
	 * closing the 41xx block.
	 */
	public static final int AV_TCP_DISCONNECTED                   = 4119; 
	public static final int AV_TCP_END                            = 4120; 
	
	//web error
	public static final int WEB_E_ERR_WRONG_CGI_REQUEST           = 1996488764;
	public static final int WEB_E_ERR_DECODE_JSON            	  = 1996488762;
	public static final int WEB_E_ERR_GENERAL_SAVE_STRING         = 1996488775;
	public static final int BINDING_LOGIN_SERVER_REJECTEE_OTHER   = 1996488789;		
	public static final int DEV_NOT_ALLOW_OPT                     = 1996488797;
	/**故事页管理冲突，无法上传图片*/
	public static final int WEB_E_ERR_LED_INVALID_SCENE           = 1996488806;
	/**传入状态无效(传入的不是6种状态之一)*/
	public static final int WEB_E_ERR_LED_INVALID_STATE           = 1996488807;
	/** 传入颜色无效(传入的不是6种颜色之一)*/
	public static final int WEB_E_ERR_LED_INVALID_COLOR        	  = 1996488808;
	/**设备端RAM已满，无法编辑*/
	public static final int WEB_E_ERR_LED_FULL       			  = 1996488809;
	/*设备端ip为空*/
	public static final int IOV_DEVICE_UDP_GET_IP_FAIL			  = 1996488790;
	/** 设备连接失败*/
	public static final int DEV_CAPNEGOTIATION_FAILED			  = 8193;
	/** 设备类型错误*/
	public static final int DEV_LEGAL_ERR						  = 8194;
	/** 设备未接入网络*/
	public static final int DEV_NOT_CONNECT_NETWORK			      = 8195;
	/** 只支持单用户连接，设备已被其他用户连接*/
	public static final int DEV_ONLY_SINGLE_USER_CONNECT		  = 8196;
	/** 设备未加入本APP所在的局域网，无法与本APP相连*/
	public static final int DEV_CANNOT_CONNECT_WITH_THIS_APP	  = 8197;
	/** 设备连接失败*/
	public static final int DEV_CONNECT_ERROR	  				  = 8198;
	// "请将设备与手机连接到同一热点"
	public static final int CONN_DEV_NOT_SUPPORT	  		  		= -4097;
}
