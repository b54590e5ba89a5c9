/*
 * Callback interface that delivers an int message code together with an untyped payload object.
 */
package com.ralreno.palmbusinesshall4imbtvn;

public interface IBtnCallListener {
	public void transfermsg(int msgcode, Object obj);
}
