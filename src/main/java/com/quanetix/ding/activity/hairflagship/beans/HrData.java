/*
 * Read-only service record with eight String fields and getters only. HairFavorable extends it
 * without adding anything, so any change here also changes that type's shape.
 */
package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 旗舰店的服务 (getFlagshipIndex 的 product)
 */
public class HrData {
	private String pid;
	private String name;
	private String fsid;
	private String ppid;
	private String image;
	private String img;
	private String address;
	private String price;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getFsid() {
		return fsid;
	}

	public String getPpid() {
		return ppid;
	}

	public String getImage() {
		return image;
	}

	public String getImg() {
		return img;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}
}
