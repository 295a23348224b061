/*
 * Server parameters cached per org in UserSettings; only an id is kept.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class ServerParamas {
	private String id;
}
