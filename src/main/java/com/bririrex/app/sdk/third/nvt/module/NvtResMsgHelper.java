/*
 * Turns a device's XML file listing into VVideo and VImage objects and hands them, sorted, to
 * resMgr.downMgr.updateFiles. Each File element's children are matched by name, ignoring case, to
 * fill in name, URL, size, attribute bits, lock flag and creation time. Entries without a name are
 * dropped, and an empty result never reaches the download manager.
 */
package com.bririrex.app.sdk.third.nvt.module;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 类描述： 文件列表辅助类
 */
public class NvtResMsgHelper {
	/** log tag */
	private static final String TAG = "NvtResMsgHelper";
	/**
	 * Supplied by the constructor; its downMgr receives each parsed file list.
	 */
	private LocalResService resMgr;

	public NvtResMsgHelper(NvtResMsgHandler resMsgHandler, LocalResService resMgr) {
		this.resMgr = resMgr;
	}
	
	/**
	 * 获取要删除的文件路径
	 * @param localRes
	 * @return
	 */
	public String getDelRemoteFile(VBaseFile localRes) {
		// Returns the FPATH URL recorded when the file list was parsed.
		return localRes.remoteUrl;
	}
	
	/**
	 * 处理远程视频录像列表查询
	 * @param rspMsg
	 */
	public void handlerRemoteResListQuery(RspMsg rspMsg) {
		Device device = (Device) rspMsg.device;
		String devAddr = device.ipAddrStr;
		// The response must be an XmlRspMsg; a null document ends the call with no update.
		org.w3c.dom.Document rspDoc = ((XmlRspMsg) rspMsg).rstDom;
		if (rspDoc == null)
			return;
		NodeList nodeList = rspDoc.getElementsByTagName("File");
		ArrayList<VBaseFile> resList = new ArrayList<VBaseFile>();
		// 每个File节点包含一个文件的信息，这里只需反复遍历就可以
		String name = "";
		String url = "";
		long size = 0;
		int attr = 0;
		boolean isLocked = false;
		long time = 0;
		
		VBaseFile res = null;
		//格式: 年/月/日 24小时时分秒
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Fields are reset for each File so a missing child element does not inherit the
			// previous file's value.
			name = ""; url = ""; size = 0; attr = 0; isLocked = false; time = 0;
			NodeList childNodes = node.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node childNode = childNodes.item(j);
				String nodeName = childNode.getNodeName();
				// SIZE and ATTR text is parsed outside the try block, so malformed numbers throw
				// out of this method.
				if (nodeName.equalsIgnoreCase("NAME")) {
					//视频或图像文件名
					name = childNode.getTextContent();
				} else if (nodeName.equalsIgnoreCase("FPATH")) {
					//视频或图像文件URL
					url = childNode.getTextContent();
				} else if (nodeName.equalsIgnoreCase("SIZE")) {
					//视频或图像文件大小，字节
					size = Long.valueOf(childNode.getTextContent());
				} else if (nodeName.equalsIgnoreCase("ATTR")) {
					//文件属性，十六进制，最低位为1表示锁定
					attr = Integer.valueOf(childNode.getTextContent(), 16);
					// ATTR is hexadecimal; "21" parses to 0x21, whose low bit is 1, so the file is
					// locked, while "20" is unlocked.
					isLocked = true;
					if ((attr & 0x01) != 0x01) {
					    isLocked = false;
					}
				} else if (nodeName.equalsIgnoreCase("TIME")) {
					//视频文件录制时间
					try {
						String txtTime = childNode.getTextContent();
						if (!StringUtils.isEmpty(txtTime)) {
							time = sdf.parse(txtTime).getTime();
						}
					} catch (Exception e) {
						// Unparseable times fall back to the current time; empty text leaves the
						// time at 0.
						time = System.currentTimeMillis();
					}
				}	
			}
			// Entries with no name are skipped.
			if (!StringUtils.isEmpty(name)) {
				// FileUtils.isVideo decides the type from the file name; any other name becomes an
				// image.
				if (FileUtils.isVideo(name))
					res = new VVideo(name, device);
				else
					res = new VImage(name, device);
				res.createTime = time;
				res.remoteUrl = url;
				res.fileAttr = attr;
				res.fileSize = size;
				res.isLocked = isLocked;
				resList.add(res);
			}	
		}
		// An empty listing returns early, so updateFiles is never called with an empty list.
		if (resList.size() <= 0)
			return;
		// Sorting uses the natural ordering defined by VBaseFile's compareTo.
		Collections.sort(resList);
		resMgr.downMgr.updateFiles(device, resList, false, false);
	}

}
