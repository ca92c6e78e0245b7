/*
 * Holds one points record as four strings (points, way, datatime and pointType) with plain getters
 * and setters and no parsing.
 */
package cn.tordedor.gopanda.model;

public class Integral {
	private String points;
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	private String way;
	private String datatime;
	public String getWay() {
		return way;
	}
	public void setWay(String way) {
		this.way = way;
	}
	public String getDatatime() {
		return datatime;
	}
	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
	private String pointType;
	public String getPointType() {
		return pointType;
	}
	public void setPointType(String pointType) {
		this.pointType = pointType;
	}
	
}
