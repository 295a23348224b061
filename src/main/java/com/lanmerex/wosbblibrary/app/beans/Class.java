/*
 * Lombok bean for one class: its id, display name and logo image path.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class Class {
	private String classId, className, logo;
}
