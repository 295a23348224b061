/*
 * Upload record: a remote folder such as "head", plus the local file paths.
 */
package com.lanmerex.wosbblibrary.app.beans;

import java.util.List;

import lombok.*;

@Data
@AllArgsConstructor
public class Upload {
	private String remotePath;
	private List<String> sucDatas;
}
