// Stand-in for afinal's AjaxParams: form fields sent as an application/x-www-form-urlencoded body.
package net.tsz.afinal.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.http.StubHttp;

public class AjaxParams implements StubHttp.Body {
	private final List<String[]> fields = new ArrayList<String[]>();

	public void put(String key, String value) {
		fields.add(new String[] { key, value });
	}

	@Override
	public String contentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] bytes() throws IOException {
		return StubHttp.form(fields);
	}
}
