/*
 * Extends PortPack with a report reason that is added as Content each time the body or the params
 * are built.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 举报：举报人、被举报人、举报类型（如 "Message"）与对象编号；reportContent 为举报原因
 */
public class ReportPack extends PortPack {

	public String reportContent = "";

	public ReportPack(String informer, String beInformer, String reportType, String reportId) {
		super("ReportIncrease", "Informer", informer, "BeInformer", beInformer, "ReportType", reportType,
				"ReportID", reportId);
	}

	@Override
	public String getBody() {
		// Set reportContent before calling: the Content entry is overwritten on every call, so the
		// latest value is the one sent.
		fields.put("Content", reportContent);
		return super.getBody();
	}

	@Override
	public Map<String, String> getParams() {
		fields.put("Content", reportContent);
		return super.getParams();
	}
}
