package com.mivalio.tallyauthenticationlibrary;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class XmlResponseParser {

	/**
	 * Method to parse the server response for Verification Code
	 *
	 * @param response Server response
	 * @return Verification code on Success and null on Failure
	 */
	static String extractVerificationCode(String response) {

		if (response == null)
			return null;

		Node node = null;
		String verificationCode = null;
		Document doc = parseXml(response);

		if (doc != null) {

			node = doc.getElementsByTagName("STATUS").item(0);
			String status = node.getTextContent();

			if (status.equalsIgnoreCase("1")) {

				node = doc.getElementsByTagName("VERIFICATIONCODE").item(0);
				verificationCode = node.getTextContent();
			}
		}
		else {

			AuthState.setStatusCode(3);
			AuthState.setErrorMessage("Invalid response");
			AuthState.setSessionId(null);
		}

		return verificationCode;
	}

	/**
	 * Method to parse server response to check for status and return the sessionId
	 *
	 * @param response Server Verification response
	 * @return Status and SessionId on Success else Status, Error code and Message
	 */
	public static String[] parseStatusResponse(String response) {

		if (response == null)
			return null;

		Node node = null;
		String[] status = null;
		Document doc = parseXml(response);

		if (doc != null) {

			node = doc.getElementsByTagName("STATUS").item(0);
			String stat = node.getTextContent();

			if (stat.equalsIgnoreCase("1")) {

				status = new String[2];
				status[0] = stat;
				node = doc.getElementsByTagName("SESSIONID").item(0);
				status[1] = node.getTextContent();
			}
			else {

				status = new String[3];
				status[0] = stat;

				Node codenode = doc.getElementsByTagName("CODE").item(0);
				String code = codenode.getTextContent();

				Node messagenode = doc.getElementsByTagName("MSG").item(0);
				String message = messagenode.getTextContent();

				status[1] = code;
				status[2] = message;
			}
		}
		else {

			AuthState.setStatusCode(7);
			AuthState.setErrorMessage("Invalid response");
			AuthState.setSessionId(null);
		}

		return status;
	}

	/**
	 * Method to parse xml doc
	 *
	 * @param response XML text
	 * @return Document object, or null if parsing fails
	 */
	private static Document parseXml(String response) {

		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {

			// Rejects any DOCTYPE, so a response that declares one fails to parse and yields null.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(ParserConfigurationException pce) {

			// the platform parser does not support this feature
		}

		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(response));
			doc = db.parse(is);
		}
		catch(ParserConfigurationException pce) {

			Log.d("AUTHLIB", "Error in parsing xml document : " + pce.getMessage());
		}
		catch(SAXException se) {

			Log.d("AUTHLIB", "Error in parsing xml document : " + se.getMessage());
		}
		catch(IOException ioe) {

			Log.d("AUTHLIB", "Error in parsing xml document : " + ioe.getMessage());
		}

		return doc;
	}
}
