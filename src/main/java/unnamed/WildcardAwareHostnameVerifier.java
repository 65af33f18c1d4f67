/*
 * Hostname checking for Apache HTTP client connections, built on a delegate verifier. The socket
 * and session overloads fetch the first peer certificate. The certificate overload extracts
 * subject common names and the subject alternative names that match the host's kind, then hands
 * them to the string overload. Empty name lists are passed as null.
 */
package unnamed;

import java.io.IOException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.conn.util.InetAddressUtils;

/*
 * Wraps another verifier; when it rejects the host, wildcard common names
 * ("*.domain") are retried against the delegate without their "*." prefix.
 */
public final class WildcardAwareHostnameVerifier implements X509HostnameVerifier
{
	private final X509HostnameVerifier delegate;

	public WildcardAwareHostnameVerifier(final X509HostnameVerifier delegate)
	{
		this.delegate = delegate;
	}

	public final void verify(String host, String[] commonNames, String[] subjectAlts) throws SSLException 
	{
		try 
		{
			delegate.verify(host, commonNames, subjectAlts);
		} 
		catch(SSLException e) 
		{
			// Each wildcard common name is retried alone, for example "*.example.com" as
			// "example.com". If no retry succeeds, the delegate's first exception is rethrown.
			boolean matched = false;

			for(String s : commonNames)
				if(s.startsWith("*.")) 
				{
					try
					{
						delegate.verify(host, new String[] {s.substring(2)}, subjectAlts);
						matched = true;
					}
					catch(Exception exception)
					{
					}
				}
			if(!matched)
			{
				throw e;
			}
		}
	}

	public final boolean verify(String host, SSLSession session) 
	{
		try 
		{
			// SSLPeerUnverifiedException from getPeerCertificates is an SSLException, so an
			// unverified peer also gives false.
			verify(host, (X509Certificate)session.getPeerCertificates()[0]);
			return true;
		} 
		catch (SSLException e) 
		{
			return false;
		}
	}

	public final void verify(String host, SSLSocket ssl) throws IOException 
	{
		SSLSession session = ssl.getSession();

		if(session == null) 
		{
			// No session yet: read the stream's available count, fetch the session again, and
			// start the handshake if it is still missing.
			ssl.getInputStream().available();
			session = ssl.getSession();

			if (session == null) 
			{
				ssl.startHandshake();
			}
		}

		verify(host, (X509Certificate)session.getPeerCertificates()[0]);
	}

	public final void verify(String host, X509Certificate cert) throws SSLException
	{
		final LinkedList commonNames = getCommonNames(cert);

		String arrayCommonNames[] = commonNames.isEmpty() ? null : new String[commonNames.size()];

		if(arrayCommonNames != null)
			commonNames.toArray(arrayCommonNames);

		verify(host, arrayCommonNames, getSubjectAltNames(host, cert));
	}


	private static LinkedList getCommonNames(final X509Certificate cert)
	{
		// Splits the RFC 2253 subject into type=value pairs at unescaped ',' or '+' and keeps CN
		// values in order; for example, "CN=a\,b+CN=c,O=x" gives "a,b" and "c".
		final String name = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
		final LinkedList commonNames = new LinkedList();
		final StringBuffer type = new StringBuffer();
		final StringBuffer value = new StringBuffer();
		boolean inValue = false;

		for(int i = 0; i <= name.length(); i++)
		{
			// The loop runs one past the end and feeds a ',' there, so the last pair is flushed
			// like any other.
			final char c = i < name.length() ? name.charAt(i) : ',';

			// A backslash copies the next character literally, so an escaped separator stays
			// inside the current type or value.
			if(c == '\\' && i + 1 < name.length())
			{
				(inValue ? value : type).append(name.charAt(++i));
			}
			else if(!inValue && c == '=')
			{
				inValue = true;
			}
			else if(c == ',' || c == '+')
			{
				if(inValue && type.toString().trim().equalsIgnoreCase("CN"))
					commonNames.add(value.toString());

				type.setLength(0);
				value.setLength(0);
				inValue = false;
			}
			else
			{
				(inValue ? value : type).append(c);
			}
		}

		return commonNames;
	}


	private static String[] getSubjectAltNames(final String host, final X509Certificate cert)
	{
		// In getSubjectAlternativeNames, 7 is the iPAddress entry type and 2 the dNSName type, so
		// IP hosts match only IP entries and names match only DNS entries.
		final int subjectType = (host != null && (InetAddressUtils.isIPv4Address(host) || InetAddressUtils.isIPv6Address(host))) ? 7 : 2;

		final LinkedList subjectAltList = new LinkedList();

		try 
		{
			final Collection c = cert.getSubjectAlternativeNames();

			if (c != null)	
			{
				for(final Iterator i = c.iterator(); i.hasNext();)
				{
					final List altNames = (List)i.next();

					if(((Integer)altNames.get(0)).intValue() == subjectType)
					{
						final String subjectAlt = (String)altNames.get(1);

						subjectAltList.add(subjectAlt);
					}
				}
			}
		} 
		catch (CertificateParsingException e) 
		{
			//_ignore this
		}

		final String subjectAlts[];

		// When nothing matched, or parsing failed, null is returned instead of an empty array, as
		// for common names.
		if(!subjectAltList.isEmpty())
		{
			subjectAlts = new String[subjectAltList.size()];
			subjectAltList.toArray(subjectAlts);
		}
		else
		{
			subjectAlts = null;
		}

		return subjectAlts;
	}
}
