package com.lanmerex.wosbblibrary.app.beans;

import java.util.Set;

import lombok.*;

/** A role's query for its circle posts. */
@Getter
@AllArgsConstructor
public class ReleaseCircle {
	private String orgId;
	private Set<String> classIds;
	private int type, pos, rows;
}
