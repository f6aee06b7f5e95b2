/*
 * Keeps a process-wide static registry of albums, one per device name, plus a separate "other"
 * album that id lookups fall back to. Albums are matched by numeric id, or by comparing devName
 * with a device bssid. A storage path is matched by extracting a bssid from its parent folder
 * name. Because equals and hashCode use only devName, the set holds at most one album per devName.
 * Entries enter the set only through putAlbum.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.HashSet;

/**
 * 相册 的实体类
 * 
 * @ClassName VAlbum
 * 
 */
public class VAlbum {
	private static final String	TAG                = "VAlbum";
	public static final int		NUKNOWN_ID         = -1000; // 未知相册
	/*名为"other"的相册*/
	private static VAlbum		otherAlbum;
	/**
	 * Shared static state with no synchronization here; set identity is devName.
	 */
	private static HashSet<VAlbum> albums = new HashSet<VAlbum>();
	public int				id				=	NUKNOWN_ID;
	public String			name;
	public String			devName;
	public long				createTime;
	
	public static VAlbum getAlbum(Device dev) {
		if (dev == null)
			return null;
		for (VAlbum album : albums) {
			if (album.devName.equals(dev.bssid))
				return album;
		}
		return null;
	}

	public static VAlbum getAlbum(String devBSSID) {
		if (devBSSID == null)
			return null;
		for (VAlbum album : albums) {
			if (album.devName.equals(devBSSID))
				return album;
		}
		return null;
	}

	public static boolean isContain(String devBSSID) {
		if (devBSSID == null)
			return false;
		for (VAlbum album : albums) {
			if (album.devName.equals(devBSSID))
				return true;
		}
		return false;
	}

	public static VAlbum getAlbum(int albumId) {
		try {
			for (VAlbum album : albums) {
				if (album.id == albumId)
					return album;
			}
		} catch (Exception e) {
			VLog.v(TAG, e.getMessage());
		}
		return null;
	}

	public static boolean isContain(Device dev) {
		if (dev == null)
			return false;
		for (VAlbum album : albums) {
			if (album.devName.equals(dev.bssid))
				return true;
		}
		return false;
	}

	/**
	 * Falls back to the "other" album id, then to NUKNOWN_ID, when the bssid is null or not
	 * registered.
	 */
	public static int getIdByBssid(String bssid) {

		if (bssid != null) {
			for (VAlbum album : albums) {
				if (album.devName.equals(bssid))
					return album.id;
			}
		}
		if (null != otherAlbum) {
			return otherAlbum.id;
		}
		return NUKNOWN_ID;
	}

	public static int getIdByDevice(Device dev) {
		try {
			if (dev != null) {
				for (VAlbum album : albums) {
					if (album.devName.equals(dev.bssid))
						return album.id;
				}
			}
			if (null != otherAlbum) {
				return otherAlbum.id;
			}
		} catch (Exception e) {
			VLog.e(TAG, e.getMessage());
		}
		return NUKNOWN_ID;

	}

	/**
	 * An unregistered id can match the "other" album only when isCloud is false, so cloud lookups
	 * never fall back to it.
	 */
	public static boolean isContain(int albumId, boolean isCloud) {
		for (VAlbum album : albums) {
			if (album.id == albumId)
				return true;
		}
		if (isCloud) 
			return false;
		
		if (null != otherAlbum) {
			return otherAlbum.id == albumId;
		}
		return false;
	}
	/**
	 * Takes the second-to-last path segment and keeps the text after its last dot. For
	 * "/x/y/cam.SEG/clip.mp4" the candidate is "SEG", which is then normalized through StringUtils
	 * before matching devName.
	 */
	public static int getIdByPath(String path) {
		if (path != null) {
			String[] filepaths = path.split("/");
			if (filepaths.length > 2) {
				// A path with fewer than three segments skips matching and goes straight to the
				// fallback.
				String devbssid = filepaths[filepaths.length - 2];
				if (devbssid.length() > 0) {
					// lastIndexOf returns -1 when the segment has no dot, so the whole segment is
					// kept.
					devbssid = devbssid.substring(devbssid.lastIndexOf(".") + 1);
					// 兼容带 "_ddp_rear" 或 "__" 后缀的设备名
					if (StringUtils.isAbleToWifiBssid(devbssid)) {
						devbssid = StringUtils.toWifiBssid(devbssid);
					} else if (devbssid.endsWith("_ddp_rear")) {
						// Only the part before the suffix is converted. The suffix is reattached
						// unchanged, so these albums keep a devName distinct from the plain bssid.
						devbssid = StringUtils.toWifiBssid(devbssid.substring(0, devbssid.indexOf("_ddp_rear"))) + "_ddp_rear";
					} else if (devbssid.contains("__")) {
						devbssid = StringUtils.toWifiBssid(devbssid.substring(0, devbssid.indexOf("__"))) + devbssid.substring(devbssid.indexOf("__"));
					}
					for (VAlbum album : albums) {
						if (album.devName.equals(devbssid))
							return album.id;
					}
				}
			}
		}
		if (null != otherAlbum) {
			return otherAlbum.id;
		}
		return NUKNOWN_ID;
	}

	
	/**
	 * @Description 加入或替换相册，devName 为"other"时同时更新"other"相册
	 * @param album 要加入的相册
	 */
	public static void putAlbum(VAlbum album) {
		if (null == album) {
			return;
		}
		if (album.devName.equals("other")) {
			otherAlbum=album;
		}
		// HashSet.add keeps an existing equal element. Removing first is what lets the new
		// instance, with its new id and name, replace an album that has the same devName.
		albums.remove(album); // 删除之前的相册，状态不会刷新
		albums.add(album);
	}
	
	public static VAlbum getOtherAlbum() {
		return otherAlbum;
	}
	
	public static int getOtherId() {
		if (null != otherAlbum) {
			return otherAlbum.id;
		}
		return NUKNOWN_ID;
	}
	
	/**
	 * Albums are equal when devName matches, regardless of id, name or createTime.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VAlbum other = (VAlbum) obj;
		if (devName == null) {
			if (other.devName != null)
				return false;
		} else if (!devName.equals(other.devName))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((devName == null) ? 0 : devName.hashCode());
		return result;
	}

	
	@Override
	public String toString() {
		return "VAlbum [id=" + id + ", name=" + name + ", devName=" + devName + ", createTime=" + createTime + "]";
	}
	
	
}
