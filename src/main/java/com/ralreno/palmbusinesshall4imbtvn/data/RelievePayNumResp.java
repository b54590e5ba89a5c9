/*
 * Adds no fields; the response carries only the Result state.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

public class RelievePayNumResp extends Result {
	private static final long serialVersionUID = 1L;

}
