package com.selteza.app.nbpdcl.entity;

/**
 * A stage as kept in the STAGE table.
 */
public class Stage {

	private String stageId;
	private String stageNmae;

	public String getStageId() {
		return stageId;
	}

	public void setStageId(String stageId) {
		this.stageId = stageId;
	}

	public String getStageNmae() {
		return stageNmae;
	}

	public void setStageNmae(String stageNmae) {
		this.stageNmae = stageNmae;
	}
}
