package com.ralreno.palmbusinesshall4imbtvn.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayResultRespTest {

	@Test
	public void successStatusAndResultAreParsed() {
		String result = "partner=\"2088\"&out_trade_no=\"A1;B2\"&success=\"true\"&sign=\"x{y}z\"";
		AlipayResultResp resp = new AlipayResultResp(
				"resultStatus={9000};memo={};result={" + result + "}");
		assertEquals("9000", resp.getResultStatus());
		assertEquals(result, resp.getResult());
	}

	@Test
	public void cancelStatusAndMemoAreParsed() {
		AlipayResultResp resp = new AlipayResultResp("resultStatus={6001};memo={用户中途取消};result={}");
		assertEquals("6001", resp.getResultStatus());
		assertEquals("", resp.getResult());
	}

	@Test
	public void keysInAnotherOrderAreFound() {
		AlipayResultResp resp = new AlipayResultResp("memo={网络连接出错};result={};resultStatus={6002}");
		assertEquals("6002", resp.getResultStatus());
	}
}
