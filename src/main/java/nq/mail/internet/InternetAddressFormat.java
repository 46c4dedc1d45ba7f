/*
 * Parses a single email address in strict mode, either through the shared instance or through a
 * new one.
 */
package nq.mail.internet;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class InternetAddressFormat
{

	private static InternetAddressFormat singleton = new InternetAddressFormat();
	
	public InternetAddressFormat()
	{
	}
	
	public InternetAddress parse(String email)
	throws AddressException
	{
		int at = email.indexOf('@');
		
		// is a correct format ? 
		boolean strict = true;
		InternetAddress[] addresses = InternetAddress.parse(
								email, strict);
			
		// Succeeds only when exactly one address was parsed and the input has an '@'; a list or a
		// bare name throws an AddressException with no message.
		if(addresses.length==1 && at>=0)
		{
			return addresses[0];
		}
		else
			throw new AddressException();
	}

	public static InternetAddressFormat getInstance()
	{
		return singleton;
	}

}
