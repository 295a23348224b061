/*
 * Lombok bean for a guardian; users of type 3 key their settings by its id.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class Guardian {
	private String id, name, headImg;
}
