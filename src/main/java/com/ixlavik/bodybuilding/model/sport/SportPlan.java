/*
 * Plain holder for one sport plan's text fields: the plan id, the owning activity id, the content,
 * the agreement text and the description. Fields are public, so code may bypass the accessors, and
 * every value stays null until assigned.
 */
package com.ixlavik.bodybuilding.model.sport;

/**
 * 
 *运动方案
 */
public class SportPlan {
	public String actPlanId;
	/**
	 * Links this plan to its activity; both ids are kept as strings and never parsed or checked
	 * here.
	 */
	public String actId;
	public String planContent;
	public String planAgreement;
	public String actDescription;

	

	public String getActPlanId() {
		return actPlanId;
	}

	public void setActPlanId(String actPlanId) {
		this.actPlanId = actPlanId;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getPlanContent() {
		return planContent;
	}

	public void setPlanContent(String planContent) {
		this.planContent = planContent;
	}

	public String getPlanAgreement() {
		return planAgreement;
	}

	public void setPlanAgreement(String planAgreement) {
		this.planAgreement = planAgreement;
	}

	public String getActDescription() {
		return actDescription;
	}

	public void setActDescription(String actDescription) {
		this.actDescription = actDescription;
	}

}
