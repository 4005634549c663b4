package com.up3.castroneves.modal;

/**
 * One row of the championship standings, as the points service returns it. Every field is kept
 * as a string. Two rows are equal when position, name and total all match.
 */
public class RacerPosition {

	private String position;
	private String name;
	private String total;

	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public boolean equals(Object o) {
		// Rows match by plain string equality, so case and padding count: "512" and "0512" differ.
		RacerPosition r = (RacerPosition) o;
		return getPosition().equals(r.getPosition()) && getName().equals(r.getName()) && getTotal().equals(r.getTotal());
	}
}
