// A small stand-in for the company's SOAP service (MobileService.asmx, psswebservice.asmx), for runs and tests
// on this machine. It answers the methods WebServiceHelper calls from its data file (service-data.xml beside
// this file: users, GSS, PSS per GSS, feeders) and from what was uploaded to it, kept in memory while it runs.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServiceStandIn {

	/** Read from the working directory, which is the project's folder in Maven runs. */
	static final String DATA_FILE = "stubs/standin/service-data.xml";

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	// Dtr fields of an uploaded pole, request name -> name in replies and updateDTR
	private static final String[][] DTR_FIELDS = { { "DTRNAME", "DTName" }, { "CAPACITY", "Capacity" },
			{ "DTMETER", "DTMeater" }, { "NEUTRAL", "Neutralearthing" }, { "OLEVEL", "OilLevel" },
			{ "HTFUSE", "HTFuse" }, { "LTFUSE", "LTFuse" }, { "VILLAGENAME", "VILLAGENAME" },
			{ "TransformerStatus", "TransformerStatus" }, { "MANUFACTNAME", "MANUFACTNAME" }, { "YOI", "YOI" },
			{ "SCHEME", "SCHEME" }, { "FlagFromRegDTRPage", "FlagFromRegDTRPage" }, { "DTTYPE", "DTTYPE" },
			{ "DTAREATYPE", "DTAREATYPE" } };
	// what updateDTR and updateDTR1 change
	private static final String[] UPDATABLE = { "Fid", "DTName", "Capacity", "HTFuse", "LTFuse", "OilLevel",
			"Neutralearthing", "DTMeater", "Modem", "EntryDate", "VILLAGENAME", "TransformerStatus", "MANUFACTNAME",
			"YOI", "SCHEME", "_Photo1", "_Latitude", "_Longitude" };

	private final HttpServer server;
	private final Element data;
	private final List<Map<String, String>> dtrs = new ArrayList<>();
	private final Map<String, List<Map<String, String>>> uploads = new HashMap<>();
	private int lastPole = 1000;

	private ServiceStandIn(HttpServer server, Element data) {
		this.server = server;
		this.data = data;
	}

	/** Starts the stand-in on 127.0.0.1; port 0 takes a free port. It serves every path. */
	public static ServiceStandIn start(int port) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element data = factory.newDocumentBuilder().parse(new File(DATA_FILE)).getDocumentElement();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ServiceStandIn standIn = new ServiceStandIn(server, data);
		server.createContext("/", standIn::handle);
		server.start();
		return standIn;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests received for one upload method (InsertPole, updateDTR1, InsertGpsPoint, ...), oldest first. */
	public synchronized List<Map<String, String>> uploads(String method) {
		return new ArrayList<>(uploads.getOrDefault(method, new ArrayList<>()));
	}

	/** The DTRs known from uploaded poles, as getDTRData answers them. */
	public synchronized List<Map<String, String>> dtrs() {
		return new ArrayList<>(dtrs);
	}

	public static void main(String[] args) throws Exception {
		ServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Service stand-in at http://127.0.0.1:" + standIn.getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			Element body = child(doc.getDocumentElement(), "Body");
			Element method = children(body).get(0);
			String name = method.getLocalName();
			String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
			reply = "<" + name + "Response xmlns=\"" + ns + "\"><" + name + "Result>" + answer(method) + "</" + name
					+ "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The content of the method's Result element. */
	private synchronized String answer(Element method) {
		Map<String, String> p = params(method);
		StringBuilder sb = new StringBuilder();
		switch (method.getLocalName()) {
		case "Authenticate":
			return authenticate(p.get("UserID"), p.get("Password"));
		case "GSSList":
			for (Element gss : find("gss", null)) {
				row(sb, "Gss", "GssId", gss.getAttribute("id"), "GssName", gss.getAttribute("name"));
			}
			return sb.toString();
		case "PSSList":
			for (Element pss : children(one("gss", p.get("subid")), "pss")) {
				row(sb, "Pss", "PssId", pss.getAttribute("id"), "PssName", pss.getAttribute("name"));
			}
			return sb.toString();
		case "PSSFeederList":
		case "GssFeederList":
			String tag = method.getLocalName().startsWith("PSS") ? "pss" : "gss";
			for (Element feeder : children(one(tag, p.get(tag.equals("pss") ? "PssID" : "GssID")), "feeder")) {
				row(sb, "Feeder", "FeederId", feeder.getAttribute("id"), "FeederName", feeder.getAttribute("name"),
						"FeederType", feeder.getAttribute("type"));
			}
			return sb.toString();
		case "getDTRData":
			return dtrData(p.get("polid"), p.get("divisionId"));
		case "GetDTRList":
			return registeredDtrs(p.get("EntBy"));
		case "updateDTR":
		case "updateDTR1":
			record(method.getLocalName(), p);
			return updateDtr(p);
		case "InsertPole":
		case "InsertPole_LT_New":
			return insertPole(method, p);
		case "InsertGpsPoint":
			record("InsertGpsPoint", p);
			return "1";
		default:
			throw new IllegalArgumentException("No such method: " + method.getLocalName());
		}
	}

	/**
	 * A data-file user with that password gets his details; anyone else gets a refusal. His pending
	 * works are the DTRs of his division not yet sent back with a photo (updateDTR1).
	 */
	private String authenticate(String userId, String password) {
		Element user = one("user", userId);
		if (user == null || !user.getAttribute("password").equals(password)) {
			return "<IsAuthenticated>false</IsAuthenticated>";
		}
		int pending = 0;
		for (Map<String, String> dtr : dtrs) {
			if (division(dtr).equals(user.getAttribute("division")) && !dtr.containsKey("_Photo1")) {
				pending++;
			}
		}
		StringBuilder sb = new StringBuilder();
		values(sb, "IsAuthenticated", "true", "UserID", userId, "UserName", user.getAttribute("name"), "Designation",
				user.getAttribute("designation"), "PendingWorks", String.valueOf(pending), "DivisionCode",
				user.getAttribute("division"), "Role", user.getAttribute("role"), "RangeId", user.getAttribute("range"));
		return sb.toString();
	}

	/** polid names one pole; an empty polid asks for every DTR of the division (a GSS id). */
	private String dtrData(String poleId, String divisionId) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> dtr : dtrs) {
			if (poleId == null || poleId.isEmpty() ? division(dtr).equals(divisionId) : dtr.get("PoleId").equals(poleId)) {
				Element feeder = one("feeder", dtr.get("Fid"));
				Element pss = pss(feeder);
				row(sb, "Table", "PoleId", dtr.get("PoleId"), "Fid", dtr.get("Fid"), "FName",
						feeder == null ? "" : feeder.getAttribute("name"), "PssId", pss == null ? "" : pss.getAttribute("id"),
						"DTName", dtr.get("DTName"), "Capacity", dtr.get("Capacity"), "HTFuse", dtr.get("HTFuse"), "LTFuse",
						dtr.get("LTFuse"), "OilLevel", dtr.get("OilLevel"), "Neutralearthing", dtr.get("Neutralearthing"),
						"DTMeater", dtr.get("DTMeater"), "Modem", dtr.get("Modem"), "EntryDate", dtr.get("EntryDate"),
						"EntryBy", dtr.get("EntryBy"), "VILLAGENAME", dtr.get("VILLAGENAME"), "TransformerStatus",
						dtr.get("TransformerStatus"), "DTRCODE", dtr.get("DTRCODE"), "MANUFACTNAME", dtr.get("MANUFACTNAME"),
						"YOI", dtr.get("YOI"), "SCHEME", dtr.get("SCHEME"), "FlagFromRegDTRPage", dtr.get("FlagFromRegDTRPage"),
						"DTTYPE", dtr.get("DTTYPE"), "DTAREATYPE", dtr.get("DTAREATYPE"));
			}
		}
		return sb.toString();
	}

	/** The DTRs a user uploaded, in a DataSet's shape: diffgram / NewDataSet / Table rows. */
	private String registeredDtrs(String entryBy) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> dtr : dtrs) {
			if (dtr.get("EntryBy").equals(entryBy)) {
				Element feeder = one("feeder", dtr.get("Fid"));
				Element pss = pss(feeder);
				Element user = one("user", entryBy);
				row(sb, "Table", "PoleId", dtr.get("PoleId"), "Name", feeder == null ? "" : feeder.getAttribute("name"),
						"Fid", dtr.get("Fid"), "DTName", dtr.get("DTName"), "Capacity", dtr.get("Capacity"), "PssName",
						pss == null ? "" : pss.getAttribute("name"), "VILLAGENAME", dtr.get("VILLAGENAME"), "SCHEME",
						dtr.get("SCHEME"), "EntryBy", entryBy, "EntryDate", dtr.get("EntryDate"), "DTRCODE",
						dtr.get("DTRCODE"), "DivisionName", one("gss", division(dtr)).getAttribute("name"), "SubName",
						user.getAttribute("subdivision"), "SectionName", user.getAttribute("section"));
			}
		}
		return "<diffgram>" + (sb.length() == 0 ? "" : "<NewDataSet>" + sb + "</NewDataSet>") + "</diffgram>";
	}

	/** Changes the DTR named by PoleId (and DTRCODE when sent): "1", or "0" when there is none. */
	private String updateDtr(Map<String, String> p) {
		String code = p.get("DTRCODE");
		for (Map<String, String> dtr : dtrs) {
			if (dtr.get("PoleId").equals(p.get("PoleId")) && (code == null || code.isEmpty() || code.equals(dtr.get("DTRCODE")))) {
				for (String name : UPDATABLE) {
					if (p.containsKey(name)) {
						dtr.put(name, p.get(name));
					}
				}
				return "1";
			}
		}
		return "0";
	}

	/** Keeps the pole and its DTRs under a new pole id, which it answers; "0" for an unknown user. */
	private String insertPole(Element method, Map<String, String> p) {
		if (one("user", p.get("_EntryBy")) == null) {
			return "0";
		}
		String poleId = "PL" + (++lastPole);
		p.put("PoleId", poleId);
		record(method.getLocalName(), p);
		int n = 0;
		for (Element detail : children(child(method, "PoleDetails"), "PoleDetail")) {
			Element dtrElement = child(detail, "Dtr");
			if ("Yes".equalsIgnoreCase(params(detail).get("IsDtr")) && dtrElement != null) {
				Map<String, String> d = params(dtrElement);
				Map<String, String> dtr = new LinkedHashMap<>();
				dtr.put("PoleId", poleId);
				dtr.put("Fid", params(detail).get("Fid"));
				for (String[] field : DTR_FIELDS) {
					dtr.put(field[1], d.getOrDefault(field[0], ""));
				}
				dtr.put("Modem", "");
				dtr.put("EntryDate", dotNetDate(p.getOrDefault("_EntryDate", "")));
				dtr.put("EntryBy", p.get("_EntryBy"));
				dtr.put("DTRCODE", "DT" + lastPole + "-" + (++n));
				dtrs.add(dtr);
			}
		}
		return poleId;
	}

	/** Kept as a date: the app sends "05-Mar-2024 02:05 PM", the service answers "2024-03-05T14:05:00". */
	private static String dotNetDate(String appDate) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new SimpleDateFormat("dd-MMM-yyyy hh:mm a").parse(appDate));
		} catch (ParseException e) {
			return appDate;
		}
	}

	/** The GSS a DTR belongs to: its feeder's, else the division of the user who uploaded it. */
	private String division(Map<String, String> dtr) {
		Element feeder = one("feeder", dtr.get("Fid"));
		if (feeder == null) {
			return one("user", dtr.get("EntryBy")).getAttribute("division");
		}
		Element pss = pss(feeder);
		return ((Element) (pss == null ? feeder : pss).getParentNode()).getAttribute("id");
	}

	/** The PSS of a feeder, or null for a GSS feeder. */
	private static Element pss(Element feeder) {
		return feeder != null && feeder.getParentNode().getNodeName().equals("pss") ? (Element) feeder.getParentNode() : null;
	}

	private void record(String method, Map<String, String> p) {
		uploads.computeIfAbsent(method, k -> new ArrayList<>()).add(p);
	}

	/** Data-file elements of that tag, all of them or those with that id. */
	private List<Element> find(String tag, String id) {
		List<Element> found = new ArrayList<>();
		for (int i = 0; i < data.getElementsByTagName(tag).getLength(); i++) {
			Element e = (Element) data.getElementsByTagName(tag).item(i);
			if (id == null || e.getAttribute("id").equals(id)) {
				found.add(e);
			}
		}
		return found;
	}

	private Element one(String tag, String id) {
		List<Element> found = id == null ? new ArrayList<>() : find(tag, id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The text of each child element without children of its own, by local name; nil ones left out. */
	private static Map<String, String> params(Element element) {
		Map<String, String> p = new LinkedHashMap<>();
		for (Element e : children(element)) {
			if (children(e).isEmpty() && !"true".equals(e.getAttributeNS(XSI, "nil"))) {
				p.put(name(e), e.getTextContent());
			}
		}
		return p;
	}

	private static List<Element> children(Node parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		for (Element e : children(parent)) {
			if (name(e).equals(tag)) {
				list.add(e);
			}
		}
		return list;
	}

	private static Element child(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String name(Element e) {
		return e.getLocalName() == null ? e.getNodeName() : e.getLocalName();
	}

	private static void row(StringBuilder sb, String tag, String... namesAndValues) {
		sb.append('<').append(tag).append('>');
		values(sb, namesAndValues);
		sb.append("</").append(tag).append('>');
	}

	private static void values(StringBuilder sb, String... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
			sb.append('<').append(namesAndValues[i]).append('>').append(escape(value)).append("</")
					.append(namesAndValues[i]).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
