/*
 * Static helpers that find a student, or a student's position, in a user's student list.
 * getCurrentStudent uses the index saved in UserSettings and getStudentAt uses a given index; both
 * reset a bad index to 0 and save that 0. The indexOf methods return the first match in list
 * order, or 0 when nothing matches, which looks the same as a match at the first position.
 */
package com.lanmerex.wosbblibrary.app.data;

import android.content.Context;

import com.lanmerex.wosbblibrary.app.beans.Class;
import com.lanmerex.wosbblibrary.app.beans.Student;
import com.lanmerex.wosbblibrary.app.beans.User;

import java.util.List;

public class UserLookup extends UserBase {
	/**
	 * 根据用户当前的排序获取当前学生
	 */
	public static Student getCurrentStudent(Context context, User user){
		if(user==null||context==null){
			return null;
		}

		int pos=UserSettings.getInstance(context).getSelectedIndex(user);

		List<Student> list=user.getStudentList();
		if(list!=null&&!list.isEmpty()){

			// Example: three students and a position of 3 give position 0, which is saved so later
			// reads get a valid index.
			if(list.size()<=pos||pos<0){
				pos=0;
				UserSettings.getInstance(context).saveSelectedIndex(user,pos);
			}
			return list.get(pos);

		}
		return null;
	}
	/**
	 * The index comes from the caller, yet an invalid one still overwrites the saved selection
	 * with 0.
	 */
	public static Student getStudentAt(Context context, User user,int pos){
		if(user==null||context==null){
			return null;
		}
		List<Student> list=user.getStudentList();
		if(list!=null&&!list.isEmpty()){

			if(list.size()<=pos||pos<0){
				pos=0;
				UserSettings.getInstance(context).saveSelectedIndex(user,pos);
			}
			return list.get(pos);

		}
		return null;
	}
	public static int indexOfStudent(User user,String studentId){
		List<Student> list=user.getStudentList();
		if(list!=null&&!list.isEmpty()){
			int c=0;
			for(Student s:list){
				// studentId must not be null because equals is called on it; null entries are
				// skipped but still counted.
				if(s!=null&&studentId.equals(s.getStudentId())){
					return c;
				}
				c++;
			}
		}
		return 0;
	}
	public static int indexOfStudentByClass(User user,String classId){
		List<Student> list=user.getStudentList();
		if(list!=null&&!list.isEmpty()){
			int c=0;
			for(Student s:list){
				if(s!=null){

					List<Class> clses=s.getClasses();
					// A student matches when any one of its classes has the given classId.
					if(findClassById(clses, classId)!=null){
						return c;
					}
				}
				c++;
			}
		}
		return 0;
	}

	public static int indexOfStudentByOrg(User user,String orgId){
		List<Student> list=user.getStudentList();
		if(list!=null&&!list.isEmpty()){
			int c=0;
			for(Student s:list){
				if(s!=null){
					if(orgId.equals(s.getOrgId())){
						return c;
					}
				}
				c++;
			}
		}
		return 0;
	}

	/**
	 * Returns the first class with that id, or null for a null or empty list or when no class
	 * matches.
	 */
	public static Class findClassById(List<Class> clses,String classId){
		if(clses!=null&&!clses.isEmpty()){
			for(Class cls:clses){
				if(cls!=null&&classId.equals(cls.getClassId())){
					return cls;
				}
			}
		}
		return null;
	}

}
