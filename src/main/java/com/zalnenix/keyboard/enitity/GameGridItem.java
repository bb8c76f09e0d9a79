package com.zalnenix.keyboard.enitity;

import java.io.Serializable;

/**
 * One row of tGameLib. Unset fields stay 0 or null.
 */
public class GameGridItem implements Serializable {
	private int id;
	private String name;
	private int type;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

}
