/*
 * Lombok bean for one guardian link, fetched as a list per student by ConnectTypeHelper.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class ConnectType {
	private String guardianName, guardianHeadImg, connectType, connectTypeName;
}
