/*
 * Adds no fields; the response carries only what Result defines.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

public class AddPayNumResp extends Result {
	private static final long serialVersionUID = 1L;

}
