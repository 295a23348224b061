/*
 * Signed-in user, kept as JSON by UserBase; userType 3 means the guardian field holds the
 * identity, and any other type the employee field.
 */
package com.lanmerex.wosbblibrary.app.beans;

import java.util.List;

import lombok.Data;

@Data
public class User {
	private int userType;
	private String orgId;
	private Guardian guardian;
	private Employee employee;
	private List<Student> studentList;
	private List<Class> classList;
	private List<Kindergarten> kindergartenList;
}
