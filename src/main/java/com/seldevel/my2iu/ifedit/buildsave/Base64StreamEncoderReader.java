package com.seldevel.my2iu.ifedit.buildsave;

import java.util.Base64;

/**
 * Base64 encoding for the data URIs that embed resources in the generated game page.
 */
public class Base64StreamEncoderReader
{
	/**
	 * Standard alphabet with padding and no line breaks, which a data URI needs.
	 */
	public static char[] encodeForDataURI(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}
}
