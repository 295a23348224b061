/*
 * Lombok bean for one kindergarten: id, name and the logo shown in headers.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class Kindergarten {
	private String kinderagartenId, name, logo;
}
