/*
 * All-args bean that GuardianRole.getReleaseCircle fills: org, class ids, type, pos and rows.
 */
package com.lanmerex.wosbblibrary.app.beans;

import java.util.Set;

import lombok.*;

@Data
@AllArgsConstructor
public class ReleaseCircle {
	private String orgId;
	private Set<String> classIds;
	private int type, pos, rows;
}
