/*
 * Serializable holder for an analytics setting, made of an active flag, a category and an action.
 */
package com.solmevo.r01m.objects.urlreference;

import java.io.Serializable;

public class R01MUrlAnalytics implements Serializable {
	
	private static final long serialVersionUID = 6258256505019574622L;
	private boolean active = true;
	private String category = "";
	private String action;
	
	public R01MUrlAnalytics() {
		// Constructor code runs after the field initializers, so a new instance starts inactive
		// with an empty category and action.
		this.active = false;
		this.category = "";
		this.action = "";
	}

	public String getAction() {
		return action;
	}
	
	public void setAction(String theAction) {
		action = theAction;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean theActive) {
		active = theActive;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String theCategory) {
		this.category = theCategory;
	}
	
}
