/*
 * Lombok bean for one child: profile strings, its org, and the classes it belongs to.
 */
package com.lanmerex.wosbblibrary.app.beans;

import java.util.List;

import lombok.Data;

@Data
public class Student {
	private String studentId, personId, name, headImg, birthday, sex, orgId, kindergartenName;
	private List<Class> classes;
}
