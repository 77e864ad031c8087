/*
 * Decodes a successful byte response with the charset (UTF-8 from the public constructor) and
 * passes the text to the subclass's onText.
 */
package net.rentarex;

import com.chuanglan.shanyan_sdk.network.HttpResponseHandler;

import java.io.UnsupportedEncodingException;

public abstract class TextResponseHandler extends HttpResponseHandler
{
	private String charset = null;
	
	private TextResponseHandler(String charset) {
		this.charset = charset;
	}
	
	public TextResponseHandler()
	{
		this("utf-8");
	}
	
	@Override
	public void onSuccess(byte[] response)
	{
		try
		{
			onText(new String(response,charset));
		}
		catch (UnsupportedEncodingException e)
		{
			// An unsupported charset is reported as error 1007 with the exception's simple class
			// name.
			onError(1007,e.getClass().getSimpleName());
		} 
	}
	
	public abstract void onText(String response);
}
