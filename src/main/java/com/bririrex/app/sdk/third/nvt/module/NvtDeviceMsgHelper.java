/*
 * Parses XML responses from NVT devices into the Device object attached to each RspMsg. Each
 * handler checks that the message is an XmlRspMsg, looks up elements by tag name (Status, Value or
 * String), and writes the first match into the device or back into rspMsg. Some handlers copy
 * Status into rspMsg.faultNo so the caller sees device errors; others check it only locally, and
 * some read values without checking it.
 */
package com.bririrex.app.sdk.third.nvt.module;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 类描述： 设备相关操作辅助类
 */
public class NvtDeviceMsgHelper {
	private DeviceService devMgr;
	
	public NvtDeviceMsgHelper() {
		// Reads the AppLib singleton once at construction.
		devMgr = AppLib.getInstance().devMgr;
	}
	
	/**
	 * 处理一般设备信息的查询结果
	 * @param rspMsg
	 */
	public void handleGeneralDev(RspMsg rspMsg) {
		
	}
	
	/**
	 * 处理设备数据信息的查询结果
	 * @param rspMsg
	 */
	public void handleDevBaseInfo(RspMsg rspMsg) {
		// rspMsg.device must be a Device; it is cast before the XML type check.
		Device device = (Device)rspMsg.device;
		DeviceParamInfo paramsInfo = device.params;
		if (rspMsg instanceof XmlRspMsg) {
		    //查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		org.w3c.dom.Node rstDom = xmlMsg.rstDom;
    		if (rstDom == null) {
    			return;
    		}
    		// The first child of the document is taken as the container, and its children are the
    		// parameter list.
    		NodeList listInfos = rstDom.getChildNodes();
    		if (listInfos.getLength() > 0) {
				//先找到第一个节点
				Node ret = listInfos.item(0);
				//取出其下面所有的参数节点
				NodeList paramNodes = ret.getChildNodes();
				int paramLeng = paramNodes.getLength();
				if (paramLeng > 0) {
					ArrayList<Element> paramNodeList = new ArrayList<Element>();
					//nodeList中还包含了#text类型的子节点(nodetype为3)，这里只保留元素节点(nodetype为1)
					for (int i = 0; i < paramLeng; i ++) {
						if (paramNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
							paramNodeList.add((Element) paramNodes.item(i));
						}
					}
					//元素按参数编号、参数值成对出现
					for (int i = 0; i < paramNodeList.size(); i=i+2) {
						// A non-numeric parameter number throws NumberFormatException out of this
						// method.
						int paramNo = Integer.parseInt(paramNodeList.get(i).getTextContent());
						String paramValue = paramNodeList.get(i+1).getTextContent();
						switch (paramNo) {
						//拍照分辨率
						case 1002:
							paramsInfo.captureSize = Integer.valueOf(paramValue);
							break;
						//动态检测
						case 2006:
							// Only the exact text "0" means false; any other value, such as "2",
							// counts as true.
							paramsInfo.isMotionDet = paramValue.equals("0") ? false : true;
							break;
						//G-Sensor
						case 2011:
							paramsInfo.gSensor = Integer.valueOf(paramValue);
							break;
						//录像片段时长
						case 2003:
							paramsInfo.recordIntervalTime = Integer.valueOf(paramValue);
							break;
						//时间水印是否开启,0不开启
						case 2008:
							paramsInfo.isDateImprint = paramValue.equals("0") ? false : true;
							break;
						//PAL制式还是NTSC制式
						case 3009:
							paramsInfo.tvmode = Integer.valueOf(paramValue);
							break;
						//是否开启WDR，0为关闭
						case 2004:
							paramsInfo.isWdrOn = paramValue.equals("0") ? false : true;
							break;
						case 2007:
							paramsInfo.isOpenMIC = paramValue.equals("0") ? false : true;
							break;
						//直播分辨率
						case 2010:
							paramsInfo.graphicLiveQC = Integer.valueOf(paramValue);
							break;
						//拍照质量图像质量
						case 2002:
							paramsInfo.graphicQC = Integer.valueOf(paramValue);
							break;
						//设备是否开启录像,0表示未在录像
						case 2016:
							device.recordInfo.isStarted = paramValue.equals("0") ? false : true;
							// The notification carries the Boolean recording flag rather than the
							// device.
							AppLib.getInstance().devMgr.notifyMessage(264449, device.recordInfo.isStarted);
							break;
						case 2012:
							paramsInfo.isAutoRecordOn = paramValue.equals("0") ? false : true;
							break;
						// Unknown parameter numbers are skipped without error.
						default:
							break;

						}
					}
				}
    		}
		}

	}
	
	/**
	 * 处理查询电池信息结果
	 * @param rspMsg
	 */
	public void handleQueryBatteryStatus(RspMsg rspMsg) {
		if (rspMsg instanceof XmlRspMsg) {
			//查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		Document rstDom = xmlMsg.rstDom;
    		NodeList cmdNodes = rstDom.getElementsByTagName("Value");
    		// Takes the first Value element as an integer; this handler does not check a Status
    		// element.
    		if (cmdNodes.getLength() > 0) {
				//取值
    			((Device)rspMsg.device).batteryStatus = Integer.parseInt(cmdNodes.item(0).getTextContent());
    		}
		}
	}

	
	/**
	 * 处理查询录像状态结果
	 * @param rspMsg
	 */
	public void handleQueryRecordStatus(RspMsg rspMsg) {
		if (rspMsg instanceof XmlRspMsg) {
			//查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		Document rstDom = xmlMsg.rstDom;
    		//查询命令是否成功执行,为0执行成功
    		NodeList cmdNodes = rstDom.getElementsByTagName("Status");
    		if (cmdNodes.getLength() > 0) {
				//查询是否成功
    			rspMsg.faultNo = Integer.parseInt(cmdNodes.item(0).getTextContent());
    			if (rspMsg.faultNo == 0) {
    				//查询录像是否在录并且录像时间,Value等于0，说明未在录像
    				NodeList valueNodes = rstDom.getElementsByTagName("Value");
    				if (valueNodes.getLength() > 0) {
    					// A Value of 0 marks recording as stopped; any other number is passed to
    					// started. For example, 35 calls started(35).
    					int recordTime = Integer.valueOf(valueNodes.item(0).getTextContent());
    					if (recordTime == 0) {
    						//未在录像
    						((Device)rspMsg.device).recordInfo.stoped();
    					} else {
    						//正在录像,recordTime为录像时间
    						((Device)rspMsg.device).recordInfo.started(recordTime);
    					}
    				}
    			}
    		}
		}
	}
	
	/**
	 * 处理查询SD卡信息结果
	 * @param rspMsg
	 */
	public void handleQuerySdCardStatus(RspMsg rspMsg) {
		if (rspMsg instanceof XmlRspMsg) {
			//查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		Document rstDom = xmlMsg.rstDom;
			//查询命令是否成功执行,为0执行成功
			NodeList cmdNodes = rstDom.getElementsByTagName("Status");
			if (cmdNodes.getLength() > 0) {
				//查询是否成功
				int stats = Integer.parseInt(cmdNodes.item(0).getTextContent());
				if (stats == 0) {
					//取值,Value为SD卡状态
					NodeList valueNodes = rstDom.getElementsByTagName("Value");
					if (valueNodes.getLength() > 0) {
						int sdStats = Integer.valueOf(valueNodes.item(0).getTextContent());
						DeviceParamInfo deviceParam = ((Device)rspMsg.device).params;
						deviceParam.sdcardStatus = sdStats;
					}
				}
			}
		}
	}
	
	/**
	 * 处理查询升级文件下载路径
	 * @param rspMsg
	 */
	public void handleQueryUpdateSource(RspMsg rspMsg) {
		if (rspMsg instanceof XmlRspMsg) {
			//查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		Document rstDom = xmlMsg.rstDom;
			//查询命令是否成功执行,为0执行成功
			NodeList cmdNodes = rstDom.getElementsByTagName("Status");
			if (cmdNodes.getLength() > 0) {
				//查询是否成功
				int stats = Integer.parseInt(cmdNodes.item(0).getTextContent());
				if (stats == 0) {
					//取值,String为升级文件路径
					NodeList valueNodes = rstDom.getElementsByTagName("String");
					if (valueNodes.getLength() > 0) {
						((Device)rspMsg.device).updateSourceUrl = valueNodes.item(0).getTextContent();
					}
				}
			}
		}
	}
	
	/**
	 * 处理查询升级文件上传路径
	 * @param rspMsg
	 */
	public void handleQueryUpdateUploadUrl(RspMsg rspMsg) {
		if (rspMsg instanceof XmlRspMsg) {
			//查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		Document rstDom = xmlMsg.rstDom;
			//查询命令是否成功执行,为0执行成功
			NodeList cmdNodes = rstDom.getElementsByTagName("Status");
			if (cmdNodes.getLength() > 0) {
				//查询是否成功
				rspMsg.faultNo = Integer.parseInt(cmdNodes.item(0).getTextContent());
				if (rspMsg.faultNo == 0) {
					//取值,String为升级文件上传路径
					NodeList valueNodes = rstDom.getElementsByTagName("String");
					if (valueNodes.getLength() > 0) {
						rspMsg.dataStr = valueNodes.item(0).getTextContent();
					}
				}
			}
		}
	}
	
	/**
	 * 处理查询设备版本结果
	 * @param rspMsg
	 */
	public void handleQueryVersion(RspMsg rspMsg) {
		if (rspMsg instanceof XmlRspMsg) {
			//查询结果解析值
    		XmlRspMsg xmlMsg = ((XmlRspMsg) rspMsg);
    		Document rstDom = xmlMsg.rstDom;
			//取值,String为版本号
			NodeList cmdNodes = rstDom.getElementsByTagName("String");
			if (cmdNodes.getLength() > 0) {
				((Device)rspMsg.device).version = cmdNodes.item(0).getTextContent();
			}
		}
	}

}
