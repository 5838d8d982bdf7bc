/*
 * Feeds CommonUploadFile a hand-built multipart request through a dynamic proxy. An allowed file
 * must be stored with its size and form fields, while a forbidden one is refused and leaves no
 * file in the directory.
 */
package com.eldero.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUploadFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A multipart/form-data POST with a text field "title" and one file field "doc". */
	private static HttpServletRequest upload(String fileName, String content) throws Exception {
		// Parts are separated by --XyZ and closed by --XyZ--, with the CRLF line ends the
		// multipart format requires.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nnotes\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n";
		// The length reported below is this UTF-8 byte count, not the string's char count.
		final byte[] bytes = body.getBytes("UTF-8");
		final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		final ServletInputStream sin = new ServletInputStream() {
			public int read() {
				return in.read();
			}
		};
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						String n = m.getName();
						// && binds tighter than ||, so this matches getContentType, or getHeader
						// asked for Content-Type.
						if (n.equals("getContentType") || n.equals("getHeader") && "Content-Type".equals(a[0]))
							return "multipart/form-data; boundary=XyZ";
						if (n.equals("getContentLength"))
							return bytes.length;
						if (n.equals("getInputStream"))
							return sin;
						// Any other call gets null, and a method with a primitive return type
						// would then throw NullPointerException, so the upload may rely only on
						// the calls answered above.
						return null;
					}
				});
	}

	@Test
	public void storesAnAllowedUpload() throws Exception {
		CommonUploadFile u = new CommonUploadFile(tmp.getRoot().getPath(), 1, "txt,jpg");
		assertTrue(u.uploadFile(upload("a.txt", "hello")));
		assertEquals("a.txt", u.getFileName());
		// The five bytes of hello.
		assertEquals(5, u.getFileSize());
		assertEquals("notes", u.getFormValue("title"));
		assertArrayEquals(new String[] { "doc" }, u.getAllFileFormObjectName());
		assertTrue(new File(tmp.getRoot(), "a.txt").isFile());
	}

	@Test
	public void refusesAndDeletesAForbiddenExtension() throws Exception {
		CommonUploadFile u = new CommonUploadFile(tmp.getRoot().getPath());
		u.setM_Notfiletype("exe,bat");
		// An upper-case name with a trailing dot and space must still count as exe and be refused.
		assertFalse(u.uploadFile(upload("b.EXE. ", "MZ")));
		assertFalse(new File(tmp.getRoot(), "b.EXE. ").exists());

		u = new CommonUploadFile(tmp.getRoot().getPath(), 1, "txt,jpg");
		assertFalse(u.uploadFile(upload("c.php", "x")));
		// Neither refused upload may leave anything in the directory.
		assertEquals(0, tmp.getRoot().list().length);
	}
}
