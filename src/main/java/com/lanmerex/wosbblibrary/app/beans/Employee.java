/*
 * Lombok bean for a staff user; its id keys settings when userType isn't 3.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class Employee {
	private String id, name, headImg;
}
