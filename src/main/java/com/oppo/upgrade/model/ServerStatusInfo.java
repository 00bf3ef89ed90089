/*
 * Holds a server status code and a maintenance message; the server counts as available only when
 * the code is 0, which is also the default.
 */
package com.oppo.upgrade.model;

public final class ServerStatusInfo {
	/**
	 * 服务是否可用(0:可用)
	 */
	public int serverStatus = 0;
	
	/**
	 * 服务器维护中信息
	 */
	public String maintainMsg = "";
	
	/**
	 * <br>功能：判断当前服务器是否可用
	 * <br>@return true:可用
	 */
	public final boolean isServerAvailable()
	{
		return (0 == serverStatus);
	}
	
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ServerStatusInfo:{");
		sb.append("server_status:").append(serverStatus);
		sb.append(", maintain_msg:").append(maintainMsg);
		sb.append("}");
		return sb.toString();
	}
}
