// A small stand-in for ksoap2-android's SoapSerializationEnvelope, written for this project (the library can't be had here).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes a SOAP 1.1 request from a SoapObject and reads the reply into SoapObjects. */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** Qualify the request's parameters in the method's namespace, as .NET services expect. */
	public boolean dotNet;

	private SoapObject bodyOut;
	private Object bodyIn;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** Kept for the callers: replies are always read as SoapObject/SoapPrimitive, which they cast. */
	public void addMapping(String namespace, String name, Class clazz) {
	}

	/** The content of the reply's Result element: a SoapObject, a SoapPrimitive for text, or null. */
	public Object getResponse() {
		return bodyIn;
	}

	public String writeRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI + "\"><soap:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
			String name = bodyOut.names.get(i);
			Object value = bodyOut.values.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads the reply; a SOAP Fault becomes an IOException carrying its faultstring. */
	public void readResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
		Element body = firstChild(doc.getDocumentElement());
		while (body != null && !"Body".equals(body.getLocalName())) {
			body = nextSibling(body);
		}
		Element response = body == null ? null : firstChild(body);
		if (response == null) {
			throw new IOException("SOAP reply without a body");
		}
		if ("Fault".equals(response.getLocalName())) {
			Element child = firstChild(response);
			while (child != null && !"faultstring".equals(child.getLocalName())) {
				child = nextSibling(child);
			}
			throw new IOException("SOAP fault: " + (child == null ? "" : child.getTextContent()));
		}
		Element result = firstChild(response);
		bodyIn = result == null ? null : read(result);
	}

	private static Object read(Element element) {
		Element child = firstChild(element);
		if (child == null) {
			return new SoapPrimitive(element.getTextContent());
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (; child != null; child = nextSibling(child)) {
			object.addProperty(child.getLocalName(), read(child));
		}
		return object;
	}

	private static Element firstChild(Node node) {
		Node n = node.getFirstChild();
		return n == null || n instanceof Element ? (Element) n : nextSibling(n);
	}

	private static Element nextSibling(Node node) {
		Node n = node.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
